/*
 * Each start command first puts up the notification on API 26 and later, then reads MESSAGE. It
 * then creates a TextToSpeech engine, and the engine's init callback sets the default locale and
 * speaks the text. The service stops itself when the utterance finishes or fails, when init fails,
 * or at once when there is no message. onDestroy shuts down the engine held in tts.
 */
package de.calrerix.notizblock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import java.util.Locale;

/**
 * Speaks the reminder text handed over in the extra "MESSAGE" (OnAlarmReceiver, setting alarmtts)
 * with TextToSpeech, then stops itself. Started as a foreground service from API 26.
 */
public class ReadTheMessage extends Service {

    private static final String CHANNEL_ID = "Notepad_channel_1";
    private TextToSpeech tts;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs before the message check, so even a start without a message enters the
        // foreground before it stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // the reminder channel of OnAlarmReceiver, made the same way if it does not exist yet
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notepad_channel", NotificationManager.IMPORTANCE_HIGH));
            }
            startForeground(1003, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.noteficationicon)
                    .setContentTitle(getString(R.string.erinnerung))
                    .build());
        }
        // The intent can be null in a start command; that counts as no message.
        final String message = intent != null ? intent.getStringExtra("MESSAGE") : null;
        if (message == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Init is asynchronous, so speaking waits for the callback; the lambda reads tts after the
        // assignment has completed.
        tts = new TextToSpeech(this, status -> {
            if (status != TextToSpeech.SUCCESS) {
                stopSelf();
                return;
            }
            tts.setLanguage(Locale.getDefault());
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // stopSelf leads to onDestroy, which shuts the engine down.
                    stopSelf();
                }

                @Override
                public void onError(String utteranceId) {
                    stopSelf();
                }
            });
            // QUEUE_FLUSH drops anything still queued; the utterance id is what makes the progress
            // listener's onDone and onError fire.
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, "MESSAGE");
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Null when the service stopped before any engine was created.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Turns an alarm broadcast into a reminder notification showing the intent's "text" extra, and may
 * also have that text read aloud. If the "alarmtts" setting is on, it starts the ReadTheMessage
 * service after a short delay. On Android O and later it posts through createNotification on a
 * high-importance channel. Older versions get a notification built inline with a custom layout and
 * an id taken from a counter kept in preferences. createNotification relies on the context field
 * that onReceive sets first.
 */
package de.calrerix.notizblock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class OnAlarmReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive so createNotification can use it; it is null until then.
     */
    private Context context;
    protected static final String SHARED_PREFS_NAME = "NotepadSettings";
    /**
     * Filled on first use in createNotification and reused after that.
     */
    private NotificationManager notifManager;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        Log.wtf("OnAlarmReceiver", "onReceive    ");
        // The reminder text, used as notification content and as the message to read aloud.
        String vorlesen = intent.getExtras().getString("text");


        //Set sound of notification
        Uri alarmSound;
        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final SharedPreferences prefnoti = ctx.getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editnoti = prefnoti.edit();
        // Counter for notification ids in the "Activity" preferences; it starts at 64001, so the
        // first alarm uses 64002.
        int sharedInt2 = prefnoti.getInt("notificationNumber", 64001);
        sharedInt2++;

        // Wraps the stored value: a stored 95999 gives id 96000 and stores 96000; the next alarm
        // gets 96001, which is over the limit, so 64001 is stored, while 96001 is still used as
        // this alarm's id.
        if (sharedInt2 > 96000) {
            editnoti.putInt("notificationNumber", 64001).apply();
        } else {
            editnoti.putInt("notificationNumber", sharedInt2).apply();
        }
        Log.d("ALARMFIRED", "NOTI NR " + sharedInt2);

        final SharedPreferences prefs5 = ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        boolean alarmtts = prefs5.getBoolean("alarmtts", false);
        Log.d("ALARMFIRED", "alarmtts" + alarmtts);
        // Text-to-speech is only started when the user setting in "NotepadSettings" is on; it
        // defaults to off.
        if (alarmtts == true) {

            // The Handler is tied to the receiver's main-thread looper, and the speech service
            // starts 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent playIntent = new Intent();
                    playIntent.setClass(ctx, ReadTheMessage.class);
                    playIntent.putExtra("MESSAGE", vorlesen);
                    // From O on, a service started from the background has to be started as a
                    // foreground service.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                        ctx.startForegroundService(playIntent);
                    else
                        ctx.startService(playIntent);
                }
            }, 500);

        }
        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        PendingIntent resultPendingIntent;
        // From API 31 the mutability flag is required. This intent is only used by the pre-O
        // branches below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // O and later need a notification channel, which createNotification sets up; that path
        // ignores resultPendingIntent and the counter id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification(vorlesen);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NotificationCompat.Builder mBuilder;
            // The notification sound is left off when the text will be spoken, and the default
            // sound is set otherwise.
            if (alarmtts) {
                mBuilder = new NotificationCompat.Builder(ctx, "Notepad_channel_1")
                        .setSmallIcon(R.drawable.noteficationicon)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
            } else {
                mBuilder = new NotificationCompat.Builder(ctx, "Notepad_channel_1")
                        .setSmallIcon(R.drawable.noteficationicon)
                        .setContentIntent(resultPendingIntent)
                        .setSound(alarmSound)
                        .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
            }

            // Custom layout with black text for Lollipop up to N.
            RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notifychat);
            contentView.setTextViewText(R.id.text, "" + vorlesen);
            contentView.setTextColor(R.id.text, Color.BLACK);
            mBuilder.setContent(contentView);
            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();

            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // The counter value makes this id differ from the previous alarm's, so the new
            // notification does not replace the old one.
            mNotificationManager.notify(sharedInt2, notification);
            sharedInt2++;
            // Stores the id after the one just used, replacing the value written above, so the
            // stored counter moves up again.
            editnoti.putInt("notificationNumber", sharedInt2).apply();
            // Drops every StrictMode check for the calling thread from here on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } else {
            NotificationCompat.Builder mBuilder;

            if (alarmtts) {
                mBuilder = new NotificationCompat.Builder(ctx, "Notepad_channel_1")
                        .setSmallIcon(R.drawable.noteficationicon)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent);
            } else {
                mBuilder = new NotificationCompat.Builder(ctx, "Notepad_channel_1")
                        .setSmallIcon(R.drawable.noteficationicon)
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent);

            }

            RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notifychat);
            contentView.setTextViewText(R.id.text, "" + vorlesen);
            // Before Lollipop the same layout uses white text, and no priority is set.
            contentView.setTextColor(R.id.text, Color.WHITE);
            mBuilder.setContent(contentView);
            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();

            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(sharedInt2, notification);
            sharedInt2++;
            editnoti.putInt("notificationNumber", sharedInt2).apply();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Creates the channel if it is missing, then posts a titled notification with the given text
     * that opens MainActivity. onReceive must have set context first.
     */
    public void createNotification(String vorlesen) {
        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created only once; after that, Android keeps the user's channel
            // settings, so editing importance or vibration here has no effect on a channel that
            // already exists.
            if (notifManager.getNotificationChannel("Notepad_channel_1") == null) {
                NotificationChannel channel = new NotificationChannel("Notepad_channel_1", "Notepad_channel", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Notepad_channel");

                channel.enableVibration(true);
                // Pattern in milliseconds: wait 100, then vibrate 100.
                channel.setVibrationPattern(new long[]{100, 100});
                notifManager.createNotificationChannel(channel);

            }


            NotificationCompat.Builder mNotificationBldr = new NotificationCompat.Builder(context, "Notepad_channel_1");
            Intent i = new Intent(context, MainActivity.class);
            // Brings an existing MainActivity to the front and clears activities above it, instead
            // of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


            PendingIntent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
            } else {
                intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            mNotificationBldr.setContentTitle(context.getString(R.string.erinnerung))
                    .setSmallIcon(R.drawable.noteficationicon)
                    .setContentText(vorlesen)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setTicker(vorlesen)
                    .setVibrate(new long[]{100, 100});
            Notification notification = mNotificationBldr.build();


            // With a fixed id, each new reminder on this path replaces the one still shown.
            notifManager.notify(1002, notification);


        }

    }

}

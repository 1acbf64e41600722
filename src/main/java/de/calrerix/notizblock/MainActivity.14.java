package de.calrerix.notizblock;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    protected ArrayList<Liste> todolisten;
    protected int aktuell = 0, aktuelleListe = 0;
    private int sprache = 1;
    private Point size;
    private DroidSpeech droidSpeech;
    private AdView adView;
    private TextToSpeech tts;
    private boolean amVorlesen;
    private FloatingActionButton vorlesenButton;
    private final Context context = this;
    public static String lastEintragEditType = "";

    private void deleteAlarm() {
        Intent intent = new Intent(MainActivity.this, OnAlarmReceiver.class);
        intent.putExtra("text", todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText());
        // The request code is the decimal concatenation of month, day, hours, minutes and seconds,
        // unpadded. Example: month 2, day 3, 14:05:09 gives "231459" = 231459. Cancelling only
        // finds the alarm if this formula and the Intent's component match exactly what setAlarms
        // used, so all four copies must change together.
        int rand = Integer.parseInt("" + todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum().getMonth() + todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum().getDay() + todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum().getHours() + todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum().getMinutes() + todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum().getSeconds());
        Log.d("Main", "ALARM DELETE ID: " + rand);

        PendingIntent alarmIntent;
        // From API 31 a mutability flag is mandatory, so FLAG_IMMUTABLE is used there; older
        // versions keep FLAG_UPDATE_CURRENT. The flag must match between scheduling and cancelling
        // for the same request code.
        if (Build.VERSION.SDK_INT >= 31) {
            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);

        // The entry's alarm is cleared after the system alarm is cancelled, so the stored state
        // and the scheduled broadcast stay in step; the update is then written and the view
        // redrawn.
        todolisten.get(aktuelleListe).getEintraege().get(aktuell).setAlarm(null);
        // Marks the kind of the last edit before schreiben persists the entry.
        lastEintragEditType = "editAlarm";
        schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
        anzeigen();
    }

    /**
     * Cancels by a request code supplied by the caller. The Intent carries no "text" extra; extras
     * are not part of PendingIntent matching, so only the component and the id decide what gets
     * cancelled.
     */
    public void deleteAlarm(int id) {

        Intent intent = new Intent(MainActivity.this, OnAlarmReceiver.class);
        Log.d("Main", "ALARM DELETE ID: " + id);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, id, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(MainActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
        anzeigen();
    }

    /**
     * Walks every entry of every list and cancels the system alarm of each entry that has one. The
     * stored alarm fields are left untouched, so setAlarms can schedule them again.
     */
    public void deleteAllAlarms() {
        Log.d("Main", "deleteAllAlarms ");

        for (int tLliste = 0; tLliste < todolisten.size(); tLliste++) {
            for (int tEntrag = 0; tEntrag < todolisten.get(tLliste).getEintraege().size(); tEntrag++) {
                if (todolisten.get(tLliste).getEintraege().get(tEntrag).getAlarm() != null) {
                    Intent intent = new Intent(MainActivity.this, OnAlarmReceiver.class);
                    intent.putExtra("text", todolisten.get(tLliste).getEintraege().get(tEntrag).getText());
                    int rand = Integer.parseInt("" + todolisten.get(tLliste).getEintraege().get(tEntrag).getDatum().getMonth() + todolisten.get(tLliste).getEintraege().get(tEntrag).getDatum().getDay() + todolisten.get(tLliste).getEintraege().get(tEntrag).getDatum().getHours() + todolisten.get(tLliste).getEintraege().get(tEntrag).getDatum().getMinutes() + todolisten.get(tLliste).getEintraege().get(tEntrag).getDatum().getSeconds());
                    PendingIntent alarmIntent;
                    if (Build.VERSION.SDK_INT >= 31) {
                        alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmIntent);
                }
            }
        }
    }

    /**
     * A negative list index is ignored; any index at or above the list count throws.
     */
    public void deleteAlarms(int liste) {
        if (liste >= 0) {
            for (int tEntrag = 0; tEntrag < todolisten.get(liste).getEintraege().size(); tEntrag++) {
                if (todolisten.get(liste).getEintraege().get(tEntrag).getAlarm() != null) {
                    Intent intent = new Intent(MainActivity.this, OnAlarmReceiver.class);
                    intent.putExtra("text", todolisten.get(liste).getEintraege().get(tEntrag).getText());
                    int rand = Integer.parseInt("" + todolisten.get(liste).getEintraege().get(tEntrag).getDatum().getMonth() + todolisten.get(liste).getEintraege().get(tEntrag).getDatum().getDay() + todolisten.get(liste).getEintraege().get(tEntrag).getDatum().getHours() + todolisten.get(liste).getEintraege().get(tEntrag).getDatum().getMinutes() + todolisten.get(liste).getEintraege().get(tEntrag).getDatum().getSeconds());
                    PendingIntent alarmIntent;
                    if (Build.VERSION.SDK_INT >= 31) {
                        alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        alarmIntent = PendingIntent.getBroadcast(MainActivity.this, rand, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmIntent);
                }
            }
        }
    }

    /**
     * Schedules a system alarm for every entry of the given list that has an alarm time still in
     * the future; past times are skipped silently. A negative index does nothing.
     */
    public void setAlarms(int liste) {
        if (liste >= 0) {
            for (int aktuellerEintrag = 0; aktuellerEintrag < todolisten.get(liste).getEintraege().size(); aktuellerEintrag++) {

                if (todolisten.get(liste).getEintraege().get(aktuellerEintrag).getAlarm() != null) {
                    Eintrag aktuellerAlarm = todolisten.get(liste).getEintraege().get(aktuellerEintrag);
                    Intent myIntent = new Intent(context, OnAlarmReceiver.class);
                    myIntent.putExtra("text", aktuellerAlarm.getText());
                    // Same request-code formula as the delete paths; keep them identical or
                    // cancel() will miss alarms scheduled here.
                    int rand = Integer.parseInt("" + aktuellerAlarm.getDatum().getMonth() + aktuellerAlarm.getDatum().getDay() + aktuellerAlarm.getDatum().getHours() + aktuellerAlarm.getDatum().getMinutes() + aktuellerAlarm.getDatum().getSeconds());
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= 31) {
                        pendingIntent = PendingIntent.getBroadcast(MainActivity.this, rand, myIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(MainActivity.this, rand, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Below API 23 setExact (API 19+) or set is used; from API 23
                    // setExactAndAllowWhileIdle is used so the alarm still fires in Doze.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (System.currentTimeMillis() < aktuellerAlarm.getAlarm().getTime()) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, aktuellerAlarm.getAlarm().getTime(), pendingIntent);
                                Log.d("DEVICE BOOT", "ALARM ADD ID: " + rand);
                            }
                        } else {
                            if (System.currentTimeMillis() < aktuellerAlarm.getAlarm().getTime()) {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, aktuellerAlarm.getAlarm().getTime(), pendingIntent);
                                Log.d("DEVICE BOOT", "ALARM ADD ID: " + rand);
                            }
                        }
                    } else {
                        if (System.currentTimeMillis() < aktuellerAlarm.getAlarm().getTime()) {
                            Log.d("DEVICE BOOT", "ALARM ADD ID: " + rand);
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, aktuellerAlarm.getAlarm().getTime(), pendingIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the engine and resets the read-aloud button's tint once the utterance ends. Tinting
     * needs API 21.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        if (tts != null) {
            tts.stop();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mutate() keeps the tint from spreading to other users of the same drawable.
                vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.colorHeader));
            }
        }
    }

    /**
     * Toggles read-aloud: while reading, the engine is shut down and the button is reset;
     * otherwise the current list is turned into one text and spoken.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    private void vorlesen() {
        if (amVorlesen) {
            if (tts != null) {
                if (tts.isSpeaking()) {
                    // shutdown releases the engine; a new TextToSpeech is created on the next
                    // start, so tts is not reused afterwards.
                    tts.shutdown();
                }
                amVorlesen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (vorlesenButton != null)
                        vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.colorHeader));
                }
            }
        } else {

            // Nothing is spoken when the index is out of range or the list has no entries; the "no
            // entries" branch below runs only if all entry texts come out empty.
            if (aktuelleListe >= 0 && aktuelleListe < todolisten.size() && todolisten.get(aktuelleListe) != null && todolisten.get(aktuelleListe).getEintraege().size() > 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); i++) {
                    sb.append(todolisten.get(aktuelleListe).getEintraege().get(i).getText());
                    boolean wichtig = false;
                    // Done entries report only the done status; importance and reminders are read
                    // only for open entries.
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                        sb.append(getResources().getString(R.string.erledigt));
                    } else {
                        if (todolisten.get(aktuelleListe).getEintraege().get(i).isWichtig()) {
                            wichtig = true;
                            sb.append(getResources().getString(R.string.isimportant));
                        }
                        if (todolisten.get(aktuelleListe).getEintraege().get(i).getAlarm() != null) {
                            // Joins "important" and "has reminder" with a connecting word when
                            // both apply.
                            if (wichtig) {
                                sb.append(getResources().getString(R.string.and));
                            }
                            sb.append(getResources().getString(R.string.hasreminder));
                            sb.append(todolisten.get(aktuelleListe).getEintraege().get(i).getAlarm().toLocaleString());
                        }
                    }
                    // Each entry ends with ". " so the engine pauses between entries.
                    sb.append(". ");
                }
                String text = sb.toString();

                if (!text.isEmpty()) {
                    // The engine starts asynchronously; speech can only be queued in onInit after
                    // SUCCESS.
                    tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // Uses the device's default locale; when it is missing or
                                // unsupported a toast is shown in German when sprache is 0,
                                // otherwise in English.
                                int result = tts.setLanguage(Locale.getDefault());
                                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.d("MAIN", "KEIN TTS");
                                    if (sprache == 0) {
                                        Toast.makeText(context, "Auf ihrem Gerät ist leider kein Sprachausgabe verfügbar.", 1).show();
                                    } else {
                                        Toast.makeText(context, "Text to speech is not available on your device.", 1).show();
                                    }
                                } else {
                                    HashMap<String, String> map = new HashMap<>();
                                    // An utterance id is required for the progress and completion
                                    // callbacks to fire.
                                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                                    if (tts != null) {
                                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
                                        // The listener is set after speak(), so onStart can run
                                        // before it is attached; amVorlesen is then never set to
                                        // true, and the next tap starts a new reading instead of
                                        // stopping.
                                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                            @SuppressLint({"WrongConstant", "NewApi"})
                                            @Override
                                            public void onStart(String s) {
                                                // amVorlesen is true only between onStart and onDone
                                                // or onError; it drives the stop or start decision
                                                // in vorlesen.
                                                amVorlesen = true;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.greenfloat));
                                                }
                                            }

                                            @SuppressLint({"WrongConstant", "NewApi"})
                                            @Override
                                            public void onDone(String s) {
                                                amVorlesen = false;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.colorHeader));
                                                }
                                            }

                                            @SuppressLint({"WrongConstant", "NewApi"})
                                            @Override
                                            public void onError(String s) {
                                                amVorlesen = false;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.colorHeader));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Fallback text spoken when all entry texts are empty.
                    String nix = getResources().getString(R.string.noentries);
                    tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                int result = tts.setLanguage(Locale.getDefault());
                                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.d("MAIN", "KEIN TTS");
                                    if (sprache == 0) {
                                        Toast.makeText(context, "Auf ihrem Gerät ist leider kein Sprachausgabe verfügbar.", 1).show();
                                    } else {
                                        Toast.makeText(context, "Text to speech is not available on your device.", 1).show();
                                    }
                                } else {

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                                    if (tts != null) {
                                        tts.speak(nix, TextToSpeech.QUEUE_FLUSH, map);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Shuts down the speech engine, destroys the ad view and releases speech recognition
        // before super.onDestroy.
        if (tts != null) {
            tts.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (droidSpeech != null) {
            droidSpeech.closeDroidSpeechOperations();
            droidSpeech.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged; nothing is retried.
        Log.d("MAIN", "onConnectionFailed GOOGLE LOGIN");
    }
}

package de.calrerix.notizblock;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.calrerix.notizblock.filepicker.model.DialogConfigs;
import de.calrerix.notizblock.filepicker.model.DialogProperties;
import de.calrerix.notizblock.filepicker.view.FilePickerDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {
    public static String lastEintragEditType = "";
    protected static boolean syncVersionLoggedIn;

    protected ArrayList<Liste> todolisten;

    private DialogPlus myDialog;

    private DisplayMetrics dm;
    private boolean wasSignedIn;
    private Eintrag e;
    private Date letzterEintragDate;
    protected FirebaseAuth mAuth;

    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);

    public int marginRightLandscape;
    public int marginLeftLandscape;

    protected int aktuell = 0;
    protected int aktuelleListe = 0;
    protected boolean bunt = false;
    private int sprache = 1;
    private int startCounter = 0;
    private String listeSortierenNach = "Chronological";

    protected static int tabletzusatzabstand;


    /**
     * Restores all lists from the backup file at path contents. The path's extension picks the
     * Gson setup: ".bup" files are read with the date format yyyy-MM-dd'T'HH:mm:ss, anything else
     * with default Gson.
     */
    public void importGsonAll(String contents) {
        Log.d("MAIN", "importGsonAll " + contents);

        Gson gson = new Gson();
        if (contents.contains(".bkp"))
            gson = new Gson();
        else if (contents.contains(".bup"))
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();


        File file = new File(contents);

        try {
            schreibenBackup2();

            // The buffer size is the file length cast to int, and a single read() call fills it.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(bytes);
            } finally {

                fis.close();
            }

            contents = new String(bytes);
            Log.d("MAIN", "importGsonAll contents " + contents);
            JsonReader reader = new JsonReader(new StringReader(contents));

            // Lenient mode lets the reader accept JSON that strict parsing would reject.
            reader.setLenient(true);

            Todolisten readis = gson.fromJson(reader, Todolisten.class);
            todolisten = readis != null ? readis.todolisten : null;
            if (todolisten == null){
                lesen();
            }

            schreiben(false, "Alles neu", null);

            // The imported set can hold fewer lists than before, so the index goes back to the
            // first list.
            aktuelleListe = 0;

            if(listeSortierenNach.matches("Alphabetical")) {
                    sortTodoListenAlpha();
                } else if (listeSortierenNach.matches("Chronological")) {
                    sortTodoListenDate();
                }
            anzeigen();
            // A logged-in sync user is signed out and then signed in again once the imported data
            // is in place.
            if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {

                wasSignedIn = true;
                signOut();


            }
            if (wasSignedIn) {
                signIn();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android R the backup goes through createFileBackup(). From M to Q the runtime
     * WRITE_EXTERNAL_STORAGE grant is checked first. Below M the permission is granted at install,
     * so the picker opens directly.
     */
    public void showDirPickerAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            createFileBackup();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("MAin", "showDirPickerAll /mnt");
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                properties.selection_type = DialogConfigs.DIR_SELECT;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = null;
                properties.show_hidden_files = false;
                FilePickerDialog dialog = new FilePickerDialog(this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                // Single-directory mode means the listener gets exactly one path, it[0].
                dialog.setDialogSelectionListener(it -> exportGsonAll(it[0], true));
                dialog.show();
            } else {
                Toast.makeText(context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
            }
        } else {
            Log.d("MAin", "showDirPickerAll /mnt");
            DialogProperties properties = new DialogProperties();
            properties.selection_mode = DialogConfigs.SINGLE_MODE;
            properties.selection_type = DialogConfigs.DIR_SELECT;
            properties.root = new File("/mnt/sdcard");
            properties.error_dir = new File("/mnt");
            properties.offset = new File("/mnt");
            properties.extensions = null;
            properties.show_hidden_files = false;
            FilePickerDialog dialog = new FilePickerDialog(this, properties);
            dialog.setTitle(getResources().getString(R.string.pickfile));
            dialog.setDialogSelectionListener(it -> exportGsonAll(it[0], true));
            dialog.show();
        }
    }

    /**
     * The tutorial is shown only when startCounter is 1, and only for sprache 0 or 1. It waits one
     * second after the permission answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] aPermissions, int[] grantResults) {
        Log.d("MAIN", "onRequestPermissionsResult  startCounter : " + startCounter);
        if (startCounter == 1) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (sprache == 0 || sprache == 1) {
                    showTutorialDialog();
                }
            }, 1000);
        }
    }



    /**
     * Schedules a broadcast to OnAlarmReceiver that carries the entry's text. Nothing is scheduled
     * when the alarm time is not in the future.
     */
    public void setAlarm(Eintrag eintrag) {
        Intent i = new Intent(this, OnAlarmReceiver.class);
            i.putExtra("text", eintrag.getText());


        // Request code built from the digits of the entry's date fields
        int alarmnummer = Integer.parseInt(eintrag.getDatum().getMonth() + "" + eintrag.getDatum().getDay() + eintrag.getDatum().getHours() + "" + eintrag.getDatum().getMinutes() + "" + eintrag.getDatum().getSeconds());
        Log.d("Main", "ALARM ID: " + alarmnummer);
        PendingIntent alarmIntent;
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is passed there.
        // Older versions use FLAG_UPDATE_CURRENT, which replaces the extras of an existing intent
        // with the same code.
        if (Build.VERSION.SDK_INT >= 31)
            alarmIntent = PendingIntent.getBroadcast(this, alarmnummer, i, PendingIntent.FLAG_MUTABLE);
        else
            alarmIntent = PendingIntent.getBroadcast(this, alarmnummer, i, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Below API 19 only set() is available. From 19 to 22 setExact() is used. From 23
        // setExactAndAllowWhileIdle() is used so the alarm also fires in Doze.
        if (Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (System.currentTimeMillis() < eintrag.getAlarm().getTime())
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), alarmIntent);
            } else {
                if (System.currentTimeMillis() < eintrag.getAlarm().getTime())
                alarmManager.set(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), alarmIntent);
            }
        } else {
            if (System.currentTimeMillis() < eintrag.getAlarm().getTime())
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), alarmIntent);

        }

    }

    private int alarmTag, alarmMonat, alarmJahr;

    /**
     * This is the first step of the alarm flow: date, then time (onDateSet), then onTimeSet.
     */
    public void pickDateTime() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        datePickerDialog.setAccentColor(Color.parseColor("#202020"));

        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
        // The date of the selected entry is captured here so onTimeSet can check that the entry is
        // still in the list before changing it.
        letzterEintragDate = ((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell)).getDatum();
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar calendarzett = Calendar.getInstance();

        // alarmMonat comes from the date picker. It is passed to Calendar.set unchanged, so both
        // treat the month as zero-based.
        calendarzett.set(alarmJahr, alarmMonat, alarmTag, hourOfDay, minute, second);
        Log.d("MAIN", "TIME SET " + calendarzett.getTime().toString());
        if (syncVersionLoggedIn) {
        // In the sync version, the alarm is applied only if an entry with the captured date is
        // still in the current list. Without sync it goes to the entry at aktuell without that
        // check.
        if (todolisten.get(aktuelleListe).istDateDrin(letzterEintragDate)) {
            ((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell)).setAlarm(calendarzett.getTime());

            setAlarm((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                lastEintragEditType = "editAlarm";
                // lastEintragEditType is set before schreiben so the write is marked as an alarm
                // edit.
                schreiben(false, "EintragUpdate", (Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell));
            anzeigen();
            }
            } else {
            ((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell)).setAlarm(calendarzett.getTime());

            setAlarm((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell));
            lastEintragEditType = "editAlarm";
            schreiben(false, "EintragUpdate", (Eintrag) todolisten.get(aktuelleListe).getEintraege().get(aktuell));
            anzeigen();
        }
    }

    /**
     * The chosen date is kept in fields until onTimeSet supplies the time of day.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int years, int months, int days) {
        // Assign the parameters from the dialog to variables
        alarmTag = days;
        alarmMonat = months;
        alarmJahr = years;

        // Create a new instance of TimePickerDialog and show it
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        timePickerDialog.setAccentColor(Color.parseColor("#202020"));
        timePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");

    }

    public void showDialogExport() {
        Log.d("MAIN", "showDialogExport");

        ViewHolder holder;

        if (bunt)
            holder = new ViewHolder(R.layout.dialogexmportbunt);
        else
            holder = new ViewHolder(R.layout.dialogexmport);


        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Each action runs when the click animation ends, so the animation
                            // finishes before the dialog is dismissed.
                            switch (view.getId()) {


                                case R.id.exportbackup:
                                    Log.d("MAIN", "showDirPickerAll");
                                   showDirPickerAll();

                                    dialog.dismiss();
                                    break;


                                case R.id.exportjson:

                                    showDirPickerList();

                                    dialog.dismiss();
                                    break;
                                case R.id.exporttxt:

                                    showDirPickerListTxt();

                                    dialog.dismiss();
                                    break;

                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
    }

    public void showDialogImport() {
        Log.d("MAIN", "showDialogImport");

        ViewHolder holder;

        if (bunt)
            holder = new ViewHolder(R.layout.dialogimportbunt);
        else
            holder = new ViewHolder(R.layout.dialogimport);


        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            switch (view.getId()) {


                                case R.id.importbackup:
                                    Log.d("MAIN", "showFilePickerAll");
                                    if (syncVersionLoggedIn) {
                                        Handler handler = new Handler();
                                        // The choose-backup dialog opens 800 ms later so that this
                                        // dialog can be dismissed first.
                                        handler.postDelayed(() -> showDialogChooseBackup(), 800);
                                    } else {
                                        Handler handler = new Handler();
                                        handler.postDelayed(() -> showDialogChooseBackup(), 800);
                                    }
                                    dialog.dismiss();
                                    break;


                                case R.id.importjson:
                                    Log.d("MAIN", "showFilePickerList");
                                    showFilePickerList();

                                    dialog.dismiss();
                                    break;


                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
    }

    public void showDialogWirklichAllDelete() {
        ViewHolder holder;
        if (bunt)
            holder = new ViewHolder(R.layout.dialogalldeletebunt);
        else
            holder = new ViewHolder(R.layout.dialogalldelete);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {


                            switch (view.getId()) {
                                case R.id.abbrechen:
                                    dialog.dismiss();
                                    break;
                                case R.id.ok:
                                    // With sync, a dummy entry is written to the list's cloud copy
                                    // and then each entry is removed from the cloud. This has to
                                    // run before alleWeg(), because the loop reads the entries
                                    // that alleWeg() clears.
                                    if(syncVersionLoggedIn) {
                                        apiSync.writeDummyEintrag(todolisten.get(aktuelleListe).getName());

                                        for(int i = 0; i < todolisten.get(aktuelleListe).getSize(); i++) {


                                            apiSync.removeEintragFromCloud((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(i), todolisten.get(aktuelleListe).getName());


                                        }
                                    }
                                    todolisten.get(aktuelleListe).alleWeg();
                                    // This saves the emptied list locally with an empty write type
                                    // and no single entry.
                                    schreiben(false, "", null);
                                    anzeigen();

                                    dialog.dismiss();
                                    break;
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();


        myDialog.show();
        Log.wtf("MAIN", "DELTE ALL ABSTAND " + tabletzusatzabstand);
    }

    public void showDialogWirklichListeDelete() {
        ViewHolder holder;
        if (bunt)
            holder = new ViewHolder(R.layout.dialoglistedeletebunt);
        else
            holder = new ViewHolder(R.layout.dialoglistedelete);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {


                            switch (view.getId()) {
                                case R.id.abbrechen:
                                    dialog.dismiss();
                                    break;
                                case R.id.ok:
                                    deleteListe();
                                    dialog.dismiss();
                                    break;
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
    }

    public void showDialogWirklichAbmelden() {
        ViewHolder holder;
        if (bunt)
            holder = new ViewHolder(R.layout.dialogabmeldenbunt);
        else
            holder = new ViewHolder(R.layout.dialogabmelden);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            switch (view.getId()) {
                                case R.id.abbrechen:
                                    dialog.dismiss();
                                    break;
                                case R.id.ok:
                                    signOut();

                                    dialog.dismiss();
                                    break;
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
    }

    public void showDialogAlarmEdit() {
        ViewHolder holder;

        if (bunt)
            holder = new ViewHolder(R.layout.dialogeditalarmbunt);
        else
            holder = new ViewHolder(R.layout.dialogeditalarm);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            switch (view.getId()) {

                                case R.id.deletealarm:
                                    deleteAlarm();
                                    dialog.dismiss();
                                    break;

                                case R.id.newtimer:
                                    // The picker is opened before this dialog is dismissed. It
                                    // captures the current entry's date at that point.
                                    pickDateTime();
                                    dialog.dismiss();
                                    break;
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
    }
}

package de.calrerix.notizblock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener,
    PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener,
    GoogleApiClient.OnConnectionFailedListener {

    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);

    protected ArrayList<Liste> todolisten;      //die ganze todolisten
    protected int aktuelleListe = 0;            //im array der todolisten
    protected int hoechsteListennummer = 1;

    private static String pathListen = "";        //notizlisten.dat

    protected static boolean isProVersion = false;
    protected static boolean syncVersionLoggedIn = false;
    protected static int tabletzusatzabstand = 0;

    public static String lastEintragEditType = "";          //For Firebase sync

    private String pathBackup2;
    protected boolean bunt = false;

    private int orientation;

    private String pathBackup;

    private String listeSortierenNach = "Chronological";

    //Firebase
    protected SharedPreferences mSharedPreferences;
    protected FirebaseAuth mAuth;

    private Eintrag e;

    //Promo
    private long reklameRewardDatum = 0;

    //MaterialFloatingActionButton
    private FloatingActionButton vorlesenButton;

    private Switch syncswitch;

    private DisplayMetrics dm;
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;
    private DialogPlus myDialog;

    /* TUTORIAL Card creator */
    private void showTutorialDialog() {
        // Width is scaled from dp to pixels: 310 dp plus the tablet extra at density 2.0 with
        // extra 0 gives 620 px.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (bunt) {
            myDialog = DialogPlus.newDialog(context)     //show dialog
                .setContentHolder(new ViewHolder(R.layout.dialogtutorialbunt))
                .setOnClickListener((dialog, view) -> {
                    // The action runs in onAnimationEnd so the click animation finishes before the
                    // dialog closes.
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            switch (view.getId()) {
                            case R.id.ok:
                                dialog.dismiss();
                                showTutorial();
                                break;

                            case R.id.abbrechen:
                                dialog.dismiss();
                                break;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(shake);
                }).setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) ((310 + tabletzusatzabstand) * dm.density))
                .create();
            myDialog.show();
        } else {
            myDialog = DialogPlus.newDialog(context)     //show dialog
                .setContentHolder(new ViewHolder(R.layout.dialogtutorial))
                .setOnClickListener((dialog, view) -> {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            switch (view.getId()) {
                            case R.id.ok:
                                dialog.dismiss();
                                showTutorial();
                                break;

                            case R.id.abbrechen:
                                dialog.dismiss();
                                break;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(shake);
                }).setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) ((310 + tabletzusatzabstand) * dm.density))
                .create();
            myDialog.show();
        }
    }

    /**
     * Rating Dialog
     */
    private void showRatingDialog() {
        // The rating prompt is offered in portrait only; showAfter(30) delays it until the
        // library's count reaches 30.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            new FiveStarsDialog(this, "feedback@app.example")
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(30);
        }
    }

    /**
     * Menu aufbauen
     */
    @SuppressLint("SetTextI18n")

    public void buildResideMenu() {

        // Stored for showRatingDialog, which reads it later.
        orientation = getResources().getConfiguration().orientation;
        Log.d("MAIN", "buildResideMenu");

        if (showsynconce) {
            mSharedPreferences.edit().putBoolean("showsynconce", false).apply();
            showsynconce = false;
        }

        vorlesenButton = findViewById(R.id.vorlesenButton);
        if (vorlesenButton != null) {
            vorlesenButton.hide();
        }

        if (isProVersion) { // between free and pro check
            Log.d("MAIN", "build reside isProVersion && !isSyncVersion");
            ((TextView) findViewById(R.id.versionname)).setText(getResources().getString(R.string.name) + " 2.81");     // versionName
            ((TextView) findViewById(R.id.versiontype)).setText(getResources().getString(R.string.versiontypepro));     // versionType

            ((TextView) findViewById(R.id.gopro)).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.listexport)).setOnClickListener(e -> {
                hideMenu();
                // The 200 ms delay lets the menu finish closing before the dialog opens.
                new Handler().postDelayed(() -> showDialogExport(), 200);
            });
            ((TextView) findViewById(R.id.listimport)).setOnClickListener(e -> {
                hideMenu();
                new Handler().postDelayed(() -> showDialogImport(), 200);
            });

            Log.d("MAIN", "build reside syncVersionLoggedIn " + MainActivity.syncVersionLoggedIn);

            if (MainActivity.syncVersionLoggedIn) {
                ((TextView) findViewById(R.id.undo)).setVisibility(View.GONE);
            } else {
                //* UNDO *//
                TextView undo = findViewById(R.id.undo);
                undo.setVisibility(View.VISIBLE);
                undo.setOnClickListener(view -> {
                    hideMenu();
                    // Undo order matters: read the backup, save it as the current file, then
                    // redraw. The save also moves the current file into the backup, so a second
                    // Undo swaps back.
                    lesenBackup();
                    schreiben(false, "", null);
                    anzeigen();
                });
            }

            ((LinearLayout) findViewById(R.id.snycmenu)).setVisibility(View.VISIBLE);

            TextView lname = findViewById(R.id.loginname);

            if (syncVersionLoggedIn && mAuth != null && lname != null) {
                if (mAuth.getCurrentUser() != null && (mAuth.getCurrentUser().getDisplayName() != null)) {
                    lname.setVisibility(View.VISIBLE);
                    lname.setText(mAuth.getCurrentUser().getDisplayName());
                    lname.setTextColor(Color.parseColor("#00F500"));
                } else if (mAuth.getCurrentUser() != null && (mAuth.getCurrentUser().getEmail() != null)) {
                    lname.setVisibility(View.VISIBLE);
                    lname.setText(mAuth.getCurrentUser().getEmail());
                    lname.setTextColor(Color.parseColor("#00F500"));
                }
            } else if (lname != null) {
                lname.setVisibility(View.GONE);
            }

        } else {
            if (syncVersionLoggedIn) {
                ((TextView) findViewById(R.id.undo)).setVisibility(View.GONE);

                TextView lname = findViewById(R.id.loginname);
                if (syncVersionLoggedIn && mAuth != null && lname != null) {
                    if (mAuth.getCurrentUser() != null && (mAuth.getCurrentUser().getDisplayName() != null)) {
                        lname.setVisibility(View.VISIBLE);
                        lname.setText(mAuth.getCurrentUser().getDisplayName());
                        lname.setTextColor(Color.parseColor("#00F500"));
                    } else if ((mAuth.getCurrentUser().getEmail() != null) && !mAuth.getCurrentUser().getEmail().isEmpty()) {
                        lname.setVisibility(View.VISIBLE);
                        lname.setText(mAuth.getCurrentUser().getEmail());
                        lname.setTextColor(Color.parseColor("#00F500"));
                    }
                } else if (lname != null) {
                    lname.setVisibility(View.GONE);
                }
            } else {
                //* UNDO *//
                TextView undo = findViewById(R.id.undo);
                undo.setVisibility(View.VISIBLE);
                undo.setOnClickListener(view -> {
                    hideMenu();
                    lesenBackup();
                    schreiben(false, "", null);
                    anzeigen();
                });
            }

            Log.d("MAIN", "!isProVersion && !isSyncVersion");

            TextView export = ((TextView) findViewById(R.id.listexport));
            export.setOnClickListener(v -> {
                hideMenu();
                new Handler().postDelayed(() -> showDialogExport(), 200);
            });
            export.setVisibility(View.VISIBLE);

            TextView listimport = ((TextView) findViewById(R.id.listimport));
            listimport.setVisibility(View.VISIBLE);
            listimport.setOnClickListener(v -> {
                hideMenu();
                new Handler().postDelayed(() -> showDialogImport(), 200);
            });

            // While the reward date lies in the future, the version line shows the ad-free end
            // date instead of the free version text.
            if (reklameRewardDatum > System.currentTimeMillis()) {
                TextView versioninfo = ((TextView) findViewById(R.id.versiontype));
                String added = DateFormat.getDateFormat(context).format(reklameRewardDatum);
                versioninfo.setText(getResources().getString(R.string.werbefreibis) + "\n" + added);
            } else { // Defaulttext
                ((TextView) findViewById(R.id.versiontype)).setText(getResources().getString(R.string.versiontypefree));
            }
            ((TextView) findViewById(R.id.versionname)).setText(getResources().getString(R.string.name) + " 2.81");

            TextView gopro = (TextView) findViewById(R.id.gopro);
            gopro.setVisibility(View.VISIBLE);
            gopro.setOnClickListener(e -> {
                hideMenu();
                new Handler().postDelayed(() -> showReklamePro(), 200);
            });
        }

        ((LinearLayout) findViewById(R.id.snycmenu)).setVisibility(View.VISIBLE);
        syncswitch = findViewById(R.id.syncswitch);
        // The switch mirrors the login state; a click does not toggle the state directly but opens
        // sign-out confirmation or sign-in after 500 ms.
        syncswitch.setChecked(syncVersionLoggedIn);
        syncswitch.setOnClickListener(e -> {
            if (syncVersionLoggedIn) {
                hideMenu();
                new Handler().postDelayed(this::showDialogWirklichAbmelden, 500);
            } else {
                hideMenu();
                new Handler().postDelayed(this::signIn, 500);
            }
        });

        // This repeats the Undo setup for both versions, so Undo is hidden whenever sync is logged
        // in, since the local backup would not match cloud data.
        if (syncVersionLoggedIn) {
            ((TextView) findViewById(R.id.undo)).setVisibility(View.GONE);
        } else {
            //* UNDO *//
            TextView undo = findViewById(R.id.undo);
            undo.setVisibility(View.VISIBLE);
            undo.setOnClickListener(view -> {
                hideMenu();
                lesenBackup();
                schreiben(false, "", null);
                anzeigen();
            });
        }

        TextView hilfe = findViewById(R.id.hilfe);
        hilfe.setVisibility(View.VISIBLE);
        hilfe.setOnClickListener(e -> {
            hideMenu();
            Handler handler = new Handler();
            handler.postDelayed(this::showDialogHilfeAuswahl, 200);
        });

        TextView vr = ((TextView) findViewById(R.id.vorlesen));
        vr.setOnClickListener(v -> {
            hideMenu();
            vorlesen();

        });
        TextView prefs = ((TextView) findViewById(R.id.prefs));
        prefs.setOnClickListener(view -> {
            hideMenu();

            if (isProVersion) {
                // from Marshmallow on, user can revoke only specific permissions
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without storage write permission the settings screen variant without file
                    // options is opened.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(context, PrefProNoActivity.class));
                    } else {
                        startActivity(new Intent(context, PrefProActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, PrefProActivity.class));
                }
            } else {
                // from Marshmallow on, user can revoke only specific permissions
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(context, PrefNoActivity.class));
                    } else {
                        startActivity(new Intent(context, PrefActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, PrefActivity.class));
                }
            }
        });

    }

    // SCHREIBEN
    protected void schreiben(boolean sync, String changetype, Eintrag e) {
        Log.d("MAIN", "SCHREIBEN");
        if (todolisten != null) {
            try {
                File backup = new File(pathListen);
                File backupneu = new File(pathBackup);

                if (backup.exists()) {
                    backup.renameTo(backupneu);
                }

                FileOutputStream fos;
                // The previous file is moved to pathBackup before the new one is written, so
                // pathBackup always holds the state one save earlier; the Undo entry reads it
                // back. If renameTo fails the old file is simply overwritten.
                fos = new FileOutputStream(pathListen);
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(fos);
                // The whole list of lists is serialized as one object, so Liste and every Eintrag
                // inside it must stay Serializable and keep compatible class shapes, or lesen will
                // fail with an exception on the next start.
                oos.writeObject(todolisten);
                oos.close();
                fos.flush();
                fos.close();

                // Cloud calls run only after the local file is written and only when logged in
                // with a current user; sync=true means the change came from the cloud and must not
                // be echoed back.
                if (syncVersionLoggedIn && (mAuth.getCurrentUser() != null)) {
                    if (!sync) {
                        // matches() takes a regular expression, so the change type names are
                        // compared as whole-string patterns; an empty change type matches none of
                        // them and only the local file is written.
                        if (changetype.matches("ListeDelete")) {
                            apiSync.deleteListFromCloud(todolisten.get(aktuelleListe).getName()); // changetype "ListeDelete"

                        } else if (changetype.matches("ListeAdd")) {
                            apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());    // changetype "ListeAdd"

                        } else if (changetype.matches("ListeAll")) {
                            apiSync.writeListToCloud(todolisten.get(aktuelleListe).getName());    // changetype "ListeAll"
                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());

                        } else if (changetype.matches("EintragAll")) {
                            apiSync.writeGanzeEintragToCloud(e);                        // changetype "EintragAll"

                        } else if (changetype.matches("EintragDelete")) {
                            apiSync.removeEintragFromCloud(e);                          // changetype "EintragDelete"

                        } else if (changetype.matches("EintragUpdate")) {
                            // This branch sends the field name held in lastEintragEditType rather
                            // than the entry; it is cleared below after any unsynced save so a
                            // later save does not resend it.
                            apiSync.updateEintragToCloud(lastEintragEditType);      // changetype "EintragUpdate"
                        }
                        lastEintragEditType = "";
                    }
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();

            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    // *SCHREIBE BACKUP2* todolisten nach backup2 //
    protected void schreibenBackup2() {
        try {
            FileOutputStream fos;

            fos = new FileOutputStream(pathBackup2);
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(fos);
            oos.writeObject(todolisten);
            oos.close();
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // *LESE* //
    @SuppressWarnings("unchecked")
    public void lesen() throws IOException, ClassNotFoundException {
        File datei = new File(pathListen);

        todolisten = new ArrayList<>();

        if (datei.exists()) {
            Log.d("Notepad", "LESEN IST DA");
            FileInputStream fis;
            fis = new FileInputStream(pathListen);
            ObjectInputStream ois;
            ois = new ObjectInputStream(fis);
            todolisten = (ArrayList<Liste>) ois.readObject();
            ois.close();
            fis.close();

            if (todolisten == null) {
                lesenBackup2();
            }
            // Saving right after reading moves the just-read file into pathBackup, so Undo right
            // after start restores the state as loaded.
            schreiben(false, "", null);
            // Numbers must be fixed before sorting so every list has a non-zero number and
            // hoechsteListennummer is at least the largest number in use.
            todolistenCheckNummer();
            todolistenCheckLeer();

            // Any value other than these two leaves the stored order unchanged.
            if (listeSortierenNach.matches("Alphabetical")) {
                sortTodoListenAlpha();
            } else if (listeSortierenNach.matches("Chronological")) {
                sortTodoListenDate();
            }

        } else {
            Log.d("Notepad", "LISTE WIRD NEU ANGELEGT");

            // All three default lists get the same number, hoechsteListennummer, which is 1 on a
            // fresh start.
            todolisten.add(new Liste(getResources().getString(R.string.notes), hoechsteListennummer));
            todolisten.add(new Liste(getResources().getString(R.string.todo), hoechsteListennummer));
            todolisten.add(new Liste(getResources().getString(R.string.shopping), hoechsteListennummer));
            schreiben(false, "", null);
        }
    }

    // *LESE* BACKUP2   //public zugriff
    @SuppressWarnings("unchecked")
    public void lesenBackup2() throws IOException, ClassNotFoundException {
        File datei = new File(pathBackup2);

        todolisten = new ArrayList<>();

        if (datei.exists()) {
            Log.d("Notepad", "LESEN IST DA");

            FileInputStream fis;
            fis = new FileInputStream(pathBackup2);
            ObjectInputStream ois;
            ois = new ObjectInputStream(fis);
            todolisten = (ArrayList<Liste>) ois.readObject();
            ois.close();
            fis.close();

            if (todolisten == null) {
                todolisten = new ArrayList<>();
                todolisten.add(new Liste(getResources().getString(R.string.notes), hoechsteListennummer));
                todolisten.add(new Liste(getResources().getString(R.string.todo), hoechsteListennummer));
                todolisten.add(new Liste(getResources().getString(R.string.shopping), hoechsteListennummer));

            } else if (todolisten.size() == 0) {
                todolisten.add(new Liste(getResources().getString(R.string.notes), hoechsteListennummer));
                todolisten.add(new Liste(getResources().getString(R.string.todo), hoechsteListennummer));
                todolisten.add(new Liste(getResources().getString(R.string.shopping), hoechsteListennummer));
            }

            schreiben(false, "ListeAll", null);
            todolistenCheckNummer();
            todolistenCheckLeer();

            if (listeSortierenNach.matches("Alphabetical")) {
                sortTodoListenAlpha();
            } else if (listeSortierenNach.matches("Chronological")) {
                sortTodoListenDate();
            }

        } else {
            Log.d("Notepad", "LISTE WIRD NEU ANGELEGT");

            todolisten.add(new Liste(getResources().getString(R.string.notes), hoechsteListennummer));
            todolisten.add(new Liste(getResources().getString(R.string.todo), hoechsteListennummer));
            todolisten.add(new Liste(getResources().getString(R.string.shopping), hoechsteListennummer));
            schreiben(false, "ListeAll", null);
        }
    }

    /**
     * Liste bekommt eine Nummer!
     */
    public void todolistenCheckNummer() {
        Log.d("MAIN", "todolistenCheckNummer");
        for (int i = 0; i < todolisten.size(); i++) {
            if (todolisten.get(i).getNummer() > hoechsteListennummer) {    // ermitteln, wie hoch ist die nummer
                hoechsteListennummer = todolisten.get(i).getNummer();
            }
            if (todolisten.get(i).getNummer() == 0) {
                todolisten.get(i).setNummer(i + 1);
            }
        }
    }

    /**
     * Entries with empty text get "-" so no entry is stored or shown blank; a null text would
     * throw here.
     */
    private void todolistenCheckLeer() {
        Log.d("MAIN", "todolistenCheckLeer");
        for (int i = 0; i < todolisten.size(); i++) {
            for (int j = 0; j < todolisten.get(i).getSize(); j++) {
                if (((Eintrag) todolisten.get(i).getEintraege().get(j)).getText().isEmpty()) {
                    ((Eintrag) todolisten.get(i).getEintraege().get(j)).setText("-");
                }
            }
        }
    }

    private boolean showsynconce = false;

    // *LESE* Backup
    @SuppressWarnings({ "unchecked", "ResultOfMethodCallIgnored" })
    private void lesenBackup() {
        try {
            File datei = new File(pathListen);

            todolisten = new ArrayList<>();

            // The check is on the main file, not the backup; a missing backup is caught as
            // FileNotFoundException.
            if (datei.exists()) {
                Log.d("Notepad", "LISTE IST DA ");

                FileInputStream fis;
                fis = new FileInputStream(pathBackup);
                ObjectInputStream ois;
                ois = new ObjectInputStream(fis);
                todolisten = (ArrayList<Liste>) ois.readObject();
                ois.close();
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * Fonts aus den Assets kopieren, falls der Ordner noch fehlt
     */
    private void lesenFonts() {
        String foldername = getApplicationInfo().dataDir + "/Fonts";
        File folderPathListen = new File(foldername);
        if (!folderPathListen.exists()) {
            copyAssetsNoRights();
        }
    }

    private void copyAssetsNoRights() {
        File dir = new File(MainActivity.this.getApplicationInfo().dataDir + "/Fonts");
        // mkdirs is tried only when the folder is missing; failure is only logged and the copies
        // below then fail one by one.
        if (dir.exists() || dir.mkdirs()) {
            Log.d("copyAssetsNoRights", "dir gemacht :" + dir);
        } else {
            Log.d("copyAssetsNoRights", "dir gemacht FAIL:" + dir);
        }

        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // list("") returns the top-level asset entries; each is copied by name, and an entry
            // that is a folder fails to open and is skipped by the catch below.
            files = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null) for (String filename : files) {
            InputStream in;
            OutputStream out;
            try {
                in = assetManager.open(filename);
                File outFile;
                outFile = new File(getApplicationInfo().dataDir + "/Fonts", filename);
                out = new FileOutputStream(outFile);
                // On an exception the streams of this file are not closed and the loop continues
                // with the next asset.
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

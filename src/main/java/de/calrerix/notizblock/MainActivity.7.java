package de.calrerix.notizblock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends androidx.fragment.app.FragmentActivity
                            implements View.OnClickListener, View.OnLongClickListener,
                            SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener,
                            View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener,
                            PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener,
                            DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener,
                            OnDSListener, OnDSPermissionsListener,  GoogleApiClient.OnConnectionFailedListener  {


    public boolean prefoffline = true;
    private FirebaseAuth.AuthStateListener mAuthListener;
    public boolean dauerErkennung = false;
    private boolean gotLight = false;
    private final Context context = this;


    public static int hintergrundFarbe = Color.WHITE;
    public static int textFarbe = Color.BLACK;
    public static int iconFarbe = Color.BLACK;
    public static int buttonFarbe = Color.WHITE;
    public static int musterFarbe;
    public static int theme = 3;


    public boolean useOldSpeech;

    // ****************************** LISTENER
    private SensorManager mSensorManager;
    private SensorEventListener mSensorListener;
    private SensorEventListener mSensorListener2;

    // ***************** TEXT TO SPEECH
    private TextToSpeech tts;
    private DroidSpeech droidSpeech;
    private FloatingActionButton vorlesenButton;

    // Blocks swiping between the lists.

    protected boolean blockWusch = false;
    private float downXValue;
    private float downYValue;

    // Checken on ein Finger/Mausklick war oder ein ein Swype.
    private boolean isClick = false;

    private int screen_width, screen_height;
    private Point size;

    protected FirebaseAuth mAuth;


    public BillingClient billingClient;
    private SkuDetails skuvoll;
    private String preisVoll = "";


    protected int aktuelleListe = 0;
    protected boolean bunt = false;

    private boolean oneClick = true;

    private boolean linksbuendig = true;
    private int sortierenTyp = 0;
    private Typeface schrifttyp = Typeface.DEFAULT;
    private boolean abstandUnten = false;

    private boolean beginnDotListe = true;
    protected static int textSize = 25;
    protected static int tabletzusatzabstand;
    protected static int abstand = 4;
    private int startCounter = 0;
    private boolean confirmresults = true;
    private boolean checkDouble = true;
    private String listeSortierenNach = "Chronological";
    private boolean showVorleseknopp = true;

    // REKLAME
    private AdView adView;
    private NativeAdLayout nativeAdLayout;
    private long reklameRewardDatum = 0;

    private boolean reklameGeladen = false;

    private boolean autoTheme = false;

    private boolean googleSync = false;
    private boolean emailSync = false;
    private boolean shakeit = false;
    private boolean amVorlesen;

    protected static String selectedFont;

    private boolean togglegui;
    private boolean showprogress;
    private boolean voiceCommands;
    private boolean vibrieren;
    private boolean adsInitialisiert = false;
    private boolean firstbig;
    private boolean wasBuntChanged = false;

    protected static boolean isProVersion = false;
    protected static boolean syncVersionLoggedIn = false;
    private boolean wasSignedIn = false;


    //*****************************
    private ViewFlipper vf;
    private Animation outToLeft;
    private Animation outToRight;
    private Animation inFromLeft;
    private Animation inFromRight;

    SharedPreferences.Editor prefsEditor;
    protected SharedPreferences mSharedPreferences;

    private Eintrag e;
    protected ArrayList<Liste> todolisten;

    // ************************* REKLAME
    private FrameLayout adContainerView;



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!blockWusch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downXValue = event.getX();
                    downYValue = event.getY();
                    isClick = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    // Thresholds scale with the screen size and swap with orientation. A swipe
                    // needs a horizontal travel of at least 1/20 of the width in portrait (1/60 in
                    // landscape). Its vertical drift must stay below 1/60 of the height in
                    // portrait (1/20 in landscape). For a 1080x1920 portrait screen that is 54 px
                    // across and under 32 px down.
                    float minDistBreit, minDistHoch;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // screen_width and screen_height must be set before touch events arrive.
                        // At 0 both thresholds are 0, so any horizontal move with no vertical
                        // drift counts as a swipe.
                        minDistBreit = screen_width / 20.0f;
                        minDistHoch = screen_height / 60.0f;
                    } else {
                        minDistBreit = screen_width / 60.0f;
                        minDistHoch = screen_height / 20.0f;
                    }
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // Von Links WUSCH
                    if (downXValue < currentX && Math.abs(currentX - downXValue) >= minDistBreit &&
                            isClick && Math.abs(currentY - downYValue) < minDistHoch) {
                        // Swiping right moves to the previous list and wraps from the first list
                        // (or an invalid negative index) to the last, so with 4 lists index 0
                        // becomes 3. With an empty list collection this yields -1.
                        if (aktuelleListe <= 0) {
                            aktuelleListe = todolisten.size() - 1;
                        } else {
                            aktuelleListe = aktuelleListe - 1;
                        }
                        vf.setInAnimation(inFromRight);
                        vf.setOutAnimation(outToLeft);
                        vf.showPrevious();
                        // The new index is stored before anzeigen() redraws, so the chosen list
                        // survives a restart.
                        schreibenPref();
                        anzeigen();
                        // Clearing isClick ends the gesture, so further MOVE events before the
                        // next DOWN cannot flip lists again. One swipe changes the list at most
                        // once.
                        isClick = false;
                        // Ads stay hidden after a swipe for pro users and while the reward time
                        // (epoch millis) is still in the future.
                        if (isProVersion || reklameRewardDatum > System.currentTimeMillis()) {
                            if (adContainerView != null) {
                                adContainerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Von Rechts WUSCH
                    if (downXValue > currentX && Math.abs(currentX - downXValue) >= minDistBreit &&
                            isClick && Math.abs(currentY - downYValue) < minDistHoch) {
                        // Swiping left moves to the next list and wraps from the last list back to
                        // 0, so with 4 lists index 3 becomes 0. Any index past the end also resets
                        // to 0.
                        if (aktuelleListe >= todolisten.size() - 1) {
                            aktuelleListe = 0;
                        } else {
                            aktuelleListe = aktuelleListe + 1;
                        }
                        vf.setInAnimation(inFromLeft);
                        vf.setOutAnimation(outToRight);
                        vf.showNext();
                        schreibenPref();
                        anzeigen();
                        isClick = false;
                        if (isProVersion || reklameRewardDatum > System.currentTimeMillis()) {
                            if (adContainerView != null) {
                                adContainerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // click and scroll handling.
        return false;
    }

    // Shares the entries of the current list as plain text.
    private void shareList() {
        StringBuilder text = new StringBuilder();
        // Nothing is shared when the current list has no entries. aktuelleListe must be a valid
        // index here, or get() throws.
        if (todolisten.get(aktuelleListe) != null && todolisten.get(aktuelleListe).getEintraege().size() > 0) {
            for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); i++) {
                // Each entry is followed by a blank line, so three entries produce
                // "a\n\nb\n\nc\n\n".
                text.append(((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(i)).getText());
                text.append("\n");
                text.append("\n");
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.sendto)));
        }
    }


    @Override
    protected void onResume() {
        Log.d("main","resume");
        super.onResume();
        // These flags are reset on every resume so that ads and sign-in state are re-evaluated
        // from scratch.
        reklameGeladen = false;
        adsInitialisiert =true;
        wasSignedIn =false;

        // The start counter is persisted right away with apply(), which writes asynchronously and
        // does not block the UI thread.
        startCounter++;
        mSharedPreferences.edit().putInt("startCounter", startCounter).apply();

        // A new billing client is built on each resume. Purchase state is rechecked each time the
        // activity comes to the foreground.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override    public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("vollversion");
                    skuList.add("synchronisierung_monatlich");
                    skuList.add("synchronisierung_jaehrlich");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // All three SKUs are queried as INAPP, and only the one whose id contains
                    // "vollversion" is kept for its price. The callback runs asynchronously, so
                    // skuvoll and preisVoll may still be unset right after this call.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(params.build(),
                            (billingResult1, skuDetailsList) -> {
                                if (skuDetailsList != null) {
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        if (skuDetailsList.get(i).getSku().contains("vollversion")) {
                                            skuvoll = skuDetailsList.get(i);
                                            preisVoll = skuDetailsList.get(i).getPrice();
                                        }
                                    }}});
                    // isProVersion is cleared before the purchase query, so it ends up true only
                    // if a "vollversion" purchase is in the PURCHASED state.
                    isProVersion = false;
                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    if (queryPurchase.getPurchasesList() != null) {
                        for (Purchase purchase1 : queryPurchase.getPurchasesList()) {
                            if (purchase1.getSku().contains("vollversion")) {
                                if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    isProVersion = true;
                                    prefsEditor.putBoolean("isProVersion", true);
                                    prefsEditor.apply();
                                    anzeigen();
                                    if (adContainerView != null) {
                                        adContainerView.setVisibility(View.GONE);
                                    }if(nativeAdLayout!=null){nativeAdLayout.setVisibility(View.GONE);}
                                }

                                // Every "vollversion" purchase goes to handlePurchase whatever its
                                // state, including pending ones.
                                handlePurchase(purchase1);

                            }}}
                } else {Log.d("MAIN", " BILLING KAPOTT: ");} }
            @Override public void onBillingServiceDisconnected() {Log.d("MAIN", " BILLING DISCONNECTED: "); }  });

        if (adView != null) {
            adView.resume();
        }

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if(shakeit){mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);}
        if(autoTheme){
            mSensorManager.registerListener(mSensorListener2, mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
            gotLight =false;
        }

        // Lists are read from storage only when none are in memory, so a resume with loaded lists
        // keeps the in-memory data. Read or class errors are logged and leave the collection as it
        // was.
        if (todolisten.size() == 0) {
            try {
                lesen();
                // The stored setting uses exact values here, "Alphabetical" or "Chronological".
                // Any other value leaves the read order unchanged.
                if (listeSortierenNach.matches("Alphabetical")) {
                    sortTodoListenAlpha();
                }else if(listeSortierenNach.matches("Chronological")) {
                    sortTodoListenDate();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (ClassNotFoundException e3) {
                e3.printStackTrace();
            }
        }

        if (!syncVersionLoggedIn) {
            startNummer(getIntent().getExtras());
        }

        // The saved index may point past the end after lists were removed or failed to load. It is
        // clamped to 0 before anzeigen() uses it.
        if (aktuelleListe >= todolisten.size() || aktuelleListe < 0) {
            Log.d("MAIN", "RESUME LISTE OUT OF ");
            aktuelleListe = 0;
        }

        anzeigen();

        //REKLAMEEEE
        if (isProVersion || reklameRewardDatum > System.currentTimeMillis()) {
            Log.d("MAIN", "KEINE REKLAME ANZEIGEN");
            if(adContainerView!=null){adContainerView.setVisibility(View.GONE);}
            if(nativeAdLayout!=null){nativeAdLayout.setVisibility(View.GONE); }
        } else {
            // Both ad views start hidden in either branch. Only initilizaAds() can make them
            // visible again.
            if(adContainerView!=null){adContainerView.setVisibility(View.GONE);}
            if(nativeAdLayout!=null){nativeAdLayout.setVisibility(View.GONE); }
            initilizaAds();
        }
    }


    @Override
    protected void onPause() {
        Log.d("MAIN", "onPause");
        // Settings are written before the sensor and speech teardown, so they are saved even if
        // later steps throw.
        prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
        prefsEditor.apply();

        schreibenPref();


       // Both sensor listeners are unregistered whether or not they were registered. This matches
       // the conditional registration in onResume and stops sensor use while paused.
       if(mSensorManager!=null){
           mSensorManager.unregisterListener(mSensorListener);
           mSensorManager.unregisterListener(mSensorListener2);
       }


        if (tts != null) {
            tts.stop();
        }
        // DroidSpeech is destroyed and set to null on every pause, so code after a resume has to
        // create it anew before using it.
        if (droidSpeech != null) {
            droidSpeech.closeDroidSpeechOperations();
            droidSpeech.destroy();
            droidSpeech = null;
        }

        if (adView != null) {
            adView.pause();
        }

        // Backup...
        try {
            // Old backups are removed before the new internal backup is written. A failed delete
            // is logged and the backup still runs.
            deleteOldBackupFiles();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        autoBackupIntern();
        updateWidgets();

        super.onPause();
    }



    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        Log.d("MAIN","SHARED PREFS CHANGED : " + key);

        // The theme is recomputed on every preference change, not only when key is "theme". An
        // unknown value keeps the previous theme and bunt. Only "Colorfull theme", which is also
        // the default, turns bunt on.
        String t = pref.getString("theme", "Colorfull theme");
        if (t.matches("White theme")) {
            theme = 1;
            bunt = false;
        } else if (t.matches("Black theme")) {
            theme = 2;
            bunt = false;
        } else if (t.matches("Blue theme")) {
            theme = 3;
            bunt = false;
        } else if (t.matches("Custom theme")) {
            theme = 4;
            bunt = false;
        } else if (t.matches("Colorfull theme")) {
            theme = 5;
            bunt = true;
        }
        // wasBuntChanged only records that a theme or togglegui change happened. Nothing here
        // resets it.
        if (key.matches("theme")) {
            this.wasBuntChanged = true;
        }
        if (key.matches("togglegui")) {
            this.wasBuntChanged = true;
        }

        // The default "Chronical" matches none of the cases, so with no stored value sortierenTyp
        // keeps its previous value (0 initially).
        String t1 = pref.getString("sorting", "Chronical");
        if(t1.matches("Chronological")) { this.sortierenTyp = 0; }
        else if(t1.matches("Alphabetical")) { this.sortierenTyp = 1; }
        else if(t1.matches("Custom")) { this.sortierenTyp = 2; }
        else if(t1.matches("ChronologicalLast")) { this.sortierenTyp = 3; }

        this.reklameRewardDatum = pref.getLong("reklameRewardDatum",0);
        this.isProVersion = pref.getBoolean("isProVersion", false);
        this.checkDouble = pref.getBoolean("checkDouble", true);
        this.showVorleseknopp = pref.getBoolean("showVorleseknopp", false);

        this.prefoffline =  pref.getBoolean("prefoffline", true);
        this.listeSortierenNach = pref.getString("sortinglists","Chronological");
        this.dauerErkennung = pref.getBoolean("dauerErkennung", false);
        this.confirmresults = pref.getBoolean("confirmresults", true);
        this.togglegui = pref.getBoolean("togglegui", false);
        this.showprogress = pref.getBoolean("showprogress", false);
        this.voiceCommands = pref.getBoolean("voicecommands", false);
        this.useOldSpeech = pref.getBoolean("useOldSpeech", false);
        this.googleSync = pref.getBoolean("googleSync", false);
        this.emailSync = pref.getBoolean("emailSync", false);
        this.oneClick =  pref.getBoolean("oneclick", true);

        this.startCounter = pref.getInt("startCounter",0);
        // This reloads the list index from preferences on any change, which can replace the
        // in-memory index with the last value saved by schreibenPref().
        this.aktuelleListe = pref.getInt("aktuelleListe", 0);
        this.hintergrundFarbe = pref.getInt("colorbg", Color.WHITE);
        this.textFarbe =  pref.getInt("colortext", Color.BLACK);
        this.iconFarbe =  pref.getInt("coloricon", Color.BLACK);
        this.musterFarbe=  pref.getInt("colorpattern",Color.parseColor("#eeeeee"));
        this.buttonFarbe =  pref.getInt("colorbgicon", Color.WHITE);
        this.linksbuendig =  pref.getBoolean("textLeft", true);
        this.vibrieren = pref.getBoolean("vibrate", false);
        this.abstandUnten = pref.getBoolean("abstandUnten", false);
        this.beginnDotListe = pref.getBoolean("beginnDotListe", true);
        this.firstbig = pref.getBoolean("firstbig", true);

        String defaultSelectedFont = this.getApplicationInfo().dataDir + "/Fonts";
        this.autoTheme = pref.getBoolean("autoTheme", false);

        SharedPreferences prefs = this.getSharedPreferences("NotepadSettings", FragmentActivity.MODE_PRIVATE);
        // The font path comes from a separate "NotepadSettings" file, not from pref. If the file
        // is missing or unreadable, the font falls back to Typeface.DEFAULT.
        this.selectedFont = prefs.getString("font", defaultSelectedFont + "/Roboto-Regular.ttf");

        try {
            File ft = new File(this.selectedFont);
            this.schrifttyp = Typeface.createFromFile(ft);
        } catch(Exception e2) {
            e2.printStackTrace();
            this.schrifttyp = Typeface.DEFAULT;
        }
        // Device-class resource flags are checked from smallest tablet to largest. Defaults and
        // the extra tablet spacing grow with size (0, 40, 80, 100). Integer.valueOf throws on a
        // non-numeric stored string.
        if (getResources().getBoolean(R.bool.isTabletSmall)) {
            this.textSize = Integer.valueOf(pref.getString("textSize", "26"));
            this.abstand = Integer.valueOf(pref.getString("abstand", "3"));
            this.tabletzusatzabstand = 40;
        } else if (getResources().getBoolean(R.bool.isTabletBig)) {
            this.textSize = Integer.valueOf(pref.getString("textSize", "28"));
            this.abstand = Integer.valueOf(pref.getString("abstand", "5"));
            this.tabletzusatzabstand = 80;
            Log.d("MAIN","TABLETBIG text size: " + this.textSize);
        } else if (getResources().getBoolean(R.bool.isTabletBiggest)) {
            this.textSize = Integer.valueOf(pref.getString("textSize", "30"));
            this.abstand = Integer.valueOf(pref.getString("abstand", "6"));
            this.tabletzusatzabstand = 100;
            Log.d("MAIN","TABLETBIG text size: " + this.textSize);
        } else {
            this.textSize = Integer.valueOf(pref.getString("textSize", "25"));
            this.abstand = Integer.valueOf(pref.getString("abstand", "3"));
            this.tabletzusatzabstand = 0;
        }

        // One flag is added and its opposite is cleared, so toggling the setting takes effect
        // without a restart.
        if(mSharedPreferences.getBoolean("fullscreen",false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The custom theme (4) is for pro users only. Others fall back to the white theme (1).
        if(!isProVersion && theme == 4){
            theme = 1;
        }

        // Redrawing is skipped while no lists are loaded, since anzeigen() indexes the current
        // list.
        if(this.todolisten.size()>0){
            anzeigen();
        }
    }

    /**
     * Copies in 1 KiB chunks until end of stream. Neither stream is closed here; the caller owns
     * them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while(true) {
            int read = in.read(buffer);
            if (read == -1) {
                return;
            }
            out.write(buffer, 0, read);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // The auth listener is added in onStart and removed in onStop, so it is active only while
        // the activity is visible.
        if (mAuthListener != null) {
            mAuth.addAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tts != null) {
            // Speech is shut down only while it is speaking. An idle engine stays alive, and its
            // reference is kept either way.
            if(tts.isSpeaking()) {
                tts.shutdown();
            }
            amVorlesen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(vorlesenButton!=null) {
                    // mutate() makes the tint apply to this drawable only, not to other views that
                    // share the same drawable. setTint needs API 21, hence the Lollipop check.
                    vorlesenButton.getDrawable().mutate().setTint(ContextCompat.getColor(context, R.color.colorHeader));
                }
            }
        }
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }

    }
}

package de.calrerix.notizblock;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener,
        SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    // Konstante Variablen Aufrufe,Keys oder Defaults
    protected static int shakehard=10;
    protected static int textSize=25;

    public static String lastEintragEditType ="";
    public static String dialogpluswert = "";
    public static int colorImportant =Color.WHITE;
    public static int musterFarbe =0;
    public static int textFarbe =Color.BLACK;
    public static int theme =3;
    protected static int abstand =4;
    protected static final String SHARED_PREFS_NAME = "NotepadSettings";
    private static final String PREFS_NAME = "NotepadAppWidget";
    private static final String PREF_PREFIX_KEY = "notepadappwidget";
    public static int hintergrundFarbe =Color.WHITE;
    public static int iconFarbe =Color.BLACK;
    public static int buttonFarbe =Color.WHITE;
    public static boolean coldStart=true;
    public static String mailaddi = "";
    public static String mailpass = "";
    protected static boolean isProVersion;
    protected static boolean syncVersionLoggedIn;
    protected static String selectedFont;
    protected static int tabletzusatzabstand;
    protected FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private static final int RC_SIGN_IN = 9857;
    private static final int CREATE_FILE_TXT = 57920;
    private static final int CREATE_FILE_LIST = 57921;
    private static final int CREATE_FILE_BACKUP = 57922;
    private static final int FILEREQUREST11LIST = 60421;
    private static final int FILEREQUREST11BACKUP = 60422;

    private DialogPlus myDialogBLockSync;
    private Switch syncswitch;


    public void showDialogBLockSync() {
        Log.d(TAG, "showDialogBLockSync");
        // isSyncing is set before the dialog appears so that the delayed timeout check sees an
        // active sync.
        isSyncing=true;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog cannot be cancelled by the user. It stays until hideDialogBLockSync runs or
        // the timeout fires.
        myDialogBLockSync = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialogsyncprogress))
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth(dm.widthPixels)
                .create();
        myDialogBLockSync.show();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout acts only if the dialog is still up and a sync is still running.
                // hideDialogBLockSync clears isSyncing, so after a normal finish this check does
                // nothing. After 20 seconds without finishing, the dialog is closed and the user
                // is signed out.
                if(myDialogBLockSync.isShowing() && isSyncing) {
                    Log.d(TAG, "timeout");
                    hideDialogBLockSync();
                    signOut();
                }
            }
        }, 20000);

    }
    public void hideDialogBLockSync() {
        Log.d("MAIN", "HIDE BLOCK SYNC");
        if (myDialogBLockSync != null && myDialogBLockSync.isShowing()) {
            myDialogBLockSync.dismiss();
        }
        // isSyncing is cleared even when no dialog was showing. startNummer then runs with the
        // launch intent's extras on every call, not only after a dialog was dismissed.
        isSyncing=false;
        startNummer(getIntent().getExtras());



    }

    private static final String TAG = "Main";

    private LinearLayout mainlayout;
    private float downXValue;
    private float downYValue;
    private int screen_width;
    private int screen_height;
    private Liste letzteListe;
    private Date letzterEintragDate;
    private LayoutInflater layoutInflater;
    private Eintrag letzerVerschiebeEintrag;
    private int orientation;
    private ImageButton trash;
    private ImageButton newEntry;
    private ImageButton listMore;
    private ImageButton speakButton;
    private Button listenName;
    private LinearLayout muster;
    private LinearLayout menuLl;
    private View mainView;
    private Display display;
    private Point size;
    private View nadViewLL;
    private NativeAdView nadview;

    protected SharedPreferences mSharedPreferences;
    SharedPreferences.Editor prefsEditor;
    public boolean isSyncing;
    protected static boolean firstLogin;
    private static String pathListen ="";
    private String pathBackup;
    private String pathBackup2;
    private DialogPlus myDialog;
    private ProgressBar fortschritt;
    public boolean isErkenning=false;
    private TextToSpeech tts;
    protected int aktuell=0;
    protected int aktuelleListe =0;
    protected int hoechsteListennummer=1;
    protected boolean bunt=false;
    public boolean useOldSpeech;
    private boolean amVorlesen;
    private boolean gotLight=false;
    private boolean oneClick=true;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    private boolean firstbig = false;
    private boolean wasFacebookReward = false;
    public int marginRightLandscape=0;
    public int marginLeftLandscape=0;
    public boolean prefoffline = true;
    public String myLastSync= "";
    public boolean dauerErkennung=false;
    protected boolean blockWusch=false;
    private DisplayMetrics dm;
    private int alarmTag;
    private int alarmMonat;
    private int alarmJahr;
    private int sprache=1;
    private boolean isClick=false;
    private boolean linksbuendig=true;
    private DroidSpeech droidSpeech;

    private FloatingActionButton vorlesenButton;
    private LinearLayout rewardLayout;

    private int sortierenTyp =0;
    private Typeface schrifttyp = Typeface.DEFAULT;
    private float lichwert;// Licht Sensor angel wert zur Bestimmung des Themes Licht oder Dunkel

    private boolean abstandUnten=false;
    private boolean beginnDotListe=true;
    private int startCounter=0;
    private boolean confirmresults=true;
    private boolean checkDouble=true;
    private String listeSortierenNach="Chronological";
    private boolean showVorleseknopp=true;
    private boolean voiceCommands;
    private boolean vibrieren;
    private boolean spamklick;
    private boolean showprogress;
    private String preisVoll ="";

    private FrameLayout adContainerView;
    private AdRequest adRequest;
    public BillingClient billingClient;
    private RewardedAd mRewardedAd;
    protected DatabaseReference myRef;
    protected FirebaseDatabase database;
    private SkuDetails skuvoll;
    private long reklameRewardDatum =0;
    private boolean autoTheme=false;
    private boolean wasPosVerschoben=false;
    private boolean googleSync=false;
    private boolean emailSync=false;
    private boolean reklameGeladen;
    private GoogleSignInClient mGoogleSignInClient;
    private AdView adView;
    private InterstitialAd interstitialAd; // Facebook Interstitial
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private boolean wasSignedIn;
    private boolean shakeit=false;
    private boolean showsynconce=false;
    private boolean togglegui;

    private Eintrag e;

    private RadialMenuWidget pieMenu;
    private RadialMenuItem menuItem;
    private RadialMenuItem menuExpandItem;
    private RadialMenuItem fithChildItem;
    private RadialMenuItem sixthChildItem;
    private LinearLayout tl;
    private LinearLayout ll1;
    private Animation outToLeft;
    private Animation inFromRight;
    private Animation outToRight;
    private Animation inFromLeft;
    private ViewFlipper vf;
    private ScrollView sv;
    private EditText edittext;
    private Drawable imgAlarmWichtig = null;
    private Drawable imgAlarm = null;
    private Drawable imgDone = null;
    private Drawable imgDummy= null;
    private Drawable imgDummy2= null;
    private Drawable imgWichtig= null;
    private Drawable imgDot= null;
    private Drawable imgDotTrenn= null;

    protected ArrayList<Liste> todolisten;
    private boolean adsInitialisiert=false;
    protected TextView aktuelleTV;

    private boolean wasBuntChanged=false;

    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    private SensorManager mSensorManager;
    private SensorEventListener mSensorListener;
    private SensorEventListener mSensorListener2;

    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MAIN", "onCreate");
        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_AppTheme);
        FirebaseApp.initializeApp(this);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSharedPreferences = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor=mSharedPreferences.edit();

        // GoogleSync
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient= GoogleSignIn.getClient(this, gso);

        outToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        inFromRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        outToRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        inFromLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

        // Lists and both backups are kept as separate files in the app's private files directory.
        pathListen = getApplicationContext().getFilesDir() + "/listen.lis";
        pathBackup = getApplicationContext().getFilesDir() + "/backup.lis";
        pathBackup2 = getApplicationContext().getFilesDir() + "/backup2.lis";

        final String lang = getResources().getConfiguration().locale.getLanguage();
        Log.d("MAIN", "SPRACHE: "+lang);
        // The language code maps to sprache as 0 for German, 1 for English and 2 for any other
        // language. contains is used rather than equals.
        if (lang.contains("de"))
            sprache=0;
        else if (lang.contains("en"))
            sprache=1;
        else
            sprache=2;


        // Main Layout
        todolisten = new ArrayList<Liste>();
        lesenFonts();
        vf = new ViewFlipper(this);
        tl = new TableLayout(this);
        sv = new ScrollView(this);
        sv.setOnTouchListener(this);

        tl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        // Einstellungen Uebernehmen
        boolean firstboot = mSharedPreferences.getBoolean("firstboot", true);
        showsynconce =mSharedPreferences.getBoolean("showsynconce", true);

        // firstboot is cleared on the first launch. It is not used again inside onCreate.
        if (firstboot) {
            mSharedPreferences.edit().putBoolean("firstboot", false).apply();
        }

        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        boolean fullscreen = mSharedPreferences.getBoolean("fullscreen", false);
        if(fullscreen) {getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}

        shakeit = mSharedPreferences.getBoolean("shakeit", false);
        // shakehard is stored as a string preference. A value that is not a number makes
        // Integer.valueOf throw here.
        shakehard = Integer.valueOf(mSharedPreferences.getString("shakehard", "10"));
        oneClick=mSharedPreferences.getBoolean("oneclick", true);
        syncVersionLoggedIn=mSharedPreferences.getBoolean("syncVersionLoggedIn", false);
        startCounter =mSharedPreferences.getInt("startCounter",0);
        aktuelleListe=mSharedPreferences.getInt("aktuelleListe",0);
        Log.d("MAIN", "CREATE AKTUELLE LISTE: "+aktuelleListe);

        Log.d("MAIN", " startCounter: "+startCounter);

        // startCounter is written back with the value just read. This line does not increment it.
        mSharedPreferences.edit().putInt("startCounter",startCounter).apply();

        if(startCounter==0) {
             // The reward date is set only on the very first start, four days ahead. That is
             // 4*24*60*60*1000 = 345,600,000 ms, which still fits in int arithmetic before it is
             // added to the long time.
             reklameRewardDatum =System.currentTimeMillis()+(4*24*60*60*1000);
            prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
            prefsEditor.apply();
        }

        // Sensor Listener
            mSensorListener2 = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Only the first light reading is used, guarded by gotLight, and only when
                // autoTheme is on. The listener then unregisters itself, so the theme is chosen
                // once per registration and does not flip with later light changes.
                if (event.sensor.getType() == Sensor.TYPE_LIGHT  && autoTheme && !gotLight) {
                    gotLight=true;
                    lichwert=event.values[0];


                    anzeigen();
                    // Auch wenn der Sensor die Lichtverhaeltnisse erkannt hat, runschalten vom Theme nicht mehr
                    if(mSensorManager!=null)
                        mSensorManager.unregisterListener(mSensorListener2);

                }



            }
        };


        mAuth = FirebaseAuth.getInstance();



        // The auth listener is only built when the saved preference says a sync login exists.
        // Otherwise mAuthListener stays null.
        if (mAuth != null && syncVersionLoggedIn) {

            mAuthListener =  firebaseAuth -> {

                    // Email sync counts only when the current user has verified the email. Google
                    // sync needs just a signed-in user.
                    if (emailSync && mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isEmailVerified()) {
                        Log.d("MAIN", "onCREATE  emailsync is verified: "+mAuth.getCurrentUser().isEmailVerified() );
                        // A local backup is written before anything is read from the cloud, so the
                        // cloud read cannot overwrite the only copy.
                        schreibenBackup2();

                        if (orientation == 2) {
                            buildResideMenu();
                        }
                        // The cloud read and the blocking dialog run only on a cold start. The
                        // dialog is posted 100 ms later, while the read starts right away.
                        if(coldStart) {
                            final Handler handler = new Handler();
                            handler.postDelayed(() -> showDialogBLockSync(), 100);
                            apiSync.readAllListenFromCloud();
                        }

                    } else if (googleSync && mAuth.getCurrentUser() != null) {
                        Log.d("MAIN", "onCREATE isSyncVersion  googleSync  " );
                        schreibenBackup2();

                        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. The side
                        // menu is built only in landscape.
                        orientation = getResources().getConfiguration().orientation;
                        if (orientation == 2) {
                            buildResideMenu();
                        }
                        Log.d("MAIN", "coldStart: "+coldStart );
                        if(coldStart) {
                            final Handler handler = new Handler();
                            handler.postDelayed(() -> showDialogBLockSync(), 100);
                            apiSync.readAllListenFromCloud();
                        }
                    } else {
                        Log.d(TAG, "Syncversion not logged in");
                        // If neither sync path matches, the static flag is reset for this process
                        // only. The stored preference is not changed here.
                        syncVersionLoggedIn=false;


                    }

            };
        }

        database = FirebaseDatabase.getInstance();


         // Each branch requests only the permissions still missing, and each combination has its
         // own request code. Both missing uses 555500, only storage uses 785380, only microphone
         // uses 785300. When both are granted, or below API 23, nothing is requested.
         if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission( this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {

                 requestPermissions(
                         new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                         555500
                 );

             Log.d("MAIN", "MIKRO GIB RECHTE");
         } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED
                 && ContextCompat.checkSelfPermission( this, Manifest.permission.RECORD_AUDIO)
                 == PackageManager.PERMISSION_GRANTED

        ) {

             requestPermissions(
                     new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                     785380
             );
         } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 == PackageManager.PERMISSION_GRANTED
                 && ContextCompat.checkSelfPermission( this, Manifest.permission.RECORD_AUDIO)
                 != PackageManager.PERMISSION_GRANTED

        ) {

             requestPermissions(
                     new String[]{ Manifest.permission.RECORD_AUDIO},
                     785300
             );
         }


        // The rating dialog is offered, one second after launch, only once the stored start count
        // is above 50.
        if(startCounter>50){
            final Handler handler = new Handler();
            handler.postDelayed(() -> showRatingDialog(), 1000);
        }

        mSensorListener =
                new SensorEventListener() {

                    public void onSensorChanged(SensorEvent se) {
                        float x = se.values[0];
                        float y = se.values[1];
                        float z = se.values[2];
                        mAccelLast = mAccelCurrent;
                        mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
                        float dv = mAccelCurrent - mAccelLast;
                        mAccel = mAccel * 0.9f + dv;

                        // Schuetteln loescht die erledigten Eintraege der aktuellen Liste
                        if (mAccel > shakehard && todolisten.get(aktuelleListe).countErledigte()>0) {
                            Toast.makeText(getApplicationContext(), R.string.donedeleted, Toast.LENGTH_LONG).show();
                            if(syncVersionLoggedIn){

                                // While logged into sync, each done entry is removed from the
                                // cloud before it is dropped locally. The cloud calls need the
                                // entry objects that erledigteWeg removes next, so this loop has
                                // to run first.
                                for(int i=0;i<todolisten.get(aktuelleListe).getSize();i++){
                                    if(((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(i)).isErledigt())
                                        apiSync.removeEintragFromCloud((Eintrag) todolisten.get(aktuelleListe).getEintraege().get(i));
                                }

                                // The list is saved and then redrawn in both branches. The cloud
                                // branch differs only by the removal loop above.
                                todolisten.get(aktuelleListe).erledigteWeg();
                                schreiben(false,"",null);
                                anzeigen();

                            }else{

                                todolisten.get(aktuelleListe).erledigteWeg();
                                schreiben(false,"",null);
                                anzeigen();
                            }

                        }


                    }


                    @Override
                    public void onAccuracyChanged(Sensor sensor, int i) {

                    }

                };

        mAccel = 0.00f;
        // Both readings start at Earth gravity. Otherwise the first event would produce a dv of
        // about 9.81 and nearly trigger a shake on its own.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;

        // The Audience Network is initialised only when isProVersion is false. Its value at this
        // point comes from whatever set the static field earlier in the process.
        if (!isProVersion) {
            Log.d(TAG, "AudienceNetworkAds.initialize");
            AudienceNetworkAds.initialize(this);
        }

    } // ACTIV Create



} // ENDE Class MainActivity

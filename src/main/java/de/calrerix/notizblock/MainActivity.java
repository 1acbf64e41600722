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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.text.format.DateFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import java.util.List;
import android.net.Uri;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.view.MotionEvent;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.app.Dialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import com.android.billingclient.api.BillingFlowParams;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GoogleAuthProvider;
import android.os.ParcelFileDescriptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import de.calrerix.notizblock.filepicker.model.DialogProperties;
import de.calrerix.notizblock.filepicker.view.FilePickerDialog;
import java.io.FileWriter;
import java.io.InvalidClassException;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.Calendar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import de.calrerix.notizblock.filepicker.model.DialogConfigs;
import android.speech.tts.UtteranceProgressListener;
import com.google.android.gms.common.ConnectionResult;
import java.util.HashMap;
import java.util.Locale;
import android.view.ViewGroup;
import java.util.Collections;
import java.util.Comparator;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import android.database.Cursor;
import android.provider.OpenableColumns;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import java.io.ByteArrayOutputStream;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.RemoteViews;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Main screen of the note app: it hosts the to-do lists, the side menu and the sign-in dialogs for
 * sync. It serves as its own listener for clicks, seek bars, dialogs, billing, speech and sync, so
 * buttons and dialogs are wired with "this" and each callback runs on this one instance. Sign-in
 * state lives partly in static fields, so it is shared by every instance and survives activity
 * recreation within the same process.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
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
    private static final int PICK_FILE_LIST = 60421;
    private static final int PICK_FILE_BACKUP = 60422;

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
    private Eintrag letzterVerschiebeEintrag;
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
    private float lichtwert;// Licht Sensor angel wert zur Bestimmung des Themes Licht oder Dunkel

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
    private RadialMenuItem fifthChildItem;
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
                    lichtwert=event.values[0];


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
                        mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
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
                                    if(todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt())
                                        apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(i));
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



      //die ganze todolisten
            //im array der todolisten
        //notizlisten.dat

          //For Firebase sync



    //Firebase


    //Promo


    //MaterialFloatingActionButton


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
                    } else if (mAuth.getCurrentUser() != null && (mAuth.getCurrentUser().getEmail() != null) && !mAuth.getCurrentUser().getEmail().isEmpty()) {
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
                if (todolisten.get(i).getEintraege().get(j).getText().isEmpty()) {
                    todolisten.get(i).getEintraege().get(j).setText("-");
                }
            }
        }
    }

    // *LESE* Backup
    @SuppressWarnings({ "unchecked", "ResultOfMethodCallIgnored" })
    private void lesenBackup() {
        try {
            File datei = new File(pathBackup);

            // Without a backup the lists stay as they are.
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
    //Layout-Elements - mögliche Änderung ist nach Setzung in der settings-Datei hier verzeichnet
 //Änderung
	/**
	 * Static, so every instance and any class reading it shares one text colour.
	 */
 //Änderung
	/**
	 * Text size in sp, shared across instances because the field is static.
	 */
	
	/**
	 * Row spacing in dp. Tablets use 1.5 times this value vertically.
	 */

	
	//Haupt-Variablen für Logik
 //Array aller Todolisten
 //Index der currently active todo-list
	
	//Änderungen:

	
	//DotListe-template
 //Linien Alarm und Wichtig
 //Linien Alarm
 //Linien Erledigt

	
	protected void anzeigen() {
		Log.d("MAIN", " anzeigen()");
		mainIsSet();
        
        //Fades bei Aktuallisierung Todoliste deaktivieren:
        vf.setInAnimation(null);
        vf.setOutAnimation(null);
        
        // Density is read again on each call so dp-based sizes follow configuration changes.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Orientation is read on every call because the activity may be shown in either layout
        // after a rotation.
        orientation = getResources().getConfiguration().orientation;
        
        //LANDSCAPE
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A negative index is reset to the first list. An index past the end is caught by the
            // size check below and leaves the view unchanged.
            if (aktuelleListe < 0) 
            	aktuelleListe = 0;
            
            // Settings-Einstellungen (TODO-Liste):
            if (todolisten.size() > aktuelleListe) {
	            listenName.setText(todolisten.get(aktuelleListe).getName());
	
	            if(todolisten.get(aktuelleListe).getEintraege().size() == 0) {
	            	// An empty list counts as fully done, so the bar shows 100 instead of dividing
	            	// by zero.
	            	if (showprogress)
	            		fortschritt.setProgress(100);
	            } else {
	                // Sorting runs before the views are rebuilt so that the index j used as the
	                // view id matches the entry order shown. A sortierenTyp outside 0 to 3 leaves
	                // the list in its stored order.
	                if (sortierenTyp == 0) //Sortiert nach Datum und dann wichtigkeit/erledigt etc
	            		todolisten.get(aktuelleListe).sortierenNachDatum();
	                else if (sortierenTyp == 1) //Sortiert nach Alphabet
	                	todolisten.get(aktuelleListe).sortierenNachAlphabet();
	                else if (sortierenTyp == 2) //Keine Sortierung
	                	todolisten.get(aktuelleListe).sortierenNachSelber();
	                else if (sortierenTyp == 3) //Sortiert nach Datum rückwärts und dann wichtigkeit/erledigt etc
                      	todolisten.get(aktuelleListe).sortierenNachDatumBackwards();
	                if (showprogress)
	                	fortschritt.setProgress((int) (((float) todolisten.get(aktuelleListe).countErledigte() / (float) todolisten.get(aktuelleListe).getEintraege().size()) * 100));
	            }
	
	            // Entferne alle Todo-Einträge:
	            tl.removeAllViews();
	
	            // Gravity der Einträge: 1 = zentriert, 3 = links
	            int i;
	            // The int values match Gravity constants: 1 is CENTER_HORIZONTAL and 3 is LEFT.
	            // This value is applied to every row at the end of the loop, replacing the CENTER
	            // set earlier.
	            if (!linksbuendig)
	            	i = 1;
	            else
	            	i = 3;
	            
	            display = getWindowManager().getDefaultDisplay();
	            size=new Point();
	            display.getSize(size);		              
	            screen_width= size.x;
	            screen_height = size.y;
	            
	            // Button width grows with the list name: 100dp plus 14dp per character. For
	            // example, a 10-character name at density 2 gives 200 + 280 = 480 px.
	            listenName.setWidth((int) ((float) 100*dm.density + (float) todolisten.get(aktuelleListe).getName().length()*14*dm.density));
	            
	            if(todolisten.get(aktuelleListe).getEintraege().size() == 0) {
	            	TextView tv = new TextView(this);
	            	String s = getResources().getString(R.string.noentries);
	            	if(!linksbuendig) {
	            		tv.setText(s);
	            		tv.setGravity(Gravity.CENTER);
	            	} else {
	            		tv.setText(s);
	            		tv.setGravity(Gravity.LEFT);
	            	}
	            	
	            	// With the dot style, the empty-list note gets imgDummy2 on the right, so it
	            	// lines up like a real entry. Without the dot style, the right slot stays
	            	// empty.
	            	if(beginnDotListe) {
	            		if (abstandUnten)
	                		tv.setCompoundDrawables(imgDot, null, imgDummy2, imgDotTrenn);
	            		else
	            			tv.setCompoundDrawables(imgDot, null, imgDummy2, null);
	            	} else {
	            		if (abstandUnten)
	                		tv.setCompoundDrawables(null, null, null, imgDotTrenn);
	            		else
	            			tv.setCompoundDrawables(null, null, null, null);
	            	}

	                tv.setTextSize(textSize);
	                tv.setTextColor(textFarbe);
	                tv.setTypeface(schrifttyp);
	                
	                // The note fills the screen width, so its gravity places the text across the
	                // whole row.
	                tv.setWidth(screen_width);
	                
	                // Tablet resources use 1.5 times abstand for vertical padding; phones use
	                // abstand as is. With abstand 4 at density 2, tablets get 4/2*3*2 = 12 px and
	                // phones get 8 px. The float cast keeps an odd abstand exact: 5/2 is 2.5, not
	                // 2.
	                if(getResources().getBoolean(R.bool.isTabletSmall)) 
	                tv.setPadding((int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                
	                else if(getResources().getBoolean(R.bool.isTabletBig)) 
	            	tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                
	                else if(getResources().getBoolean(R.bool.isTabletBiggest)) 
	            	tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	         
	                else 
	                tv.setPadding((int) (1*dm.density), (int) (abstand*dm.density), (int) (1*dm.density), (int) (abstand*dm.density));
	
		            tl.addView(tv);
	            } else {
	            if (todolisten.get(aktuelleListe).getEintraege().size() > 0) {
	                // Zeige alle TODO-Einträge an:
	                for (int j = 0; j < todolisten.get(aktuelleListe).getEintraege().size(); j++) {
	                    TextView tv = new TextView(this);
	                    
	                    // Vertical padding is 1.5 times abstand in dp on tablets and abstand in dp
	                    // otherwise. For example, abstand 4 at density 2 gives 12 px or 8 px. The
	                    // resource flags are checked in order, so the first true one wins.
	                    if(getResources().getBoolean(R.bool.isTabletSmall)) 
	                    tv.setPadding((int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                	
	                    else if(getResources().getBoolean(R.bool.isTabletBig)) 
	                    tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                	
	                    else if(getResources().getBoolean(R.bool.isTabletBiggest)) 
	                    tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	    
	                    else 
	                    tv.setPadding((int) (1*dm.density), (int) (abstand*dm.density), (int) (1*dm.density), (int) (abstand*dm.density));

	                    tv.setGravity(Gravity.CENTER);
	                    tv.setTextSize(textSize);
	                    tv.setTextColor(textFarbe);
	                    tv.setTypeface(schrifttyp);
	
	                    // ========== TODOLISTE ===========
	                    if (!todolisten.get(aktuelleListe).getEintraege().get(j).isErledigt()) {
	                        if (todolisten.get(aktuelleListe).getEintraege().get(j).isWichtig()) {
	                        	// Passing the current typeface keeps the chosen font family
	                        	// (schrifttyp) and only adds bold.
	                        	tv.setTypeface(tv.getTypeface(),Typeface.BOLD);
	                        	
	                     // Entry: WICHTIG und HAT ALARM gesetzt
	                            if (todolisten.get(aktuelleListe).getEintraege().get(j).getAlarm() != null) {
	                            	
	                                if(!linksbuendig) {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	// The length check keeps substring safe on empty text.
	                                	// toUpperCase uses the device's default locale.
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	tv.setText(new SpannableString(text));
	                                
	                                	if(beginnDotListe) {
	                                		// setCompoundDrawables draws each drawable at its own
	                                		// bounds. The img fields must have their bounds set
	                                		// before they are used here, and a null field simply
	                                		// leaves that side empty.
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, null);
	                                	}
	                                } else {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	tv.setText(new SpannableString(text));
	                                	
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, null);
	                                	} 
	                                }
	         
	                                } else {
	                                	
	                            	 	// Entry ist nur WICHTIG
	                                
	                                if(!linksbuendig) {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	tv.setText(new SpannableString(text));
	                                
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgWichtig, null);
	                                	}
	                                } else {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	tv.setText(new SpannableString(text));
	                                
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgWichtig, null);
	                                	}
	                                }
	                            }
	                        } else if (todolisten.get(aktuelleListe).getEintraege().get(j).getAlarm() != null) {
	                            // Entry: Hat nur ALARM gesetzt (Nicht wichtig)
	                        	
	                        	if(!linksbuendig) {
                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
                                	if (firstbig && text.length() > 0)
                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
                                	SpannableString sb = new SpannableString(text);
                                	tv.setText(text);
                                
                                	if(beginnDotListe) {
                                		if (abstandUnten)
                                			tv.setCompoundDrawables(imgDot, null, imgAlarm, imgDotTrenn);
                                		else
                                			tv.setCompoundDrawables(imgDot, null, imgAlarm, null);
                                	} else {
                                		if (abstandUnten)
                                			tv.setCompoundDrawables(null, null, imgAlarm, imgDotTrenn);
                                		else
                                			tv.setCompoundDrawables(null, null, imgAlarm, null);
                                	}
	                            } else {
	                            	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                            	if (firstbig && text.length() > 0)
	                                text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                            	SpannableString sb = new SpannableString(text);
                            		tv.setText(text);
                                	
	                            	if(beginnDotListe) {
	                                	if (abstandUnten)
	                            		tv.setCompoundDrawables(imgDot, null, imgAlarm, imgDotTrenn);
	                            		else
	                            		tv.setCompoundDrawables(imgDot, null, imgAlarm, null);
	                                } else {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(null, null, imgAlarm, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(null, null, imgAlarm, null);
	                                }
	                            }
	         
	                        } else {
	                            // Dieser Eintrag hat keine extra Features
	                        	
	                        	if(!linksbuendig) {
                            		String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
                            		if (firstbig && text.length() > 0)
                                	text = text.substring(0, 1).toUpperCase() + text.substring(1);
                            		SpannableString sb = new SpannableString(text);
                                	tv.setText(text);
                                
                            		if(beginnDotListe) {
                                    	if (abstandUnten)
                            			tv.setCompoundDrawables(imgDot, null, imgDummy, imgDotTrenn);
                            			else
                                		tv.setCompoundDrawables(imgDot, null, imgDummy, null);
                                	} else {
                                		if (abstandUnten)
                                			tv.setCompoundDrawables(null, null, imgDummy, imgDotTrenn);
                                		else
                                			tv.setCompoundDrawables(null, null, imgDummy, null);
                                	}
                            	} else {
                            		String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
                            		if (firstbig && text.length() > 0)
                                	text = text.substring(0, 1).toUpperCase() + text.substring(1);
                            		SpannableString sb = new SpannableString(text);
                                	tv.setText(text);
                                	
                                	if(beginnDotListe) {
                                    	if (abstandUnten)
                            			tv.setCompoundDrawables(imgDot, null, imgDummy, imgDotTrenn);
                            			else
                                		tv.setCompoundDrawables(imgDot, null, imgDummy, null);
                                	} else {
                                		if (abstandUnten)
                                			tv.setCompoundDrawables(null, null, imgDummy, imgDotTrenn);
                                		else
                                			tv.setCompoundDrawables(null, null, imgDummy, null);
                                	}
                            	}
                            }
	
	                    } else {
	                        // ========== ERLEDIGT ==========
	                    	if (!linksbuendig) {
	                            // Entry: Erledigt
	                        	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                        	if (firstbig && text.length() > 0)
	                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                        	
	                        	if(beginnDotListe) {
	                        		if (abstandUnten)
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, imgDotTrenn);
	                        		else
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, null);
	                        	} else {
	                    			if (abstandUnten)
	                        			tv.setCompoundDrawables(null, null, imgDone, imgDotTrenn);
	                        		else
	                        			tv.setCompoundDrawables(null, null, imgDone, null);
	                        	}
	                    	
	                        		SpannableString sb = new SpannableString(text);
	                        		// The strikethrough covers the whole text. On empty text the
	                        		// span has zero length and draws nothing.
	                        		sb.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
	                        		tv.setText(sb);
	                    	} else {
	                    		String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                        	if (firstbig && text.length() > 0)
	                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                        	
	                        	if(beginnDotListe) {
	                        		if (abstandUnten)
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, imgDotTrenn);
	                        		else
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, null);
	                        	} else {
	                    			if (abstandUnten)
	                        			tv.setCompoundDrawables(null, null, imgDone, imgDotTrenn);
	                        		else
	                        			tv.setCompoundDrawables(null, null, imgDone, null);
	                        	}
	                        
	                        		SpannableString sb = new SpannableString(text);
	                        		sb.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
	                        		tv.setText(sb);
	                        	}
	                    	}
	                    
	                    // Every row reports to this activity, which handles clicks, long clicks
	                    // and touches for all rows.
	                    tv.setOnClickListener(this);
	                    tv.setOnLongClickListener(this);
	                    tv.setOnTouchListener(this);
	                    // Applied last, so it replaces the Gravity.CENTER set near the top of the
	                    // loop.
	                    tv.setGravity(i);
	                    // Haptic feedback is enabled so the long-click action on a row can give a
	                    // vibration.
	                    tv.setHapticFeedbackEnabled(true);
	                    // The view id is the entry's index in the list as it is sorted right now.
	                    // Click, long-click and touch handlers can map a row back to its entry
	                    // this way, so sorting must happen before the rows are built and never
	                    // between building and handling input.
	                    tv.setId(j);
	                    tl.addView(tv);
	                }
	            }
            }
            // Setze Name der angezeigten List:
	        listenName.setTypeface(schrifttyp);
            // The name is set only when at least one list exists. The size check above has already
            // ensured this when the block ran.
            if (!todolisten.isEmpty()) 
	            listenName.setText(todolisten.get(aktuelleListe).getName());
            }
        }

        //PORTRAIT
        else {
            // Negative indices are reset to 0. The size check below stops an index past the end
            // from reaching get().
            if (aktuelleListe < 0) 
            	aktuelleListe = 0;

            if (todolisten.size() > aktuelleListe) {
	            listenName.setText(todolisten.get(aktuelleListe).getName());
	
	            if(todolisten.get(aktuelleListe).getEintraege().size() == 0) {
	            	// An empty list shows a full bar, which avoids dividing by a size of zero.
	            	if (showprogress)
	            		fortschritt.setProgress(100);
	            } else {
	                // Sorting happens first so the row ids set below match the displayed order. A
	                // value outside 0 to 3 skips sorting.
	                if (sortierenTyp == 0) //Sortiert nach Datum und dann wichtigkeit/erledigt etc
	            		todolisten.get(aktuelleListe).sortierenNachDatum();
	                else if (sortierenTyp == 1) //sortiert nach Alphabet
	                	todolisten.get(aktuelleListe).sortierenNachAlphabet();
	                else if (sortierenTyp == 2) //keine Sortierung
	                	todolisten.get(aktuelleListe).sortierenNachSelber();
	                else if (sortierenTyp == 3) //Sortiert nach Datum rückwärts und dann wichtigkeit/erledigt etc
                      	todolisten.get(aktuelleListe).sortierenNachDatumBackwards();
	                
	                // Same percent as in landscape: 3 done of 8 shows 37. The size check above
	                // keeps the divisor above zero.
	                if (showprogress)
	                	if (!todolisten.isEmpty())
		                	fortschritt.setProgress((int) (((float) todolisten.get(aktuelleListe).countErledigte() / (float) todolisten.get(aktuelleListe).getEintraege().size()) * 100));
	            }
	
	            // Entferne alle Todo-Einträge:
	            tl.removeAllViews();
	
	            // Gravity der Einträge: 1 = zentriert, 3 = links
	            int i;
	            // 1 matches Gravity.CENTER_HORIZONTAL and 3 matches Gravity.LEFT. It overrides the
	            // CENTER set on each row before the row is added.
	            if (!linksbuendig) {
	            	i = 1;
	            } else {
	            	i = 3;
	            }
	            // display and size are set at the start of mainIsSet.
	            display.getSize(size);		              
	            screen_width= size.x;
	            screen_height = size.y;
	            
	            
	            if(todolisten.get(aktuelleListe).getEintraege().size() == 0) {
	            	TextView tv = new TextView(this);
	            	String s = getResources().getString(R.string.noentries);
	            	if(!linksbuendig) {
	            		tv.setText(s);
	            		tv.setGravity(Gravity.CENTER);
	            	} else {
	            		tv.setText(s);
	            		tv.setGravity(Gravity.LEFT);
	            	}
	            	
	            	// The dot style puts imgDummy2 on the right so the note aligns with entry
	            	// rows. imgDotTrenn under the text appears only when abstandUnten is set.
	            	if(beginnDotListe) {
	            		if (abstandUnten)
	                		tv.setCompoundDrawables(imgDot, null, imgDummy2, imgDotTrenn);
	            		else
	            			tv.setCompoundDrawables(imgDot, null, imgDummy2, null);
	            	} else {
	            		if (abstandUnten)
	                		tv.setCompoundDrawables(null, null, null, imgDotTrenn);
	            		else
	            			tv.setCompoundDrawables(null, null, null, null);
	            	}

	                tv.setTextSize(textSize);
	                tv.setTextColor(textFarbe);
	                tv.setTypeface(schrifttyp);
	                
	                // Full screen width lets the LEFT or CENTER gravity take effect across the
	                // row.
	                tv.setWidth(screen_width);
	                
	                // Same padding rule as landscape. With abstand 4 at density 2, tablets get 12
	                // px and phones get 8 px.
	                if(getResources().getBoolean(R.bool.isTabletSmall)) 
	                tv.setPadding((int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                
	                else if(getResources().getBoolean(R.bool.isTabletBig)) 
	            	tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                
	                else if(getResources().getBoolean(R.bool.isTabletBiggest)) 
	            	tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	         
	                else 
	                tv.setPadding((int) (1*dm.density), (int) (abstand*dm.density), (int) (1*dm.density), (int) (abstand*dm.density));
	
		            tl.addView(tv);
	            } else {
	            if (todolisten.get(aktuelleListe).getEintraege().size() > 0) {
	                // Zeige alle TODO-Einträge an:
	                for (int j = 0; j < todolisten.get(aktuelleListe).getEintraege().size(); j++) {
	                    TextView tv = new TextView(this);
	                    
	                    // The first matching tablet flag decides the padding. The float cast keeps
	                    // half of an odd abstand.
	                    if(getResources().getBoolean(R.bool.isTabletSmall)) 
	                    tv.setPadding((int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (6*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                	
	                    else if(getResources().getBoolean(R.bool.isTabletBig)) 
	                    tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	                	
	                    else if(getResources().getBoolean(R.bool.isTabletBiggest)) 
	                    tv.setPadding((int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density), (int) (7*dm.density), (int) (((float) abstand/2)*3*dm.density));
	    
	                    else 
	                    tv.setPadding((int) (1*dm.density), (int) (abstand*dm.density), (int) (1*dm.density), (int) (abstand*dm.density));

	                    tv.setGravity(Gravity.CENTER);
	                    tv.setTextSize(textSize);
	                    tv.setTextColor(textFarbe);
	                    tv.setTypeface(schrifttyp);
	
	                    // ========== TODO-Entry: ==========
	                    if (!todolisten.get(aktuelleListe).getEintraege().get(j).isErledigt()) {
	                        if (todolisten.get(aktuelleListe).getEintraege().get(j).isWichtig()) {
	                            // Bold is layered on the user's typeface rather than replacing it.
	                            tv.setTypeface(tv.getTypeface(),Typeface.BOLD);
	
	                            // =============================================================
	                            // WICHTIG und ALARM:
	                            if (todolisten.get(aktuelleListe).getEintraege().get(j).getAlarm() != null) {
	
	                                if (!linksbuendig) {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	SpannableString sb = new SpannableString(text);
	                                	tv.setText(sb);
	                                
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, null);
	                                	}
	                                } else {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	SpannableString sb = new SpannableString(text);
	                                	tv.setText(sb);
	                                	
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgAlarmWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgAlarmWichtig, null);
	                                	} 
	                                }
	
	                            } else {
	                          //WICHTIG und OHNE ALARM:
	                            	
	                            	if (!linksbuendig) {
	                                    String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                    if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                    SpannableString sb = new SpannableString(text);
	                                    tv.setText(sb);
	                                
	                                    if(beginnDotListe) {
	                                    	if (abstandUnten)
	                                		tv.setCompoundDrawables(imgDot, null, imgWichtig, imgDotTrenn);
	                                		else
	                                		tv.setCompoundDrawables(imgDot, null, imgWichtig, null);
	                                    } else {
	                                    	if (abstandUnten)
	                                    	tv.setCompoundDrawables(null, null, imgWichtig, imgDotTrenn);
	                                    	else
	                                    	tv.setCompoundDrawables(null, null, imgWichtig, null);
	                                    }
	                            	} else {
	                                	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                	if (firstbig && text.length() > 0)
	                                    text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                                	SpannableString sb = new SpannableString(text);
	                                	tv.setText(sb);
	                                
	                                	if(beginnDotListe) {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(imgDot, null, imgWichtig, null);
	                                	} else {
	                                		if (abstandUnten)
	                                			tv.setCompoundDrawables(null, null, imgWichtig, imgDotTrenn);
	                                		else
	                                			tv.setCompoundDrawables(null, null, imgWichtig, null);
	                                	}
	                            	}
	                            }
	                            
	                        } else if (todolisten.get(aktuelleListe).getEintraege().get(j).getAlarm() != null) {
	                            // Entry: Hat nur ALARM gesetzt (nicht wichtig)
	
	                            if (!linksbuendig) {
	                            	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                            	if (firstbig && text.length() > 0)
	                                text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                            	SpannableString sb = new SpannableString(text);
	                            	tv.setText(text);
	                            
	                            	if(beginnDotListe) {
	                                	if (abstandUnten)
	                            		tv.setCompoundDrawables(imgDot, null, imgAlarm, imgDotTrenn);
	                            		else
	                            		tv.setCompoundDrawables(imgDot, null, imgAlarm, null);
	                                } else {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(null, null, imgAlarm, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(null, null, imgAlarm, null);
	                                }
	                            } else {
	                                String text = "" + todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                if (firstbig && text.length() > 0)
	                                text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                            	SpannableString sb = new SpannableString(text);
	                                tv.setText(text);
	                            
	                                if(beginnDotListe) {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(imgDot, null, imgAlarm, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(imgDot, null, imgAlarm, null);
	                                } else {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(null, null, imgAlarm, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(null, null, imgAlarm, null);
	                                }
	                            }
	         
	                        } else {
	                            // Dieser TODO-Entry hat keine extra Features
	                    
	                            if (!linksbuendig) {
	                            	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                            	if (firstbig && text.length() > 0)
	                                text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                            	SpannableString sb = new SpannableString(text);
	                            	tv.setText(text);
	                            
	                            	if(beginnDotListe) {
	                                	if (abstandUnten)
	                            		tv.setCompoundDrawables(imgDot, null, imgDummy, imgDotTrenn);
	                            		else
	                            		tv.setCompoundDrawables(imgDot, null, imgDummy, null);
	                                } else {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(null, null, imgDummy, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(null, null, imgDummy, null);
	                                }
	                            } else {
	                            	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                                if (firstbig && text.length() > 0)
	                                text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                            	SpannableString sb = new SpannableString(text);
	                                tv.setText(text);
	                            
	                                if(beginnDotListe) {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(imgDot, null, imgDummy, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(imgDot, null, imgDummy, null);
	                                } else {
	                                	if (abstandUnten)
	                                	tv.setCompoundDrawables(null, null, imgDummy, imgDotTrenn);
	                                	else
	                                	tv.setCompoundDrawables(null, null, imgDummy, null);
	                                }
	                            }
	                            
	                        }
	
	                    } else {
	                        // ========== ERLEDIGTER TODO-Entry: ==========
	                    	if (!linksbuendig) {
	                        	String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                        	if (firstbig && text.length() > 0)
	                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                        	
	                        	if(beginnDotListe) {
	                        		if (abstandUnten)
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, imgDotTrenn);
	                        		else
	                        			tv.setCompoundDrawables(imgDot, null, imgDone, null);
	                        	} else {
	                			if (abstandUnten)
	                    			tv.setCompoundDrawables(null, null, imgDone, imgDotTrenn);
	                    		else
	                    			tv.setCompoundDrawables(null, null, imgDone, null);
	                        	}
	                    	
	                        		SpannableString sb = new SpannableString(text);
	                        		// A whole-text strikethrough marks a done entry. It is set
	                        		// after the capitalisation so the span matches the final
	                        		// length.
	                        		sb.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
	                        		tv.setText(sb);
	                    
	                    	} else {
	                    		String text = todolisten.get(aktuelleListe).getEintraege().get(j).getText();
	                    		if (firstbig && text.length() > 0)
	                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
	                    		
	                    		if(beginnDotListe) {
	                    			if (abstandUnten)
	                    				tv.setCompoundDrawables(imgDot, null, imgDone, imgDotTrenn);
	                    			else
	                    				tv.setCompoundDrawables(imgDot, null, imgDone, null);
	                    		} else {
	                    			if (abstandUnten)
	                    				tv.setCompoundDrawables(null, null, imgDone, imgDotTrenn);
	                    			else
	                    				tv.setCompoundDrawables(null, null, imgDone, null);
	                    		}
	                    	
	                    			SpannableString sb = new SpannableString(text);
	                    			sb.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
	                    			tv.setText(sb);
	                    	}
	                    }
	
	                    // Gap between the text and the side icons, 5dp. For example, density 2
	                    // gives 10 px.
	                    tv.setCompoundDrawablePadding((int)(5*dm.density));
	                    tv.setOnClickListener(this);
	                    tv.setOnLongClickListener(this);
	                    tv.setOnTouchListener(this);
	                    // Applied last, replacing the Gravity.CENTER set near the top of the loop.
	                    tv.setGravity(i);
	                    tv.setHapticFeedbackEnabled(true);
	                    // The view id is the entry's index after the sort above. Handlers that map
	                    // a row back to its entry depend on the sort running before this loop.
	                    tv.setId(j);
	                    tl.addView(tv);
	                }
	            }
            }   
            // =======================       
            // Setze Name der angezeigten List:
            listenName.setTypeface(schrifttyp);
            listenName.setText(todolisten.get(aktuelleListe).getName());
        }
    }
    } //aktuell ist eher nur der int von dem TV mit der es grade aktuell was tun gibt
 //zum ausblenden der Reklame auf Listenwechsel


    private void schreibenPref() {

        Log.d("MAIN", "AKTUELLE LISTE SCHREIBENPREF " + this.aktuelleListe);
        // apply() writes in the background, so this does not block the UI thread; a very fast exit
        // could still lose the last value.
        mSharedPreferences.edit().putInt("aktuelleListe", this.aktuelleListe).apply();

    }

    @Override
    public boolean onLongClick(View v) {
        // blockWusch is set so other touch handling can hold off its own action while the radial
        // menu is open.
        blockWusch = true;
        aktuelleTV = (TextView) v;
        // aktuelleTV and aktuell remember the pressed entry, so the radial menu actions act on it
        // later.
        aktuell = v.getId();
        if (vibrieren) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
        }
        String str = "" + aktuelleTV.getText();

        newPieMenu(str);
        pieMenu.show(ll1);
        // The long click is consumed, so releasing the finger does not also count as a click.
        return true;
    }

    @Override
    public void onClick(View v) {
        String name = "name v " + v.getId();
        Log.d("MAIN", name);

        aktuell = v.getId();
        if (vibrieren) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
        }
        switch (v.getId()) {
            case R.id.deletebutton:
                ViewHolder deletegesamt;
                if (bunt) {
                    deletegesamt = new ViewHolder(R.layout.dialogdeletebunt);
                } else {
                    deletegesamt = new ViewHolder(R.layout.dialogdelete);
                }
                dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                myDialog = DialogPlus.newDialog(context)
                        .setOnDismissListener(dialog -> {
                            // The dismiss listener acts on the flag set by a button, so follow-up
                            // dialogs open only after this one is gone; the flag is reset
                            // afterwards so a later dismiss does not repeat the action.
                            if (dialogpluswert.matches("showDialogWirklichAllDelete")) {
                                showDialogWirklichAllDelete();
                            }
                            dialogpluswert = "";
                        })
                        .setContentHolder(deletegesamt)
                        .setContentBackgroundResource(android.R.color.transparent)
                        .setOnClickListener((dialog, view) -> {
                            Animation click = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                            click.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Actions run at the end of the click animation, so the press
                                    // feedback finishes playing before the dialog closes.
                                    switch (view.getId()) {
                                        case R.id.alledelete:
                                            dialogpluswert = "showDialogWirklichAllDelete";
                                            dialog.dismiss();
                                            // This calls showDialogWirklichAllDelete directly and
                                            // the dismiss listener calls it again, because
                                            // dialogpluswert still holds the flag when dismiss
                                            // runs.
                                            showDialogWirklichAllDelete();
                                            break;
                                        case R.id.erledigtedelete:
                                            //Erledigte Einträge aus der aktuellen Liste entfernen
                                            if (syncVersionLoggedIn) {
                                                //erledigte Einträge zuerst auch aus der Cloud entfernen
                                                for (int i = 0; i < todolisten.get(aktuelleListe).getSize(); i++) {
                                                    Eintrag eintrag = todolisten.get(aktuelleListe).getEintraege().get(i);
                                                    if (eintrag.isErledigt()) {
                                                        apiSync.removeEintragFromCloud(eintrag);
                                                    }
                                                }
                                                todolisten.get(aktuelleListe).erledigteWeg();
                                                schreiben(false, "", null);
                                                anzeigen();
                                            } else {
                                                todolisten.get(aktuelleListe).erledigteWeg();
                                                schreiben(false, "", null);
                                                anzeigen();
                                            }
                                            dialog.dismiss();

                                            break;

                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            view.startAnimation(click);


                        })
                        .setContentBackgroundResource(android.R.color.transparent)
                        .setGravity(Gravity.CENTER)
                        .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                        .setContentWidth((int) (((tabletzusatzabstand + 310)) * dm.density))
                        .create();
                myDialog.show();
                break;
            case R.id.rightB:
                if (this.aktuelleListe <= 0) {
                    this.aktuelleListe = this.todolisten.size() - 1;
                } else {
                    this.aktuelleListe -= 1;
                }
                vf.setInAnimation(inFromRight);
                vf.setOutAnimation(outToLeft);
                vf.showPrevious();
                // The new index is saved before anzeigen, so the stored current list always
                // matches the one on screen.
                schreibenPref();
                anzeigen();
                //Reklame verstecken, wenn Pro-Version oder Belohnung noch gültig
                if (isProVersion || (reklameRewardDatum > System.currentTimeMillis())) {
                    if (adContainerView != null) {
                        adContainerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.leftB:
                // Going forward wraps from the last list to index 0; with three lists the order is
                // 0, 1, 2, 0.
                if (this.todolisten.size() - 1 > this.aktuelleListe) {
                    this.aktuelleListe += 1;
                } else {
                    this.aktuelleListe = 0;
                }

                vf.setInAnimation(inFromLeft);
                vf.setOutAnimation(outToRight);
                vf.showNext();
                schreibenPref();
                anzeigen();
                //Reklame verstecken, wenn Pro-Version oder Belohnung noch gültig
                if (isProVersion || (reklameRewardDatum > System.currentTimeMillis())) {
                    if (adContainerView != null) {
                        adContainerView.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.rechts:
                eintragen();
                break;


            case R.id.listMore:
                showMenu();
                break;


            case R.id.speakButton:
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activities = pm.queryIntentActivities(
                        new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                // If no activity can handle the speech intent, starting it would fail, so the user
                // only gets the two toasts.
                if (activities.size() == 0) {
                    Toast.makeText(context, this.getResources().getString(R.string.sprachenot), 1).show();
                    Toast.makeText(context, this.getResources().getString(R.string.pruefe), 1).show();

                } else {
                    startVoiceRecognitionActivity();
                }
                break;

            case R.id.viewListenname:
                ViewHolder listview;
                if (bunt) {
                    listview = new ViewHolder(R.layout.dialoglisteeditprobunt);
                } else {
                    listview = new ViewHolder(R.layout.dialoglisteeditpro);
                }
                dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                myDialog = DialogPlus.newDialog(context)
                        .setOnDismissListener(dialog -> {
                            // matches() treats the flag as a regex, but these flag strings have no
                            // special characters, so it acts like an exact comparison here.
                            if (dialogpluswert.matches("showDialogWirklichListeDelete")) {
                                showDialogWirklichListeDelete();
                            }
                            if (dialogpluswert.matches("showDialogListsall")) {
                                showDialogListsAll();
                            }
                            dialogpluswert = "";
                        })
                        .setOnClickListener((dialog, view) -> {
                            Animation click = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                            click.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Delete and "all lists" only set a flag and close the dialog;
                                    // their follow-up dialog opens from the dismiss listener.
                                    // Rename, share and new list run at once, before the dialog
                                    // closes.
                                    switch (view.getId()) {
                                        case R.id.listeall:
                                            dialogpluswert = "showDialogListsall";
                                            dialog.dismiss();
                                            break;
                                        case R.id.listedelete:
                                            dialogpluswert = "showDialogWirklichListeDelete";
                                            dialog.dismiss();
                                            break;
                                        case R.id.listerename:
                                            listeUmbenennen();
                                            dialog.dismiss();
                                            break;
                                        case R.id.sharelist:
                                            shareList();
                                            dialog.dismiss();
                                            break;

                                        case R.id.neueliste:
                                            neueListe();
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            view.startAnimation(click);
                        })
                        .setContentBackgroundResource(android.R.color.transparent)
                        .setGravity(Gravity.CENTER)
                        .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                        .setContentWidth((int) (((tabletzusatzabstand + 310)) * dm.density))
                        .setContentHolder(listview)
                        .create();
                myDialog.show();
                break;
            default:
                //die View-ID eines Eintrags ist sein Index in der aktuellen Liste
                if (oneClick) {

                    // Cloud sync is used only when sync is on and a Firebase user is signed in;
                    // otherwise the toggle is only local.
                    if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {
                        // spamklick blocks a second toggle while one is being processed. It is set
                        // back to false only at the end of the same call, so it only stops
                        // re-entry if schreiben or anzeigen lead back into this handler.
                        if (spamklick) {
                            Log.d("MAIN", "SPAMKLICK BLOCK");
                        } else {
                            spamklick = true;
                            Log.d("MAIN", "SPAMKLICK OK");
                            aktuell = v.getId();
                            // This flips the done state: one click marks the entry as done, and a
                            // second click marks it as not done.
                            todolisten.get(aktuelleListe).getEintraege().get(v.getId()).setErledigt(!todolisten.get(aktuelleListe).getEintraege().get(v.getId()).isErledigt());

                            countCheckedItems();

                            // The edit type is stored in a static field before schreiben, so code
                            // that runs during the write can tell that this update was a done
                            // toggle.
                            lastEintragEditType = "editErledigt";

                            // The changed entry is passed to schreiben along with "EintragUpdate",
                            // so only this entry is treated as updated, not the whole list.
                            schreiben(false, "EintragUpdate",
                                    todolisten.get(aktuelleListe).getEintraege().get(v.getId()));

                            anzeigen();
                            spamklick = false;
                        }
                    } else {
                        aktuell = v.getId();
                        todolisten.get(aktuelleListe).getEintraege().get(v.getId()).setErledigt(!todolisten.get(aktuelleListe).getEintraege().get(v.getId()).isErledigt());

                        countCheckedItems();


                        lastEintragEditType = "editErledigt";

                        schreiben(false, "EintragUpdate",
                                todolisten.get(aktuelleListe).getEintraege().get(v.getId()));
                        anzeigen();
                    }



                }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every request code, including cancelled results, before the result is
        // evaluated, so that a voice command can start recognition again.
        isErkenning = false;

        switch (requestCode) {

            // Sprach-Erkennung --------------
            case VOICE_RECOGNITION_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the top hypothesis from the recognizer is used. With RESULT_OK, the
                    // result list is read without a null or size check.
                    String befehl = result.get(0);


                    // Voice commands are parsed only when both flags are set. Otherwise, the
                    // spoken text is stored verbatim as a new entry in the current list.
                    if(isProVersion && voiceCommands) {

                        // String.matches treats its argument as a regular expression and must
                        // match the whole text, so "read list please" falls through to the later
                        // branches. The break here leaves the switch at once.
                        if(befehl.matches("Liste vorlesen") || befehl.matches("read list")){
                            vorlesen();
                            break;
                        }
                        else if(befehl.contains("zeige Liste") || befehl.contains("Liste anzeigen") || befehl.contains("show list")){
                            befehl = befehl.replace("zeige Liste","");
                            befehl = befehl.replace("Liste anzeigen","");
                            befehl = befehl.replace("show list","");
                            // Removing a phrase from the middle leaves a double space, and only
                            // one occurrence is collapsed per replace call. After that, only one
                            // leading space and one trailing space are stripped. For example,
                            // "zeige Liste Einkauf" becomes " Einkauf", and then "Einkauf".
                            befehl = befehl.replace("  "," ");
                            if(befehl.startsWith(" ")){befehl=befehl.replaceFirst(" ","");}
                            if(befehl.endsWith(" ")){befehl=befehl.substring(0,befehl.length()-1);}
                            if(!befehl.isEmpty()) {
                                for(int i=0;i<todolisten.size();i++){
                                    // The spoken name is compared with each list name. If several
                                    // lists match, the last matching index wins, and preferences
                                    // are saved and the view redrawn once per match.
                                    if(todolisten.get(i).getName().equals(befehl)){aktuelleListe=i;
                                        schreibenPref();
                                        anzeigen();
                                    }
                                }
                            }


                            break;
                        }
                        else if(befehl.contains("neue Liste") || befehl.contains("new list")){
                            befehl = befehl.replace("neue Liste","");
                            befehl = befehl.replace("new list","");
                            befehl = befehl.replace("  ", " ");
                            if(befehl.startsWith(" ")){
                                befehl=befehl.replaceFirst(" ","");
                            }
                            if(befehl.endsWith(" ")){
                                befehl=befehl.substring(0,befehl.length()-1);
                            }
                            if(!befehl.isEmpty()) {
                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();


                                // The new list takes the value in hoechsteListennummer, which is
                                // not incremented here.
                                todolisten.add(new Liste(befehl, hoechsteListennummer));
                                // The new list is appended, so its index is size minus 1. The sort
                                // that follows may move it to another position while aktuelleListe
                                // keeps this index.
                                aktuelleListe = todolisten.size()-1;
                                schreiben(false, "ListeAdd",null);
                                if(listeSortierenNach.matches("Alphabetical")){
                                    sortTodoListenAlpha();
                                }else if(listeSortierenNach.matches("Chronological")){
                                    sortTodoListenDate();
                                }


                                schreibenPref();
                                anzeigen();

                            }
                            break;
                        }
                        else if(     (befehl.contains("letzten Eintrag neu") || befehl.contains("letzter Eintrag neu") || befehl.contains("letztem Eintrag neu")  || befehl.contains("replace last entry"))
                                && (befehl.contains("is important") || befehl.contains("ist wichtig"))){
                            befehl = befehl.replace("letzten Eintrag neu","");
                            befehl = befehl.replace("letztem Eintrag neu","");
                            befehl = befehl.replace("letzter Eintrag neu","");
                            befehl = befehl.replace("replace last entry","");
                            befehl = befehl.replace("is important","");
                            befehl = befehl.replace("ist wichtig","");
                            befehl = befehl.replace("  ", " ");
                            if (befehl.startsWith(" ")) {
                                befehl = befehl.replaceFirst(" ", "");
                            }
                            if (befehl.endsWith(" ")) {
                                befehl = befehl.substring(0, befehl.length() - 1);
                            }
                            if(!befehl.isEmpty()) {
                                // Sorting by date first puts the newest entry at the end, so
                                // removing the last element drops the most recent entry. An
                                // empty list has nothing to drop.
                                todolisten.get(aktuelleListe).sortierenNachDatum();

                                if (!todolisten.get(aktuelleListe).getEintraege().isEmpty())
                                    todolisten.get(aktuelleListe).getEintraege().remove(todolisten.get(aktuelleListe).getEintraege().size() - 1);
                                // getSize is read after the removal, so the replacement entry gets
                                // the same position value as the removed one. For example, with 5
                                // entries the old entry was at index 4, and the new entry is built
                                // with 4 - 1 = 3.
                                e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                                e.setWichtig(true);
                                todolisten.get(aktuelleListe).getEintraege().add(e);

                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                schreiben(false, "EintragAll",e);
                                anzeigen();
                            }
                            break;



                        }

                        else if(     (befehl.contains("letzten Eintrag neu") || befehl.contains("letzter Eintrag neu") || befehl.contains("letztem Eintrag neu")  || befehl.contains("replace last entry"))) {
                            befehl = befehl.replace("letzten Eintrag neu","");
                            befehl = befehl.replace("letztem Eintrag neu","");
                            befehl = befehl.replace("letzter Eintrag neu","");
                            befehl = befehl.replace("replace last entry","");

                            befehl = befehl.replace("  ", " ");
                            if (befehl.startsWith(" ")) {
                                befehl = befehl.replaceFirst(" ", "");
                            }
                            if (befehl.endsWith(" ")) {
                                befehl = befehl.substring(0, befehl.length() - 1);
                            }

                            if(!befehl.isEmpty()) {
                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();

                                todolisten.get(aktuelleListe).sortierenNachDatum();
                                if (!todolisten.get(aktuelleListe).getEintraege().isEmpty())
                                    todolisten.get(aktuelleListe).getEintraege().remove(todolisten.get(aktuelleListe).getEintraege().size() - 1);
                                e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                                todolisten.get(aktuelleListe).getEintraege().add(e);
                                schreiben(false, "EintragAll",e);
                                anzeigen();
                            }
                            break;
                        }
                        else if((befehl.contains("eintragen in Liste") || befehl.contains("add to list"))
                                && (befehl.contains("is important") || befehl.contains("ist wichtig"))){
                            befehl = befehl.replace("is important","");
                            befehl = befehl.replace("ist wichtig","");
                            befehl = befehl.replace("eintragen in Liste","");
                            befehl = befehl.replace("add to list","");
                            befehl = befehl.replace("  ", " ");
                            if (befehl.startsWith(" ")) {
                                befehl = befehl.replaceFirst(" ", "");
                            }
                            if (befehl.endsWith(" ")) {
                                befehl = befehl.substring(0, befehl.length() - 1);
                            }
                            if(!befehl.isEmpty()) {
                                Log.d("MAIN", "onac eintragen wichtig  in Liste1: ");
                                // The last spoken word is taken as the target list name and
                                // compared against every list name. For example,
                                // "Milch Einkauf" with a list named "Einkauf" adds "Milch" to that
                                // list.
                                String[] split = befehl.split(" ");
                                for(int i=0;i<todolisten.size();i++){
                                    if(todolisten.get(i).getName().equals(split[split.length-1])){
                                        // replace removes every occurrence of the list name inside
                                        // the text, not only the trailing word. befehl is changed
                                        // inside the loop, so a second matching list receives the
                                        // already shortened text.
                                        befehl = befehl.replace(split[split.length-1],"");
                                        if (befehl.endsWith(" ")) {
                                            befehl = befehl.substring(0, befehl.length() - 1);
                                        }
                                        e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(i).getSize() - 1);
                                        e.setWichtig(true);
                                        todolisten.get(i).getEintraege().add(e);
                                        Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                        schreiben(false, "", null);
                                        if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) apiSync.writeGanzeEintragToCloud(e, todolisten.get(i));
                                        anzeigen();
                                    }
                                }
                            }
                            break;
                        }

                        else if(befehl.contains("eintragen in Liste") || befehl.contains("add to list")){
                            befehl = befehl.replace("eintragen in Liste","");
                            befehl = befehl.replace("add to list","");

                            befehl = befehl.replace("  ", " ");
                            if (befehl.startsWith(" ")) {
                                befehl = befehl.replaceFirst(" ", "");
                            }
                            if (befehl.endsWith(" ")) {
                                befehl = befehl.substring(0, befehl.length() - 1);
                            }
                            if(!befehl.isEmpty()) {
                                Log.d("MAIN", "onac eintragen in Liste1: ");
                                String[] split = befehl.split(" ");
                                for(int i=0;i<todolisten.size();i++){
                                    if(todolisten.get(i).getName().equals(split[split.length-1])){
                                        befehl = befehl.replace(split[split.length-1],"");
                                        if (befehl.endsWith(" ")) {
                                            befehl = befehl.substring(0, befehl.length() - 1);
                                        }
                                        e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(i).getSize() - 1);
                                        todolisten.get(i).getEintraege().add(e);
                                        Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                        schreiben(false, "", null);
                                        if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) apiSync.writeGanzeEintragToCloud(e, todolisten.get(i));
                                        anzeigen();
                                    }
                                }
                            }
                            break;
                        }


                        else if(befehl.contains("is important") || befehl.contains("ist wichtig")){

                            befehl = befehl.replace("is important","");
                            befehl = befehl.replace("ist wichtig","");
                            befehl = befehl.replace("  ", " ");
                            // Unlike the other branches, leading and trailing spaces are not
                            // trimmed here, so a text that becomes only " " still passes the
                            // isEmpty test and is stored.
                            if(!befehl.isEmpty()) {

                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                                e.setWichtig(true);
                                todolisten.get(aktuelleListe).getEintraege().add(e);
                                schreiben(false, "EintragAll",e);
                                anzeigen();

                            }

                            break;
                        }
                        else if(befehl.contains("new entry") || befehl.contains("neuer Eintrag")){
                            befehl = befehl.replace("new entry","");
                            befehl = befehl.replace("neuer Eintrag","");

                            befehl = befehl.replace("  ", " ");
                            if(befehl.startsWith(" ")){
                                befehl=befehl.replaceFirst(" ","");
                            }
                            if(befehl.endsWith(" ")){
                                befehl=befehl.substring(0,befehl.length()-1);
                            }
                            if(!befehl.isEmpty()) {
                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                                todolisten.get(aktuelleListe).getEintraege().add(e);
                                schreiben(false, "EintragAll",e);
                                anzeigen();
                            }
                            // Recognition restarts after "new entry", even when the text was
                            // empty, so the user can keep dictating entries.
                            startVoiceRecognitionActivity();
                            break;
                        }else if(befehl.matches("erledigte Einträge löschen") || befehl.matches("erledigte löschen") || befehl.matches("delete done entries") || befehl.matches("delete done entry")){

                            // Done entries are removed from the cloud one by one before
                            // erledigteWeg drops them locally, because the entry objects are only
                            // reachable while they are still in the list.
                            if(syncVersionLoggedIn) {
                                for (int i = 0; i < todolisten.get(aktuelleListe).getSize(); i++) {
                                    if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                                        apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(i));

                                    }
                                }
                                todolisten.get(aktuelleListe).erledigteWeg();
                                schreiben(false, "",null);
                                anzeigen();
                            }else{
                                todolisten.get(aktuelleListe).erledigteWeg();
                                schreiben(false, "", null);
                                anzeigen();
                            }


                            startVoiceRecognitionActivity();
                            break;
                        }else {
                            Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                            e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                            todolisten.get(aktuelleListe).getEintraege().add(e);
                            schreiben(false, "EintragAll",e);
                            anzeigen();
                        }
                    }else{
                        Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                        e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                        todolisten.get(aktuelleListe).getEintraege().add(e);
                        schreiben(false, "EintragAll",e);
                        anzeigen();

                    }
                }

            }
            break;


            case RC_SIGN_IN:

                Log.d("MAIN", "GoogleSignInApi");
                // This case does not check resultCode. The sign-in result is read from the intent
                // even when sign-in was cancelled.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    syncVersionLoggedIn = true;
                    // firstLogin marks a login that has just happened, for the Firebase step that
                    // follows.
                    firstLogin = true;

                    GoogleSignInAccount acct = result.getSignInAccount();
                    firebaseAuthWithGoogle(acct);
                    Log.d("MAIN", "GoogleSignInApi result.isSuccess");
                } else {

                    Log.d("MAIN", "GoogleSignInApi result.FAIL " + result.getStatus());
                    syncVersionLoggedIn = false;
                    // In landscape, the side menu is rebuilt so the logged-out state is shown.
                    if(orientation== Configuration.ORIENTATION_LANDSCAPE) {
                        buildResideMenu();
                    }
                }

                break;
            // A document picked for import (one list or all lists), or created for export (a text
            // or Gson export of a list, or a Gson export of all lists).
            case PICK_FILE_LIST: {

                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    importGsonListURI(returnUri);



                }
                break;
            }
            case PICK_FILE_BACKUP: {

                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    importGsonAllURI(returnUri);



                }
                break;
            }

            case CREATE_FILE_TXT: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportTxtList11(returnUri);
                }
                break;
            }
            case CREATE_FILE_LIST: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportGsonList11(returnUri);
                }
                break;
            }
            case CREATE_FILE_BACKUP: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportGsonAll11(returnUri);
                }
                break;
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }


	protected void mainIsSet(){



			display = getWindowManager().getDefaultDisplay();
			size = new Point();

		Log.d("MAIN", "MAIN IS SET");

		orientation = getResources().getConfiguration().orientation;

			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Any orientation other than landscape, including portrait and undefined, takes the else
		// branch.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("MAIN", "MAIN IS SET ORIENTATION_LANDSCAPE");
			if (ll1 != null) {
				ll1.removeAllViews();
			}


			// The layout is inflated only once, or again after the colourful flag changed. On
			// later calls the existing view and its content stay in place, and only colours and
			// listeners are reapplied.
			if (mainView == null || wasBuntChanged) {
				wasBuntChanged = false;
				if (togglegui) {
					if (bunt) {
						mainView = layoutInflater.inflate(R.layout.maintogglebunt, ll1, false);

					}
					else {
						mainView = layoutInflater.inflate(R.layout.maintoggle, ll1, false);
					}

				} else {
					if (bunt) {
						mainView = layoutInflater.inflate(R.layout.mainbunt, ll1, false);
					}
					else {
						mainView = layoutInflater.inflate(R.layout.main, ll1, false);
					}
				}


				setContentView(mainView);


			}

			// With auto theme, the theme comes from the light sensor value or the saved
			// preference. The theme is chosen before the switch below reads it.
			if (autoTheme) {

				// low ambient light switches to the dark theme
				if (lichtwert < 10) {

					theme = 2;
				} else {
					// matches() needs the whole string to match. A stored value not listed here
					// leaves theme and bunt as they were. The default keeps the colourful theme.
					String appTheme = mSharedPreferences.getString("theme", "Colorfull theme");
					if (appTheme.matches("White theme")) {
						theme = 1;
						bunt = false;
					} else if (appTheme.matches("Black theme")) {
						theme = 2;
						bunt = false;
					} else if (appTheme.matches("Blue theme")) {
						theme = 3;
						bunt = false;
					} else if (appTheme.matches("Custom theme")) {
						theme = 4;
						bunt = false;
					} else if (appTheme.matches("Colorfull theme")) {
						theme = 5;
						bunt = true;
						Log.d("MAIN", "SHARED THEME " + appTheme);
					}

				}
			}



			// colorImportant takes textFarbe before textFarbe is reassigned. It therefore holds
			// the text colour of the theme that was active before this call.
			switch (theme) {

				case 1: // white

					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;
					iconFarbe = Color.BLACK;
					textFarbe = Color.BLACK;

					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#eeeeee");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);


					Drawable backgroundT0 = ll1.getBackground();
					hintergrundFarbe = Color.WHITE;
					// SRC_IN keeps the background shape's alpha and replaces its colour. This
					// preserves rounded corners and similar shapes while tinting.
					backgroundT0.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT0);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(Color.DKGRAY);
					break;

				case 3: // blue


					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;

					iconFarbe = Color.parseColor("#002D37");
					textFarbe = Color.WHITE;


					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#0B414B");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
					Drawable backgroundT1 = ll1.getBackground();
					hintergrundFarbe = Color.parseColor("#013741");

					backgroundT1.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT1);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);
					break;

				case 2: // black

					colorImportant = textFarbe;
					buttonFarbe = Color.BLACK;

					iconFarbe = Color.WHITE;
					textFarbe = Color.WHITE;
					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#202020");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);

					Drawable backgroundT2 = ll1.getBackground();
					hintergrundFarbe = Color.BLACK;
					backgroundT2.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT2);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);
					break;
				// The custom theme sets no muster, background or icon colours here. It applies
				// whatever values the static fields already hold.
				case 4: // custom


					colorImportant = Color.WHITE;


					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
					muster = (LinearLayout) findViewById(R.id.muster);
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);

					Drawable backgroundT3 = ll1.getBackground();

					backgroundT3.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT3);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);


					break;
				case 5: // colorful



					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;
					iconFarbe = Color.BLACK;
					textFarbe = Color.BLACK;

					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#eeeeee");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);

					Drawable backgroundT = ll1.getBackground();

					hintergrundFarbe = Color.WHITE;
					backgroundT.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(Color.DKGRAY);
					break;
			}
			menuLl = (LinearLayout) findViewById(R.id.menu);
			ll1.setPadding(0, abstand, 0, 0);




			trash = (ImageButton) findViewById(R.id.deletebutton);
			// Returning false lets the click listener still receive the tap. The scale is reset on
			// both UP and CANCEL so a drag off the button doesn't leave it shrunk.
			trash.setOnTouchListener((v, event) -> {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						v.setScaleX((float) 0.97);
						v.setScaleY((float) 0.97);
						break;
					case MotionEvent.ACTION_UP:
						v.setScaleX((float) 1.0);
						v.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						v.setScaleX((float) 1.0);
						v.setScaleY((float) 1.0);
						break;
				}
				return false;
			});


			newEntry = (ImageButton) findViewById(R.id.rechts);
			newEntry.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.97);
						view.setScaleY((float) 0.97);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			speakButton = (ImageButton) findViewById(R.id.speakButton);
			speakButton.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.985);
						view.setScaleY((float) 0.985);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});



			fortschritt = (ProgressBar) findViewById(R.id.progressBar1);
			if (showprogress) {

				fortschritt.setVisibility(View.VISIBLE);

			} else {

				fortschritt.setVisibility(View.GONE);
			}


			trash.setOnClickListener(this);
			newEntry.setOnClickListener(this);
			speakButton.setOnClickListener(this);
			ImageButton leftB=(ImageButton) findViewById(R.id.leftB);
			leftB.setOnClickListener(this);
			leftB.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.95);
						view.setScaleY((float) 0.95);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});
			ImageButton rightB=(ImageButton) findViewById(R.id.rightB);
			rightB.setOnClickListener(this);
			rightB.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.95);
						view.setScaleY((float) 0.95);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			listenName.setTypeface(schrifttyp);
			listenName.setMaxLines(1);
			InputFilter[] fArray = new InputFilter[1];
			// The list name accepts at most 27 characters, and setMaxLines keeps it on one line.
			fArray[0] = new InputFilter.LengthFilter(27);

			listenName.setFilters(fArray);

			listenName.setOnClickListener(this);

			listenName.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.98);
						view.setScaleY((float) 0.98);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			if (aktuelleListe >= todolisten.size()) {
				aktuelleListe = 0;

			}

			speakButton.setOnClickListener(this);

			// A view can have only one parent. Each container is emptied before the child is added
			// again, which detaches tl from sv, sv from vf and vf from ll1 so they can be
			// reattached in that order.
			sv.removeAllViews();
			sv.addView(tl);

			ll1.removeAllViews();


			vf.removeAllViews();

			vf.addView(sv, 0);
			vf.setDisplayedChild(0);
			// Clears any pending flip animation so the rebuilt list shows without animating.
			vf.setAnimation(null);

			ll1.addView(vf);


			adContainerView = findViewById(R.id.banner);

			// The banner is only made visible here, never hidden, so one that is already showing
			// stays visible.
			if(reklameGeladen){
				adContainerView.setVisibility(View.VISIBLE);
			}

			// The padding is abstand in dp converted to pixels. For example, 4 * density 2.0 gives
			// 8 px. All size classes currently use the same value.
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (getResources().getBoolean(R.bool.isTabletSmall)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);


			} else if (getResources().getBoolean(R.bool.isTabletBig)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);

			} else if (getResources().getBoolean(R.bool.isTabletBiggest)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);

			} else {
				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);
			}


			rewardLayout = (LinearLayout) findViewById(R.id.reward);
			final TextView okTxt = (TextView) findViewById(R.id.rewardok);
			final TextView abrechnen = (TextView) findViewById(R.id.rewardabbrechen);
			rewardLayout.setVisibility(View.GONE);
			// Confirming the reward prompt hides it, restores the read-aloud button if enabled,
			// and starts the rewarded ad.
			okTxt.setOnClickListener(v -> {
				rewardLayout.setVisibility(View.GONE);

				if (showVorleseknopp) {
					if (vorlesenButton != null) vorlesenButton.setVisibility(View.VISIBLE);

				}

		showGoogleRewardReklame();
			});
			// Declining the reward prompt loads the regular ads instead.
			abrechnen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAds();
					Log.d("MAIN", "   adContainerView.setVisibility(View.VISIBLE)");
					rewardLayout.setVisibility(View.GONE);

					if (showVorleseknopp) {
						if (vorlesenButton != null) vorlesenButton.setVisibility(View.VISIBLE);

					}


				}
			});


			// Runs last in landscape, after all views of the new layout have been looked up.
			buildResideMenu();

		}
		else {

			if (ll1 != null) {
				ll1.removeAllViews();
			}



			if (autoTheme) {

				// low ambient light switches to the dark theme
				if (lichtwert < 10) {

					theme = 2;

				} else {
					String appTheme = mSharedPreferences.getString("theme", "Colorfull theme");
					if (appTheme.matches("White theme")) {
						theme = 1;
						bunt = false;
					} else if (appTheme.matches("Black theme")) {
						theme = 2;
						bunt = false;
					} else if (appTheme.matches("Blue theme")) {
						theme = 3;
						bunt = false;
					} else if (appTheme.matches("Custom theme")) {
						theme = 4;
						bunt = false;
					} else if (appTheme.matches("Colorfull theme")) {
						theme = 5;
						bunt = true;
					}

				}
			}




			// Obtained here before the inflation below uses it.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mainView == null || wasBuntChanged) {
				wasBuntChanged = false;
				if (togglegui) {
					if (bunt) {
						mainView = layoutInflater.inflate(R.layout.maintogglebunt, ll1, false);
					} else {
						mainView = layoutInflater.inflate(R.layout.maintoggle, ll1, false);
					}
				} else {
					if (bunt) {
						mainView = layoutInflater.inflate(R.layout.mainbunt, ll1, false);
					} else {
						mainView = layoutInflater.inflate(R.layout.main, ll1, false);
					}
				}
				setContentView(mainView);
			}


			switch (theme) {

				case 1: // white

					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;
					iconFarbe = Color.BLACK;
					textFarbe = Color.BLACK;

					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#eeeeee");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					// In colourful mode the list name keeps the colour given by its layout.
					if (!bunt) listenName.setTextColor(iconFarbe);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);


					Drawable backgroundT0 = ll1.getBackground();
					hintergrundFarbe = Color.WHITE;
					backgroundT0.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT0);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(Color.DKGRAY);
					break;

				case 3: // blue


					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;

					iconFarbe = Color.parseColor("#002D37");
					textFarbe = Color.WHITE;


					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#0B414B");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					if (!bunt) listenName.setTextColor(iconFarbe);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
					Drawable backgroundT1 = ll1.getBackground();
					hintergrundFarbe = Color.parseColor("#013741");

					backgroundT1.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT1);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);
					break;

				case 2: // black

					colorImportant = textFarbe;
					buttonFarbe = Color.BLACK;

					iconFarbe = Color.WHITE;
					textFarbe = Color.WHITE;
					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#202020");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					if (!bunt) listenName.setTextColor(iconFarbe);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);

					Drawable backgroundT2 = ll1.getBackground();
					hintergrundFarbe = Color.BLACK;
					backgroundT2.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT2);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);
					break;
				case 4: // custom


					colorImportant = textFarbe;


					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);
					muster = (LinearLayout) findViewById(R.id.muster);
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					if (!bunt) listenName.setTextColor(iconFarbe);

					Drawable backgroundT3 = ll1.getBackground();

					backgroundT3.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT3);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(musterFarbe);


					break;
				case 5: // colorful

					colorImportant = textFarbe;
					buttonFarbe = Color.WHITE;
					iconFarbe = Color.BLACK;
					textFarbe = Color.BLACK;

					muster = (LinearLayout) findViewById(R.id.muster);
					musterFarbe = Color.parseColor("#eeeeee");
					muster.setBackgroundColor(musterFarbe);
					listenName = (Button) findViewById(R.id.viewListenname);
					if (!bunt) listenName.setTextColor(iconFarbe);
					ll1 = (LinearLayout) findViewById(R.id.linearLayout1);

					Drawable backgroundT = ll1.getBackground();

					hintergrundFarbe = Color.WHITE;
					backgroundT.setColorFilter(hintergrundFarbe, PorterDuff.Mode.SRC_IN);
					ll1.setBackgroundDrawable(backgroundT);

					mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
					mainlayout.setBackgroundColor(Color.DKGRAY);
					break;
			}
			menuLl = (LinearLayout) findViewById(R.id.menu);
			LinearLayout clickOut = (LinearLayout) findViewById(R.id.clickmenuzu);
			// Tapping outside the open menu closes it.
			clickOut.setOnClickListener(view -> hideMenu());

			ll1.setPadding(0, abstand, 0, 0);

			trash = (ImageButton) findViewById(R.id.deletebutton);
			trash.setOnTouchListener((v, event) -> {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						v.setScaleX((float) 0.97);
						v.setScaleY((float) 0.97);
						break;
					case MotionEvent.ACTION_UP:
						v.setScaleX((float) 1.0);
						v.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						v.setScaleX((float) 1.0);
						v.setScaleY((float) 1.0);
						break;
				}
				return false;
			});


			newEntry = (ImageButton) findViewById(R.id.rechts);
			newEntry.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.97);
						view.setScaleY((float) 0.97);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			speakButton = (ImageButton) findViewById(R.id.speakButton);
			speakButton.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.985);
						view.setScaleY((float) 0.985);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});
			listMore = (ImageButton) findViewById(R.id.listMore);
			listMore.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.97);
						view.setScaleY((float) 0.97);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			vorlesenButton = (FloatingActionButton) findViewById(R.id.vorlesenButton);
			// The read-aloud button is looked up with a null check, since the inflated layout may
			// not contain it.
			if (vorlesenButton != null) {
				if (showVorleseknopp) {

					vorlesenButton.show();
					vorlesenButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							vorlesen();
						}
					});
				} else vorlesenButton.hide();
			}


			fortschritt = (ProgressBar) findViewById(R.id.progressBar1);
			if (showprogress) {
				fortschritt.setVisibility(View.VISIBLE);
			} else {
				fortschritt.setVisibility(View.GONE);
			}


			listMore.setOnClickListener(this);
			trash.setOnClickListener(this);
			newEntry.setOnClickListener(this);
			speakButton.setOnClickListener(this);
			ImageButton leftB=(ImageButton) findViewById(R.id.leftB);
			leftB.setOnClickListener(this);
			leftB.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.95);
						view.setScaleY((float) 0.95);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});
			ImageButton rightB=(ImageButton) findViewById(R.id.rightB);
			rightB.setOnClickListener(this);
			rightB.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.95);
						view.setScaleY((float) 0.95);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});
			listenName.setTypeface(schrifttyp);


			listenName.setMaxLines(1);
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(27);

			listenName.setFilters(fArray);

			listenName.setOnClickListener(this);

			listenName.setOnTouchListener((view, motionEvent) -> {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						view.setScaleX((float) 0.98);
						view.setScaleY((float) 0.98);
						break;
					case MotionEvent.ACTION_UP:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
					case MotionEvent.ACTION_CANCEL:
						view.setScaleX((float) 1.0);
						view.setScaleY((float) 1.0);
						break;
				}
				return false;
			});

			// Only non-colourful layouts are tinted. Backgrounds get buttonFarbe and icons get
			// iconFarbe, so the colourful layouts keep their own colours.
			if (!bunt) {


				speakButton.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				trash.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				newEntry.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				leftB.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				rightB.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				listenName.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);

				listMore.getBackground().setColorFilter(buttonFarbe, PorterDuff.Mode.SRC_IN);
				listMore.setColorFilter(iconFarbe);

				rightB.setColorFilter(iconFarbe);
				speakButton.setColorFilter(iconFarbe);
				leftB.setColorFilter(iconFarbe);
				trash.setColorFilter(iconFarbe);
				newEntry.setColorFilter(iconFarbe);
			}
			if (aktuelleListe >= todolisten.size()) {

				Log.d("MAIN", "AKTUELLLISTE WIRD 0");
				aktuelleListe = 0;

			}

			speakButton.setOnClickListener(this);

			sv.removeAllViews();
			sv.addView(tl);


			ll1.removeAllViews();

			vf.removeAllViews();
			vf.addView(sv, 0);
			vf.setDisplayedChild(0);
			vf.setAnimation(null);

			ll1.addView(vf);


			adContainerView = findViewById(R.id.banner);

			if(reklameGeladen){
				adContainerView.setVisibility(View.VISIBLE);
			}

			if (getResources().getBoolean(R.bool.isTabletSmall)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);


			} else if (getResources().getBoolean(R.bool.isTabletBig)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);

			} else if (getResources().getBoolean(R.bool.isTabletBiggest)) {

				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);

			} else {
				tl.setPadding(0, (int) (MainActivity.abstand*dm.density), 0, 0);
			}


			rewardLayout = (LinearLayout) findViewById(R.id.reward);
			final TextView okTxt = (TextView) findViewById(R.id.rewardok);
			final TextView abrechnen = (TextView) findViewById(R.id.rewardabbrechen);
			rewardLayout.setVisibility(View.GONE);
			okTxt.setOnClickListener(v -> {
				rewardLayout.setVisibility(View.GONE);

				if (showVorleseknopp) {
					if (vorlesenButton != null) vorlesenButton.setVisibility(View.VISIBLE);

				}
				// wasFacebookReward selects which rewarded ad provider is shown after
				// confirmation.
				if (wasFacebookReward) {
					showFacebookRewardReklame();
				} else {
					showGoogleRewardReklame();
				}

		});
			abrechnen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAds();
					Log.d("MAIN", "   mAdView.setVisibility(View.VISIBLE)");
					rewardLayout.setVisibility(View.GONE);

					if (showVorleseknopp) {
						if (vorlesenButton != null) vorlesenButton.setVisibility(View.VISIBLE);

					}


				}
			});

		}

		// Picks icon drawables matching the theme and sizes them to the text size in pixels. For
		// example, textSize 25 at density 2.0 gives 50x50 px. The alarm-important icon is 1.5
		// times as wide, 75x50.
		if(getResources().getBoolean(R.bool.isTabletSmall)){
			switch (theme) {

				case 2: // black


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					// On tablets the separator is a quarter of the text height. For example, 25 *
					// 0.25 * 2.0 gives 12 px.
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;

				case 3: // blue


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarmwhite);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
				case 1: // white

					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;

				case 4: // custom


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
				case 5: // colorful


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
			}
		}
		else if(getResources().getBoolean(R.bool.isTabletBig)||getResources().getBoolean(R.bool.isTabletBiggest)){
			switch (theme) {

				case 2: // black

					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;

				case 3: // blue


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarmwhite);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
				case 1: // white

					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;

				case 4: // custom


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
				case 5: // colorful


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * dm.density * 1.5f), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * 0.25f * dm.density));


					break;
			}
		}
		else{
			switch (theme) {

				case 2: // black

					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * 1.5f * dm.density), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarmwhite);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					// On phones the separator is half the text height. For example, 25 * 2.0 / 2
					// gives 25 px.
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density / 2.0f));


					break;

				case 3: // blue


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtigweiss);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * 1.5f * dm.density), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarmwhite);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkwhite);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigweiss);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trennweiss);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density / 2.0f));


					break;
				case 1: // white

					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * 1.5f * dm.density), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density / 2.0f));


					break;

				case 4: // custom


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * 1.5f * dm.density), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density / 2.0f));


					break;
				case 5: // colorful


					imgAlarmWichtig = getBaseContext().getResources().getDrawable(R.drawable.alarmwichtig);
					imgAlarmWichtig.setBounds(0, 0, (int) (textSize * 1.5f * dm.density), (int) (textSize * dm.density));
					imgAlarm = getBaseContext().getResources().getDrawable(R.drawable.alarm);
					imgAlarm.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDone = getBaseContext().getResources().getDrawable(R.drawable.checkmarkblack);
					imgDone.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy = getBaseContext().getResources().getDrawable(R.drawable.dummy);
					imgDummy.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDummy2 = getBaseContext().getResources().getDrawable(R.drawable.dummy2);
					imgDummy2.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));


					imgWichtig = getBaseContext().getResources().getDrawable(R.drawable.wichtigblack);
					imgWichtig.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density));
					imgDot = getBaseContext().getResources().getDrawable(R.drawable.dot);
					imgDot.setBounds(0, 0, (int) (textSize * dm.density * 1.0f), (int) (textSize * dm.density));
					imgDotTrenn = getBaseContext().getResources().getDrawable(R.drawable.trenn);
					imgDotTrenn.setBounds(0, 0, (int) (textSize * dm.density), (int) (textSize * dm.density / 2.0f));


					break;
			}
		}

		// Every icon is recoloured to the current text colour, so the light or dark drawable
		// choice above affects only shape. theme must be 1 to 5 by the first call so these
		// drawables are set. imgDummy and imgDummy2 are not tinted.
		imgAlarmWichtig.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);
		imgAlarm.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);
		imgDot.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);
		imgWichtig.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);
		imgDotTrenn.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);
		imgDone.setColorFilter(textFarbe, PorterDuff.Mode.SRC_IN);


		// The default font path points into the app's private data directory.
		String fontPath = this.getApplicationInfo().dataDir + "/Fonts";
		SharedPreferences settings1 = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		selectedFont = settings1.getString("font", fontPath+"/Roboto-Regular.ttf");

		// createFromFile throws for a missing or unreadable file, and the system default font is
		// then used. The loaded font takes effect on listenName only at the next call, because the
		// list name was set up earlier in this method.
		try {
			schrifttyp = Typeface.createFromFile(new File(selectedFont));
		}
		catch (Exception e){
			e.printStackTrace();
			schrifttyp=Typeface.DEFAULT;

		}

		// Extra spacing in px by size class: 40 for small tablets, 80 for big, 100 for biggest,
		// and 0 for phones.
		if(getResources().getBoolean(R.bool.isTabletSmall)){

			tabletzusatzabstand=40;
		}

		else if (getResources().getBoolean(R.bool.isTabletBig)) {

			tabletzusatzabstand=80;
			Log.d("MAIN","TABLETBIG text size: "+textSize);
		}



		else if (getResources().getBoolean(R.bool.isTabletBiggest)) {

			tabletzusatzabstand=100;
			Log.d("MAIN","TABLETBIG text size: "+textSize);
		}
		else{
			tabletzusatzabstand=0;
		}


	}

    // ****************************** LISTENER


    // ***************** TEXT TO SPEECH


    // Blocks swiping between the lists.



    // Checken on ein Finger/Mausklick war oder ein ein Swype.


    // REKLAME



    //*****************************


    // ************************* REKLAME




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
                text.append(todolisten.get(aktuelleListe).getEintraege().get(i).getText());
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
                            if (purchase1.getSkus().contains("vollversion")) {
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
            // Both ad views start hidden in either branch. Only initializeAds() can make them
            // visible again.
            if(adContainerView!=null){adContainerView.setVisibility(View.GONE);}
            if(nativeAdLayout!=null){nativeAdLayout.setVisibility(View.GONE); }
            initializeAds();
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

        SharedPreferences prefs = this.getSharedPreferences(SHARED_PREFS_NAME, FragmentActivity.MODE_PRIVATE);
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
    /**
     * Static, so the last edit type is shared by every instance and outlives a recreation of this
     * activity.
     */


    /**
     * Static and read by newPieMenu to pick the menu colours; the values handled there are 1 to 5.
     */

    /**
     * Cloud removal on delete needs this flag and a signed-in Firebase user together.
     */


    /**
     * Rebuilds the radial menu for the entry at aktuell in list aktuelleListe; typ becomes the
     * header text. Every item's action reads those two indexes when pressed, so they must still
     * point at an existing entry by then.
     */
    private void newPieMenu(String typ){
        pieMenu = new RadialMenuWidget(this, this );

        // Ring radii are set only for the three tablet size flags; on other screens the widget
        // keeps its own defaults. Each ring starts where the one inside it ends, so a change to
        // one bound should move its neighbour too.
        if(getResources().getBoolean(R.bool.isTabletSmall)){
            pieMenu.setCenterCircleRadius(48);
            pieMenu.setInnerRingRadius(48, 112);
            pieMenu.setOuterRingRadius(112, 188);

        }else if(getResources().getBoolean(R.bool.isTabletBig)){
            pieMenu.setCenterCircleRadius(56);
            pieMenu.setInnerRingRadius(56, 128);
            pieMenu.setOuterRingRadius(128, 204);
        }else if(getResources().getBoolean(R.bool.isTabletBiggest)){
            pieMenu.setCenterCircleRadius(56);
            pieMenu.setInnerRingRadius(56, 128);
            pieMenu.setOuterRingRadius(128, 204);
        }
        Log.d("NEW PIE", "typ: "+sortierenTyp);

        menuItem = new RadialMenuItem("Done", null);
        menuItem.setDisplayIcon(R.drawable.checkmark);
        menuItem.setOnMenuItemPressed(() -> {
                // Flips the done state in place; countCheckedItems must follow so the progress bar
                // matches the new count.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setErledigt(!todolisten.get(aktuelleListe).getEintraege().get(aktuell).isErledigt());

                countCheckedItems();
                pieMenu.invalidate();
                pieMenu.dismiss();
                if (vibrieren) {
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
                }
            // Set before schreiben so the update it triggers can tell which kind of edit was made.
            lastEintragEditType = "editErledigt";
                schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));

            anzeigen();
        });

        RadialMenuItem centerItem = new RadialMenuItem("Delete", null);
        centerItem.setDisplayIcon(R.drawable.trash_can);
        centerItem.setOnMenuItemPressed(() -> {
                // The cloud copy is removed first, while the entry can still be read at aktuell;
                // after eintragEntfernen that index no longer refers to it.
                if(syncVersionLoggedIn && (mAuth.getCurrentUser() != null)) apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);

                // Passes no entry, unlike the update items, because the entry has already left the
                // list.
                schreiben(false, "", null);
                anzeigen();

            pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem expandItem2 = new RadialMenuItem("calendar", null);
        expandItem2.setDisplayIcon(R.drawable.calendar_add);
        expandItem2.setOnMenuItemPressed(() -> {
                String title = ""+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title",title);
                startActivity(intent);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

           pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem  expandItem3= new RadialMenuItem("copy", null);
        expandItem3.setDisplayIcon(R.drawable.copy);
        expandItem3.setOnMenuItemPressed(() -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText());
                clipboard.setPrimaryClip(clip);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Toast.makeText(context, "'"+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText()+"' "+getResources().getString(R.string.copied),Toast.LENGTH_LONG).show();

            pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem expandItem4 = new RadialMenuItem("alarm", null);
        expandItem4.setDisplayIcon(R.drawable.alarmwhite);
        expandItem4.setOnMenuItemPressed(() -> {
                // With no alarm yet, a new date and time is picked; otherwise the existing alarm
                // is offered for editing.
                if(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getAlarm() == null){
                    pickDateTime();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                }else{
                   showDialogAlarmEdit();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                }
        });
        RadialMenuItem expandItem5= new RadialMenuItem("share", null);
        expandItem5.setDisplayIcon(R.drawable.subnetmenu);
        expandItem5.setOnMenuItemPressed(() -> {
                String senden = ""+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText();
                Intent sendeIntent = new Intent();
                sendeIntent.setAction(Intent.ACTION_SEND);
                sendeIntent.putExtra(Intent.EXTRA_TEXT, senden);
                sendeIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendeIntent, getResources().getString(R.string.sendto)));
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

        fifthChildItem = new RadialMenuItem("edit", null);
        fifthChildItem.setDisplayIcon(R.drawable.list2_pencil);
        fifthChildItem.setOnMenuItemPressed(() -> {
                editEintrag();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

        sixthChildItem = new RadialMenuItem("wichtig", null);
            sixthChildItem.setDisplayIcon(R.drawable.wichtigweissmenu);
            sixthChildItem.setOnMenuItemPressed(() -> {
                    todolisten.get(aktuelleListe).getEintraege().get(aktuell).setWichtig(!todolisten.get(aktuelleListe).getEintraege().get(aktuell).isWichtig());
                    Log.d("ENGINE", "SET SYN IS FALSE");

                // Same order as the done item: tag the edit type, then write, then redraw.
                lastEintragEditType = "editWichtig";
                    schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                    anzeigen();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                    if (vibrieren) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
                    }
            });
        RadialMenuItem infoItem = new RadialMenuItem("info", null);
        infoItem.setDisplayIcon(R.drawable.info);
        infoItem.setOnMenuItemPressed(() -> {
                showEintragInfo(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                pieMenu.invalidate();
                pieMenu.dismiss();
        });
        RadialMenuItem moveItem = new RadialMenuItem("move", null);
        moveItem.setDisplayIcon(R.drawable.move);
        moveItem.setOnMenuItemPressed(() -> {
                eintragVerschieben();
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

            menuExpandItem = new RadialMenuItem("more", null);
            menuExpandItem.setDisplayIcon(R.drawable.add);



        // The list is new and therefore always empty, so these six items are always added; they
        // make up the submenu opened by the "more" item.
        List<RadialMenuItem> l2 = new ArrayList<RadialMenuItem>();
        if (l2.isEmpty()) {
            l2.add(expandItem2);
            l2.add(expandItem3);
            l2.add(expandItem4);
            l2.add(expandItem5); //teilen
            l2.add(infoItem);
            l2.add(moveItem);
        }

        menuExpandItem.setMenuChildren(l2);
        pieMenu.setOutlineColor(Color.BLACK, 255);

        // Themes 1 and 5 use a slightly lighter grey than 2 to 4; any other theme value leaves the
        // menu's default colours in place.
        switch (theme) {
            case 1:
                pieMenu.setInnerRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setSelectedColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setDisabledColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 44, 44, 44), 248);
                break;
            case 2:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 3:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 4:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 5:
                pieMenu.setInnerRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setSelectedColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setDisabledColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 44, 44, 44), 248);
        }

        pieMenu.setCenterCircle(centerItem);
            // The header text is set three units smaller than the shared textSize.
            pieMenu.setHeader(typ, textSize-3);

        // Order of this list is the order of the items on the inner ring.
        pieMenu.addMenuEntry(new ArrayList<RadialMenuItem>() {
            private static final long serialVersionUID = -5003526264995972781L;
            {
                add(menuExpandItem);
                add(menuItem);
                add(sixthChildItem);
                add(fifthChildItem);
            }
        });

        // Orientation and display metrics are read again on every rebuild, so the dial position
        // follows a rotation.
        orientation = getResources().getConfiguration().orientation;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // In landscape, place the dial slightly left of the horizontal center.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, on a 2000 x 1200 screen the centre lands at (800, 600).
            pieMenu.setCenterLocation((int) (dm.widthPixels * 0.4f), dm.heightPixels / 2);
        }
    }
    /**
     * Updates the progress bar only while showprogress is set; it reads the list at aktuelleListe,
     * so that index must be valid before this is called.
     */
    private void countCheckedItems(){
        if(showprogress) {
            // An empty list counts as fully done, so the bar shows 100 and the division below
            // never runs with a zero denominator.
            if (todolisten.get(aktuelleListe).getEintraege().size() == 0) {
                fortschritt.setProgress(100);
            } else {
                // Cast to float before dividing, or integer division would give 0 for any partly
                // done list. For example, 3 of 8 done gives 0.375 * 100 = 37.5, which the int cast
                // truncates to 37.
                fortschritt.setProgress((int) (((float) todolisten.get(aktuelleListe).countErledigte() / (float) todolisten.get(aktuelleListe).getEintraege().size()) * 100));
            }
        }
    }

    // Firebase


    //Listen


    //Landscape


    //Sync


    //Linear Layout


    private void eintragVerschieben() {

        //Backup
        final int aktuelleListetemp = aktuelleListe;
        // Copy the entry before it is moved, so the OK handler can still remove it from the cloud
        // under its original list after the in-memory lists have changed.
        final Eintrag eintragTemp = new Eintrag(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).isErledigt(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition());
        // Keep the date to check on OK, via istDateDrin, that the moved entry is still in the list
        // now shown.
        letzterEintragDate = todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum();

       //aktuelle view markieren
        Log.d("VERSCHIEBEN", "aktuell: " + aktuell);

        // anzeigen rebuilds the child views of tl, so the highlight has to come after it. Child
        // index aktuell matches entry index aktuell.
        anzeigen();

        //Eintrag an der gespeicherten Position hervorheben
        ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageButton okbtn = (ImageButton) dialog.findViewById(R.id.ok);
        final ImageButton abtn = (ImageButton) dialog.findViewById(R.id.abort);
        final ImageButton ubtn = (ImageButton) dialog.findViewById(R.id.unten);
        final ImageButton obtn = (ImageButton) dialog.findViewById(R.id.oben);
        final ImageButton lbtn = (ImageButton) dialog.findViewById(R.id.links);
        final ImageButton rbtn = (ImageButton) dialog.findViewById(R.id.rechts);

        FrameLayout fl = (FrameLayout) dialog.findViewById(R.id.verschiebenmain);
        // Tapping outside the controls works like abort. lesen reloads the saved lists, which
        // drops every move made in this dialog, and then the starting list index is restored.
        fl.setOnClickListener(v -> {
            try {
                lesen();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            //Backup der versch. Liste
            aktuelleListe = aktuelleListetemp;
            anzeigen();
        });

        abtn.setOnClickListener(v -> {
            try {
                lesen();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            //Backup der versch. Liste
            aktuelleListe = aktuelleListetemp;
            anzeigen();
        });

        // With sync on, the cloud is told about the move in one of three ways. Within the same
        // list, the list is re-uploaded and stale cloud entries are removed. Across lists with a
        // reordering, the entry is removed from the old list and the new list is re-uploaded.
        // Across lists without a reordering, only that single entry is removed from the old list
        // and written to the new one.
        okbtn.setOnClickListener(v -> {
            if (syncVersionLoggedIn) {
                Log.d("MAIN", "SYNC ANGEMELDET VERSCHIEBEN OK");
                // If the entry's date is not found in the current list, nothing is sent to the
                // cloud and nothing is saved locally.
                if (todolisten.get(aktuelleListe).istDateDrin(letzterEintragDate)) {
                    Log.d("MAIN", "SYNC ANGEMELDET VERSCHIEBEN istDateDrin");
                    if (todolisten.get(aktuelleListe).getName().equals(todolisten.get(aktuelleListetemp).getName())) {
                        if (wasPosVerschoben) {
                            Log.d("MAIN", "VERSCHOBEN SELBE LISTE");
                            apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());
                            schreiben(false, "", null);
                        } else {
                            Log.d("MAIN", "NOT VERSCHOBEN SELBE LISTE");
                        }
                    } else {
                        if (wasPosVerschoben) {
                            Log.d("MAIN", "VERSCHOBEN ANDERE LISTE UND POS");
                            apiSync.removeEintragFromCloud(eintragTemp, todolisten.get(aktuelleListetemp));
                            apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());
                            schreiben(false, "", null);
                        } else {
                            Log.d("MAIN", "VERSCHOBEN NUR ANDERE LISTE");
                            apiSync.removeEintragFromCloud(eintragTemp, todolisten.get(aktuelleListetemp));
                            apiSync.writeGanzeEintragToCloud(eintragTemp, todolisten.get(aktuelleListe));
                            schreiben(false, "", null);
                        }
                    }
                }
            } else {
                // Without sync, only the local save is needed.
                schreiben(false, "", null);
            }
            // Reset the flag so the next move dialog starts with no reordering recorded.
            wasPosVerschoben = false;
            dialog.dismiss();
            anzeigen();

        });
        // Moves the current entry to the previous list, wrapping from the first list to the last
        // one. Its position is set to -1 before it is appended to the target list.
        lbtn.setOnClickListener(v -> {
            Log.d("SORT", "LINKS");
            if(aktuelleListe > 0) {
                Log.d("SORT", "LINKS >0");
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(aktuelleListe - 1).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                --aktuelleListe;
                anzeigen();
                // After redrawing, find the moved entry again by text and date, because the new
                // list may be displayed in a different order. If several entries match, the last
                // match wins.
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                        Log.d("SORT", "aktuell; " + aktuell);
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            } else if(aktuelleListe == 0){
                Log.d("SORT", "LINKS =0");
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(todolisten.size() - 1).getEintraege().add(todolisten.get(0).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                aktuelleListe = todolisten.size() - 1;
                anzeigen();

                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                        Log.d("SORT", "aktuell; " + aktuell);
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            }
        });
        // Mirror of the left button. It moves the entry to the next list and wraps from the last
        // list to list 0. schreibenPref runs after the list index has changed.
        rbtn.setOnClickListener(v -> {
            if(aktuelleListe < todolisten.size() - 1) {
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(aktuelleListe+1).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                ++aktuelleListe;
                schreibenPref();
                anzeigen();
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);

            } else if(aktuelleListe == todolisten.size() - 1){
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(0).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                aktuelleListe = 0;
                schreibenPref();
                anzeigen();
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            }

        });

        // Moves the entry one place up by swapping its position with the entry above. The sorting
        // is switched to "Custom" so the swapped positions decide the displayed order.
        obtn.setOnClickListener(v -> {
            wasPosVerschoben = true;
            prefsEditor.putString("sorting", "Custom");
            prefsEditor.apply();

            sortierenTyp = 2;
            letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
            // At the top (aktuell 0) nothing is swapped, but the sorting is still switched and the
            // highlight is redrawn.
            if (aktuell > 0) {

                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() - 1);
                // This reads the position that was just decreased. Example: with positions 5
                // (current) and 4 (above), the current entry becomes 4, then the one above becomes
                // 4 + 1 = 5, so the two are swapped.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell - 1).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() + 1);
                --aktuell;
            }

            anzeigen();

            // The redraw may reorder the entries, so find the moved entry again to keep aktuell on
            // it.
            for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                        && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                    aktuell = i;
                }
            }
            ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
        });

        // Moves the entry one place down. This mirrors the up button; the bottom entry is left
        // unchanged.
        ubtn.setOnClickListener(v -> {

            wasPosVerschoben = true;
            prefsEditor.putString("sorting", "Custom");
            prefsEditor.apply();

            sortierenTyp = 2;
            letzterVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
            if (aktuell < todolisten.get(aktuelleListe).getEintraege().size() - 1) {

                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() + 1);
                // This reads the position that was just increased. Example: with 3 (current) and 4
                // (below), the current entry becomes 4 and the one below becomes 3.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell + 1).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() - 1);
                ++aktuell;
            }

            anzeigen();

            for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzterVerschiebeEintrag.getText())
                        && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzterVerschiebeEintrag.getDatum()) {
                    aktuell = i;
                }
            }
            ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
        });

        dialog.show();
    }

    /**
     * Dialog that renames the current list, kept in sync with the cloud when sync is active.
     */
    private void listeUmbenennen() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragensingleline);

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        edittext = (EditText) dialog.findViewById(R.id.et);
        final ImageButton enter = (ImageButton) dialog.findViewById(R.id.eingeben);
        // Remember which list was open, so that on enter the code can tell whether that list still
        // exists.
        letzteListe = todolisten.get(aktuelleListe);

        enter.setOnClickListener(v -> {

            boolean name = false;
            // Search by name for the list that was remembered when the dialog opened.
            for (int listeCounter = 0; listeCounter < todolisten.size(); ++listeCounter) {
                if (todolisten.get(listeCounter).getName().equals(letzteListe.getName())) {
                    name = true;
                }
            }

            // Liste existiert nicht mehr (z. B. durch Sync entfernt): nur schließen
            if (syncVersionLoggedIn && !name) {
                anzeigen();
                dialog.dismiss();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (edittext.getText().toString().replace("  ", " ").length() > 0 && edittext.getText().length() <= 50) {
                // In the cloud the list is keyed by name, so it is deleted under the old name and
                // added under the new one. When sync is active but no user is signed in, the list
                // is not renamed at all.
                if (mAuth != null && syncVersionLoggedIn) {
                    if (mAuth.getCurrentUser() != null) {
                        apiSync.deleteListFromCloud(todolisten.get(aktuelleListe).getName());
                        todolisten.get(aktuelleListe).setName(edittext.getText().toString());
                        apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                    }
                } else {
                    todolisten.get(aktuelleListe).setName(edittext.getText().toString());
                }

                schreiben(false, "", null);

                // The rename can change where the list belongs, so the lists are sorted again
                // under the current sort setting before they are redrawn, and the renamed list is
                // looked up again. matches needs the whole string to match.
                if (listeSortierenNach.matches("Alphabetical")) {
                    sortTodoListenAlpha();
                } else if (listeSortierenNach.matches("Chronological")) {
                    sortTodoListenDate();
                }
                aktuelleListe = todolisten.indexOf(letzteListe);
                schreibenPref();

                anzeigen();

                dialog.dismiss();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (edittext.getText().length() > 30) {
                Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
            }
        });

        ImageButton close = (ImageButton) dialog.findViewById(R.id.zurueck);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });


        // In landscape, apply the same side margins that the main view uses.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(params);
        }

        // Show the dialog first, then focus the field, fill in the current name, put the cursor at
        // the end and bring up the keyboard.
        dialog.show();
        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        edittext.setText(todolisten.get(aktuelleListe).getName());
        edittext.setSelection(edittext.getText().length());
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    /**
     * The activity itself, kept as a field so lambdas and anonymous classes can use it as a
     * Context.
     */


    /**
     * When true, new entries are checked for empty and duplicate text and for length before being
     * added.
     */


    /**
     * Opens a dialog for creating a list. Names must be non-empty, at most 50 characters and not
     * already used by another list.
     */
    private void neueListe() {
        Log.d("MAIN", "NEUE LISTE");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragensingleline);
        final RelativeLayout rl = dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        edittext = dialog.findViewById(R.id.et);
        edittext.setTextSize(textSize);
        final ImageButton eingeben = dialog.findViewById(R.id.eingeben);
        eingeben.setOnClickListener(v -> {
            boolean ist = false;
            for (int i = 0; i < todolisten.size(); i++) {
                if (todolisten.get(i).getName().equals(edittext.getText().toString())) {
                    Toast.makeText(context, getResources().getString(R.string.samethere), Toast.LENGTH_LONG).show();
                    ist = true;
                }
            }
            if (edittext.getText().length() > 0 && !ist) {
                // Names of up to 50 characters are accepted. Longer names reach the next branch,
                // and since they are also over 30 they show the too-long message.
                if (edittext.getText().length() <= 50) {
                    // Only one pass of replacing double spaces is made, so three spaces become
                    // two, not one.
                    String liste = edittext.getText().toString().replace("  ", " ");
                    if (!liste.isEmpty()) {
                        // hoechsteListennummer is passed as it stands and is not incremented here.
                        Liste neu = new Liste(liste, hoechsteListennummer);
                        todolisten.add(neu);
                        // The new list is the last element before sorting, so it becomes current;
                        // after the sort below it is looked up again.
                        aktuelleListe = todolisten.size() - 1;
                        schreiben(false, "ListeAdd", null);
                        if (listeSortierenNach.matches("Alphabetical")) {
                            sortTodoListenAlpha();
                        } else if (listeSortierenNach.matches("Chronological")) {
                            sortTodoListenDate();
                        }
                        aktuelleListe = todolisten.indexOf(neu);
                        schreibenPref();
                        anzeigen();
                        dialog.dismiss();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }

                } else if (edittext.getText().length() > 30) {
                    Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();

                }
            }
        });
        final ImageButton d = dialog.findViewById(R.id.zurueck);
        d.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });
        // The landscape side margins are applied only when at least one of them is set. Otherwise
        // the layout keeps its full width.
        if (getResources().getConfiguration().orientation == 2 && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            lp2.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(lp2);
        }
        // The typeface, focus and keyboard toggle come after show() so they act on the displayed
        // window.
        dialog.show();

        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Opens a dialog to edit the text of the entry at index aktuell in the current list. The list
     * and entry indexes must be valid when this is called.
     */
    public void editEintrag() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragen);
        edittext = dialog.findViewById(R.id.et);
        edittext.setTextSize(textSize);

        final RelativeLayout rl = dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        final ImageButton eingeben = (ImageButton) dialog.findViewById(R.id.eingeben);
        // The entry's date is captured when the dialog opens, so the check on confirm refers to
        // the entry that was opened, even if the list changed in the meantime.
        letzterEintragDate = todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum();
        eingeben.setOnClickListener(v -> {
            if (syncVersionLoggedIn) {
                // In the sync version the edit is saved only if an entry with the date captured
                // when the dialog opened is still in the current list. Otherwise the text-too-long
                // message is shown.
                if (todolisten.get(aktuelleListe).istDateDrin(letzterEintragDate) && edittext.getText().length() > 0 && edittext.getText().length() < 2999) {
                    todolisten.get(aktuelleListe).getEintraege().get(aktuell).setText(edittext.getText().toString());
                    lastEintragEditType = "editText";
                    schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                    schreibenPref();
                    anzeigen();
                    dialog.dismiss();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else if (edittext.getText().length() > 3000) {
                    Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
                }
            } else {
                // Accepted lengths are 1 to 2998. Lengths 2999 and 3000 fall through both branches
                // and nothing happens.
                if (edittext.getText().length() > 0 && edittext.getText().length() < 2999) {
                    todolisten.get(aktuelleListe).getEintraege().get(aktuell).setText(edittext.getText().toString());
                    lastEintragEditType = "editText";
                    schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                    schreibenPref();
                    anzeigen();
                    dialog.dismiss();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else if (edittext.getText().length() > 3000) {
                    Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
                }
            }
        });

        final ImageButton d = (ImageButton) dialog.findViewById(R.id.zurueck);
        d.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        if (getResources().getConfiguration().orientation == 2 && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            lp2.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(lp2);
        }
        dialog.show();
        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        // The existing text is filled in after show(), and the cursor is placed at its end.
        edittext.setText(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText());
        edittext.setSelection(edittext.getText().length());

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Opens the new-entry dialog with the given text already filled in. Otherwise it behaves the
     * same as eintragen().
     */
    public void eintragen(String text) {
        Log.d("MAIN", "eintragen : " + text);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragen);
        edittext = dialog.findViewById(R.id.et);
        edittext.setTextSize(textSize);
        edittext.setText(text);

        final RelativeLayout rl = dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        final ImageButton eingeben = dialog.findViewById(R.id.eingeben);
        eingeben.setOnClickListener(v -> {
            String teext = "" + edittext.getText();
            if (checkDouble) {
                try {
                    // Empty text and text already in the current list both just close the dialog.
                    // No entry is added and no message is shown.
                    if (!teext.isEmpty() && !todolisten.get(aktuelleListe).istTextDrin(teext)) {
                        if (edittext.getText().length() > 0 && edittext.getText().length() < 2999) {
                            // The styled copy built here is discarded, so only the plain text
                            // reaches the new Eintrag and the visible text is unchanged.
                            new SpannableStringBuilder(teext).setSpan(new RelativeSizeSpan(1.25f), 0, teext.length(), 0);
                            // The third argument is the entry count before the append, minus one.
                            // A list holding 3 entries passes 2; an empty list passes -1.
                            e = new Eintrag("" + edittext.getText(), new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
                            todolisten.get(aktuelleListe).getEintraege().add(e);
                            schreiben(false, "EintragAll", e);
                            anzeigen();
                            dialog.dismiss();
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        } else if (edittext.getText().length() > 3000) {
                            Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } catch (final Exception e) {
                    dialog.dismiss();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                new SpannableStringBuilder(teext).setSpan(new RelativeSizeSpan(1.25f), 0, teext.length(), 0);
                // This branch runs when duplicate checking is off. It skips the empty and length
                // checks, so any text, even an empty one, becomes an entry.
                e = new Eintrag("" + edittext.getText(), new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
                todolisten.get(aktuelleListe).getEintraege().add(e);
                schreiben(false, "EintragAll", e);
                anzeigen();
                dialog.dismiss();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        final ImageButton d = dialog.findViewById(R.id.zurueck);
        d.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        if (getResources().getConfiguration().orientation == 2 && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            lp2.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(lp2);
        }
        dialog.show();
        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Opens an empty dialog for adding an entry to the current list.
     */
    private void eintragen() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragen);
        edittext = dialog.findViewById(R.id.et);
        edittext.setTextSize(textSize);

        final RelativeLayout rl = dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        final ImageButton eingeben = dialog.findViewById(R.id.eingeben);
        eingeben.setOnClickListener(v -> {
            String teext = "" + edittext.getText();
            if (checkDouble) {
                try {
                    if (!teext.isEmpty() && !todolisten.get(aktuelleListe).istTextDrin(teext)) {
                        if (edittext.getText().length() > 0 && edittext.getText().length() < 2999) {
                            new SpannableStringBuilder(teext).setSpan(new RelativeSizeSpan(1.25f), 0, teext.length(), 0);
                            e = new Eintrag("" + edittext.getText(), new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
                            todolisten.get(aktuelleListe).getEintraege().add(e);
                            schreiben(false, "EintragAll", e);
                            anzeigen();
                            dialog.dismiss();
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        } else if (edittext.getText().length() > 3000) {
                            Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } catch (final Exception e) {
                    dialog.dismiss();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                new SpannableStringBuilder(teext).setSpan(new RelativeSizeSpan(1.25f), 0, teext.length(), 0);
                e = new Eintrag("" + edittext.getText(), new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
                todolisten.get(aktuelleListe).getEintraege().add(e);
                schreiben(false, "EintragAll", e);
                anzeigen();
                dialog.dismiss();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        final ImageButton d = dialog.findViewById(R.id.zurueck);
        d.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        if (getResources().getConfiguration().orientation == 2 && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            lp2.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(lp2);
        }
        dialog.show();
        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void deleteListe() {
        Log.d("MAIN", "deleteListe");
        // At least one list must always remain. With a single list only the minimum-one-list
        // message is shown.
        if (todolisten.size() > 1) {
            // The cloud copy is deleted by list name and only for a signed-in sync user. This runs
            // before the local removal because it reads the name at aktuelleListe.
            if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {
                /* delete from cloud too */
                apiSync.deleteListFromCloud(todolisten.get(aktuelleListe).getName());
            }
            todolisten.remove(aktuelleListe);
            // After deletion the first list becomes current, and this index is stored so a restart
            // opens the same list.
            aktuelleListe = 0;
            mSharedPreferences.edit().putInt("aktuelleListe", aktuelleListe).apply();
            // The save runs before re-sorting, so the stored order is the order after removal but
            // before the sort.
            schreiben(false, "", null);
            if (listeSortierenNach.matches("Alphabetical")) {
                sortTodoListenAlpha();
            } else if (listeSortierenNach.matches("Chronological")) {
                sortTodoListenDate();
            }
            anzeigen();
        } else {
            Toast.makeText(context, getResources().getString(R.string.minonelist), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("MAIN", "onPurchasesUpdated ");
        // The billing library can deliver a null list, for example when the purchase was cancelled
        // or failed. In that case nothing is handled.
        if (list != null) {
            for (Purchase purchase : list) {
                Log.d("MAIN", "onPurchasesUpdated purchase " + purchase);
                handlePurchase(purchase);
            }
        }
    }

    public void startPurchasePro() {
        // The purchase flow starts only after the product details have been loaded into skuvoll.
        // Before that, calling this does nothing.
        if (skuvoll != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuvoll)
                    .build();
            BillingResult responseCode = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
            Log.d("MAIN", "startPurchasePro  responseCode  " + responseCode);
        }
    }

    /**
     * Shows the choice between Google and mail sign-in. The colored layout is used when bunt is
     * set.
     */
    private void signIn() {
        ViewHolder holder;

        if (bunt) {
            holder = new ViewHolder(R.layout.dialogloginbunt);
        } else {
            holder = new ViewHolder(R.layout.dialoglogin);
        }
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setOnDismissListener(dialog -> {
                    // The clicked option is passed to the dismiss listener through dialogpluswert.
                    // The value is cleared before the follow-up dialog opens, so a later dismiss
                    // does not repeat the action.
                    if (dialogpluswert.matches("signInMailChose")) {
                        dialogpluswert = "";
                        signInMailChose();
                    } else if (dialogpluswert.matches("signInGoogle")) {
                        dialogpluswert = "";
                        signInGoogle();
                    } else if (orientation == 2) {
                        buildResideMenu();
                    }
                })
                .setContentHolder(holder)
                .setOnClickListener((DialogPlus dialog, View view) -> {
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(final Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            // The choice is acted on only after the click animation ends, so the
                            // animation is visible before the dialog closes.
                            switch (view.getId()) {
                                case R.id.googlelogin:
                                    dialog.dismiss();
                                    dialogpluswert = "signInGoogle";
                                    break;
                                case R.id.maillogin:
                                    // The value is set before dismissing because the dismiss
                                    // listener reads it to decide which dialog follows.
                                    dialogpluswert = "signInMailChose";
                                    dialog.dismiss();
                                    break;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                        }
                    });
                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (310 + tabletzusatzabstand)))
                .create();
        myDialog.show();
    }

    /**
     * Shows the mail options: log in, register or reset the password. The side menu is hidden
     * first.
     */
    private void signInMailChose() {
        hideMenu();
        ViewHolder holder;

        if (bunt) {
            holder = new ViewHolder(R.layout.dialogloginmailchosebunt);
        } else {
            holder = new ViewHolder(R.layout.dialogloginmailchose);
        }
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setOnDismissListener(dialog -> {
                    // The keys compared here must equal the strings set in the click handler
                    // below.
                    if (dialogpluswert.matches("loginMail")) {
                        dialogpluswert = "";
                        loginMail();
                    } else if (dialogpluswert.matches("registerMail")) {
                        dialogpluswert = "";
                        registerMail();
                    } else if (dialogpluswert.matches("resetMail")) {
                        dialogpluswert = "";
                        resetMailPassword();
                    }
                })
                .setContentHolder(holder)
                .setOnClickListener((DialogPlus dialog, View view) -> {
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(final Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            switch (view.getId()) {
                                case R.id.existingmail:
                                    // Each option stores its key before dismissing, so the dismiss
                                    // listener can open the matching login, registration or reset
                                    // dialog.
                                    dialogpluswert = "loginMail";
                                    dialog.dismiss();
                                    break;
                                case R.id.newmail:
                                    dialogpluswert = "registerMail";
                                    dialog.dismiss();
                                    break;
                                case R.id.resetpassword:
                                    dialogpluswert = "resetMail";
                                    dialog.dismiss();
                                    break;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                        }
                    });
                    view.startAnimation(animation);
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (310 + tabletzusatzabstand)))
                .create();
        myDialog.show();
    }

    /**
     * Static, so it is one flag for the whole process. signOut only does its work while this is
     * true, and createEmailPassAccount always resets it to false when account creation finishes.
     */
//STATUS ANGEMELDET vs NICHT ANGEMELDET
 //MEHR ABSTAND BEI GROSSEN TABLETZS
 // BRINGT SYNCHRONISATION MIT FIREBASE
 // HAT THEMA BUNT
 // ORIENTIERUNG
 // DISPLAYMETRIX
 // SIDEMENU ALS LINEAR LAYOUT //TODO: VIELLEICHT LIEBER INFLATE MECHANISMUS
 // WIRD BEI ERFOLGREICHER ANMELDUNG GESETZT
 // FLOATEN DER VORLESEKNOPF
 // SOLL VORLESEKNOPF ANGEZEIGT WERDEN
    /**
     * Static fields that the TextWatchers of the mail dialogs fill on every keystroke. They keep
     * their last value after a dialog closes, so a later dialog whose field is never touched still
     * sees the old text.
     */

    /**
     * Shadowed by the exception parameter named e in the failure listener of
     * loginEmailPassAccount; inside that listener e means the exception.
     */

    /**
     * Pixel margins passed to every DialogPlus built here. Both start at 0, so dialogs have no
     * side margin until something sets them.
     */

    /**
     * Used without a null check in signInGoogle, signOut, loginEmailPassAccount and
     * createEmailPassAccount, so it must be assigned before any of these run.
     */


    /**
     * Holds only the most recently built dialog. loginEmailPassAccount dismisses whatever this
     * points to when it succeeds, so opening another dialog first changes which one closes.
     */


    //RESET MAIL
    private void resetMailPassword()
    {
        ViewHolder holder;

        if (bunt) {
            holder = new ViewHolder(R.layout.dialogresetmailbunt);
        } else {
            holder = new ViewHolder(R.layout.dialogresetmail);
        }

        // The metrics are read again on each call because the content width and footer height are
        // scaled by density. For example, at density 2.0 and tabletzusatzabstand 0 the width is
        // 680 px and the footer 192 px.
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Empty transparent footer. It only adds at least 96 dp of space below the content.
        LinearLayout ll = new LinearLayout(this);
        ll.setMinimumHeight((int) (96 * dm.density));
        ll.setBackgroundColor(0);
        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        // The action runs in onAnimationEnd, so the dialog reacts only after the
                        // click animation has finished. A second tap during the animation starts
                        // it again and can run the action twice.
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                if (view.getId() == R.id.ok) {
                                    if (MainActivity.mailaddi.length() > 4 && MainActivity.mailaddi.contains("@") && MainActivity.mailaddi.contains(".")) {
                                        FirebaseAuth auth = FirebaseAuth.getInstance();
                                        auth.sendPasswordResetEmail(mailaddi)
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (task.isSuccessful()) {
                                                            Log.d("main", "RESET Email sent.");
                                                            Toast toast = Toast.makeText(context, getResources().getString(R.string.mailsend), Toast.LENGTH_LONG);
                                                            toast.show();
                                                            toast.show();
                                                        } else {
                                                            Log.d("main", "RESET Email FAIL.");
                                                        }
                                                    }
                                                });
                                        // The dialog closes right away and does not wait for the
                                        // reset request. The toast appears later, and only if the
                                        // request succeeds; a failure is only logged.
                                        dialog.dismiss();
                                    }
                                }
                                if (view.getId() == R.id.abbrechen) {
                                    dialog.dismiss();
                                }
                            }
                            public void onAnimationRepeat(Animation animation) {
                            }
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        view.startAnimation(anim);
                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setFooter(ll)
                .setContentBackgroundResource(R.drawable.dummy)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
                .create();
        myDialog.show();
        // Resize the window for the keyboard so the mail field is not covered.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editTextMailadresse = (EditText) myDialog.findViewById(R.id.mailadresse);
        editTextMailadresse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the text into the static field on every change. The OK handler reads this
                // field, not the EditText.
                mailaddi = charSequence + "";
                Log.d("MAIN", "mailaddi " + mailaddi);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    // LOGIN ODER REGISTRIEREN - DASSELBE DIALOGLAYOUT
    private void loginMail() {
        ViewHolder holder;

        if (bunt) {
            holder = new ViewHolder(R.layout.dialogloginmailbunt);
        } else {
            holder = new ViewHolder(R.layout.dialogloginmail);
        }

        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout ll = new LinearLayout(this);
        ll.setMinimumHeight((int) (96 * dm.density));
        ll.setBackgroundColor(0);
        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                if (view.getId() == R.id.ok) {
                                    if (MainActivity.mailaddi.length() > 4 && MainActivity.mailaddi.contains("@") && MainActivity.mailaddi.contains(".")&& MainActivity.mailpass.length() > 4) {
                                        loginEmailPassAccount(MainActivity.mailaddi, MainActivity.mailpass);
                                    }
                                }
                                if (view.getId() == R.id.abbrechen) {
                                    dialog.dismiss();
                                }
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        view.startAnimation(anim);
                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setFooter(ll)
                .setContentBackgroundResource(R.drawable.dummy)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
                .create();
        myDialog.show();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editTextMailadresse = (EditText) myDialog.findViewById(R.id.mailadresse);
        editTextMailadresse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mailaddi = charSequence + "";
                Log.d("MAIN", "mailaddi " + mailaddi);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        EditText editTextMailpass = (EditText) myDialog.findViewById(R.id.mailpassword);
        editTextMailpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mailpass = charSequence + "";
                // Only the fact that the password changed is logged, never its value.
                Log.d("MAIN", "mailpass changed");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    //REGISTRIEREN
    private void registerMail() {
        ViewHolder holder;

        if (bunt) {
            holder = new ViewHolder(R.layout.dialogloginmailbunt);
        } else {
            holder = new ViewHolder(R.layout.dialogloginmail);
        }

        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout ll = new LinearLayout(this);
        ll.setMinimumHeight((int) (140 * dm.density));
        ll.setBackgroundColor(0);
        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                if (view.getId() == R.id.ok) {
                                    // Registration needs at least 8 characters. Login only needs
                                    // more than 4, so logging in accepts shorter passwords than
                                    // registering does.
                                    if(MainActivity.mailpass.length() > 7){
                                        if (MainActivity.mailaddi.length() > 4 && MainActivity.mailaddi.contains("@") && MainActivity.mailaddi.contains(".")) {
                                            // The dialog closes and the success toast appears at
                                            // once, before Firebase replies. The toast shows even
                                            // if account creation later fails.
                                            createEmailPassAccount(MainActivity.mailaddi, MainActivity.mailpass);
                                            dialog.dismiss();
                                            Toast toast = Toast.makeText(context, getResources().getString(R.string.mailsend), Toast.LENGTH_LONG);
                                            toast.show();
                                            toast.show();
                                        }else{
                                            Toast toast = Toast.makeText(context, getResources().getString(R.string.mailaddiwrong), Toast.LENGTH_LONG);
                                            toast.show();
                                            toast.show();
                                        }
                                    }
                                    else{
                                        // Always true here, since the outer check already failed.
                                        // It only shows the minimum-length message.
                                        if(MainActivity.mailpass.length() < 8){
                                            Toast toast = Toast.makeText(context, getResources().getString(R.string.passmin8), Toast.LENGTH_LONG);
                                            toast.show();
                                            toast.show();
                                        }
                                    }
                                }
                                if (view.getId() == R.id.abbrechen) {
                                    dialog.dismiss();
                                }
                            }
                            public void onAnimationRepeat(Animation animation) {
                            }
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        view.startAnimation(anim);
                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setFooter(ll)
                .setContentBackgroundResource(R.drawable.dummy)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
                .create();
        myDialog.show();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editTextMailadresse = (EditText) myDialog.findViewById(R.id.mailadresse);
        editTextMailadresse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mailaddi = charSequence + "";
                Log.d("MAIN", "mailaddi " + mailaddi);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        EditText editTextMailpass = (EditText) myDialog.findViewById(R.id.mailpassword);
        editTextMailpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mailpass = charSequence + "";
                Log.d("MAIN", "mailpass changed");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Saves Google as the sync mode before the sign-in screen opens, so the stored mode is already
     * Google even if the user cancels.
     */
    private void signInGoogle() {
        Log.d("MAIN", "signInGoogle:");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        googleSync = true;
        emailSync = false;
        prefsEditor.putBoolean("googleSync", googleSync);
        prefsEditor.putBoolean("emailSync", emailSync);
        prefsEditor.apply();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * Does nothing unless syncVersionLoggedIn is true. The sync listeners are removed before the
     * Firebase sign-out, and the flag is saved as false so the logged-out state persists.
     */
    public void signOut() {
        if (syncVersionLoggedIn) {
            Log.d("MAIN", "signOut");
            googleSync = false;
            emailSync = false;
            prefsEditor.putBoolean("googleSync", googleSync);
            prefsEditor.putBoolean("emailSync", emailSync);
            prefsEditor.apply();
            apiSync.removeAllVLSListeners();
            syncVersionLoggedIn = false;
            prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
            prefsEditor.apply();
            if (mAuth.getCurrentUser() != null) {
                FirebaseAuth.getInstance().signOut();
            }
            Toast.makeText(context, getResources().getString(R.string.signetoff), Toast.LENGTH_LONG).show();
            // The side menu is rebuilt only in landscape, which suggests it is visible there and
            // shows the login state. In portrait only an
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                buildResideMenu();
            }
            // anzeigen() runs, which refreshes the view.
            anzeigen();

        }
    }

    /**
     * Trades the Google ID token for a Firebase credential. The database reference is created
     * lazily if it does not exist yet. Unlike mail login, this method never sets
     * syncVersionLoggedIn to true itself; a refused credential sets it back to false.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.d("MAIN", "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth = FirebaseAuth.getInstance();
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }   //SET REFERENCE TO DATABASE

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // firstLogin is set before syncFirstLogin runs so that the sync can
                            // tell this is the first sync after a new login.
                            firstLogin = true; //ALS ERSTES LOGIN ZU DETEKTIEREN
                            apiSync.syncFirstLogin();
                            Log.d("MAIN", "signInWithCredential:OK");
                        }
                        else {
                            Log.w("MAIN", "signInWithCredential:failure", task.getException());
                            syncVersionLoggedIn = false;
                            if(orientation== Configuration.ORIENTATION_LANDSCAPE) {
                                buildResideMenu();
                            }
                        }
                    }
                });
    }

    /**
     * Both listeners are called on failure, so a failed login shows two toasts: one from onFailure
     * and one from onComplete, if a current user still exists. Success requires a verified mail
     * address.
     */
    public void loginEmailPassAccount(String emaila, String pass) {
        mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(emaila, pass)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Decides the toast by looking for text inside the exception message. If
                        // the wording of the message changes, the localized message is shown
                        // instead.
                        if (e.toString().contains("password is invalid")) {
                            Toast.makeText(context, getResources().getString(R.string.passwordwrong), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                        Log.d("MAIN", "Exception e : " + e);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // When no user exists after the attempt, onComplete shows nothing and only
                        // onFailure reports the failure.
                        if (mAuth.getCurrentUser() != null) {
                            if (task.isSuccessful() && mAuth.getCurrentUser().isEmailVerified()) {
                                Toast.makeText(context, getResources().getString(R.string.signetin), Toast.LENGTH_LONG).show();
                                myDialog.dismiss();
                                Log.d("MAIN", "signInWithCredential:OK", task.getException());
                                if (database == null) {
                                    database = FirebaseDatabase.getInstance();
                                }   //SET REFERENCE TO DATABASE
                                firstLogin = true; //ALS ERSTES LOGIN ZU DETEKTIEREN
                                syncVersionLoggedIn = true;
                                googleSync = false;
                                emailSync = true;
                                prefsEditor.putBoolean("googleSync", googleSync);
                                prefsEditor.putBoolean("emailSync", emailSync);
                                prefsEditor.apply();
                                apiSync.syncFirstLogin();

                            }
                            else if (!mAuth.getCurrentUser().isEmailVerified()) {
                                Log.d("MAIN", "signInWithCredential:failure", task.getException());
                                Toast.makeText(context, getResources().getString(R.string.mailnotverified), Toast.LENGTH_LONG).show();
                            }
                            else {
                                Log.d("MAIN", "signInWithCredential:failure", task.getException());
                                Toast.makeText(context, getResources().getString(R.string.passwordwrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
    /**
     * Read-only dialog that shows the text, flags, creation time and alarm time of an entry. A
     * null date or alarm is shown as " - - - ".
     */
    private void showEintragInfo(Eintrag eintrag) {
        com.orhanobut.dialogplus.ViewHolder holder;

        if (bunt) {
            holder = new com.orhanobut.dialogplus.ViewHolder(R.layout.dialogeintraginfosbunt);
        } else {
            holder = new com.orhanobut.dialogplus.ViewHolder(R.layout.dialogeintraginfos);
        }

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        myDialog = com.orhanobut.dialogplus.DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentBackgroundResource(android.R.color.transparent)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                .create();

        myDialog.show();
        TextView infoText = (TextView) myDialog.findViewById(R.id.eintragtext);
        infoText.setText(eintrag.getText());

        TextView infoWichtig = (TextView) myDialog.findViewById(R.id.wichtig);

        if (eintrag.isWichtig()) {
            infoWichtig.setText(R.string.wichtig);
        } else {
            infoWichtig.setText(R.string.nichtwichtig);
        }

        TextView infoErledigt = (TextView) myDialog.findViewById(R.id.erledigt);
        if (eintrag.isErledigt()) {
            infoErledigt.setText(R.string.erledigt);
        } else {
            infoErledigt.setText(R.string.nichterledigt);
        }

        TextView infoDatum = (TextView) myDialog.findViewById(R.id.angelegt);
        if (eintrag.getDatum() != null) {
            infoDatum.setText("" + eintrag.getDatum().toLocaleString());
        } else {
            infoDatum.setText(" - - - ");
        }

        TextView infoAlarm = (TextView) myDialog.findViewById(R.id.alarmzeit);
        if (eintrag.getAlarm() != null) {
            infoAlarm.setText("" + eintrag.getAlarm().toLocaleString());
        } else {
            infoAlarm.setText(" - - - ");
        }
    }

    /**
     * Creates the account and sends the verification mail. The user stays logged out because
     * syncVersionLoggedIn and the switch are always reset at the end; logging in only works after
     * the address is verified.
     */
    public void createEmailPassAccount(String email, String password) {
        Log.d("Main", "CREATE EMAIL PASS");
        mAuth = FirebaseAuth.getInstance();
        mAuth.useAppLanguage();

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful() && mAuth.getCurrentUser() != null) {
                            googleSync = false;
                            emailSync = true;
                            prefsEditor.putBoolean("googleSync", googleSync);
                            prefsEditor.putBoolean("emailSync", emailSync);
                            prefsEditor.apply();
                            Log.d("Main", "CREATE EMAIL PASS TASK SUCESS");
                            // Sending the verification mail is only logged, whether it succeeds or
                            // fails. The user is not told.
                            mAuth.getCurrentUser().sendEmailVerification()
                                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log.d("Main", "VERIFY EMAIL  SEND TASK SUCESS");
                                            } else {
                                                Log.d("Main", "VERIFY EMAIL SEND TASK FAIL");
                                            }
                                        }
                                    });
                        }
                        else {
                            Log.d("Main", "CREATE EMAIL PASS TASK FAIL");
                        }
                        syncVersionLoggedIn = false;
                        // Runs on success and on failure alike. syncswitch must already exist, or
                        // this throws.
                        syncswitch.setChecked(false);
                    }
                });
    }

//VERSTECKT DAS RESIDE MENU ANIMIERT
    public void hideMenu() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            new Handler().postDelayed(() -> {
                // The button is looked up again because the layout may have been replaced. A null
                // result is skipped.
                vorlesenButton = (FloatingActionButton) findViewById(R.id.vorlesenButton);
                if (vorlesenButton != null) {
                    if (showVorleseknopp) {
                        vorlesenButton.show();
                    }
                    else {
                        vorlesenButton.hide();
                    }
                }
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
                if (menuLl != null) {
                    menuLl.startAnimation(anim);
                    // The listener is attached after startAnimation, which still works because
                    // onAnimationEnd is only called later. GONE is set only once the fade-out has
                    // finished.
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            menuLl.setVisibility(View.GONE);
                        }
                        public void onAnimationRepeat(Animation animation) {
                        }
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                }

            }, 100);
        }
    }


    /**
     * Rebuilds the menu, then fades it in on the next message loop pass. buildResideMenu must
     * leave menuLl non-null, because the fade-in uses it without a check.
     */
    public void showMenu(){
        Log.d("MAIN", "SHOWMENU");
        buildResideMenu();

        new Handler().postDelayed(() -> {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
            menuLl.setVisibility(View.VISIBLE);
            menuLl.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }, 0);

    }

    /**
     * Dialog for the sync subscription offer. It only closes when the subscribe view is tapped;
     * there is no cancel button here.
     */
    public void showReklameSync() {
        ViewHolder holder;
        holder = new ViewHolder(R.layout.dialogreklamesync);

        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                if (view.getId() == R.id.subscribe) {
                                    dialog.dismiss();
                                }
                            }
                            public void onAnimationRepeat(Animation animation) {
                            }
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        view.startAnimation(anim);
                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (tabletzusatzabstand + 320)))
                .create();

        myDialog.show();
    }

    /**
     * Shows the upgrade dialog, sized from the screen density so it keeps the same physical width
     * on every device.
     */
    public void showReklamePro(){
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // The dialog is assigned to a field so it can be looked up after show() to patch the
        // button text.
        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialogreklamepro))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View v) {

                        // Every click in the dialog plays the click animation first; the action
                        // runs only when the animation ends, so the user sees the feedback before
                        // the dialog closes.
                        Animation buttonklickanimation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        buttonklickanimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the buy button starts the purchase; clicks on other views
                                // just animate.
                                if (v.getId() == R.id.buypro) {
                                    startPurchasePro();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        v.startAnimation(buttonklickanimation);


                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape,0,marginRightLandscape,0)
                .setContentWidth((int) (dm.density *(tabletzusatzabstand + 340)))
                .create();

        myDialog.show();

        // The view only exists once the dialog has been shown, so this lookup must stay after
        // show().
        TextView buypro=(TextView)myDialog.findViewById(R.id.buypro);
        // The price is appended only when it has more than two characters, so an empty or
        // near-empty price string leaves the label unchanged.
        if(preisVoll.length()>2){buypro.setText(buypro.getText()+"\n"+preisVoll);}
    }

    public void showFilePickerList(){
        Log.d("MAIN", "showFilePickerList: ");

        // From API 30 on, the system document picker is used instead of the path-based picker
        // below.
        if (Build.VERSION.SDK_INT >= 30) {
            showFilePicker11List();
        }else {
            if(Build.VERSION.SDK_INT>=23) {
                // API 23 to 29 need the storage permission granted at runtime. Without it, only a
                // toast is shown and nothing is imported.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    String[] extensions = {"jsn"};
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 0;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = extensions;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    // Only the first selected path is imported.
                    dialog.setDialogSelectionListener(files -> importGsonList(files[0]));

                    dialog.show();
                    // The title is set again after show().
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{
                String[] extensions = {"jsn"};
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 0;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = extensions;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> importGsonList(files[0]));

                dialog.show();
                dialog.setTitle(getResources().getString(R.string.pickfile));
            }
        }
    }

    /**
     * Writes the current list as a Java-serialized String through the content resolver, not as
     * plain JSON text. importGsonListURI reads this same format back with readObject.
     */
    public void exportGsonList11(Uri uri) {
        try {
            GsonBuilder builder = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = builder.create();
            String jsonList = gson.toJson(todolisten.get(aktuelleListe));
            Log.d("MAIN", "exportGson " + jsonList);
            ParcelFileDescriptor pfd = this.getContentResolver().
                    openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());
            ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(jsonList);
            output.close();
            Toast.makeText( context, getResources().getString(R.string.saveok), Toast.LENGTH_LONG).show();
            Log.d("MAIN", "GESPEICHERT");
            fileOutputStream.close();
            pfd.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
/**
 * Writes the current list as plain JSON text into the chosen directory. The file is named <list
 * name>.<day>.<month>.<year>.jsn. For example, the 5th day of the third month gives
 * "<name>.5.3.<year>.jsn".
 */
public void exportGsonList(String path){
    try {
        GsonBuilder builder = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Gson gson = builder.create();
        // getMonth() is zero-based and getYear() counts from 1900, hence the +1 and +1900.
        Log.d("MAIN", "exportGson: "+path+"/"+todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn");
        String jsonList = gson.toJson(todolisten.get(aktuelleListe));
        Log.d("MAIN", "exportGson " + jsonList);
        File file = new File(path + "/" + todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn");
        // Overwrites any export of the same list made on the same day.
        FileWriter writer = new FileWriter(file, false);
        writer.write(jsonList);
        writer.flush();
        writer.close();
        Toast.makeText( context, getResources().getString(R.string.saveok)+": " + path + "/" + todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn", Toast.LENGTH_LONG).show();
    }catch(IOException e){
        e.printStackTrace();
    }
}

    /**
     * Writes every list into one backup file in the app's private storage, so it needs no storage
     * permission.
     */
    public void autoBackupIntern(){

        // Only write a backup when at least one entry exists
        int counttodo = 0;
        for(int iz =0;iz<todolisten.size();iz++){
            for(int i = 0;i<todolisten.get(iz).getSize();i++){
                counttodo++;
            }
        }
        // counttodo ends up as the total number of entries across all lists. If every list is
        // empty, no backup file is written at all.
        if(counttodo>0){
            try {
                String root = getApplicationContext().getFilesDir() + "/Autobackup";
                File myDir = new File(root);
                if (!myDir.exists()) if (!myDir.mkdirs()) Log.d("Main :: ", "Problem creating Image folder");

                GsonBuilder builder = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Gson gson = builder.create();
                Todolisten todointern = new Todolisten();
                todointern.todolisten = todolisten;
                String jsonList = gson.toJson(todointern);
                Calendar cal = Calendar.getInstance();

                // There is one file per calendar day, for example "Backup 5.3.<year>.bup". A later
                // backup on the same day overwrites it.
                File file = new File(myDir + "/Backup " + cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR) + ".bup");
                FileWriter writer = new FileWriter(file, false);
                Log.d("Main :: ", "exportGsonAllAuto " + file);
                writer.write(jsonList);
                writer.flush();
                writer.close();

            } catch (IOException e) {
                Log.d("Main :: ", "exportGsonAllAuto FAIL");
                e.printStackTrace();
            }
        }

    }

    /**
     * Imports a single list from a file path. A list whose name already exists replaces the old
     * one, except when sync is logged in; then the choice goes to a dialog.
     */
    public void importGsonList(String list){
        Log.d("MAIN", "importGson " + list);
        // Files that end in neither .json nor .jsn are still parsed, with the default Gson.
        Gson g = new Gson();

        // .json files use Gson's default date handling; .jsn files use the same date pattern as
        // the exporters.
        if(list.contains(".json")){
            g = new Gson();
        }else if(list.contains(".jsn")){
            GsonBuilder builderZ = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            g=builderZ.create();

        }

        File file = new File(list);
        try {
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream f = new FileInputStream(file);
            try {
                f.read(buffer);
            } finally {
                f.close();
            }
            String contents = new String(buffer);

            Log.d("MAIN", "importGson contents " + contents);
            boolean listegefunden = false;

            JsonReader reader = new JsonReader(new StringReader(contents));
            // Lenient parsing accepts slightly malformed JSON instead of throwing.
            reader.setLenient(true);
            Liste gson =g.fromJson(reader, Liste.class);
            // Empty content makes fromJson return null. The import then stops and nothing changes.
            if (gson == null) {
                return;
            }
            int zeigtauf = 0;
            // The imported list gets a number above the current highest one.
            gson.setNummer(hoechsteListennummer+1);

            if(todolisten.size()>0) {
                // Names are compared exactly. If several lists match, the last index wins.
                for (int iz = 0; iz < todolisten.size(); iz++) if (todolisten.get(iz).getName().equals(gson.getName())) {
                    listegefunden = true;
                    zeigtauf=iz;
                }
            }
            if(!listegefunden) {
                if (gson != null) {

                    // When logged in, a new list is also pushed to the cloud under its name.
                    if (syncVersionLoggedIn) {

                        todolisten.add(gson);
                        apiSync.writeListToCloud(gson.getName());
                    } else {

                        todolisten.add(gson);
                    }
                }
            }else{
                Log.d("MAIN", "importGson is schon drin überschreibe"+ list);

                if(syncVersionLoggedIn){
// When logged in, the user decides in this dialog how to handle the duplicate, so nothing is
// replaced or saved here.
showDialogChooseDBImportSingle(gson,zeigtauf);
                }else {
                    // The old list is removed before the new one is added, so the list count stays
                    // the same.
                    todolisten.remove(zeigtauf);
                    todolisten.add(gson);


                    // Sorting changes the indices, so the current list is looked up by name only
                    // after sorting.
                    if(listeSortierenNach.matches("Alphabetical")){sortTodoListenAlpha();}else if(listeSortierenNach.matches("Chronological")){sortTodoListenDate();}

                    for(int iz=0;iz<todolisten.size();iz++) {
                        if (todolisten.get(iz).getName().equals(gson.getName())) {
                            aktuelleListe =iz;
                        }
                    }
                    // The change is saved before the view is redrawn.
                    schreiben(false, "ListeAdd", null);
                    anzeigen();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }


    }
    /**
     * Imports a list from a document URI. The content must be a single Java-serialized String, as
     * written by exportGsonList11.
     */
    public void importGsonListURI(Uri uri){

        Log.d("MAIN", "importGsonListURI " + uri);
        Gson g=null;
        // If the name ends in neither .json nor .jsn, g stays null and the URI is ignored.
        if(getFileName(uri).contains(".json")){
            g = new Gson();
        }else if(getFileName(uri).contains(".jsn")){
            GsonBuilder builderZ = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            g=builderZ.create();

        }
if(g!=null){

    try {
        InputStream fileInputStream = this.getContentResolver().
                openInputStream(uri);
        // Every class descriptor and proxy is rejected, so the stream can only yield objects that
        // need no class lookup, such as the String written by the exporter. Any other object fails
        // with InvalidClassException, which is caught below as an IOException.
        ObjectInputStream input = new ObjectInputStream(fileInputStream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in list file");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in list file");
            }
        };
        // The cast expects exactly one String object at the start of the stream.
        String jsonList = (String) input.readObject();
        input.close();
        Log.d("MAIN", "importGsonListURI contents " + jsonList);


        JsonReader reader = new JsonReader(new StringReader(jsonList));
        reader.setLenient(true);
        Liste gson =g.fromJson(reader, Liste.class);
        int zeigtauf = 0;
        // A null result means the JSON was empty, and nothing else in this block runs.
        if(gson!=null){
            gson.setNummer(hoechsteListennummer+1);

        boolean listegefunden = false;
        if(todolisten.size()>0) {
            for (int iz = 0; iz < todolisten.size(); iz++) if (todolisten.get(iz).getName().equals(gson.getName())) {
                listegefunden = true;
                zeigtauf=iz;
            }
        }
        if(!listegefunden) {
            if (gson != null) {

                if (syncVersionLoggedIn) {

                    todolisten.add(gson);
                    apiSync.writeListToCloud(gson.getName());
                } else {

                    todolisten.add(gson);
                }
                schreiben(false, "", null);
                anzeigen();
            }
        }else{
            Log.d("MAIN", "importGson is schon drin überschreibe"+ uri);

            if(syncVersionLoggedIn){
                // Same duplicate handling as in importGsonList: when logged in, the dialog
                // decides.
                showDialogChooseDBImportSingle(gson,zeigtauf);
            }else {
                todolisten.remove(zeigtauf);
                todolisten.add(gson);


                // Re-sorting moves the lists, so aktuelleListe is set by name afterwards.
                if(listeSortierenNach.matches("Alphabetical")){sortTodoListenAlpha();}else if(listeSortierenNach.matches("Chronological")){sortTodoListenDate();}

                for(int iz=0;iz<todolisten.size();iz++) {
                    if (todolisten.get(iz).getName().equals(gson.getName())) {
                        aktuelleListe =iz;
                    }
                }
                schreiben(false, "ListeAdd", null);
                anzeigen();
            }
        }
       }
    } catch (FileNotFoundException e) {
        Log.d("MAIN", "EXCEPT "+e);
    } catch (IOException e) {
        Log.d("MAIN", "EXCEPT "+e);
    } catch (ClassNotFoundException | JsonParseException e) {
        Log.d("MAIN", "EXCEPT "+e);
    }
}

    }

    /**
     * Picks a target directory for the JSON export. From API 30 on, the system document creation
     * flow is used instead.
     */
    public void showDirPickerList(){

        if (Build.VERSION.SDK_INT >= 30) {
            createFileList();

        }else {
            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 1;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = null;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    // Exports into the first selected entry.
                    dialog.setDialogSelectionListener(files -> exportGsonList(files[0]));
                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{

                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 1;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = null;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> exportGsonList(files[0]));
                dialog.show();
            }
        }}

    /**
     * Same flow as showDirPickerList, but it writes a text export.
     */
    public void showDirPickerListTxt(){

        if (Build.VERSION.SDK_INT >= 30) {
            createFileText();

        }else {
            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 1;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = null;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    dialog.setDialogSelectionListener(files -> exportTxtList(files[0]));
                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{

                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 1;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = null;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> exportTxtList(files[0]));
                dialog.show();
            }
        }}


    /**
     * Lists only the app's own backup folder, which autoBackupIntern writes to. Both the .bup and
     * .bkp extensions are offered.
     */
    public void showFilePickerAllIntern(){
        String root = getApplicationContext().getFilesDir() + "/Autobackup";
        String[] extensions = {"bup","bkp"};
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File(root);
        properties.error_dir = new File(root);
        properties.offset = new File(root);
        properties.extensions = extensions;
        properties.show_hidden_files = false;

        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle(getResources().getString(R.string.pickfile));
        // The chosen file is read as a full backup of all lists, not as a single list.
        dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

        dialog.show();
    }
    /**
     * Restores a full backup from shared storage. The permission checks follow the same rule as
     * the other pickers.
     */
    public void showFilePickerAll(){
        if (Build.VERSION.SDK_INT >= 30) {
            showFilePicker11Backup();
        }else {

            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String[] extensions = {"bup","bkp"};
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 0;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = extensions;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{
                String[] extensions = {"bup","bkp"};
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 0;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = extensions;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

                dialog.show();
            }}}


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
        } catch (ClassNotFoundException | JsonParseException e) {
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


        int alarmnummer = eintrag.getAlarmNummer();
        Log.d("Main", "ALARM ID: " + alarmnummer);
        PendingIntent alarmIntent;
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added there.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same code.
        if (Build.VERSION.SDK_INT >= 31)
            alarmIntent = PendingIntent.getBroadcast(this, alarmnummer, i, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
        letzterEintragDate = todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum();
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
            todolisten.get(aktuelleListe).getEintraege().get(aktuell).setAlarm(calendarzett.getTime());

            setAlarm(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                lastEintragEditType = "editAlarm";
                // lastEintragEditType is set before schreiben so the write is marked as an alarm
                // edit.
                schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
            anzeigen();
            }
            } else {
            todolisten.get(aktuelleListe).getEintraege().get(aktuell).setAlarm(calendarzett.getTime());

            setAlarm(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
            lastEintragEditType = "editAlarm";
            schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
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


                                            apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(i), todolisten.get(aktuelleListe).getName());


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

    private void deleteAlarm() {
        Intent intent = new Intent(MainActivity.this, OnAlarmReceiver.class);
        intent.putExtra("text", todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText());
        // Cancelling only finds the alarm if the request code and the Intent's component match
        // what setAlarms used.
        int rand = todolisten.get(aktuelleListe).getEintraege().get(aktuell).getAlarmNummer();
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
                    int rand = todolisten.get(tLliste).getEintraege().get(tEntrag).getAlarmNummer();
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
                    int rand = todolisten.get(liste).getEintraege().get(tEntrag).getAlarmNummer();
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
                    int rand = aktuellerAlarm.getAlarmNummer();
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= 31) {
                        pendingIntent = PendingIntent.getBroadcast(MainActivity.this, rand, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
                                        // The listener is set before speak(), so onStart cannot
                                        // run before it is attached.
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
                                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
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

     public void showDialogListsAll() {
         Log.d("MAIN", "showDialogListsAll");

         ViewHolder viewHolder;

         if(bunt){
             viewHolder = new ViewHolder(R.layout.dialoglistsallbunt);

         } else {
             viewHolder = new ViewHolder(R.layout.dialoglistsall);
         }

         dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);

         final DialogPlus myDialog2 = DialogPlus.newDialog(context)
                 .setContentHolder(viewHolder)
                 .setContentBackgroundResource(android.R.color.transparent)
                 .setGravity(Gravity.CENTER)
                 .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                 .setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
                 .create();

         myDialog2.show();

         Log.d("MAIN", "LISTS ALL ZUSTATSABSTAND: " + tabletzusatzabstand);

         Drawable img = getBaseContext().getResources().getDrawable(R.drawable.dotweiss);
         // Compound drawables need explicit bounds to be drawn. Here both icons are 20 dp square,
         // which is 40 px at density 2.
         img.setBounds(0, 0, (int) (dm.density * 20), (int) (dm.density * 20));

         Drawable img2 = getBaseContext().getResources().getDrawable(R.drawable.listego);
         img2.setBounds(0, 0, (int) (dm.density * 20), (int) (dm.density * 20));

         LinearLayout lld = (LinearLayout) myDialog2.findViewById(R.id.lld);

         final List<Liste> todoListenToPrint = new ArrayList<>(todolisten);
         Collections.sort(todoListenToPrint, new Comparator<Liste>() {
             @Override
             public int compare(Liste lhs, Liste rhs) {
                 // Sorting ignores case, so "apple" and "Banana" appear in alphabetical order
                 // regardless of capitalisation.
                 return lhs.getName().compareToIgnoreCase(rhs.getName());
             }
         });

         for (int i = 0; i < todoListenToPrint.size(); i++) {

             // The lambdas need an effectively final copy of the loop index.
             int finalI = i;
             TextView newEntryTextView = new TextView(this);
             newEntryTextView.setMaxLines(1);

             // This LengthFilter applies only to text set after it, so names longer than 25
             // characters are cut when shown.
             newEntryTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});


             // The resource flags are checked in this order, and the first true flag decides the
             // padding. Phones use the final branch.
             if (getResources().getBoolean(R.bool.isTabletSmall)) {

                 newEntryTextView.setText(" " + todoListenToPrint.get(i).getName());
                 newEntryTextView.setTextColor(Color.WHITE);
                 newEntryTextView.setTextSize(textSize);
                 newEntryTextView.setCompoundDrawables(img, null, img2, null);
                 newEntryTextView.setPadding((int) (dm.density * (12)),
                         (int) (dm.density * (16)),
                         (int) (dm.density * (22)),
                         (int) (dm.density * (16)));
                 newEntryTextView.setOnClickListener(
                         v -> {
                             int reponame = -1;
                             for (int j = 0; j < todolisten.size(); j++) {
                                 // The loop does not break, so when several lists have the
                                 // name, the last index wins.
                                 if (todolisten.get(j).getName().equals(todoListenToPrint.get(finalI).getName())) {
                                     reponame = j;
                                 }
                             }
                             if (reponame >= 0) {
                                 aktuelleListe = reponame;
                                 schreibenPref();
                                 anzeigen();
                             }
                             myDialog2.dismiss();
                         }
                 );
                 lld.addView(newEntryTextView);

             } else if (getResources().getBoolean(R.bool.isTabletBig)) {

                 newEntryTextView.setText(" " + todoListenToPrint.get(i).getName());
                 newEntryTextView.setTextColor(Color.WHITE);
                 newEntryTextView.setTextSize(textSize);
                 newEntryTextView.setCompoundDrawables(img, null, img2, null);
                 newEntryTextView.setPadding((int) (dm.density * (15)),
                         (int) (dm.density * (19)),
                         (int) (dm.density * (22)),
                         (int) (dm.density * (19)));
                 newEntryTextView.setOnClickListener(
                         v -> {
                             int reponame = -1;
                             for (int j = 0; j < todolisten.size(); j++) {
                                 if (todolisten.get(j).getName().equals(todoListenToPrint.get(finalI).getName())) {
                                     reponame = j;
                                 }
                             }
                             if (reponame >= 0) {
                                 aktuelleListe = reponame;
                                 schreibenPref();
                                 anzeigen();
                             }
                             myDialog2.dismiss();
                         }
                 );
                 lld.addView(newEntryTextView);

             } else if (getResources().getBoolean(R.bool.isTabletBiggest)) {

                 newEntryTextView.setText(" " + todoListenToPrint.get(i).getName());
                 newEntryTextView.setTextColor(Color.WHITE);
                 newEntryTextView.setTextSize(textSize);
                 newEntryTextView.setCompoundDrawables(img, null, img2, null);
                 newEntryTextView.setPadding((int) (dm.density * (15)),
                         (int) (dm.density * (19)),
                         (int) (dm.density * (22)),
                         (int) (dm.density * (19)));
                 newEntryTextView.setOnClickListener(
                         v -> {
                             int reponame = -1;
                             for (int j = 0; j < todolisten.size(); j++) {
                                 if (todolisten.get(j).getName().equals(todoListenToPrint.get(finalI).getName())) {
                                     reponame = j;
                                 }
                             }
                             if (reponame >= 0) {
                                 aktuelleListe = reponame;

                                 schreibenPref();
                                 anzeigen();
                             }
                             myDialog2.dismiss();
                         }
                 );
                 lld.addView(newEntryTextView);

             } else {

                 newEntryTextView.setText(" " + todoListenToPrint.get(i).getName());
                 newEntryTextView.setTextColor(Color.WHITE);
                 newEntryTextView.setTextSize(textSize);
                 newEntryTextView.setCompoundDrawables(img, null, img2, null);
                 newEntryTextView.setPadding((int) (dm.density * (10)),
                         (int) (dm.density * (15)),
                         (int) (dm.density * (22)),
                         (int) (dm.density * (15)));

                 newEntryTextView.setOnClickListener(
                         v -> {
                             int reponame = -1;
                             for (int j = 0; j < todolisten.size(); j++) {
                                 if (todolisten.get(j).getName().equals(todoListenToPrint.get(finalI).getName())) {
                                     reponame = j;
                                 }
                             }
                             if (reponame >= 0) {
                                 aktuelleListe = reponame;

                                 schreibenPref();
                                 anzeigen();
                             }
                             myDialog2.dismiss();
                         }
                 );

                 lld.addView(newEntryTextView);
             }

             View linetrenner = new View(this);
             linetrenner.setBackgroundColor(Color.WHITE);
             // A separator one pixel high follows every list row, including the last one.
             linetrenner.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));

             lld.addView(linetrenner);
         }

     }

     public void showTutorial() {
         Intent sharea = new Intent(this, TutorialActiviy.class);
         startActivity(sharea);
     }

     public void showHilfeFull() {
         Intent sharea = new Intent(this, HilfeActiviy.class);
         startActivity(sharea);
     }

     public void showDialogHilfeAuswahl() {
         Log.d("MAIN", "showDialogHilfeAuswahl ");

         ViewHolder viewHolder;

         if(bunt){
             viewHolder = new ViewHolder(R.layout.dialoghilfebunt);

         } else {
             viewHolder = new ViewHolder(R.layout.dialoghilfe);
         }

         dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);

         myDialog = DialogPlus.newDialog(context)
                 .setContentHolder(viewHolder)
                 .setOnDismissListener(dialog -> {
                     // The choice is passed through the static dialogpluswert because the target
                     // screen only starts after the dialog has closed. The value is reset
                     // afterwards so it cannot trigger again on a later dismiss.
                     if (dialogpluswert.matches("hilfefull")) {
                         showHilfeFull();
                     } else if (dialogpluswert.matches("hilfeshort")) {
                         showTutorial();
                     }
                     dialogpluswert = "";
                 })
                 .setOnClickListener(
                         (dialog, view) -> {
                             Animation animation = AnimationUtils.loadAnimation(context,
                                     R.anim.layout_click);
                             // melden sobald Animation vorbei ist.
                             animation.setAnimationListener(new Animation.AnimationListener() {

                                 public void onAnimationStart(Animation animation) {
                                 }

                                 public void onAnimationRepeat(Animation animation) {
                                 }

                                 // The action waits for the click animation to finish so the
                                 // feedback is visible before the dialog closes.
                                 public void onAnimationEnd(Animation animation) {
                                     switch (view.getId()) {
                                         case R.id.hilfescreen:
                                             dialogpluswert = "hilfeshort";
                                             dialog.dismiss();
                                             break;
                                         case R.id.hilfeanleitung:
                                             dialogpluswert = "hilfefull";
                                             dialog.dismiss();
                                             break;
                                         case R.id.hilfemail:

                                             if (isProVersion) {

                                                 Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                         "mailto", "notepadpro@support.example", null));
                                                 // The subject is the app name followed directly by a
                                                 // fixed version text, with no separator between
                                                 // them.
                                                 intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.name) + "2.81");
                                                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                 startActivity(Intent.createChooser(intent, "Send email..."));


                                             } else {
                                                 Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                         "mailto", "notepad@support.example", null));
                                                 intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.name) + "2.81");
                                                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                 startActivity(Intent.createChooser(intent, "Send email..."));
                                             }
                                             // The dialog is dismissed with dialogpluswert left
                                             // empty, so closing it here opens no further screen.
                                             dialog.dismiss();
                                             break;
                                     }
                                 }
                             });
                             // Animation starten
                             view.startAnimation(animation);
                         })
                 .setContentBackgroundResource(android.R.color.transparent)
                 .setGravity(Gravity.CENTER)
                 .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                 .setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
                 .create();

         myDialog.show();

         TextView emailmitteilung = (TextView) findViewById(R.id.hilfemail);
         emailmitteilung.setText(getResources().getString(R.string.pf_email).replace(":", ""));

     }

     public void auswertungString(String result) {
         Log.d("MAIN", "auswertungString " + result);

         // Keyword parsing only takes place when both the pro version and voice commands are
         // enabled.
         if (isProVersion && voiceCommands) {

             Log.d("MAIN", "voiceCommands " + voiceCommands);

             // matches() requires the whole phrase to be exactly this command, while the later
             // branches only check contains().
             if (result.matches("Liste vorlesen") || result.matches("read list")) {

                 vorlesen();


             } else if (result.contains("zeige Liste") || result.contains("Liste anzeigen") || result.contains("show list")) {
                 result = result.replace("zeige Liste", "")
                         .replace("Liste anzeigen", "")
                         .replace("show list", "").replace("  ", " ");

                 // replaceFirst and substring each strip at most one space at the start and one at
                 // the end.
                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }
                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 // An empty name, left over when only the command was spoken, selects nothing.
                 if (!result.isEmpty()) {


                     // Every matching list is selected and saved in turn, so the last match is the
                     // one that stays current.
                     for (int i = 0; i < todolisten.size(); i++) {
                         if (todolisten.get(i).getName().equals(result)) {
                             aktuelleListe = i;
                             schreibenPref();
                             anzeigen();
                         }
                     }
                 }

             } else if (result.contains("neue Liste") || result.contains("new list")) {
                 result = result.replace("neue Liste", "")
                         .replace("new list", "");

                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }
                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 boolean isnamentaken = false;
                 // The toast appears once for each list of that name.
                 for (int i = 0; i < todolisten.size(); i++) {

                     if (todolisten.get(i).getName().equals(result)) {
                         Toast.makeText(context, getResources().getString(R.string.samethere), Toast.LENGTH_LONG).show();
                         isnamentaken = true;
                     }
                 }

                 if (!result.isEmpty() && !isnamentaken) {


                     // The new list gets hoechsteListennummer as its number, and aktuelleListe
                     // points at it until the sort below may move it.
                     todolisten.add(new Liste(result, hoechsteListennummer));
                     aktuelleListe = todolisten.size() - 1;

                     schreiben(false, "ListeAdd", null);

                     // Any value other than "Alphabetical" or "Chronological" leaves the new list
                     // at the end.
                     if (listeSortierenNach.matches("Alphabetical")) {
                         sortTodoListenAlpha();
                     } else if (listeSortierenNach.matches("Chronological")) {
                         sortTodoListenDate();
                     }

                     schreibenPref();
                     anzeigen();
                 }


             } else if ((result.contains("letzten Eintrag neu") || result.contains("letztem Eintrag neu") || result.contains("letzter Eintrag neu") || result.contains("replace last entry")) && (result.contains("is important") || result.contains("ist wichtig"))) {

                 result = result.replace("letzten Eintrag neu", "")
                         .replace("letztem Eintrag neu", "")
                         .replace("letzter Eintrag neu", "")
                         .replace("replace last entry", "")
                         .replace("is important", "")
                         .replace("ist wichtig", "").replace("  ", " ");


                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }
                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 if (!result.isEmpty()) {

                     todolisten.get(aktuelleListe).sortierenNachDatum();


                     // Sorting by date first makes the last element the most recent entry, so this
                     // removes the newest entry rather than whatever happens to be last in the
                     // current display order. An empty list has nothing to remove.
                     if (!todolisten.get(aktuelleListe).getEintraege().isEmpty())
                         todolisten.get(aktuelleListe).getEintraege().remove(todolisten.get(aktuelleListe).getEintraege().size() - 1);

                     // This restores the user's chosen order after the temporary date sort. The
                     // values 0 to 3 mean date, alphabet, manual and reverse date, and any other
                     // value leaves the list in date order.
                     if (sortierenTyp == 0) {
                         todolisten.get(aktuelleListe).sortierenNachDatum();
                     } else if (sortierenTyp == 1) {
                         todolisten.get(aktuelleListe).sortierenNachAlphabet();
                     } else if (sortierenTyp == 2) {
                         todolisten.get(aktuelleListe).sortierenNachSelber();
                     } else if (sortierenTyp == 3) {
                         todolisten.get(aktuelleListe).sortierenNachDatumBackwards();
                     }

                     // The position passed is the size after the removal minus one, so it is
                     // computed before the new entry is added.
                     e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);

                     e.setWichtig(true);

                     todolisten.get(aktuelleListe).getEintraege().add(e);

                     schreiben(false, "", null);
                     anzeigen();

                 }


             } else if ((result.contains("eintragen in Liste") || result.contains("add to list")) && (result.contains("is important") || result.contains("ist wichtig"))) {

                 result = result.replace("is important", "")
                         .replace("ist wichtig", "")
                         .replace("eintragen in Liste", "")
                         .replace("add to list", "").replace("  ", " ");

                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }
                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 if (!result.isEmpty()) {

                     String[] lastWord = result.split(" ");

                     for (int i = 0; i < todolisten.size(); i++) {
                         // Only the last spoken word is compared with the list names, so a
                         // list whose name has several words can never be targeted this way.
                         if (todolisten.get(i).getName().equals(lastWord[lastWord.length - 1])) {

                             // String.replace removes every occurrence of the list name, including
                             // any inside the entry text, not only the final word.
                             result = result.replace(lastWord[lastWord.length - 1], "");

                             if (result.endsWith(" ")) {
                                 result = result.substring(0, result.length() - 1);
                             }


                             // The position comes from the target list's size before the add. For
                             // a list with 3 entries it is 2.
                             e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(i).getSize() - 1);

                             e.setWichtig(true);

                             todolisten.get(i).getEintraege().add(e);

                             schreiben(false, "", null);
                             anzeigen();

                         }
                     }


                 }


             } else if (result.contains("eintragen in Liste") || result.contains("add to list")) {

                 result = result.replace("eintragen in Liste", "").replace("add to list", "").replace("  ", " ");

                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }
                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 if (!result.isEmpty()) {

                     String[] lastWord = result.split(" ");

                     for (int i = 0; i < todolisten.size(); i++) {
                         // This uses the same last-word lookup as the important variant above, but
                         // it leaves the entry unflagged.
                         if (todolisten.get(i).getName().equals(lastWord[lastWord.length - 1])) {

                             result = result.replace(lastWord[lastWord.length - 1], "");

                             if (result.endsWith(" ")) {
                                 result = result.substring(0, result.length() - 1);
                             }


                             e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(i).getSize() - 1);

                             todolisten.get(i).getEintraege().add(e);

                             schreiben(false, "", null);
                             anzeigen();

                         }
                     }


                 }


             } else if ((result.contains("is important") || result.contains("ist wichtig"))) {

                 result = result.replace("is important", "")
                         .replace("ist wichtig", "")
                         .replace("  ", " ");


                 if (!result.isEmpty()) {

                     e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);

                     e.setWichtig(true);

                     todolisten.get(aktuelleListe).getEintraege().add(e);

                     schreiben(false, "EintragAll", e);
                     anzeigen();

                 }


             } else if (result.contains("new entry") || result.contains("neuer Eintrag")) {


                 result = result.replace("new entry", "")
                         .replace("neuer Eintrag", "")
                         .replace("  ", " ");


                 if (result.startsWith(" ")) {
                     result = result.replaceFirst(" ", "");
                 }

                 if (result.endsWith(" ")) {
                     result = result.substring(0, result.length() - 1);
                 }

                 if (!result.isEmpty()) {


                     e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);

                     todolisten.get(aktuelleListe).getEintraege().add(e);


                     schreiben(false, "EintragAll", e);
                     anzeigen();

                 }


                 // Recognition is restarted even when no text was left after removing the
                 // keywords, so the user can dictate the next entry.
                 startVoiceRecognitionActivity();


             } else if (result.matches("erledigte Einträge löschen") || result.matches("erledigte löschen") || result.matches("delete done entries") || result.matches("delete done entry")) {

                 // When sync is active, done entries are removed from the cloud one by one before
                 // erledigteWeg drops them locally. Reversing this order would leave nothing to
                 // send.
                 if(syncVersionLoggedIn){
                     for (int i = 0; i < todolisten.get(aktuelleListe).getSize(); i++) {
                         if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                             apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(i));
                         }
                     }
                     todolisten.get(aktuelleListe).erledigteWeg();

                     schreiben(false, "", null);
                     anzeigen();

                 } else {
                     todolisten.get(aktuelleListe).erledigteWeg();

                     schreiben(false, "", null);
                     anzeigen();
                 }

                 String donedeletedstring = getResources().getString(R.string.donedeleted);
                 Toast.makeText(context, donedeletedstring, Toast.LENGTH_LONG).show();

             } else {

                 // Any phrase without a known keyword becomes a plain entry in the current list
                 // with its full spoken text.
                 e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
                 todolisten.get(aktuelleListe).getEintraege().add(e);
                 schreiben(false, "EintragAll", e);
                 anzeigen();
             }

         } else {

             // Without the pro version or with voice commands switched off, the whole result is
             // stored verbatim as a new entry.
             e = new Eintrag(result, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getEintraege().size() - 1);
             todolisten.get(aktuelleListe).getEintraege().add(e);
             schreiben(false, "EintragAll", e);
             anzeigen();

         }
     }
    /**
     * Reassigned on every call to showDialogChooseDBImportSingle. Its density scales the dialog
     * width there.
     */



    @Override
    public void onDroidSpeechSupportedLanguages(String s, List<String> list) {
        // An empty language string keeps DroidSpeech on its current language.
        if (!s.isEmpty()) {
            droidSpeech.setPreferredLanguage(s);
        }
    }

    @Override
    public void onDroidSpeechFinalResult(String recognizedRestext) {
        if (recognizedRestext != null) {
            //A final result is received.
            isErkenning = false;

        Log.d("MAIN", "onDroidSpeechFinalResult " + recognizedRestext);
        if (checkDouble) {
            try {
                if (!recognizedRestext.isEmpty() && !todolisten.get(aktuelleListe).istTextDrin(recognizedRestext)) {
                    auswertungString(recognizedRestext);
                }
            } catch (Exception e) {
                Log.d("MAIN", "onDroidSpeechFinalResult: " + e);
            }
        } else {
            if (!recognizedRestext.isEmpty()) {
                auswertungString(recognizedRestext);
            }
        }
        }

    }

    @Override
    public void onDroidSpeechClosedByUser() {
        //Stops listening for speech.
        isErkenning = false;
    }

    @Override
    public void onDroidSpeechError(String errorMsg) {
        //An error occurred.
        isErkenning = false;
    }


    protected void startVoiceRecognitionActivity() {
        Log.d("MAIN", "startVoiceRecognitionActivity ");
        // Guard against starting a second recognition while one is running. Every DroidSpeech
        // callback (final result, closed, error) clears the flag again.
        if(!isErkenning){
            // The legacy path sets isErkenning but hands off to the system recognizer activity.
            // onActivityResult clears the flag when the result comes back.
            if(useOldSpeech) {
                isErkenning = true;
                Log.d("MAIN", "startVoiceRecognitionActivity OLD");
                if (prefoffline) {
                    Intent intent1 = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    // The offline-preference extra is only added on API 23 and higher.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        intent1.putExtra("android.speech.extra.PREFER_OFFLINE", true);
                    }
                    startActivityForResult(intent1, VOICE_RECOGNITION_REQUEST_CODE);
                } else {
                    Intent intent1 = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        intent1.putExtra("android.speech.extra.PREFER_OFFLINE", false);
                    }
                    startActivityForResult(intent1, VOICE_RECOGNITION_REQUEST_CODE);
                }
            }else {
                // Without the microphone permission, the code falls back to the system recognizer
                // activity, which records audio itself. isErkenning stays false on this path.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_DENIED) {

                    Intent intent1 = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        intent1.putExtra("android.speech.extra.PREFER_OFFLINE", prefoffline);
                    }
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault());
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, Locale.getDefault());
                    startActivityForResult(intent1, VOICE_RECOGNITION_REQUEST_CODE);
                } else {
                    isErkenning = true;
                    droidSpeech = new DroidSpeech(this, getFragmentManager());
                    droidSpeech.setOnDroidSpeechListener(this);
                    droidSpeech.setListeningMsg(getResources().getString(R.string.saysomething));
                    // Offline recognition is honoured only on API 23 to 29. On any other level it
                    // is forced off.
                    if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT <= 29) {
                        droidSpeech.setOfflineSpeechRecognition(prefoffline);   //this sets the offline mode inside the DroidSpeech instance.
                    } else {
                        droidSpeech.setOfflineSpeechRecognition(false);   //this sets the offline mode inside the DroidSpeech instance.
                    }
                    droidSpeech.setShowRecognitionProgressView(true); //Whether to enable the graphical progress view.

                    Log.d("MAIN", "dauerErkennung " + dauerErkennung);
                    // Continuous mode never uses one-step confirmation. The confirm/retry buttons
                    // only apply to single-shot recognition.
                    if (dauerErkennung) {
                        droidSpeech.setContinuousSpeechRecognition(true); // Tell droidSpeech to listen continuously.
                        droidSpeech.setOneStepResultVerify(false);
                        droidSpeech.startDroidSpeechRecognition();    // Start Speech recognition
                    } else {
                        droidSpeech.setContinuousSpeechRecognition(false); // Listen for a single result only.
                        if (confirmresults) {
                            droidSpeech.setOneStepResultVerify(true);
                            droidSpeech.setOneStepVerifyConfirmText(getResources().getString(R.string.confirm)); //Confirm text to appear on the confirm button when confirming results in one step.
                            droidSpeech.setOneStepVerifyRetryText(getResources().getString(R.string.retry)); //Text to appear on the retry button when confirming results in one step.
                            droidSpeech.startDroidSpeechRecognition();    // Start Speech recognition
                        } else {
                            droidSpeech.setOneStepResultVerify(false);
                            droidSpeech.startDroidSpeechRecognition();    // Start Speech recognition
                        }
                    }
                }
            }
        }
    }



    public void sortTodoListenAlpha() {
        Collections.sort(todolisten, new NameComparator());
    }

    public void sortTodoListenDate() {
        if (todolisten != null) {
            Collections.sort(todolisten, new NumberComparator());
        }
    }

    public void showRewardAdLayout(){
        Log.d("MAIN", "showRewardAdLayout");

        // rewardLayout must have been set before this runs, or this line throws. Nothing here
        // assigns it.
        rewardLayout.setVisibility(View.VISIBLE);

        if(adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if(showVorleseknopp) {
            if (vorlesenButton != null) {
                vorlesenButton.setVisibility(View.GONE);
            }
        }

        // After 30000 ms (30 s), if the reward offer is still visible, it is hidden, the
        // read-aloud button comes back and normal ads load again. If the layout was already
        // hidden, nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardLayout.getVisibility() == View.VISIBLE) {
                    rewardLayout.setVisibility(View.GONE);
                    if(showVorleseknopp) {
                        if (vorlesenButton != null) {
                            vorlesenButton.setVisibility(View.VISIBLE);
                        }
                    }
                    getAds();
                }
            }
        }, 30000);
    }

    public void showFacebookRewardReklame(){
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            Log.d("Main", "The rewarded ad wasn't ready yet.");
        }
    }
    public void showGoogleRewardReklame(){
        if (mRewardedAd != null) {
            mRewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("Main", "The user earned the reward.");
                    // Pushes the reward expiry four days past now: 4 * 24 * 60 * 60 * 1000 =
                    // 345,600,000 ms. That product still fits in an int, so the int arithmetic
                    // does not overflow before it is added to the long.
                    reklameRewardDatum = System.currentTimeMillis() + (4 * 24 * 60 * 60 * 1000);
                    // This goes through prefsEditor, so prefsEditor must already be assigned when
                    // the reward fires. Otherwise this line throws.
                    prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
                    prefsEditor.apply();

                    anzeigen();

                    // Handle the reward.
                    if(adContainerView != null) {
                        adContainerView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            Log.d("Main", "The rewarded ad wasn't ready yet.");
        }
    }

    public void getGoogleRewardAd() {
        Log.d("MAIN", "getRewardAd ");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id is passed as written. On failure the chain goes to the Facebook placement
        // if checkFacebookInstalled() is true, otherwise to getAds().
        RewardedAd.load(this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        mRewardedAd = null;
                        Log.d("MAIN", "REWARD onAdFailedToLoad: " + loadAdError);

                        if(checkFacebookInstalled()) {
                            getFacebookRewardAd();
                        }else{
                            getAds();
                        }

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("Main", "Ad was shown.");
                                // The loaded ad is dropped once it is shown, so
                                // showGoogleRewardReklame only logs "not ready" until another load
                                // succeeds.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("Main", "Ad failed to show.");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("Main", "Ad was dismissed.");

                            }
                        });

                        // Records which network filled the slot, so the reward layout can show the
                        // matching ad.
                        wasFacebookReward = false;
                        showRewardAdLayout();

                    }
                });
    }

    public void getFacebookRewardAd() {
        Log.d("MAIN", "getRewardAd ");

        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Main", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                reklameRewardDatum = System.currentTimeMillis()+(4*24*60*60*1000);
                prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
                prefsEditor.apply();

                anzeigen();

                // Handle the reward.
                if(adContainerView != null) {
                    adContainerView.setVisibility(View.GONE);
                }

                Log.wtf("Main", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                getAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Main", "Interstitial ad is loaded and ready to be displayed!");

                wasFacebookReward = true;
                showRewardAdLayout();


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Main", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Main", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * Builds the plain-text form of the current list and writes it to a document Uri. Each entry
     * becomes a "- text" line, followed by " (!)" if it is important and " (-)" if it is done.
     */
    public void exportTxtList11(Uri uri){
        try {
                    StringBuilder text = new StringBuilder(todolisten.get(aktuelleListe).getName()+"\n\n");
                    // When firstbig is set, only the first character of the list name and of each
                    // entry is upper-cased. Empty strings are left alone.
                    if(firstbig) {
                        if(text.length()>0) {
                            String s1 = text.substring(0, 1).toUpperCase();
                            String s2 = text.substring(1);
                            text.setLength(0);
                            text.append(s1).append(s2);
                        }
                    }
                    for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); i++) {
                        String srep = todolisten.get(aktuelleListe).getEintraege().get(i).getText();
                        if(firstbig) {
                            if(srep.length()>0) {
                                String s1 = srep.substring(0, 1).toUpperCase();
                                String s2 = srep.substring(1);
                                srep = s1 + s2;
                            }
                        }
                        text.append("- ").append(srep);
                        if (todolisten.get(aktuelleListe).getEintraege().get(i).isWichtig()) {
                            text.append(" (!)");
                        }
                        if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                            text.append(" (-)");
                        }
                        text.append("\n");
                    }
            Log.d("MAIN", "exportGson " + text);


            ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());

            // The text is written as it stands, as exportTxtList does.
            fileOutputStream.write(text.toString().getBytes(StandardCharsets.UTF_8));
            Toast.makeText(context, getResources().getString(R.string.saveok), Toast.LENGTH_LONG).show();

                    Log.d("MAIN","GESPEICHERT");



            // Let the document provider know you're done by closing the stream.
            fileOutputStream.close();
            pfd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same text as exportTxtList11, plus a trailing local timestamp, to a file in the
     * directory url. An existing file of the same name is overwritten.
     */
    public void exportTxtList(String url){
            try {

                StringBuilder text = new StringBuilder(todolisten.get(aktuelleListe).getName() + "\n\n");
                if(firstbig) {
                    if(text.length()>0) {
                        String s1 = text.substring(0, 1).toUpperCase();
                        String s2 = text.substring(1);
                        text.setLength(0);
                        text.append(s1).append(s2);
                    }
                }
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); i++) {
                    String srep = todolisten.get(aktuelleListe).getEintraege().get(i).getText();
                    if(firstbig) {
                        if(srep.length()>0){
                            String s1 = srep.substring(0, 1).toUpperCase();
                            String s2 = srep.substring(1);
                            srep = s1 + s2;
                        }
                    }
                    text.append("- ").append(srep);
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).isWichtig()) {
                        text.append(" (!)");
                    }
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                        text.append(" (-)");
                    }
                    text.append("\n");
                }
                Date jetzt = Calendar.getInstance().getTime();

                text.append("\n").append(jetzt.toLocaleString());

                Log.d("MAIN", "exportTxtList " + text);

                // The file name is "<list name>.<day>.<month>.<year>.txt". getMonth() is
                // zero-based and getYear() counts from 1900, hence the +1 and +1900. Example: 5
                // March 2024 gives "Einkauf.5.3.2024.txt". A list name containing "/" would create
                // a subdirectory path.
                File sourceLocation = new File(url+"/"+todolisten.get(aktuelleListe).getName() + "."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".txt");
                FileWriter writer = new FileWriter(sourceLocation, false);
                writer.write(text.toString());
                writer.flush();
                writer.close();
                // Rebuilds the same file name for the message by reading the clock again. Around
                // midnight it can differ from the file actually written.
                Toast.makeText(context, getResources().getString(R.string.saveok) + ": " + url + "/" + todolisten.get(aktuelleListe).getName() + "."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".txt", Toast.LENGTH_LONG).show();

            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    /**
     * Builds the list text as the exports do, but unlike them it adds no newline between entries.
     * The text is not written anywhere or returned.
     */
    public void exportPdf(String url) {
        StringBuilder text = new StringBuilder(todolisten.get(aktuelleListe).getName()+"\n\n");
        if(firstbig) {
            if(text.length()>0) {
                        String s1 = text.substring(0, 1).toUpperCase();
                        String s2 = text.substring(1);
                text.setLength(0);
                text.append(s1).append(s2);
            }
        }
        for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); i++) {
                    String srep = todolisten.get(aktuelleListe).getEintraege().get(i).getText();
            if(firstbig) {
                if(srep.length()>0){
                            String s1 = srep.substring(0, 1).toUpperCase();
                            String s2 = srep.substring(1);
                    srep = s1 + s2;
                    }
            }
            text.append("- ").append(srep);
            if (todolisten.get(aktuelleListe).getEintraege().get(i).isWichtig()) {
                text.append(" (!)");
            }
            if (todolisten.get(aktuelleListe).getEintraege().get(i).isErledigt()) {
                text.append(" (-)");
            }
        }
    }

    public void showDialogChooseDBImportSingle(final Liste todo, final int pos) {
        Log.d("MAIN", "showDialogChooseDBImport");
        ViewHolder holder;
        if (bunt) {
            holder = new ViewHolder(R.layout.dialogchoosedbbunt);
        } else {
            holder = new ViewHolder(R.layout.dialogchoosedb);
        }
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onClick(final DialogPlus dialog, final View view) {
                        // The button action runs only after the click animation ends, so the
                        // dialog stays open for the length of the animation.
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                switch (view.getId()) {
                                    case R.id.abort:
                                        dialog.dismiss();
                                        break;
                                    case R.id.localok:
                                        todolisten.remove(pos);
                                        todolisten.add(pos, todo);
                                        aktuelleListe = pos;
                                        anzeigen();
                                            apiSync.writeListToCloud(todolisten.get(aktuelleListe).getName());
                                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());
                                        dialog.dismiss();
                                        break;
                                    // Choosing the cloud copy only closes the dialog. The local
                                    // list is left untouched.
                                    case R.id.cloudok:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        view.startAnimation(anim);
                    }
                })
                .setOnCancelListener(new com.orhanobut.dialogplus.OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        signOut();
                    }
                })


                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
                .setContentWidth((int) (dm.density * (310 + tabletzusatzabstand)))
                .create();

        dialog.show();
    }
	//AKTUELLE LISTE



	public void showDialogChooseBackup() {
		Log.d("MAIN", "showDialogChooseBackup");
		ViewHolder holderb = null;
		if (bunt) holderb = new ViewHolder(R.layout.dialogchoosebackupbunt);
		else holderb = new ViewHolder(R.layout.dialogchoosebackup);

		DialogPlus dialogb = null;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		dialogb = DialogPlus.newDialog(context)
				.setContentHolder(holderb)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										// The picker opens one second later, after the click
										// animation has run and the dialog is gone.
										new Handler().postDelayed(() -> showFilePickerAll(),1000);
										dialog.dismiss();
										break;
									case R.id.cloudok:
										new Handler().postDelayed(() -> showFilePickerAllIntern(),1000);
										dialog.dismiss();
										break;
									case R.id.abort:
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation);
					}

				})

				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						signOut();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
				.create();

		dialogb.show();
	}

	public void showDialogChooseDBImportAll() {

		Log.d("MAIN", "showDialogChooseDBImportAll");

		ViewHolder holder = null;
		if (bunt) holder = new ViewHolder(R.layout.dialogchoosedbbunt);
		else holder = new ViewHolder(R.layout.dialogchoosedb);

		DialogPlus dialog = null;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);


		dialog = DialogPlus.newDialog(context)
				.setContentHolder(holder)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										new Handler().postDelayed(() -> showDialogChooseBackup(),1000);
										dialog.dismiss();
										break;
									case R.id.cloudok:
										dialog.dismiss();
										break;
									case R.id.abort:
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation); // Using simple animation example
					}

				})
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						signOut();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 310)))
				.create();
		dialog.show();
	}

	public void showDialogChooseDBlogin() {

		ViewHolder holder3 = null;
		if (bunt) holder3 = new ViewHolder(R.layout.dialogchoosedbbunt);
		else holder3 = new ViewHolder(R.layout.dialogchoosedb);
		DialogPlus dialog3 = null;
		Log.d("MAIN", "showDialogChooseDBlogin");

		// The sync flag is cleared and stored before the dialog opens, so it stays false unless
		// the user picks local or cloud.
		syncVersionLoggedIn = false;
        prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
        prefsEditor.apply();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		dialog3 = DialogPlus.newDialog(context)
				.setContentHolder(holder3)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(@NonNull final DialogPlus dialog, @NonNull final View view) {
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								switch (view.getId()) {
									case R.id.localok:
										// Local data wins: every local list is written to the
										// cloud, then the screen is redrawn.
										syncVersionLoggedIn = true;
										prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
										prefsEditor.apply();
										apiSync.writeAllListenToCloudFromLocal();
										anzeigen();
										Toast.makeText(context, getResources().getString(R.string.signetin), Toast.LENGTH_LONG).show();
										dialog.dismiss();
										break;
									case R.id.cloudok:
										syncVersionLoggedIn = true;
										prefsEditor.putBoolean("syncVersionLoggedIn",syncVersionLoggedIn);
										prefsEditor.apply();
										// Cloud data wins: lists are read from the cloud.
										apiSync.readAllListenFromCloud();
										Toast.makeText(context, getResources().getString(R.string.signetin), Toast.LENGTH_LONG).show();
										dialog.dismiss();
										break;
									case R.id.abort:
										syncVersionLoggedIn = false;
										prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
										prefsEditor.apply();
										// Aborting also clears firstLogin, unlike cancelling the
										// dialog, which keeps it.
										firstLogin = false;
										dialog.dismiss();
										break;
								}
							}
						});
						view.startAnimation(animation); // Using simple animation example
					}

				})
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(@NonNull final DialogPlus dialog) {
						syncVersionLoggedIn = false;
                        prefsEditor.putBoolean("syncVersionLoggedIn", syncVersionLoggedIn);
                        prefsEditor.apply();
					}
				}

				)
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setMargin(marginLeftLandscape, 0, marginRightLandscape, 0)
				.setContentWidth((int) (dm.density * (tabletzusatzabstand + 340)))
				.create();
		dialog3.show();
	}

	// Returns 0 on the very first run, 1 if the stored version marker is 336, otherwise 2
	private int getAppUpdate() {
		SharedPreferences pref = getSharedPreferences(SHARED_PREFS_NAME, 0);
		int savedVersionNumber = pref.getInt("FIRSTTIMERUN", -1);
		int state;
		if (savedVersionNumber == -1) state = 0;
		else if (savedVersionNumber == 336) state = 1;
		else state = 2;

		pref.edit().putInt("FIRSTTIMERUN", 336).apply();
		return state;
	}


	public boolean listenContainsName(String name) {
		boolean enthalten = false;
		for (int i = 0; i < todolisten.size(); i++) {
			if (todolisten.get(i).getName().equals(name)) {
				Log.d("MAIN", "NEUE LISTE IST BEREITS LOCAL DA");
				enthalten = true;
			}

		}
		// Every list is checked even after a hit; the result only says whether any name matched.
		return (enthalten);
	}


	void handlePurchase(Purchase purchases) {
		if (purchases != null && purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


			AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				}
			};


			// Already acknowledged purchases are left alone, so the restart below happens only
			// once per purchase.
			if (!purchases.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchases.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

				// The activity is restarted one second later with its own intent so the screen is
				// rebuilt after the purchase.
				new Handler().postDelayed(() -> {
					final Intent intent = getIntent();
					finish();
					startActivity(intent);
				},1000);
			}

		}
	}

	private void createFileList() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		// Date parts come from java.util.Date: getMonth() is 0-based and getYear() counts from
		// 1900, so 7 March 2024 becomes "7.3.2024".
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.name) + " List." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".jsn");
		startActivityForResult(intent, CREATE_FILE_LIST);
	}

	private void createFileText() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TITLE, todolisten.get(aktuelleListe).getName() + " " + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".txt");
		startActivityForResult(intent, CREATE_FILE_TXT);
	}

	private void createFileBackup() {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup");

		startActivityForResult(intent, CREATE_FILE_BACKUP);
	}

	public String getFileName(Uri uri) {
		String result = null;
		// For content URIs the display name comes from the provider; if that gives nothing, the
		// last path segment of the URI is used.
		if (uri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				} finally {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}


	public void importGsonAllURI(Uri uri) {
		Log.d("MAIN", "importGsonAllURI " + uri);
		Gson gson = null;
		// Only names containing ".bkp" or ".bup" get a Gson; any other file name leaves gson null
		// and the whole import is skipped without a message.
		if (getFileName(uri).contains(".bkp")) {
			gson = new Gson();
		} else if (getFileName(uri).contains(".bup")) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			gson = gsonBuilder.create();
		}

		if (gson != null) {
			try {
				// A backup of the current lists is written before the file is read, so a failed or
				// partial import still leaves that copy behind.
				schreibenBackup2();
				InputStream inputStream = null;
				inputStream = getContentResolver().openInputStream(uri);
				// The stream only ever resolves java.lang.String; any other class or a proxy in
				// the file aborts the read with InvalidClassException, which is an IOException and
				// so drops into the plain-text branch below.
				ObjectInputStream objectInputStream = new ObjectInputStream(inputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!String.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in backup file");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						throw new InvalidClassException("Unexpected proxy class in backup file");
					}
				};
				String contents = (String) objectInputStream.readObject();
				Log.d("MAIN", "importGsonAllURI contents " + contents);


				JsonReader jsonReader = new JsonReader(new StringReader(contents));
				jsonReader.setLenient(true);
				Todolisten todolistenout = gson.fromJson(jsonReader, Todolisten.class);
				todolisten = todolistenout != null ? todolistenout.todolisten : null;
				if (todolisten == null) lesen();
				schreiben(false, "Alles neu", null);
				// The index is reset because the imported set may hold fewer lists than the old
				// one, which would leave aktuelleListe out of range.
				aktuelleListe = 0;
				if (listeSortierenNach.matches("Alphabetical")) {
					sortTodoListenAlpha();
				} else if (listeSortierenNach.matches("Chronological")) {
					sortTodoListenDate();
				}
				anzeigen();
				// A signed-in sync user is signed out and back in so the session starts again on
				// the imported lists; wasSignedIn also stays true from any earlier sign-in.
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
				Log.d("MAIN", "importGsonAllURI2 " + uri.toString());

				// Not an object stream: read the file as plain JSON text
				try {
					schreibenBackup2();
					InputStream inputStream = getContentResolver().openInputStream(uri);
					ByteArrayOutputStream result = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					while ((length = inputStream.read(buffer)) != -1) {
						result.write(buffer, 0, length);
					}
					// toString() decodes the bytes with the platform default charset.
					String contents = result.toString();
					Log.d("MAIN", "importGsonAll contents " + contents);

					JsonReader jsonReader = new JsonReader(new StringReader(contents));
					jsonReader.setLenient(true);
					Todolisten todolistenout = gson.fromJson(jsonReader, Todolisten.class);
					todolisten = todolistenout != null ? todolistenout.todolisten : null;
					if (todolisten == null) lesen();
					schreiben(false, "Alles neu", null);
					aktuelleListe = 0;
					if (listeSortierenNach.matches("Alphabetical")) {
						sortTodoListenAlpha();
					} else if (listeSortierenNach.matches("Chronological")) {
						sortTodoListenDate();
					}
					anzeigen();
					if (syncVersionLoggedIn && mAuth.getCurrentUser() != null) {
						wasSignedIn = true;
						signOut();
					}
					if (wasSignedIn) {
						signIn();
					}

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (ClassNotFoundException | JsonParseException e3) {
					e3.printStackTrace();
				}

			} catch (ClassNotFoundException | JsonParseException e) {
				e.printStackTrace();
			}
		}
	}


	private void exportGsonAll11(Uri uri) {
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Gson gson = gsonBuilder.create();
			Todolisten todolistenin = new Todolisten();
			todolistenin.todolisten = todolisten;
			String json = gson.toJson(todolistenin);

			Log.d("MAIN", "exportGson " + json);
			ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
			FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
			// The JSON is wrapped in a Java object stream as a single String, so files written
			// here must be read back through the ObjectInputStream path of importGsonAllURI, not
			// as plain text.
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(json);
			objectOutputStream.close();

			Toast.makeText(context, getResources().getString(R.string.saveok), Toast.LENGTH_LONG).show();

			Log.d("MAIN", "GESPEICHERT");
			fileOutputStream.close();
			pfd.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private void exportGsonAll(String stringUri, boolean anzeigen) {
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Gson gson = gsonBuilder.create();

			Todolisten todolistenin = new Todolisten();
			todolistenin.todolisten = todolisten;
			String json = gson.toJson(todolistenin);

			// Writes raw JSON text to a path under stringUri named like "<app name>
			// Backup.7.3.2024.bup"; the same name on the same day is overwritten because the
			// writer is opened with append false.
			File file = new File(stringUri + "/" + getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup");
			FileWriter fileWriter = new FileWriter(file, false);
			fileWriter.write(json);
			fileWriter.flush();
			fileWriter.close();
			if (anzeigen)
				Toast.makeText(context, getResources().getString(R.string.saveok) + ": " + stringUri + "/" + getResources().getString(R.string.name) + " Backup." + Calendar.getInstance().getTime().getDate() + "." + (Calendar.getInstance().getTime().getMonth() + 1) + "." + (Calendar.getInstance().getTime().getYear() + 1900) + ".bup", Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void showFilePicker11List() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_FILE_LIST);
	}

	public void showFilePicker11Backup() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_FILE_BACKUP);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MAIN", "onNewInten ");
		coldStart = false;
		if (intent != null) {
			super.onNewIntent(intent);
			Bundle extras = intent.getExtras();
			// extras may be null here; startNummer then does nothing beyond logging.
			startNummer(extras);
		} else {
			Log.d("MAIN", "onNewIntent EXTRAS NULL ");

		}
	}

	/**
	 * Opens the list named by the "listename" extra; "autostart" equal to "true" also starts voice
	 * input one second later, and "false" only shows the list.
	 */
	public void startNummer(Bundle extras) {

		String autostart = null;
		String listenname = null;
		boolean listeganzclear = false;
		if (extras == null) {
			Log.d("MAIN", "startNummer extras = null");
		}
		if (extras != null) {
			autostart = extras.getString("autostart");
			listenname = extras.getString("listename");
		}
		if (autostart != null && listenname != null) {
			if (autostart.matches("true") && listenname != null) {
				listeganzclear = false;
				for (int i = 0; i < todolisten.size(); i++) {
					// On duplicate names the last match becomes the current list, since the loop
					// does not stop at the first hit.
					if (todolisten.get(i).getName().equals(listenname)) {
						aktuelleListe = i;
						schreibenPref();
						listeganzclear = true;
					}

				}
				if (listeganzclear) {
					anzeigen();
					new Handler().postDelayed(() -> startVoiceRecognitionActivity(),1000);
				} else {
					anzeigen();
					Toast.makeText(context, getResources().getString(R.string.listnotexistwidget), Toast.LENGTH_LONG).show();
				}

			}
			if (autostart.matches("false") && listenname != null) {
				listeganzclear = false;
				for (int i = 0; i < todolisten.size(); i++) {
					if (todolisten.get(i).getName().equals(listenname)) {
						aktuelleListe = i;
						schreibenPref();
						listeganzclear = true;
					}

				}
				if (listeganzclear) {
					anzeigen();
				} else {
					anzeigen();
					Toast.makeText(context, getResources().getString(R.string.listnotexistwidget), Toast.LENGTH_LONG).show();
				}

			}
		}
	}


public void deleteOldBackupFiles() throws  IOException {

    Log.d("MAIN", "deleteOldBackupFiles");

    // 31 days in milliseconds: 31 * 86,400,000 = 2,678,400,000. The L suffix is needed, because
    // the int product would overflow past 2,147,483,647 and yield a negative age.
    final long MAX_AGE = 31 * 24 * 60 * 60 * 1000L;
    long now = System.currentTimeMillis();
    long threshold = now - MAX_AGE  ; // =>  31 Tage zurück
    String path = getApplicationContext().getFilesDir() + "/Autobackup";

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        // Files.list and Path exist only from API 26, so older devices skip the cleanup entirely.
        // On a missing Autobackup directory, Files.list throws, and that IOException leaves the
        // method. The stream is never closed, so its directory handle stays open until collected.
        List<Path> list = Files.list( Paths.get(path)).filter(p -> {
            try {
                // Only regular files strictly older than the threshold are picked. Subdirectories
                // are never touched, and a file exactly 31 days old survives.
                return Files.isRegularFile(p)
                        && Files.getLastModifiedTime(p).to(TimeUnit.MILLISECONDS) < threshold;
            } catch (IOException e) {
                // A file whose timestamp cannot be read is kept rather than deleted.
                return false;
            }
        }).collect(Collectors.toList());

        // All candidates are collected first and deleted afterwards, so the directory is not
        // changed while it is being listed. A failed delete is swallowed and the loop moves on to
        // the next file.
        list.forEach(p ->  {
            try {
                Log.d("MAIN", "deleteOldBackupFiles " + p);
                Files.delete( p);
            } catch (IOException e) {
            }
        });

    }
}



    public void loadFacebookNativeBanner() {

        Log.wtf("MAIN ", "loadFacebookNativeBanner");

        // Creating the Native Banner Ad
        this.nativeBannerAd = new NativeBannerAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        // Creating and setting the listeners
        NativeAdListener nativeAdListener = new NativeAdListener() {


            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("Main", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Any Facebook load error falls back to the Google native ad, which in turn may
                // fall back to the banner. This forms the chain Facebook → Google native → Google
                // banner.
                loadGoogleNativeAd();
            }

            @Override public void onAdLoaded(Ad ad) {
                Log.wtf("Main", "Native fb adonAdLoaded");
                // Ad loaded callback
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                reklameGeladen = true;
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

                // Ad clicked callback
                Log.d("Main", "Native ad clicked!");
                // A click suppresses ads for 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms after
                // now. It is persisted under "reklameRewardDatum" so the pause survives a restart.
                // The same rule is repeated in the Google native and banner listeners.
                reklameRewardDatum = System.currentTimeMillis() + 1000L * 60 * 60 * 24;
                // prefsEditor is used without a null check, so it must be set up before any ad can
                // be clicked.
                prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
                prefsEditor.apply();
                anzeigen();
                if ( adContainerView != null ) {
                    adContainerView.setVisibility(View.GONE);
                }
                Log.d("MAIN", "loadnativeAd onAdClicked" );

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Main", "Native ad impression logged!");
            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    public void loadGoogleNativeAd() {

        Log.d("MAIN", "loadAdGoogle ");

        // Native ads are only tried in portrait mode on tall screens. Everything else goes
        // straight to the adaptive banner.
        if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {

            display = getWindowManager().getDefaultDisplay();
            size = new Point();
            display.getSize(size);

            // Height over width in pixels. For example, 2400 / 1080 ≈ 2.22 passes the 1.85 cut,
            // while 1920 / 1080 ≈ 1.78 does not.
            float ratio = (float) size.y / (float) size.x;
            Log.d("MAIN", "RATIO " + ratio);

            if (ratio > 1.85) {

                Log.d("MAIN", "RATIO " + ratio);

                AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            // OnLoadedListener implementation.
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                Log.d("MAIN", "onNativeAdLoaded " + nativeAd);
                                displayNativeAd(nativeAd);
                                reklameGeladen = true;
                            }
                        });

                NativeAdOptions adOptions;
                adOptions = new NativeAdOptions.Builder().build();
                builder.withNativeAdOptions(adOptions);

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        Log.d("MAIN", "loadnativeAd onAdFailedToLoad: " + adError);
                        // A failed native load degrades to the banner instead of leaving the slot
                        // empty.
                        loadBannerGoogle();
                    }

                    @Override
                    public void onAdClicked() {
                        reklameRewardDatum = System.currentTimeMillis() + 1000L * 60 * 60 * 24;
                        prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
                        prefsEditor.apply();
                        anzeigen();
                        if ( adContainerView != null ) {
                            adContainerView.setVisibility(View.GONE);
                        }
                        Log.d("MAIN", "loadnativeAd onAdClicked" );
                    }
                }).build();

                AdRequest requ = new AdRequest.Builder().build();

                adLoader.loadAd(requ);
            }
            else {
                loadBannerGoogle();
            }
        }
        else {
            loadBannerGoogle();
        }

    }

    public void initializeAds() {

        Log.d("MAIN ", "initializeAds");

        // Every 8th start (startCounter 0, 8, 16, ...) shows the reward ad instead of the usual
        // ones. This includes the very first start, when the counter is still 0.
        if (  adsInitialisiert ) {

            if (startCounter % 8 == 0) {
                getGoogleRewardAd();
            } else {
                getAds();
            }
        }
        else {

            // MobileAds must finish initialising before any request is made, so the first ad
            // choice is deferred into the completion callback. Later calls skip straight to
            // loading.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                    adsInitialisiert = true;

                    if (startCounter % 8 == 0) {
                        getGoogleRewardAd();
                    } else {
                        getAds();
                    }
                }
            });
        }
    }



  private void getAds()  {

        // Facebook ads are only attempted when the Facebook app is installed. Otherwise Google is
        // used directly.
        if (checkFacebookInstalled()) {
            loadFacebookNativeBanner();
        } else {
         loadGoogleNativeAd();
        }
    }



    private void displayNativeAd(NativeAd nativeAd) {
        Log.d("MAIN", "displayNativeAd: ");
        // Inflate a layout and add it to the parent ViewGroup.
        nadview = (NativeAdView) layoutInflater.inflate(R.layout.reklame, null);

        // Locate the view that will hold the headline, set its text, and use the
        // NativeAdView's headlineView property to register it.
        TextView headlineView = nadview.findViewById(R.id.ad_headline);

        // Assets are only registered with the NativeAdView when present. A null asset leaves its
        // view unregistered.
        if (nativeAd.getHeadline() != null) {
            headlineView.setText(nativeAd.getHeadline());
            nadview.setHeadlineView(headlineView);
        }

        if ( nativeAd.getMediaContent() != null  ) {
            ImageView icon = nadview.findViewById(R.id.ad_app_icon);
            icon.setVisibility(View.GONE);
            MediaView mv = nadview.findViewById(R.id.ad_media);
            nadview.setMediaView(mv);
            mv.setVisibility(View.VISIBLE);

            LinearLayout ll = nadview.findViewById(R.id.frame1);

            // The media box is 84 dp scaled by the media's aspect ratio and 88 dp high. For
            // example, at density 3 and aspect 1.5 this gives w = 378 px and h = 264 px.
            int w = (int) (84 * getResources().getDisplayMetrics().density * nativeAd.getMediaContent().getAspectRatio());
            int h = (int) (88 * getResources().getDisplayMetrics().density);

            ll.setLayoutParams(new LinearLayout.LayoutParams(w,h));

        }
        else if ( nativeAd.getIcon() != null ) {
                MediaView mv = nadview.findViewById(R.id.ad_media);
                mv.setVisibility(View.GONE);
                ImageView icon = nadview.findViewById(R.id.ad_app_icon);
                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                icon.setVisibility(View.VISIBLE );
                nadview.setIconView(icon);
                LinearLayout ll = nadview.findViewById(R.id.frame1);
                // The icon box is 84 dp square before scaling the width by the icon drawable's
                // scale.
                ll.setLayoutParams(new LinearLayout.LayoutParams((int) (84* getResources().getDisplayMetrics().density * (double) nativeAd.getIcon().getScale()), (int) (84 * getResources().getDisplayMetrics().density)));
            }
        else {

            Log.d("MAIN", "displayNativeAd no icon no media: ");
            ImageView icon = nadview.findViewById(R.id.ad_app_icon);
            icon.setVisibility(View.GONE);

        }

        if ( nativeAd.getBody() != null  ) {

            Log.d("MAIN", "displayNativeAd has body: " + nativeAd.getBody());

            TextView mbody = nadview.findViewById(R.id.ad_body);
            mbody.setText(nativeAd.getBody());
            mbody.setVisibility(View.VISIBLE);
            nadview.setBodyView(mbody);
        }
        else {
            // With no body, the headline view is hidden as well.
            TextView headlineV = nadview.findViewById(R.id.ad_headline);
            headlineV.setVisibility(View.GONE);
        }



        // Call the NativeAdView's setNativeAd method to register the
        // NativeAdObject.
        nadview.setNativeAd(nativeAd);

        // Old content is cleared so only one ad is ever shown in the container. The Facebook
        // container is hidden so two ad slots never show at once.
        adContainerView.removeAllViews();
        adContainerView.addView(nadview);
        adContainerView.setVisibility(View.VISIBLE);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout.setVisibility(View.GONE);

    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        Log.wtf("MAIN", "inflateAd " );

        // This detaches any earlier registration before the ad is bound to new views.
        nativeBannerAd.unregisterView();

         nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflated against nativeAdLayout without attaching, so the parent's layout params apply.
        // The view is then added explicitly.
        nadViewLL = (View) layoutInflater.inflate(R.layout.reklamefacebook, nativeAdLayout, false);
        nativeAdLayout.setVisibility(View.VISIBLE);
        nativeAdLayout.addView(nadViewLL);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nadViewLL.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nadViewLL.findViewById(R.id.native_ad_social_context);
        com.facebook.ads.MediaView nativeAdIconView = nadViewLL.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nadViewLL.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        if (nativeBannerAd.getAdCallToAction() != null) {
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        }

        nativeAdCallToAction.setVisibility(      nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        if (nativeBannerAd.getAdvertiserName() != null) {
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        }

        if (nativeBannerAd.getAdSocialContext() != null) {
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        }

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action react to taps. The icon view is passed separately as
        // the ad's icon.
        nativeBannerAd.registerViewForInteraction(nadViewLL, nativeAdIconView, clickableViews);

        Log.wtf("MAIN", "inflateAd show");

    }


    private   void loadBannerGoogle() {

        Log.wtf("MAIN","loadBannerGoogle");

        adRequest = new AdRequest.Builder().build();

        // Hides the Facebook slot so the banner is the only visible ad.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout.setVisibility(View.GONE);
        adContainerView = findViewById(R.id.banner);

        // Clears any previous banner or native ad before adding the new AdView.
        adContainerView.removeAllViews();

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,    ViewGroup.LayoutParams.WRAP_CONTENT );

        // The margin puts a small gap on the side facing the UI. It sits at the bottom in
        // landscape or when togglegui is set, and at the top otherwise.
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            params.setMargins(0, 0, 0, (int) (3 * getResources().getDisplayMetrics().density));
        }
        else {

            if ( togglegui ) {
                params.setMargins(0, 0, 0, (int) (2 * getResources().getDisplayMetrics().density));
            }
            else {
                params.setMargins(0, (int) (2 * getResources().getDisplayMetrics().density), 0, 0);
            }
        }

        adView.setLayoutParams(params);

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                    // The container becomes visible only after a successful load, so a failed
                    // request leaves nothing shown.
                    adContainerView.setVisibility(View.VISIBLE);
                    reklameGeladen = true;
                    Log.d("MAIN", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                reklameGeladen = false;
                super.onAdFailedToLoad(loadAdError);
                Log.d("MAIN", "onAdFailedToLoad: " + loadAdError);
            }

            @Override
            public void onAdClosed() {
                Log.d("MAIN", "onAdClosed: " );
                // Closing the banner also grants the 24-hour ad pause, after which the slot is
                // hidden.
                reklameRewardDatum = System.currentTimeMillis() + 1000L * 60 * 60 * 24;
                prefsEditor.putLong("reklameRewardDatum", reklameRewardDatum);
                prefsEditor.apply();
                anzeigen();
                if ( adContainerView != null ) {
                    adContainerView.setVisibility(View.GONE);
                }
            }
        } );


        adView.loadAd(adRequest);
    }


    /** Determine the adaptive banner ad size for this ad. */
    private AdSize getAdSize() {

        // Determine the screen width to use for the ad width.
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float widthPixels = metrics.widthPixels;
            float density = metrics.density;
            // In landscape the banner takes 80% of the screen width. For example, 2400 px at
            // density 3 gives 1920 px, which is 640 dp.
            float adWidthPixels = widthPixels * 0.8f;
            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float widthPixels = metrics.widthPixels;
            float density = metrics.density;
            // Width in dp. For example, 1080 px / 2.75 density gives 392 dp, truncated.
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }


    public void updateWidgets() {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName thisWidget = new ComponentName(context, NotepadAppWidgetProvider.class);
        int[] allWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds2) {

            // The widget settings are stored per widget id as "notepadappwidget<id>", plus "farbe"
            // and "autostart" suffixes. A missing entry yields an empty name and colour, and
            // autostart "false".
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);

            final String listenname = sp.getString(PREF_PREFIX_KEY + widgetId, "");
            final String farbe = sp.getString(PREF_PREFIX_KEY + widgetId + "farbe", "");
            final String autostart = sp.getString(PREF_PREFIX_KEY + widgetId + "autostart", "false");

            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("autostart", autostart);
            bundle.putString("listename", listenname);
            intent.putExtras(bundle);
            Random r = new Random();
            // The random action, combined with the widget-specific data URI below, makes each
            // intent distinct. Widgets therefore do not share one PendingIntent, since request
            // code 0 alone would not separate them.
            intent.setAction(r.nextInt(5000000) + "_action");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + widgetId), String.valueOf(widgetId)));

            PendingIntent pendingIntent = null;

            // From API 31 a PendingIntent must declare its mutability. Below that,
            // FLAG_UPDATE_CURRENT replaces the extras of any matching intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_provider_layout);

            remoteViews.setOnClickPendingIntent(R.id.pending, pendingIntent);

            remoteViews.setTextViewText(R.id.listenname, listenname);

            // matches() tests the whole string as a regex, so it acts as an exact match for these
            // plain words. An unknown or empty colour leaves the layout's default image.
            if (farbe.matches("gruen")) {
                if (autostart.matches("true")) {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_gruen_auto);
                } else {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_gruen);
                }
            } else if (farbe.matches("rot")) {
                if (autostart.matches("true")) {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_rot_auto);
                } else {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_rot);
                }
            } else if (farbe.matches("blau")) {
                if (autostart.matches("true")) {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_blau_auto);
                } else {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_blau);
                }
            } else if (farbe.matches("lila")) {
                if (autostart.matches("true")) {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_lila_auto);
                } else {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_lila);
                }
            } else if (farbe.matches("schwarz")) {
                if (autostart.matches("true")) {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_schwarz_auto);
                } else {
                    remoteViews.setImageViewResource(R.id.button, R.drawable.todo_schwarz);
                }
            }

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling onResume directly re-runs the resume logic for the new configuration. The flag
        // tells that code the call came from a configuration change.
        wasBuntChanged = true;
        onResume();
    }

    public Boolean checkFacebookInstalled() {
        try {
            // Lookup by package name. A missing package throws NameNotFoundException, which yields
            // false.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }


    @Override
    public void onDroidSpeechAudioPermissionStatus(boolean b, String s) {

    }

    @Override
    public void onDroidSpeechLiveResult(String s) {

    }


    @Override
    public void onDroidSpeechRmsChanged(float v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
} // ENDE Class MainActivity

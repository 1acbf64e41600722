package de.calrerix.notizblock;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends FragmentActivity
        implements
        View.OnClickListener,
        View.OnLongClickListener,
        SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener,
        View.OnTouchListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        PurchasesUpdatedListener,
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener,
        TextToSpeech.OnUtteranceCompletedListener,
        OnDSListener,
        OnDSPermissionsListener,
        GoogleApiClient.OnConnectionFailedListener

{
    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);
    SharedPreferences.Editor prefsEditor;
    protected static int tabletzusatzabstand;
    /**
     * Reassigned on every call to showDialogChooseDBImportSingle. Its density scales the dialog
     * width there.
     */
    private DisplayMetrics dm;
    private Eintrag e;
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;
    private DroidSpeech droidSpeech;
    public boolean prefoffline = true;
    public boolean dauerErkennung = false;
    public boolean isErkenning = false;
    public boolean useOldSpeech = false;
    private FrameLayout adContainerView;
    private boolean firstbig;
    private FloatingActionButton vorlesenButton;
    private boolean confirmresults = true;
    private boolean checkDouble = true;
    private boolean showVorleseknopp = true;
    private long reklameRewardDatum = 0L;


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
            //A final result is received.
            isErkenning = false;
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

    protected ArrayList<Liste> todolisten;
    protected int aktuelleListe = 0;
    protected boolean bunt = false;


    protected void startVoiceRecognitionActivity() {
        Log.d("MAIN", "startVoiceRecognitionActivity ");
        // Guard against starting a second recognition while one is running. Every DroidSpeech
        // callback (final result, closed, error) clears the flag again.
        if(!isErkenning){
            // The legacy path sets isErkenning but hands off to the system recognizer activity.
            // The flag is only cleared by the DroidSpeech callbacks below.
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
                    startActivityForResult(intent1, 1234);
                } else {
                    Intent intent1 = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent1.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        intent1.putExtra("android.speech.extra.PREFER_OFFLINE", false);
                    }
                    startActivityForResult(intent1, 1234);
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
                    startActivityForResult(intent1, 1234);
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

    private InterstitialAd interstitialAd;
    private RewardedAd mRewardedAd;
    private boolean wasFacebookReward;
    private LinearLayout rewardLayout;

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

            // The StringBuilder is written with Java object serialization. The file therefore
            // holds a serialized object stream rather than bare text, unlike exportTxtList.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(text);
            objectOutputStream.close();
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
                                        todolisten.add(todo);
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
}

package de.calrerix.notizblock;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {


    private final Context context = this;


    private int startCounter = 0;


    SharedPreferences.Editor prefsEditor;

    private NativeBannerAd nativeBannerAd;
    private boolean adsInitialisiert = false;
    private FrameLayout adContainerView;
    private AdView adView;
    private AdRequest adRequest;
    private LayoutInflater layoutInflater;
    private NativeAdView nadview;
    private View nadViewLL;
    private NativeAdLayout nativeAdLayout;

    private int orientation;
    private Display display;
    private Point size;
    private boolean reklameGeladen;
    private Eintrag e;
    private long reklameRewardDatum = 0;
    private boolean togglegui;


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

    public void initilizaAds() {

        Log.d("MAIN ", "initilizaAds");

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
            SharedPreferences sp = context.getSharedPreferences("NotepadAppWidget", 0);

            final String listenname = sp.getString("notepadappwidget" + widgetId, "");
            final String farbe = sp.getString("notepadappwidget" + widgetId + "farbe", "");
            final String autostart = sp.getString("notepadappwidget" + widgetId + "autostart", "false");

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

    private boolean wasBuntChanged = false;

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


}

package de.calrerix.notizblock;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.File;
import java.util.ArrayList;

/**
 * Main screen of the note app. It implements every listener the screen needs itself, so buttons
 * and dialogs are wired with "this".
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener,
		SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener,
		SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener,
		TimePickerDialog.OnTimeSetListener,
		DatePickerDialog.OnDateSetListener,
		TextToSpeech.OnUtteranceCompletedListener,

		OnDSListener,
		OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {



	protected static int abstand = 4;


	public static int theme = 3;

	private LinearLayout ll1;
	private LinearLayout mainlayout;
	private LinearLayout menuLl;
	private boolean togglegui;

	private ImageButton trash;
	private ImageButton newEntry;
	public static int buttonFarbe = Color.WHITE;
	public static int textFarbe = Color.BLACK;
	private ImageButton speakButton;
	private LinearLayout rewardLayout;
	private ImageButton listMore;
	private LinearLayout tl;
	public static int hintergrundFarbe = Color.WHITE;
	private Button listenName;
	private ViewFlipper vf;
	private FrameLayout adContainerView;
	private ScrollView sv;
	protected SharedPreferences mSharedPreferences;
	public static int iconFarbe = Color.BLACK;
	public static int colorImportant = Color.WHITE;
	private View mainView;
	private ProgressBar fortschritt;
	private boolean showprogress;
	private Eintrag e;
	private float lichwert;


	protected static int textSize=25;
	public static int musterFarbe;
	private LinearLayout muster;
	private boolean wasFacebookReward;

	private FloatingActionButton vorlesenButton;


	private boolean autoTheme = false;



	private boolean showVorleseknopp=true;
	private boolean reklameGeladen;




	protected static String selectedFont;
	private Typeface schrifttyp = Typeface.DEFAULT;
	private Drawable imgAlarmWichtig = null;
	private Drawable imgAlarm = null;
	private Drawable imgWichtig = null;
	private Drawable imgDot = null;
	private Drawable imgDotTrenn = null;
	private Drawable imgDone = null;
	private Drawable imgDummy = null;
	private LayoutInflater layoutInflater;

	private Drawable imgDummy2 = null;


	protected static int tabletzusatzabstand;


	private Display display;
	private DisplayMetrics dm;
	private Point size;
	private int orientation;

	private boolean wasBuntChanged = false;

	protected ArrayList<Liste> todolisten;
	protected int aktuelleListe = 0;
	protected boolean bunt = false;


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
				if (lichwert < 10) {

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
				if (lichwert < 10) {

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
		SharedPreferences settings1 = getSharedPreferences("NotepadSettings", MODE_PRIVATE);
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
}

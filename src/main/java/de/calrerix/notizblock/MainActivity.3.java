package de.calrerix.notizblock;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {
    //Layout-Elements - mögliche Änderung ist nach Setzung in der settings-Datei hier verzeichnet
	private Button listenName; //Änderung
	/**
	 * Static, so every instance and any class reading it shares one text colour.
	 */
	public static int textFarbe = Color.BLACK; //Änderung
	/**
	 * Text size in sp, shared across instances because the field is static.
	 */
	protected static int textSize = 25;	
	/**
	 * Row spacing in dp. Tablets use 1.5 times this value vertically.
	 */
	protected static int abstand = 4;	

	private LinearLayout tl;
	private ProgressBar fortschritt;
	
	//Haupt-Variablen für Logik
	protected   ArrayList<Liste> todolisten; //Array aller Todolisten
	protected int aktuelleListe = 0; //Index der currently active todo-list
	
	//Änderungen:
	private boolean showprogress;
	private boolean linksbuendig = true; 
	private int sortierenTyp = 0; 
	private Typeface schrifttyp = Typeface.DEFAULT;
	private boolean abstandUnten = false;
	private boolean beginnDotListe = true;
	
	//DotListe-template
	private Drawable imgAlarmWichtig = null; //Linien Alarm und Wichtig
	private Drawable imgAlarm = null; //Linien Alarm
	private Drawable imgDone = null; //Linien Erledigt
	private Drawable imgDummy = null;
	private Drawable imgDummy2 = null;
	private Drawable imgWichtig = null;
	private Drawable imgDot = null;
	private Drawable imgDotTrenn = null;
	
	private boolean firstbig;
	
	private ViewFlipper vf;
	
	private DisplayMetrics dm;
	private Display display;
	private Point size;
	private int orientation;
	private int screen_width, screen_height;
	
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
	            // Relies on display and size already holding objects from an earlier call. Only
	            // the landscape branch assigns them, so portrait reuses the last stored values.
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
    }
}

/*
 * Runs a six-card tutorial screen whose cards are chosen by the index field karte, and setKarte
 * redraws whichever card that index selects. The next/back buttons, the left/right tap areas and
 * horizontal swipes on the content view all change the index and then call setKarte. setKarte
 * stops speech, ends any running hand animation and fills in the image, headline, text and button
 * labels. On cards 0, 2 and 4 it starts a looping pointing-hand animation, and it ends by calling
 * vorlesen. When narration is on, vorlesen reads the card text aloud, and the end of each
 * utterance moves on to the next card after a one-second pause.
 */
package de.calrerix.notizblock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.calrerix.notizblock.filepicker.ImageGetter;

import java.util.HashMap;
import java.util.Locale;

public class TutorialActiviy extends FragmentActivity {
    public TextView counter,headlinetut,texttut,back,next;
    public ImageView tutimage,hand,mutetutimg;
    /**
     * Index of the card on screen, kept between 0 and max by the buttons and swipes, and used by
     * setKarte, vorlesen and the auto-advance to pick content.
     */
    public int karte;
    /**
     * Index of the last card, so there are max + 1 = 6 cards; the counter label shows max + 1 as
     * its total.
     */
    public int max = 5;
    public LayoutInflater layoutInflater;
    public DisplayMetrics dm;
    private LinearLayout mutetut;
    private TextToSpeech tts;
    public View mainView;
    /**
     * Whether narration is on; it starts off and is flipped by either mute control, and while it
     * is true each finished utterance advances the card.
     */
    private boolean vorlesenTut;
    /**
     * One set per animated card: XY1 for card 0, XY2 for card 2, XY3 for card 4; each is rebuilt
     * every time its card is shown.
     */
    private AnimatorSet animSetXY1,animSetXY2,animSetXY3;
    /**
     * Loop flags for the three hand animations, read by the delayed restart runnables; setKarte
     * and onDestroy clear them so a pending restart cancels instead of looping again.
     */
    private boolean showAnim1=false,showAnim2=false,showAnim3=false;
    private View tutleft,tutright;
    /**
     * Horizontal touch positions in pixels, taken at finger down and finger up, whose difference
     * decides whether a swipe happened and in which direction.
     */
    private float x1, x2;
    private View mutetuttext;
    /**
     * Display language: 0 when the locale language contains "de", 1 when it contains "en", 2
     * otherwise; anything other than 0 gets the English images.
     */
    private int sprache;
    private View cor;


    /**
     * Every instance starts on the first card with narration off.
     */
    public TutorialActiviy() {
        karte = 0;
        vorlesenTut = false;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.wtf("TutorialActiviy", "oncreate");

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mainView = layoutInflater.inflate(R.layout.tutorial, null, false);
        setContentView(mainView);

        // Filled with the default display's metrics so that dm.density can turn the dp offsets of
        // the hand animations into pixels.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        String l = getResources().getConfiguration().locale.getLanguage();
        if(l.contains("de")) {
            this.sprache=0;
        } else if(l.contains("en")) {
            this.sprache=1;
        } else {
            this.sprache=2;
        }


        // Laden der Variablen
        counter = (TextView) findViewById(R.id.count);
        mutetutimg = (ImageView) findViewById(R.id.mutetutimg);
        tutimage = (ImageView) findViewById(R.id.tutimage);

        headlinetut = (TextView) findViewById(R.id.headlinetut);
        hand = (ImageView) findViewById(R.id.hand);
        texttut = (TextView) findViewById(R.id.texttut);

        // Nächste Karte
        next = (TextView) findViewById(R.id.next);
        // Next advances one card, or closes the activity when pressed on the last card (karte ==
        // max).
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (karte >= max) {
                    finish();
                } else {
                    karte++;
                    setKarte();
                }
            }
        });
        // Nächste Karte
        tutright = (View) findViewById(R.id.tutright);
        // Unlike the next button, this tap area wraps around: on the last card it goes back to
        // card 0 instead of finishing.
        tutright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (karte >= max) {
                    karte = 0;
                    setKarte();
                } else {
                    karte++;
                    setKarte();
                }
            }
        });
        // Zurück
        back = (TextView) findViewById(R.id.back);
        // Back steps one card back, or closes the activity when pressed on the first card.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (karte <= 0) {
                    finish();
                } else {
                    karte--;
                    setKarte();
                }
            }
        });
        tutleft = (View) findViewById(R.id.tutleft);
        // Tap area that wraps the other way: from card 0 it jumps to the last card (max).
        tutleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (karte <= 0) {
                    karte = max;
                    setKarte();
                } else {
                    karte--;
                    setKarte();
                }
            }
        });

        mutetut = (LinearLayout) findViewById(R.id.mutetut);
        // Stops any current speech before toggling, then lets vorlesen update the icon and, when
        // turning on, read the current card.
        mutetut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tts != null) {
                    tts.stop();
                }
                vorlesenTut = !vorlesenTut;
                vorlesen();
            }
        });


        mutetuttext = (View) findViewById(R.id.mutetuttext);
        // The label next to the mute icon toggles narration exactly like the icon's layout does.
        mutetuttext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tts != null) {
                    tts.stop();
                }
                vorlesenTut = !vorlesenTut;
                vorlesen();
            }
        });
        cor = findViewById(R.id.cor);


        // Swipe detection on the content view: the down position is stored and compared with the
        // up position.
        cor.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent touchevent)
            {
                switch (touchevent.getAction())
                {
                    // when user first touches the screen we get the x coordinate
                    case MotionEvent.ACTION_DOWN:
                    {
                        // Returning true for ACTION_DOWN claims the gesture so that this listener
                        // also receives the later ACTION_UP.
                        x1 = touchevent.getX();
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        x2 = touchevent.getX();

                        // Only a horizontal movement of more than 100 pixels counts as a swipe;
                        // shorter moves and plain taps change nothing.
                        if (Math.abs((x2 - x1)) > 100)
                        {
                            // Left-to-right swipe goes one card back, wrapping from card 0 to max;
                            // for example, karte 0 becomes -1 and is then set to 5.
                            if (x2 > x1)
                            {
                                karte--;
                                if (karte > max) {
                                    karte = 0;
                                } else if (karte < 0) {
                                    karte = max;
                                }
                                setKarte();
                            }
                            // Right to left swipe action
                            else
                            {
                                // Moving forward from the last card wraps to 0: karte 5 becomes 6,
                                // which is greater than max, so it is reset to 0.
                                karte++;
                                if (karte > max) {
                                    karte = 0;
                                } else if (karte < 0) {
                                    karte = max;
                                }
                                setKarte();
                            }
                        }

                        break;
                    }
                }
                return false;
            }

        });

        // Draws the starting card, card 0, once all views and listeners are set up.
        setKarte();
    }

    @Override
    protected void onPause() {
        // Speech is stopped when the screen leaves the foreground; the engine itself is only shut
        // down in onDestroy or when vorlesen replaces it.
        if(tts != null){
            tts.stop();
        }
        super.onPause();
    }

    /**
     * Redraws the screen for the current karte, tearing down the previous card's speech and
     * animation first, and finishes by handing narration to vorlesen.
     */
    public void setKarte() {
        if(tts != null){
            tts.stop();
        }
        // Clearing all loop flags before ending the animations means that the restart runnables
        // posted by those ends find their flag false and cancel; only the card drawn below sets
        // its own flag again.
        showAnim1 = false;
        showAnim2 = false;
        showAnim3 = false;
        // Converts the zero-based index to a one-based display; karte 2 with max 5 shows "3/6".
        this.counter.setText((this.karte+1) + "/" + (this.max+1));

        // end() jumps each running set to its final values, and the hand is then hidden so that
        // cards without an animation show no hand.
        if(this.animSetXY1 != null) {
            this.animSetXY1.end();
        }
        if(this.animSetXY2 != null) {
            this.animSetXY2.end();
        }
        if(this.animSetXY3 != null) {
            this.animSetXY3.end();
        }
        hand.setVisibility(View.INVISIBLE);

        if(this.karte == 0) {
            Log.wtf("TUTORIAL","setKarte "+this.karte);
            // German uses the tutde drawables; every other language value, including 2, uses the
            // tuten drawables.
            if(sprache == 0) {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde1));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten1));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead1));
            this.texttut.setText(getResources().getString(R.string.tuthtext1));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.finish));
            this.next.setText(getResources().getText(R.string.next));
            // A zero-duration animate() call puts the hand back at its untranslated position
            // before the new movement is set up.
            this.hand.animate().translationX(0).translationY(0).setDuration(0);
            this.hand.setVisibility(View.VISIBLE);
            this.hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));

            // Tablets use longer offsets for the hand than phones; the choice comes from the
            // isTablet boolean resource.
            if (getResources().getBoolean(R.bool.isTablet)) {
                this.animSetXY1 = new AnimatorSet();
                // Offsets are in dp multiplied by density; at density 2.0 the hand moves 360
                // pixels up and 100 pixels right.
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", -180 * dm.density);
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 50 * dm.density);
                animSetXY1.playTogether(ox , oy);
                // Each cycle waits 2 s, moves the hand for 2 s, then shows the touch image for 5 s
                // before the runnable decides whether to repeat.
                animSetXY1.setStartDelay(2000);
                animSetXY1.setInterpolator(new LinearInterpolator());
                animSetXY1.setDuration(2000);
                // Loop mechanism: when the movement ends, the hand switches to the touch image,
                // and 5 s later it restarts with the hand image if showAnim1 is still set.
                animSetXY1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is read when the runnable fires, not when it was
                                // posted, so changing the card within the 5 s window stops the
                                // loop.
                                if(!showAnim1) {
                                    animSetXY1.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY1.start();
                                }
                            }

                        }, 5000);
                    }
                });
                // The flag is set before start so that the first restart check finds this card's
                // loop active.
                showAnim1 = true;
                animSetXY1.start();
            } else {
                this.animSetXY1 = new AnimatorSet();
                // Phone variant: the same gesture with smaller offsets, 128 dp up and 40 dp right.
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", -128 * dm.density);
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 40 * dm.density);
                animSetXY1.playTogether(ox , oy);
                animSetXY1.setStartDelay(2000);
                animSetXY1.setInterpolator(new LinearInterpolator());
                animSetXY1.setDuration(2000);
                animSetXY1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showAnim1) {
                                    animSetXY1.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY1.start();
                                }
                            }

                        }, 5000);
                    }
                });
                showAnim1 = true;
                animSetXY1.start();
            }
        } else if(this.karte == 1) {
            // Card 1 has no hand animation, so the hand stays hidden after the reset at the start
            // of setKarte.
            Log.wtf("TUTORIAL","setKarte "+this.karte);
            if(sprache == 0) {
            this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde2));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten2));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead2));
            this.texttut.setText(getResources().getString(R.string.tuthtext2));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.back));
            this.next.setText(getResources().getText(R.string.next));
        } else if(this.karte == 2) {
            // Card 2 picks its language image like the others and then runs the second hand
            // animation.
            if(sprache == 0) {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde3));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten3));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead3));
            this.texttut.setText(getResources().getString(R.string.tuthtext3));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.back));
            this.next.setText(getResources().getText(R.string.next));


            this.hand.animate().translationX(0).translationY(0).setDuration(0);
            this.hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
            this.hand.setVisibility(View.VISIBLE);

            if (getResources().getBoolean(R.bool.isTablet)) {
                this.animSetXY2 = new AnimatorSet();
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", -78 * dm.density);
                // An X offset of 0 keeps the hand moving straight upward on this card.
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 0 * dm.density);
                animSetXY2.playTogether(ox , oy);
                animSetXY2.setStartDelay(2000);
                animSetXY2.setInterpolator(new LinearInterpolator());
                // This movement lasts 1 s, half as long as the cycles of cards 0 and 4.
                animSetXY2.setDuration(1000);
                animSetXY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showAnim2) {
                                    animSetXY2.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY2.start();
                                }
                            }

                        }, 5000);
                    }
                });
                showAnim2 = true;
                animSetXY2.start();
            } else {
                this.animSetXY2 = new AnimatorSet();
                // Phone variant: the hand moves 55 dp up instead of 78 dp.
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", -55 * dm.density);
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 0 * dm.density);
                animSetXY2.playTogether(ox , oy);
                animSetXY2.setStartDelay(2000);
                animSetXY2.setInterpolator(new LinearInterpolator());
                animSetXY2.setDuration(1000);
                animSetXY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showAnim2) {
                                    animSetXY2.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY2.start();
                                }
                            }

                        }, 5000);
                    }
                });
                showAnim2 = true;
                animSetXY2.start();
            }

        } else if(this.karte == 3) {
            if(sprache == 0) {
            this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde4));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten4));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead4));
            this.texttut.setText(getResources().getString(R.string.tuthtext4));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.back));
            this.next.setText(getResources().getText(R.string.next));
            // Card 3 first shows the plain string resource, and then for German or English
            // replaces it with an HTML list of icons and labels; for any other language the plain
            // resource text stays.
            if(sprache == 0) {
                // Html.fromHtml passes each img src name to the given ImageGetter to get the
                // drawable shown inline before each label.
                this.texttut.setText(Html.fromHtml("&nbsp;<img src=\"+\">&nbsp;&nbsp;&nbsp; Erweitertes Menu öffnen<br /> " +
                        "&nbsp;<img src=\"done\">&nbsp;&nbsp;&nbsp; Als Erledigt markieren<br /> " +
                        "&nbsp;<img src=\"wichtig\">&nbsp;&nbsp;&nbsp; Als Wichtig markieren<br /> " +
                        "&nbsp;<img src=\"textedit\">&nbsp;&nbsp;&nbsp; Den Text bearbeiten<br /> " +
                        "&nbsp;<img src=\"kalender\">&nbsp;&nbsp;&nbsp; Zum Kalender hinzufügen<br /> " +
                        "&nbsp;<img src=\"copytext\">&nbsp;&nbsp;&nbsp; Text kopieren<br /> " +
                        "&nbsp;<img src=\"glocke\">&nbsp;&nbsp;&nbsp; Erinnerung stellen<br /> " +
                        "&nbsp;<img src=\"share\">&nbsp;&nbsp;&nbsp; Teilen<br /> " +
                        "&nbsp;<img src=\"infos\">&nbsp;&nbsp;&nbsp; Infos<br /> " +
                        "&nbsp;<img src=\"move\">&nbsp;&nbsp;&nbsp; Eintrag verschieben", new ImageGetter(this), null));
            } else if(sprache == 1) {
                // English version of the same icon list, with the same image names in the same
                // order.
                this.texttut.setText(Html.fromHtml("&nbsp;<img src=\"+\">&nbsp;&nbsp;&nbsp; Open the extended menu<br /> " +
                        "&nbsp;<img src=\"done\">&nbsp;&nbsp;&nbsp; Mark entries as done<br /> " +
                        "&nbsp;<img src=\"wichtig\">&nbsp;&nbsp;&nbsp; Mark entries as important<br /> " +
                        "&nbsp;<img src=\"textedit\">&nbsp;&nbsp;&nbsp; Edit the text<br /> " +
                        "&nbsp;<img src=\"kalender\">&nbsp;&nbsp;&nbsp; Add the entry to your calendar<br /> " +
                        "&nbsp;<img src=\"copytext\">&nbsp;&nbsp;&nbsp; Copy the text<br /> " +
                        "&nbsp;<img src=\"glocke\">&nbsp;&nbsp;&nbsp; Set a reminder<br /> " +
                        "&nbsp;<img src=\"share\">&nbsp;&nbsp;&nbsp; Share the text with another app<br /> " +
                        "&nbsp;<img src=\"infos\">&nbsp;&nbsp;&nbsp; Show detailed information<br /> " +
                        "&nbsp;<img src=\"move\">&nbsp;&nbsp;&nbsp; Move the entry", new ImageGetter(this), null));
            }
        } else if(this.karte == 4) {
            // Card 4 reuses the third card's images but has its own headline and text.
            if(sprache == 0) {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde3));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten3));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead5));
            this.texttut.setText(getResources().getString(R.string.tuthtext5));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.back));
            this.next.setText(getResources().getText(R.string.next));

            this.hand.animate().translationX(0).translationY(0).setDuration(0);
            this.hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
            this.hand.setVisibility(View.VISIBLE);

            if (getResources().getBoolean(R.bool.isTablet)) {
                this.animSetXY3 = new AnimatorSet();
                // A positive Y offset moves the hand downward, 220 dp on tablets, unlike the
                // upward moves of cards 0 and 2.
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", 220 * dm.density);
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 50 * dm.density);
                animSetXY3.playTogether(ox , oy);
                animSetXY3.setStartDelay(2000);
                animSetXY3.setInterpolator(new LinearInterpolator());
                animSetXY3.setDuration(2000);
                animSetXY3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showAnim3) {
                                    animSetXY3.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY3.start();
                                }
                            }

                        }, 5000);
                    }
                });
                showAnim3 = true;
                animSetXY3.start();
            } else {
                this.animSetXY3 = new AnimatorSet();
                // Phone variant: 166 dp down and 50 dp right.
                ObjectAnimator oy = ObjectAnimator.ofFloat(this.hand, "translationY", 166 * dm.density);
                ObjectAnimator ox = ObjectAnimator.ofFloat(this.hand, "translationX", 50 * dm.density);
                animSetXY3.playTogether(ox , oy);
                animSetXY3.setStartDelay(2000);
                animSetXY3.setInterpolator(new LinearInterpolator());
                animSetXY3.setDuration(2000);
                animSetXY3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TutorialActiviy.this.hand.setImageDrawable(getResources().getDrawable(R.drawable.touch));
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showAnim3) {
                                    animSetXY3.cancel();

                                } else {
                                    hand.setImageDrawable(getResources().getDrawable(R.drawable.hand));
                                    animSetXY3.start();
                                }
                            }

                        }, 5000);
                    }
                });
                showAnim3 = true;
                animSetXY3.start();
            }
        } else if(this.karte == 5) {
            // On the last card the next button is labelled finish, matching its listener, which
            // closes the activity when karte >= max.
            if(sprache == 0) {
            this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tutde6));
            } else {
                this.tutimage.setImageDrawable(getResources().getDrawable(R.drawable.tuten6));
            }
            this.headlinetut.setText(getResources().getString(R.string.tuthead6));
            this.texttut.setText(getResources().getString(R.string.tuthtext6));
            this.tutimage.invalidate();
            this.back.setText(getResources().getText(R.string.back));
            this.next.setText(getResources().getText(R.string.finish));


        }
        // Called on every card change, so with narration on each new card is read aloud right
        // after it is drawn.
        vorlesen();
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine for good.
        if(tts != null){
            tts.shutdown();
        }
        // The pending restarts of the hand animation see the cleared flags and stop.
        showAnim1 = false;
        showAnim2 = false;
        showAnim3 = false;
        super.onDestroy();
    }

    /**
     * Shows the narration state in the mute icon and, when narration is on, reads the current
     * card's text string aloud through a freshly created engine.
     */
    public void vorlesen() {

        if(vorlesenTut) {
            // While narration is on, the icon shows the image used to turn sound off.
            this.mutetutimg.setImageDrawable(getResources().getDrawable(R.drawable.tonaus));
            this.mutetut.invalidate();

            // Each card's spoken text is its text string resource; for card 3 this is the plain
            // resource, not the HTML icon list shown on screen.
            String tvorlesen = "";
            if(this.karte == 0) {
                tvorlesen = getResources().getString(R.string.tuthtext1);
            } else if(this.karte == 1) {
                tvorlesen = getResources().getString(R.string.tuthtext2);
            } else if(this.karte == 2) {
                tvorlesen = getResources().getString(R.string.tuthtext3);
            } else if(this.karte == 3) {
                tvorlesen = getResources().getString(R.string.tuthtext4);
            } else if(this.karte == 4) {
                tvorlesen = getResources().getString(R.string.tuthtext5);
            } else if(this.karte == 5) {
                tvorlesen = getResources().getString(R.string.tuthtext6);
            }

            // Copied into a final local so that the anonymous init listener can read it.
            final String finalTvorlesen = tvorlesen;
            // The previous engine is released and a new one created on every call. Speaking
            // starts only inside onInit, after the engine is ready.
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // The engine uses the device's default locale, not the language chosen for
                        // sprache.
                        int result = tts.setLanguage(Locale.getDefault());
                        // If voice data for that locale is missing or unsupported, nothing is
                        // spoken and no progress listener is set, so the cards do not advance by
                        // themselves.
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        } else {
                            HashMap<String, String> params = new HashMap<String, String>();
                            // An utterance ID is needed for this utterance to produce progress
                            // callbacks such as onDone.
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                            if (tts != null) {
                                // QUEUE_FLUSH drops anything still queued on this engine and
                                // speaks the new text at once.
                                tts.speak(finalTvorlesen, TextToSpeech.QUEUE_FLUSH, params);
                            }
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {

                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    Log.wtf("TUTORIAL","DONE TTS karte "+karte);
                                    vorlesenkarteset();
                                }

                                @Override
                                public void onError(String utteranceId) {

                                }
                            });
                        }
                    }
                }
            });

        } else {
            // While narration is off, the icon shows the image used to turn sound on, and nothing
            // is spoken.
            this.mutetutimg.setImageDrawable(getResources().getDrawable(R.drawable.tonan));
            this.mutetut.invalidate();
        }


    }

    /**
     * Auto-advance after narration: it waits one second and then moves to the next card, posting
     * through a main-looper Handler because progress callbacks are not guaranteed to run on the UI
     * thread.
     */
    private void vorlesenkarteset() {
        // At the last card (karte == max) it does nothing, so the automatic run stops there
        // instead of wrapping or finishing.
        if(karte < max) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // karte is read when the runnable fires, 1 s later, so a manual card change
                    // within that second is advanced from the new position.
                    karte++;
                    setKarte();
                }

            }, 1000);
        }
    }
}

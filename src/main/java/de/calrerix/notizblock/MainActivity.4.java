package de.calrerix.notizblock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    public static String dialogpluswert = "";
    protected static boolean syncVersionLoggedIn;
    protected static boolean isProVersion;

    protected FirebaseAuth mAuth;

    private final ApiSync apiSync = new ApiSync(this);

    protected ArrayList<Liste> todolisten;
    protected TextView aktuelleTV;
    protected int aktuelleListe = 0;
    protected int aktuell = 0; //aktuell ist eher nur der int von dem TV mit der es grade aktuell was tun gibt
    protected boolean bunt = false;
    protected boolean blockWusch = false;
    protected SharedPreferences mSharedPreferences;
    private RadialMenuWidget pieMenu;
    private DisplayMetrics dm;
    private boolean vibrieren;
    private ViewFlipper vf;
    private LinearLayout ll1;
    private ImageButton speakButton;
    private ImageButton listMore;
    private Animation inFromRight;
    private Animation outToLeft;
    private Animation inFromLeft;
    private Animation outToRight;
    private DialogPlus myDialog;
    private boolean oneClick = true;
    private FrameLayout adContainerView; //zum ausblenden der Reklame auf Listenwechsel
    private long reklameRewardDatum = 0;
    private boolean spamklick;
    private Point size;
    protected static int tabletzusatzabstand;
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;



    private final Context context = this;

    public static String lastEintragEditType = "";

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
        // Returning false does not consume the long click, so the view can also handle it in the
        // normal way.
        return false;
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
                                            listeUmbennen();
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





}

package de.calrerix.notizblock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener,
        SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
        TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The activity itself, kept as a field so lambdas and anonymous classes can use it as a
     * Context.
     */
    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);
    protected static int tabletzusatzabstand;
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;
    protected static boolean syncVersionLoggedIn;
    public static String lastEintragEditType = "";
    public static String dialogpluswert = "";

    protected int aktuell = 0;

    protected ArrayList<Liste> todolisten;
    protected int aktuelleListe = 0;
    protected int hoechsteListennummer = 1;
    protected SharedPreferences mSharedPreferences;

    private EditText edittext;
    private Eintrag e;
    private Date letzterEintragDate;

    private int orientation;

    protected boolean bunt = false;

    private Typeface schrifttyp = Typeface.DEFAULT;

    protected static int textSize = 25;

    private String listeSortierenNach = "Chronological";

    protected FirebaseAuth mAuth;
    private DialogPlus myDialog;

    private DisplayMetrics dm;

    public BillingClient billingClient;
    private SkuDetails skuvoll;

    /**
     * When true, new entries are checked for empty and duplicate text and for length before being
     * added.
     */
    private boolean checkDouble = true;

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
                // String.matches treats the typed text as a regular expression and needs a full
                // match of the existing name. So '.' in the input matches any character, for
                // example "a.c" counts as equal to "abc".
                if (todolisten.get(i).getName().matches(edittext.getText().toString())) {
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
                        todolisten.add(new Liste(liste, hoechsteListennummer));
                        // The new list is the last element before sorting, so it becomes current.
                        // The sort below may move it to another index.
                        aktuelleListe = todolisten.size() - 1;
                        schreiben(false, "ListeAdd", null);
                        schreibenPref();
                        if (listeSortierenNach.matches("Alphabetical")) {
                            sortTodoListenAlpha();
                        } else if (listeSortierenNach.matches("Chronological")) {
                            sortTodoListenDate();
                        }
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
                    // below, including the spelling "regsiterMail".
                    if (dialogpluswert.matches("loginMail")) {
                        dialogpluswert = "";
                        loginMail();
                    } else if (dialogpluswert.matches("regsiterMail")) {
                        dialogpluswert = "";
                        regsiterMail();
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
                                    dialogpluswert = "regsiterMail";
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
}

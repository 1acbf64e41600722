package de.calrerix.notizblock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Activity that hosts the note list, the side menu and the sign-in dialogs for sync. Sign-in state
 * lives partly in static fields, so it is shared by every instance and survives activity
 * recreation within the same process.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener,
                SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener,
                SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener,
                TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
                TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener,
                GoogleApiClient.OnConnectionFailedListener  {

    /**
     * Static, so it is one flag for the whole process. signOut only does its work while this is
     * true, and createEmailPassAccount always resets it to false when account creation finishes.
     */
    protected static boolean syncVersionLoggedIn  = false;//STATUS ANGEMELDET vs NICHT ANGEMELDET
    protected static int tabletzusatzabstand; //MEHR ABSTAND BEI GROSSEN TABLETZS
    private final Context context = this;
    protected FirebaseDatabase database;
    protected FirebaseAuth mAuth;
    private final ApiSync apiSync = new ApiSync(this); // BRINGT SYNCHRONISATION MIT FIREBASE
    protected boolean bunt = false; // HAT THEMA BUNT
    private int orientation; // ORIENTIERUNG
    private DisplayMetrics dm; // DISPLAYMETRIX
    private LinearLayout menuLl; // SIDEMENU ALS LINEAR LAYOUT //TODO: VIELLEICHT LIEBER INFLATE MECHANISMUS
    protected static boolean firstLogin = false; // WIRD BEI ERFOLGREICHER ANMELDUNG GESETZT
    private FloatingActionButton vorlesenButton; // FLOATEN DER VORLESEKNOPF
    private boolean showVorleseknopp = true; // SOLL VORLESEKNOPF ANGEZEIGT WERDEN
    /**
     * Static fields that the TextWatchers of the mail dialogs fill on every keystroke. They keep
     * their last value after a dialog closes, so a later dialog whose field is never touched still
     * sees the old text.
     */
    public static String mailaddi = "";
    public static String mailpass = "";
    private GoogleSignInClient mGoogleSignInClient;
    private Switch syncswitch;
    /**
     * Shadowed by the exception parameter named e in the failure listener of
     * loginEmailPassAccount; inside that listener e means the exception.
     */
    private Eintrag e;
    /**
     * Pixel margins passed to every DialogPlus built here. Both start at 0, so dialogs have no
     * side margin until something sets them.
     */
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;

    private boolean googleSync = false;
    private boolean emailSync = false;
    /**
     * Used without a null check in signInGoogle, signOut, loginEmailPassAccount and
     * createEmailPassAccount, so it must be assigned before any of these run.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Holds only the most recently built dialog. loginEmailPassAccount dismisses whatever this
     * points to when it succeeds, so opening another dialog first changes which one closes.
     */
    private DialogPlus myDialog;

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
    private void regsiterMail() {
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
     * Google even if the user cancels. 9857 is the request code that the result handler has to
     * match.
     */
    private void signInGoogle() {
        Log.d("MAIN", "signInGoogle:");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        googleSync = true;
        emailSync = false;
        prefsEditor.putBoolean("googleSync", googleSync);
        prefsEditor.putBoolean("emailSync", emailSync);
        prefsEditor.apply();
        startActivityForResult(signInIntent, 9857);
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
     * syncVersionLoggedIn itself.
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

}

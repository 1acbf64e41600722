package de.calrerix.notizblock;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity implements
        View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener,
        PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
        TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener,
        GoogleApiClient.OnConnectionFailedListener {


     private final Context context = this;
     private final ApiSync apiSync = new ApiSync(this);
     private EditText edittext;
     private boolean voiceCommands;
     private DisplayMetrics dm;
     protected boolean bunt = false;
     private Eintrag e;
     private Point size;
     public int marginRightLandscape = 0;
     public int marginLeftLandscape = 0;
     private int sortierenTyp = 0;
     private String listeSortierenNach = "Chronological";
     private DialogPlus myDialog;
     protected int aktuelleListe = 0;
     protected int hoechsteListennummer = 1;
     protected ArrayList<Liste> todolisten;
     public static String dialogpluswert = "";
     protected static boolean isProVersion = false;
     protected static boolean syncVersionLoggedIn = false;
     protected static int tabletzusatzabstand = 0;
     protected static int textSize = 25;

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
                                 // String.matches treats the stored name as a regular expression
                                 // pattern that must cover the whole string, not as a literal
                                 // comparison. The loop does not break, so when several lists
                                 // match, the last index wins.
                                 if (todolisten.get(j).getName().matches(todoListenToPrint.get(finalI).getName())) {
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
                                 if (todolisten.get(j).getName().matches(todoListenToPrint.get(finalI).getName())) {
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
                                 if (todolisten.get(j).getName().matches(todoListenToPrint.get(finalI).getName())) {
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
                                 if (todolisten.get(j).getName().matches(todoListenToPrint.get(finalI).getName())) {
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
                         if (todolisten.get(i).getName().matches(result)) {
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
                 // The duplicate check compares names as regex patterns, and the toast appears
                 // once for each list that matches.
                 for (int i = 0; i < todolisten.size(); i++) {

                     if (todolisten.get(i).getName().matches(result)) {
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
                     // current display order. The list must hold at least one entry here, since
                     // removing index -1 throws.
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
                         // Only the last spoken word is compared with the list names, as a
                         // whole-string regex match, so a list whose name has several words can
                         // never be targeted this way.
                         if (todolisten.get(i).getName().matches(lastWord[lastWord.length - 1])) {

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
                         if (todolisten.get(i).getName().matches(lastWord[lastWord.length - 1])) {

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

                     schreiben(false, "EintragAll", null);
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


                     schreiben(false, "EintragAll", null);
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

}

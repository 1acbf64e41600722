package de.calrerix.notizblock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener{

    private final static int REQ_CODE_SPEECH_INPUT = 1234;
    private final static int REQ_CODE_GoogleSignInApi = 9857;
    private Eintrag e;
    public boolean isErkenning = false;
    protected ArrayList<Liste> todolisten;
    protected int hoechsteListennummer = 1;
    protected int aktuelleListe = 0;
    protected static boolean isProVersion = false;
    private int orientation=0;
    private boolean voiceCommands = false;
    protected static boolean syncVersionLoggedIn = false;
    protected static boolean firstLogin = false;
    private String listeSortierenNach="Chronological";

    private final ApiSync apiSync = new ApiSync(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // Sprach-Erkennung --------------
            case REQ_CODE_SPEECH_INPUT: {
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
                                    // The spoken name is used as a regex against each list name,
                                    // so names with regex metacharacters may not match. If several
                                    // lists match, the last matching index wins, and preferences
                                    // are saved and the view redrawn once per match.
                                    if(todolisten.get(i).getName().matches(befehl)){aktuelleListe=i;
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
                                // removing the last element drops the most recent entry. If the
                                // current list has no entries, remove(size - 1) is called with
                                // index -1.
                                todolisten.get(aktuelleListe).sortierenNachDatum();

                                todolisten.get(aktuelleListe).getEintraege().remove(todolisten.get(aktuelleListe).getEintraege().size() - 1);
                                // getSize is read after the removal, so the replacement entry gets
                                // the same position value as the removed one. For example, with 5
                                // entries the old entry was at index 4, and the new entry is built
                                // with 4 - 1 = 3.
                                e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1);
                                e.setWichtig(true);
                                todolisten.get(aktuelleListe).getEintraege().add(e);

                                Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                schreiben(false, "EintragAll",null);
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
                                todolisten.get(aktuelleListe).getEintraege().remove(todolisten.get(aktuelleListe).getEintraege().size() - 1);
                                todolisten.get(aktuelleListe).getEintraege().add(new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(aktuelleListe).getSize() - 1));
                                schreiben(false, "EintragAll",null);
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
                                // compared against every list by full regex match. For example,
                                // "Milch Einkauf" with a list named "Einkauf" adds "Milch" to that
                                // list.
                                String[] split = befehl.split(" ");
                                for(int i=0;i<todolisten.size();i++){
                                    if(todolisten.get(i).getName().matches(split[split.length-1])){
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
                                        schreiben(false, "EintragAll",null);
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
                                    if(todolisten.get(i).getName().matches(split[split.length-1])){
                                        befehl = befehl.replace(split[split.length-1],"");
                                        if (befehl.endsWith(" ")) {
                                            befehl = befehl.substring(0, befehl.length() - 1);
                                        }
                                        e = new Eintrag(befehl, new Date(System.currentTimeMillis()), todolisten.get(i).getSize() - 1);
                                        todolisten.get(i).getEintraege().add(e);
                                        Toast.makeText(this, befehl, Toast.LENGTH_LONG).show();
                                        schreiben(false, "EintragAll",null);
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
                                schreiben(false, "EintragAll",null);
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
                                schreiben(false, "EintragAll",null);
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
                            // Only the two fallback paths pass the new entry to schreiben. The
                            // command branches pass null.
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


            case REQ_CODE_GoogleSignInApi:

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
            // Request codes 60421 and 60422 carry a document picked for import: 60421 imports one
            // list and 60422 imports all lists. Codes 57920 to 57922 carry the document created
            // for export: 57920 is a text export of a list, 57921 a Gson export of a list, and
            // 57922 a Gson export of all lists. These codes must match the ones used when the
            // intents are started.
            case 60421: {

                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    importGsonListURI(returnUri);



                }
                break;
            }
            case 60422: {

                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    importGsonAllURI(returnUri);



                }
                break;
            }

            case 57920: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportTxtList11(returnUri);
                }
                break;
            }
            case 57921: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportGsonList11(returnUri);
                }
                break;
            }
            case 57922: {
                if (resultCode == RESULT_OK) {
                    // the document returned by the intent
                    Uri returnUri = data.getData();
                    Log.d("MAIN", "returnUri " + returnUri);
                    exportGsonAll11(returnUri);
                }
                break;
            }

        }


        // Cleared for every request code, including cancelled results, so the flag is reset before
        // the superclass gets the result and the Fragment machinery can dispatch it too.
        isErkenning = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

}

package de.calrerix.notizblock;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends FragmentActivity implements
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
        GoogleApiClient.OnConnectionFailedListener {

    protected static int textSize = 25;

    private final Context context = this;

    // Firebase
    protected FirebaseAuth mAuth;
    private final ApiSync apiSync = new ApiSync(this);

    //Listen
    protected ArrayList<Liste> todolisten;

    SharedPreferences.Editor prefsEditor;

    //Landscape
    public int marginRightLandscape = 0;
    public int marginLeftLandscape = 0;

    //Sync
    protected static boolean syncVersionLoggedIn;

    //Linear Layout
    private LinearLayout tl;

    protected int aktuell = 0;
    protected int aktuelleListe = 0;
    private EditText edittext;
    private Liste letzteListe;
    private Eintrag e;
    private int sortierenTyp = 0;

    private Typeface schrifttyp = Typeface.DEFAULT;

    private String listeSortierenNach = "Chronological";

    private boolean wasPosVerschoben = false;

    private Eintrag letzerVerschiebeEintrag;
    private Date letzterEintragDate;

    private void eintragVerschieben() {

        //Backup
        final int aktuelleListetemp = aktuelleListe;
        // Copy the entry before it is moved, so the OK handler can still remove it from the cloud
        // under its original list after the in-memory lists have changed.
        final Eintrag eintragTemp = new Eintrag(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).isErledigt(), todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition());
        // Keep the date to check on OK, via istDateDrin, that the moved entry is still in the list
        // now shown.
        letzterEintragDate = todolisten.get(aktuelleListe).getEintraege().get(aktuell).getDatum();

       //aktuelle view markieren
        Log.d("VERSCHIEBEN", "aktuell: " + aktuell);

        // anzeigen rebuilds the child views of tl, so the highlight has to come after it. Child
        // index aktuell matches entry index aktuell.
        anzeigen();

        //Eintrag an der gespeicherten Position hervorheben
        ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageButton okbtn = (ImageButton) dialog.findViewById(R.id.ok);
        final ImageButton abtn = (ImageButton) dialog.findViewById(R.id.abort);
        final ImageButton ubtn = (ImageButton) dialog.findViewById(R.id.unten);
        final ImageButton obtn = (ImageButton) dialog.findViewById(R.id.oben);
        final ImageButton lbtn = (ImageButton) dialog.findViewById(R.id.links);
        final ImageButton rbtn = (ImageButton) dialog.findViewById(R.id.rechts);

        FrameLayout fl = (FrameLayout) dialog.findViewById(R.id.verschiebenmain);
        // Tapping outside the controls works like abort. lesen reloads the saved lists, which
        // drops every move made in this dialog, and then the starting list index is restored.
        fl.setOnClickListener(v -> {
            try {
                lesen();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            //Backup der versch. Liste
            aktuelleListe = aktuelleListetemp;
            anzeigen();
        });

        abtn.setOnClickListener(v -> {
            try {
                lesen();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            //Backup der versch. Liste
            aktuelleListe = aktuelleListetemp;
            anzeigen();
        });

        // With sync on, the cloud is told about the move in one of three ways. Within the same
        // list, the list is re-uploaded and stale cloud entries are removed. Across lists with a
        // reordering, the entry is removed from the old list and the new list is re-uploaded.
        // Across lists without a reordering, only that single entry is removed from the old list
        // and written to the new one.
        okbtn.setOnClickListener(v -> {
            if (syncVersionLoggedIn) {
                Log.d("MAIN", "SYNC ANGEMELDET VERSCHIEBEN OK");
                // If the entry's date is not found in the current list, nothing is sent to the
                // cloud and nothing is saved locally.
                if (todolisten.get(aktuelleListe).istDateDrin(letzterEintragDate)) {
                    Log.d("MAIN", "SYNC ANGEMELDET VERSCHIEBEN istDateDrin");
                    if (todolisten.get(aktuelleListe).getName().equals(todolisten.get(aktuelleListetemp).getName())) {
                        if (wasPosVerschoben) {
                            Log.d("MAIN", "VERSCHOBEN SELBE LISTE");
                            apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());
                            schreiben(false, "", null);
                        } else {
                            Log.d("MAIN", "NOT VERSCHOBEN SELBE LISTE");
                        }
                    } else {
                        if (wasPosVerschoben) {
                            Log.d("MAIN", "VERSCHOBEN ANDERE LISTE UND POS");
                            apiSync.removeEintragFromCloud(eintragTemp, todolisten.get(aktuelleListetemp));
                            apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                            apiSync.removeWrongEntriesFromCloudAtList(aktuelleListe, todolisten.get(aktuelleListe).getName());
                            schreiben(false, "", null);
                        } else {
                            Log.d("MAIN", "VERSCHOBEN NUR ANDERE LISTE");
                            apiSync.removeEintragFromCloud(eintragTemp, todolisten.get(aktuelleListetemp));
                            apiSync.writeGanzeEintragToCloud(eintragTemp, todolisten.get(aktuelleListe));
                            schreiben(false, "", null);
                        }
                    }
                }
            } else {
                // Without sync, only the local save is needed.
                schreiben(false, "", null);
            }
            // Reset the flag so the next move dialog starts with no reordering recorded.
            wasPosVerschoben = false;
            dialog.dismiss();
            anzeigen();

        });
        // Moves the current entry to the previous list, wrapping from the first list to the last
        // one. Its position is set to -1 before it is appended to the target list.
        lbtn.setOnClickListener(v -> {
            Log.d("SORT", "LINKS");
            if(aktuelleListe > 0) {
                Log.d("SORT", "LINKS >0");
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(aktuelleListe - 1).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                --aktuelleListe;
                anzeigen();
                // After redrawing, find the moved entry again by text and date, because the new
                // list may be displayed in a different order. If several entries match, the last
                // match wins.
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                        Log.d("SORT", "aktuell; " + aktuell);
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            } else if(aktuelleListe == 0){
                Log.d("SORT", "LINKS =0");
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(todolisten.size() - 1).getEintraege().add(todolisten.get(0).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                aktuelleListe = todolisten.size() - 1;
                anzeigen();

                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                        Log.d("SORT", "aktuell; " + aktuell);
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            }
        });
        // Mirror of the left button. It moves the entry to the next list and wraps from the last
        // list to list 0. schreibenPref runs after the list index has changed.
        rbtn.setOnClickListener(v -> {
            if(aktuelleListe < todolisten.size() - 1) {
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(aktuelleListe+1).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                ++aktuelleListe;
                schreibenPref();
                anzeigen();
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);

            } else if(aktuelleListe == todolisten.size() - 1){
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(-1);
                letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
                todolisten.get(0).getEintraege().add(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);
                aktuelleListe = 0;
                schreibenPref();
                anzeigen();
                for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                    if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                            && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                        aktuell = i;
                    }
                }
                ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
            }

        });

        // Moves the entry one place up by swapping its position with the entry above. The sorting
        // is switched to "Custom" so the swapped positions decide the displayed order.
        obtn.setOnClickListener(v -> {
            wasPosVerschoben = true;
            prefsEditor.putString("sorting", "Custom");
            prefsEditor.apply();

            sortierenTyp = 2;
            letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
            // At the top (aktuell 0) nothing is swapped, but the sorting is still switched and the
            // highlight is redrawn.
            if (aktuell > 0) {

                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() - 1);
                // This reads the position that was just decreased. Example: with positions 5
                // (current) and 4 (above), the current entry becomes 4, then the one above becomes
                // 4 + 1 = 5, so the two are swapped.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell - 1).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() + 1);
                --aktuell;
            }

            anzeigen();

            // The redraw may reorder the entries, so find the moved entry again to keep aktuell on
            // it.
            for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                        && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                    aktuell = i;
                }
            }
            ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
        });

        // Moves the entry one place down. This mirrors the up button; the bottom entry is left
        // unchanged.
        ubtn.setOnClickListener(v -> {

            wasPosVerschoben = true;
            prefsEditor.putString("sorting", "Custom");
            prefsEditor.apply();

            sortierenTyp = 2;
            letzerVerschiebeEintrag = todolisten.get(aktuelleListe).getEintraege().get(aktuell);
            if (aktuell < todolisten.get(aktuelleListe).getEintraege().size() - 1) {

                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() + 1);
                // This reads the position that was just increased. Example: with 3 (current) and 4
                // (below), the current entry becomes 4 and the one below becomes 3.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell + 1).setPosition(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getPosition() - 1);
                ++aktuell;
            }

            anzeigen();

            for (int i = 0; i < todolisten.get(aktuelleListe).getEintraege().size(); ++i) {
                if (todolisten.get(aktuelleListe).getEintraege().get(i).getText().equals(letzerVerschiebeEintrag.getText())
                        && todolisten.get(aktuelleListe).getEintraege().get(i).getDatum() == letzerVerschiebeEintrag.getDatum()) {
                    aktuell = i;
                }
            }
            ((TextView) tl.getChildAt(aktuell)).setTextSize(textSize + 7);
        });

        dialog.show();
    }

    /**
     * Dialog that renames the current list, kept in sync with the cloud when sync is active.
     */
    private void listeUmbennen() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.eintragensingleline);

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.eintragenzu);
        rl.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        edittext = (EditText) dialog.findViewById(R.id.et);
        final ImageButton enter = (ImageButton) dialog.findViewById(R.id.eingeben);
        // Remember which list was open, so that on enter the code can tell whether that list still
        // exists.
        letzteListe = todolisten.get(aktuelleListe);

        enter.setOnClickListener(v -> {

            boolean name = false;
            // Search by name for the list that was remembered when the dialog opened.
            for (int listeCounter = 0; listeCounter < todolisten.size(); ++listeCounter) {
                if (todolisten.get(listeCounter).getName().equals(letzteListe.getName())) {
                    name = true;
                }
            }

            // Liste existiert nicht mehr (z. B. durch Sync entfernt): nur schließen
            if (syncVersionLoggedIn && !name) {
                anzeigen();
                dialog.dismiss();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (edittext.getText().toString().replace("  ", " ").length() > 0 && edittext.getText().length() <= 50) {
                // In the cloud the list is keyed by name, so it is deleted under the old name and
                // added under the new one. When sync is active but no user is signed in, the list
                // is not renamed at all.
                if (mAuth != null && syncVersionLoggedIn) {
                    if (mAuth.getCurrentUser() != null) {
                        apiSync.deleteListFromCloud(todolisten.get(aktuelleListe).getName());
                        todolisten.get(aktuelleListe).setName(edittext.getText().toString());
                        apiSync.addListToCloud(todolisten.get(aktuelleListe).getName());
                    }
                } else {
                    todolisten.get(aktuelleListe).setName(edittext.getText().toString());
                }

                schreiben(false, "", null);
                schreibenPref();

                // The rename can change where the list belongs, so the lists are sorted again
                // under the current sort setting before they are redrawn. matches needs the whole
                // string to match.
                if (listeSortierenNach.matches("Alphabetical")) {
                    sortTodoListenAlpha();
                } else if (listeSortierenNach.matches("Chronological")) {
                    sortTodoListenDate();
                }

                anzeigen();

                dialog.dismiss();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else if (edittext.getText().length() > 30) {
                Toast.makeText(context, getResources().getString(R.string.textzulang), Toast.LENGTH_LONG).show();
            }
        });

        ImageButton close = (ImageButton) dialog.findViewById(R.id.zurueck);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });


        // In landscape, apply the same side margins that the main view uses.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (marginLeftLandscape > 0 || marginRightLandscape > 0)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(marginLeftLandscape, 0, marginRightLandscape, 0);
            rl.setLayoutParams(params);
        }

        // Show the dialog first, then focus the field, fill in the current name, put the cursor at
        // the end and bring up the keyboard.
        dialog.show();
        edittext.setTypeface(schrifttyp);
        edittext.requestFocus();
        edittext.setText(todolisten.get(aktuelleListe).getName());
        edittext.setSelection(edittext.getText().length());
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

}

package de.calrerix.notizblock;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that hosts the to-do lists; it serves as its own listener for clicks, seek bars, dialogs,
 * billing, speech and sync, so each callback below runs on this one instance.
 */
public class MainActivity extends FragmentActivity implements
        View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener,

        SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener, TextToSpeech.OnUtteranceCompletedListener,

        OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    private final Context context = this;
    private final ApiSync apiSync = new ApiSync(this);
    private RadialMenuWidget pieMenu;

    private RadialMenuItem fithChildItem, sixthChildItem, menuExpandItem, menuItem;
    private DisplayMetrics dm;
    private int orientation;
    private boolean showprogress;
    private ProgressBar fortschritt;
    private boolean vibrieren;
    /**
     * Static, so the last edit type is shared by every instance and outlives a recreation of this
     * activity.
     */
    public static String lastEintragEditType = "";
    protected ArrayList<Liste> todolisten;
    protected int aktuell = 0;
    protected int aktuelleListe = 0;
    private int sortierenTyp = 0;

    /**
     * Static and read by newPieMenu to pick the menu colours; the values handled there are 1 to 5.
     */
    public static int theme = 3;
    protected static int textSize = 25;

    protected FirebaseAuth mAuth;
    /**
     * Cloud removal on delete needs this flag and a signed-in Firebase user together.
     */
    protected static boolean syncVersionLoggedIn = false;

    /**
     * Rebuilds the radial menu for the entry at aktuell in list aktuelleListe; typ becomes the
     * header text. Every item's action reads those two indexes when pressed, so they must still
     * point at an existing entry by then.
     */
    private void newPieMenu(String typ){
        pieMenu = new RadialMenuWidget(this, this );

        // Ring radii are set only for the three tablet size flags; on other screens the widget
        // keeps its own defaults. Each ring starts where the one inside it ends, so a change to
        // one bound should move its neighbour too.
        if(getResources().getBoolean(R.bool.isTabletSmall)){
            pieMenu.setCenterCircleRadius(48);
            pieMenu.setInnerRingRadius(48, 112);
            pieMenu.setOuterRingRadius(112, 188);

        }else if(getResources().getBoolean(R.bool.isTabletBig)){
            pieMenu.setCenterCircleRadius(56);
            pieMenu.setInnerRingRadius(56, 128);
            pieMenu.setOuterRingRadius(128, 204);
        }else if(getResources().getBoolean(R.bool.isTabletBiggest)){
            pieMenu.setCenterCircleRadius(56);
            pieMenu.setInnerRingRadius(56, 128);
            pieMenu.setOuterRingRadius(128, 204);
        }
        Log.d("NEW PIE", "typ: "+sortierenTyp);

        menuItem = new RadialMenuItem("Done", null);
        menuItem.setDisplayIcon(R.drawable.checkmark);
        menuItem.setOnMenuItemPressed(() -> {
                // Flips the done state in place; countCheckedItems must follow so the progress bar
                // matches the new count.
                todolisten.get(aktuelleListe).getEintraege().get(aktuell).setErledigt(!todolisten.get(aktuelleListe).getEintraege().get(aktuell).isErledigt());

                countCheckedItems();
                pieMenu.invalidate();
                pieMenu.dismiss();
                if (vibrieren) {
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
                }
            // Set before schreiben so the update it triggers can tell which kind of edit was made.
            lastEintragEditType = "editErledigt";
                schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));

            anzeigen();
        });

        RadialMenuItem centerItem = new RadialMenuItem("Delete", null);
        centerItem.setDisplayIcon(R.drawable.trash_can);
        centerItem.setOnMenuItemPressed(() -> {
                // The cloud copy is removed first, while the entry can still be read at aktuell;
                // after eintragEntfernen that index no longer refers to it.
                if(syncVersionLoggedIn && (mAuth.getCurrentUser() != null)) apiSync.removeEintragFromCloud(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                todolisten.get(aktuelleListe).eintragEntfernen(aktuell);

                // Passes no entry, unlike the update items, because the entry has already left the
                // list.
                schreiben(false, "", null);
                anzeigen();

            pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem expandItem2 = new RadialMenuItem("calendar", null);
        expandItem2.setDisplayIcon(R.drawable.calendar_add);
        expandItem2.setOnMenuItemPressed(() -> {
                String title = ""+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title",title);
                startActivity(intent);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

           pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem  expandItem3= new RadialMenuItem("copy", null);
        expandItem3.setDisplayIcon(R.drawable.copy);
        expandItem3.setOnMenuItemPressed(() -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText());
                clipboard.setPrimaryClip(clip);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Toast.makeText(context, "'"+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText()+"' "+getResources().getString(R.string.copied),Toast.LENGTH_LONG).show();

            pieMenu.invalidate();
            pieMenu.dismiss();
        });
        RadialMenuItem expandItem4 = new RadialMenuItem("alarm", null);
        expandItem4.setDisplayIcon(R.drawable.alarmwhite);
        expandItem4.setOnMenuItemPressed(() -> {
                // With no alarm yet, a new date and time is picked; otherwise the existing alarm
                // is offered for editing.
                if(todolisten.get(aktuelleListe).getEintraege().get(aktuell).getAlarm() == null){
                    pickDateTime();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                }else{
                   showDialogAlarmEdit();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                }
        });
        RadialMenuItem expandItem5= new RadialMenuItem("share", null);
        expandItem5.setDisplayIcon(R.drawable.subnetmenu);
        expandItem5.setOnMenuItemPressed(() -> {
                String senden = ""+todolisten.get(aktuelleListe).getEintraege().get(aktuell).getText();
                Intent sendeIntent = new Intent();
                sendeIntent.setAction(Intent.ACTION_SEND);
                sendeIntent.putExtra(Intent.EXTRA_TEXT, senden);
                sendeIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendeIntent, getResources().getString(R.string.sendto)));
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

        fithChildItem = new RadialMenuItem("edit", null);
        fithChildItem.setDisplayIcon(R.drawable.list2_pencil);
        fithChildItem.setOnMenuItemPressed(() -> {
                editEintrag();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

        sixthChildItem = new RadialMenuItem("wichtig", null);
            sixthChildItem.setDisplayIcon(R.drawable.wichtigweissmenu);
            sixthChildItem.setOnMenuItemPressed(() -> {
                    todolisten.get(aktuelleListe).getEintraege().get(aktuell).setWichtig(!todolisten.get(aktuelleListe).getEintraege().get(aktuell).isWichtig());
                    Log.d("ENGINE", "SET SYN IS FALSE");

                // Same order as the done item: tag the edit type, then write, then redraw.
                lastEintragEditType = "editWichtig";
                    schreiben(false, "EintragUpdate", todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                    anzeigen();
                    pieMenu.invalidate();
                    pieMenu.dismiss();
                    if (vibrieren) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
                    }
            });
        RadialMenuItem infoItem = new RadialMenuItem("info", null);
        infoItem.setDisplayIcon(R.drawable.info);
        infoItem.setOnMenuItemPressed(() -> {
                showEintragInfo(todolisten.get(aktuelleListe).getEintraege().get(aktuell));
                pieMenu.invalidate();
                pieMenu.dismiss();
        });
        RadialMenuItem moveItem = new RadialMenuItem("move", null);
        moveItem.setDisplayIcon(R.drawable.move);
        moveItem.setOnMenuItemPressed(() -> {
                eintragVerschieben();
                pieMenu.invalidate();
                pieMenu.dismiss();
        });

            menuExpandItem = new RadialMenuItem("more", null);
            menuExpandItem.setDisplayIcon(R.drawable.add);



        // The list is new and therefore always empty, so these six items are always added; they
        // make up the submenu opened by the "more" item.
        List<RadialMenuItem> l2 = new ArrayList<RadialMenuItem>();
        if (l2.isEmpty()) {
            l2.add(expandItem2);
            l2.add(expandItem3);
            l2.add(expandItem4);
            l2.add(expandItem5); //teilen
            l2.add(infoItem);
            l2.add(moveItem);
        }

        menuExpandItem.setMenuChildren(l2);
        pieMenu.setOutlineColor(Color.BLACK, 255);

        // Themes 1 and 5 use a slightly lighter grey than 2 to 4; any other theme value leaves the
        // menu's default colours in place.
        switch (theme) {
            case 1:
                pieMenu.setInnerRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setSelectedColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setDisabledColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 44, 44, 44), 248);
                break;
            case 2:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 3:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 4:
                pieMenu.setInnerRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 40, 40, 40), 248);
                pieMenu.setSelectedColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setDisabledColor(Color.argb(255, 40, 40, 40), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 40, 40, 40), 248);
                break;
            case 5:
                pieMenu.setInnerRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setOuterRingColor(Color.argb(255, 44, 44, 44), 248);
                pieMenu.setSelectedColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setDisabledColor(Color.argb(255, 44, 44, 44), 180);
                pieMenu.setHeaderColors(Color.WHITE, 255, Color.argb(255, 44, 44, 44), 248);
        }

        pieMenu.setCenterCircle(centerItem);
            // The header text is set three units smaller than the shared textSize.
            pieMenu.setHeader(typ, textSize-3);

        // Order of this list is the order of the items on the inner ring.
        pieMenu.addMenuEntry(new ArrayList<RadialMenuItem>() {
            private static final long serialVersionUID = -5003526264995972781L;
            {
                add(menuExpandItem);
                add(menuItem);
                add(sixthChildItem);
                add(fithChildItem);
            }
        });

        // Orientation and display metrics are read again on every rebuild, so the dial position
        // follows a rotation.
        orientation = getResources().getConfiguration().orientation;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // In landscape, place the dial slightly left of the horizontal center.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, on a 2000 x 1200 screen the centre lands at (800, 600).
            pieMenu.setCenterLocation((int) (dm.widthPixels * 0.4f), dm.heightPixels / 2);
        }
    }
    /**
     * Updates the progress bar only while showprogress is set; it reads the list at aktuelleListe,
     * so that index must be valid before this is called.
     */
    private void countCheckedItems(){
        if(showprogress) {
            // An empty list counts as fully done, so the bar shows 100 and the division below
            // never runs with a zero denominator.
            if (todolisten.get(aktuelleListe).getEintraege().size() == 0) {
                fortschritt.setProgress(100);
            } else {
                // Cast to float before dividing, or integer division would give 0 for any partly
                // done list. For example, 3 of 8 done gives 0.375 * 100 = 37.5, which the int cast
                // truncates to 37.
                fortschritt.setProgress((int) (((float) todolisten.get(aktuelleListe).countErledigte() / (float) todolisten.get(aktuelleListe).getEintraege().size()) * 100));
            }
        }
    }
}

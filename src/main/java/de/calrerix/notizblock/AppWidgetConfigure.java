/*
 * Lets the user set up a newly placed home-screen widget. It loads the saved lists from listen.lis
 * in the app's files directory, or creates a one-list file on first run, and shows their names.
 * The user picks a list, one of five colours and the autostart option; taps only update the fields
 * listenName, farbe and autostart. Pressing OK passes them to createWidget, which stores them in
 * shared preferences under keys built from the widget id, draws the widget through RemoteViews and
 * returns RESULT_OK with that id. DeviceBootReceiver reads the same preference keys and file path
 * again to redraw widgets after a reboot.
 */
package de.calrerix.notizblock;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class AppWidgetConfigure extends Activity {

    /**
     * Id of the widget being configured, taken from the launching intent's extras. It stays
     * INVALID_APPWIDGET_ID when none is given, which makes onCreate finish.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Context ctx =this;
    private ImageView gruen,blau,rot, lila,schwarz;
    /**
     * Chosen colour key: gruen, blau, rot, lila or schwarz. It starts as gruen, matching the
     * swatch that onCreate highlights first, and saveTitlePref picks the widget drawable from it.
     */
    private String farbe = "gruen";
    private ArrayList<Liste> todolisten;
    /**
     * 0 when the device language contains de, 1 otherwise; it only picks the name of the list
     * created when no list file exists.
     */
    private int sprache = 1;
    private String listenName;
    private static final String PREFS_NAME = "NotepadAppWidget";
    private static final String PREF_PREFIX_KEY = "notepadappwidget";
    /**
     * Full path of listen.lis in the app's files directory, set in onCreate before lesen or
     * schreiben run.
     */
    private static String pathListen;
    /**
     * Only the checkbox listener changes this, so it stays true until the box is toggled.
     * saveTitlePref stores it and chooses the widget's click extras and images from it.
     */
    boolean autostart = true;

    /**
     * Replaces the text of each entry whose text is an empty string with "-", across every list;
     * lesen calls it after loading a file. Entries with other text are left unchanged.
     */
    private void todolistenCheckLeer() {
        Log.d("MAIN","todolistenCheckLeer");
        for(int i=0;i<todolisten.size();i++)
        {
            Log.d("MAIN","todolistenCheckLeer: "+todolisten.get(i).getName());
            for(int o=0;o<todolisten.get(i).getSize();o++) {
                Log.d("MAIN","todolistenCheckLeer: "+todolisten.get(i).getEintraege().get(o).getText());
                if (todolisten.get(i).getEintraege().get(o).getText().isEmpty()) {
                    todolisten.get(i).getEintraege().get(o).setText("-");
                }
                Log.d("MAIN","todolistenCheckLeer: is OK");
            }
        }
    }

    private void schreiben(boolean showToast, String type) throws IOException {
        Log.d("MAIN", "schreiben type "+type);

        FileOutputStream fos = new FileOutputStream(pathListen);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(todolisten);
        os.close();
        fos.flush();
        fos.close();
    }

    private void lesen() throws IOException, ClassNotFoundException {
        File f = new File(pathListen);
        todolisten = new ArrayList<>();
        if (f.exists()) {

            Log.d("Notepad","LISTE IST DA ");
            FileInputStream fis = new FileInputStream(pathListen);
            ObjectInputStream is = new ObjectInputStream(fis);
            // The file holds a single serialized ArrayList<Liste> as written by schreiben; the
            // unchecked cast relies on that.
            todolisten=(ArrayList<Liste>)is.readObject();
            is.close();
            fis.close();
            todolistenCheckLeer();
        }else {
            Log.d("Notepad","LISTE WIRD NEU ANGELEGT");
            if (sprache==0)
                todolisten.add(new Liste("Notizen",1));
            else
                todolisten.add(new Liste("Notes",1));
            schreiben(false,"ListeAll");
        }
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Locale current = getResources().getConfiguration().locale;
        String language = current.getLanguage();
        // A language code of de gives sprache 0; en, or any other code not containing de, gives 1.
        if(language.contains("de"))
            sprache = 0;
        else
            sprache = 1;
        pathListen = getApplicationContext().getFilesDir()+"/listen.lis";
        try {
            lesen();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // An unreadable list file leaves nothing to choose; the host then drops the widget.
        if (todolisten.isEmpty()) {
            finish();
            return;
        }

        // Setting the cancelled result before any user action means leaving by back, or by the
        // invalid-id exit below, makes the host discard the widget; only createWidget replaces it
        // with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widgetconfig);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final ListView listView = findViewById(R.id.list);
        String[] values = new String[todolisten.size()];

        for(int i=0;i<todolisten.size();i++)
            values[i] = todolisten.get(i).getName();
        // The first list is preselected, so pressing OK without tapping a row configures the
        // widget for it; the isEmpty check above guarantees that index 0 exists.
        listenName = values[0];
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        gruen = findViewById(R.id.gruen);
        blau = findViewById(R.id.blau);
        rot = findViewById(R.id.rot);
        lila = findViewById(R.id.lila);
        schwarz = findViewById(R.id.schwarz);
        gruen.setBackgroundColor(Color.BLACK);
        // All five swatch listeners follow one pattern: store the colour key in farbe, paint the
        // tapped swatch black as the selection mark and reset the other four to the grey
        // 0xFF3C3C3C.
        gruen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farbe = "gruen";
                view.setBackgroundColor(Color.BLACK);
                blau.setBackgroundColor(0xFF3C3C3C);
                rot.setBackgroundColor(0xFF3C3C3C);
                lila.setBackgroundColor(0xFF3C3C3C);
                schwarz.setBackgroundColor(0xFF3C3C3C);
            }
        });
        blau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farbe = "blau";
                view.setBackgroundColor(Color.BLACK);
                gruen.setBackgroundColor(0xFF3C3C3C);
                rot.setBackgroundColor(0xFF3C3C3C);
                lila.setBackgroundColor(0xFF3C3C3C);
                schwarz.setBackgroundColor(0xFF3C3C3C);
            }
        });
        rot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farbe = "rot";
                view.setBackgroundColor(Color.BLACK);
                blau.setBackgroundColor(0xFF3C3C3C);
                gruen.setBackgroundColor(0xFF3C3C3C);
                lila.setBackgroundColor(0xFF3C3C3C);
                schwarz.setBackgroundColor(0xFF3C3C3C);
            }
        });
        lila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farbe = "lila";
                view.setBackgroundColor(Color.BLACK);
                blau.setBackgroundColor(0xFF3C3C3C);
                rot.setBackgroundColor(0xFF3C3C3C);
                gruen.setBackgroundColor(0xFF3C3C3C);
                schwarz.setBackgroundColor(0xFF3C3C3C);
            }
        });
        schwarz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farbe = "schwarz";
                view.setBackgroundColor(Color.BLACK);
                blau.setBackgroundColor(0xFF3C3C3C);
                rot.setBackgroundColor(0xFF3C3C3C);
                lila.setBackgroundColor(0xFF3C3C3C);
                gruen.setBackgroundColor(0xFF3C3C3C);
            }
        });
        TextView ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the application context for the preferences, the pending intent and the
                // widget update; createWidget still finishes this activity.
                createWidget(getApplicationContext(),listenName);
            }
        });
        CheckBox autostarten = findViewById(R.id.autostarten);
        autostarten.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autostart = isChecked;
            }
        });

        listView.setAdapter(new ArrayAdapter<>(this,R.layout.listitemwidget,android.R.id.text1, values));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is kept, and saveTitlePref stores that name rather than an index,
                // so the widget refers to its list by name.
                listenName = (String) listView.getItemAtPosition(position);

                // ListView only holds views for visible rows, with child 0 as the first visible
                // one. For first visible position 3 and last 7, this resets children 0 to 4 to
                // grey before the tapped row is marked black.
                for(int i=0; i<=listView.getLastVisiblePosition()-listView.getFirstVisiblePosition(); i++)
                {
                    View v = listView.getChildAt(i);
                    v.setBackgroundColor(0xFF3C3C3C);
                }
                view.setBackgroundColor(Color.BLACK);
            }
        });

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The result is still RESULT_CANCELED here, so the host removes the widget.
            finish();
        }



    }
    /**
     * Stores the choices and redraws the widget through saveTitlePref, then returns RESULT_OK with
     * the same widget id so the host keeps the widget, and closes the screen. The widget is
     * already updated before the host receives the result.
     */
    private void createWidget(Context context,String listenName) {
        // When the button is clicked, store the string locally

        saveTitlePref(context,mAppWidgetId,listenName);


        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
    /**
     * Saves three strings per widget. For id 42 the keys are notepadappwidget42 (list name),
     * notepadappwidget42farbe (colour key) and notepadappwidget42autostart (true or false, made by
     * string concatenation). It then builds the widget's RemoteViews: an image chosen by colour
     * and autostart, the list name as label, and a click intent that opens MainActivity.
     */
    void saveTitlePref(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.putString(PREF_PREFIX_KEY + appWidgetId+"farbe", farbe);
        prefs.putString(PREF_PREFIX_KEY + appWidgetId+"autostart", ""+autostart);
        // apply writes asynchronously; the widget update below uses the in-memory values and does
        // not read them back.
        prefs.apply();

        // The two branches differ in the autostart extra and in the view that gets the click
        // intent: R.id.button here, R.id.pending in the other branch.
        if(autostart) {
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("autostart", "true");
            bundle.putString("listename", text);
            intent.putExtras(bundle);
            // PendingIntents are matched by action, data and component but not by extras, and all
            // of these use request code 0. A random action plus widget-specific data keeps each
            // widget's intent separate, so one widget's extras cannot replace another's.
            intent.setAction(new Random().nextInt(5000000) + "_action");
            // If MainActivity is already in the task, the activities above it are cleared and the
            // intent is delivered to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + appWidgetId), String.valueOf(appWidgetId)));

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);

            // matches tests the whole string as a regular expression, so these plain words act as
            // equality checks. A farbe that matches none of them leaves the layout's default
            // image.
            if(farbe.matches("gruen")){
                if(autostart)
                    views.setImageViewResource(R.id.button,R.drawable.todo_gruen_auto);
                else
                    views.setImageViewResource(R.id.button,R.drawable.todo_gruen);

            }else if(farbe.matches("rot")){
                if(autostart)
                    views.setImageViewResource(R.id.button,R.drawable.todo_rot_auto);
                else
                    views.setImageViewResource(R.id.button,R.drawable.todo_rot);

            }else if(farbe.matches("blau")){
                if(autostart)
                    views.setImageViewResource(R.id.button,R.drawable.todo_blau_auto);
                else
                    views.setImageViewResource(R.id.button,R.drawable.todo_blau);

            }else if(farbe.matches("lila")){
                if(autostart)
                    views.setImageViewResource(R.id.button,R.drawable.todo_lila_auto);
                else
                    views.setImageViewResource(R.id.button,R.drawable.todo_lila);

            }else if(farbe.matches("schwarz")){
                if(autostart)
                    views.setImageViewResource(R.id.button,R.drawable.todo_schwarz_auto);
                else
                    views.setImageViewResource(R.id.button,R.drawable.todo_schwarz);

            }
            views.setTextViewText(R.id.listenname, text);
            // Android 12 and later get FLAG_MUTABLE here; older versions get FLAG_UPDATE_CURRENT,
            // which replaces the extras of a matching existing PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setOnClickPendingIntent(R.id.button, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            } else {
                views.setOnClickPendingIntent(R.id.button, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // Pushes the views to the host for this widget id only.
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }else
        {
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("autostart", "false");
            bundle.putString("listename", text);
            intent.putExtras(bundle);
            intent.setAction(new Random().nextInt(5000000) + "_action");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + appWidgetId), String.valueOf(appWidgetId)));

            // Android 12 and later require an explicit mutability flag, as on the autostart path.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);

            if (farbe.matches("gruen")) {
                views.setImageViewResource(R.id.button, R.drawable.todo_gruen);
            }else if (farbe.matches("rot")) {
                views.setImageViewResource(R.id.button, R.drawable.todo_rot);
            }else if (farbe.matches("blau")) {
                views.setImageViewResource(R.id.button, R.drawable.todo_blau);
            }else if (farbe.matches("lila")) {
                views.setImageViewResource(R.id.button, R.drawable.todo_lila);
            }else if (farbe.matches("schwarz")) {
                views.setImageViewResource(R.id.button, R.drawable.todo_schwarz);
            }
            views.setTextViewText(R.id.listenname,text);

            // In this branch the click intent goes on R.id.pending; R.id.button only receives the
            // image.
            views.setOnClickPendingIntent(R.id.pending, pendingIntent);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}

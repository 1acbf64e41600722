package de.calrerix.notizblock;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.calrerix.notizblock.filepicker.model.DialogProperties;
import de.calrerix.notizblock.filepicker.view.FilePickerDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, PurchasesUpdatedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,TextToSpeech.OnUtteranceCompletedListener, OnDSListener, OnDSPermissionsListener, GoogleApiClient.OnConnectionFailedListener {

    private final Context context = this;
    protected ArrayList<Liste> todolisten;

    private DisplayMetrics dm;

    protected static boolean syncVersionLoggedIn = false;
    protected static int tabletzusatzabstand;
    private Eintrag e;
   private final ApiSync apiSync = new ApiSync(this);

    private DialogPlus myDialog;

    /**
     * Shows the upgrade dialog, sized from the screen density so it keeps the same physical width
     * on every device.
     */
    public void showReklamePro(){
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // The dialog is assigned to a field so it can be looked up after show() to patch the
        // button text.
        myDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialogreklamepro))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, final View v) {

                        // Every click in the dialog plays the click animation first; the action
                        // runs only when the animation ends, so the user sees the feedback before
                        // the dialog closes.
                        Animation buttonklickanimation = AnimationUtils.loadAnimation(context, R.anim.layout_click);
                        buttonklickanimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the buy button starts the purchase; clicks on other views
                                // just animate.
                                if (v.getId() == R.id.buypro) {
                                    startPurchasePro();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        v.startAnimation(buttonklickanimation);


                    }
                })
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setMargin(marginLeftLandscape,0,marginRightLandscape,0)
                .setContentWidth((int) (dm.density *(tabletzusatzabstand + 340)))
                .create();

        myDialog.show();

        // The view only exists once the dialog has been shown, so this lookup must stay after
        // show().
        TextView buypro=(TextView)myDialog.findViewById(R.id.buypro);
        // The price is appended only when it has more than two characters, so an empty or
        // near-empty price string leaves the label unchanged.
        if(preisVoll.length()>2){buypro.setText(buypro.getText()+"\n"+preisVoll);}
    }

    public int marginRightLandscape=0;
    public int marginLeftLandscape=0;
    protected int aktuelleListe = 0;
    protected int hoechsteListennummer = 1;
    private String listeSortierenNach = "Chronological";
    private String preisVoll="";

    public void showFilePickerList(){
        Log.d("MAIN", "showFilePickerList: ");

        // From API 30 on, the system document picker is used instead of the path-based picker
        // below.
        if (Build.VERSION.SDK_INT >= 30) {
            showFilePicker11List();
        }else {
            if(Build.VERSION.SDK_INT>=23) {
                // API 23 to 29 need the storage permission granted at runtime. Without it, only a
                // toast is shown and nothing is imported.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    String[] extensions = {"jsn"};
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 0;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = extensions;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    // Only the first selected path is imported.
                    dialog.setDialogSelectionListener(files -> importGsonList(files[0]));

                    dialog.show();
                    // The title is set again after show().
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{
                String[] extensions = {"jsn"};
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 0;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = extensions;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> importGsonList(files[0]));

                dialog.show();
                dialog.setTitle(getResources().getString(R.string.pickfile));
            }
        }
    }

    /**
     * Writes the current list as a Java-serialized String through the content resolver, not as
     * plain JSON text. importGsonListURI reads this same format back with readObject.
     */
    public void exportGsonList11(Uri uri) {
        try {
            GsonBuilder builder = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = builder.create();
            String jsonList = gson.toJson(todolisten.get(aktuelleListe));
            Log.d("MAIN", "exportGson " + jsonList);
            ParcelFileDescriptor pfd = this.getContentResolver().
                    openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());
            ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(jsonList);
            output.close();
            Toast.makeText( context, getResources().getString(R.string.saveok), Toast.LENGTH_LONG).show();
            Log.d("MAIN", "GESPEICHERT");
            fileOutputStream.close();
            pfd.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
/**
 * Writes the current list as plain JSON text into the chosen directory. The file is named <list
 * name>.<day>.<month>.<year>.jsn. For example, the 5th day of the third month gives
 * "<name>.5.3.<year>.jsn".
 */
public void exportGsonList(String path){
    try {
        GsonBuilder builder = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Gson gson = builder.create();
        // getMonth() is zero-based and getYear() counts from 1900, hence the +1 and +1900.
        Log.d("MAIN", "exportGson: "+path+"/"+todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn");
        String jsonList = gson.toJson(todolisten.get(aktuelleListe));
        Log.d("MAIN", "exportGson " + jsonList);
        File file = new File(path + "/" + todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn");
        // Overwrites any export of the same list made on the same day.
        FileWriter writer = new FileWriter(file, false);
        writer.write(jsonList);
        writer.flush();
        writer.close();
        Toast.makeText( context, getResources().getString(R.string.saveok)+": " + path + "/" + todolisten.get(aktuelleListe).getName()+"."+Calendar.getInstance().getTime().getDate()+"."+(Calendar.getInstance().getTime().getMonth()+1)+"."+(Calendar.getInstance().getTime().getYear()+1900)+".jsn", Toast.LENGTH_LONG).show();
    }catch(IOException e){
        e.printStackTrace();
    }
}

    /**
     * Writes every list into one backup file in the app's private storage, so it needs no storage
     * permission.
     */
    public void autoBackupIntern(){

        // Only write a backup when at least one entry exists
        int counttodo = 0;
        for(int iz =0;iz<todolisten.size();iz++){
            for(int i = 0;i<todolisten.get(iz).getSize();i++){
                counttodo++;
            }
        }
        // counttodo ends up as the total number of entries across all lists. If every list is
        // empty, no backup file is written at all.
        if(counttodo>0){
            try {
                String root = getApplicationContext().getFilesDir() + "/Autobackup";
                File myDir = new File(root);
                if (!myDir.exists()) if (!myDir.mkdirs()) Log.d("Main :: ", "Problem creating Image folder");

                GsonBuilder builder = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Gson gson = builder.create();
                Todolisten todointern = new Todolisten();
                todointern.todolisten = todolisten;
                String jsonList = gson.toJson(todointern);
                Calendar cal = Calendar.getInstance();

                // There is one file per calendar day, for example "Backup 5.3.<year>.bup". A later
                // backup on the same day overwrites it.
                File file = new File(myDir + "/Backup " + cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR) + ".bup");
                FileWriter writer = new FileWriter(file, false);
                Log.d("Main :: ", "exportGsonAllAuto " + file);
                writer.write(jsonList);
                writer.flush();
                writer.close();

            } catch (IOException e) {
                Log.d("Main :: ", "exportGsonAllAuto FAIL");
                e.printStackTrace();
            }
        }

    }

    /**
     * Imports a single list from a file path. A list whose name already exists replaces the old
     * one, except when sync is logged in; then the choice goes to a dialog.
     */
    public void importGsonList(String list){
        Log.d("MAIN", "importGson " + list);
        // Files that end in neither .json nor .jsn are still parsed, with the default Gson.
        Gson g = new Gson();

        // .json files use Gson's default date handling; .jsn files use the same date pattern as
        // the exporters.
        if(list.contains(".json")){
            g = new Gson();
        }else if(list.contains(".jsn")){
            GsonBuilder builderZ = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            g=builderZ.create();

        }

        File file = new File(list);
        try {
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream f = new FileInputStream(file);
            try {
                f.read(buffer);
            } finally {
                f.close();
            }
            String contents = new String(buffer);

            Log.d("MAIN", "importGson contents " + contents);
            boolean listegefunden = false;

            JsonReader reader = new JsonReader(new StringReader(contents));
            // Lenient parsing accepts slightly malformed JSON instead of throwing.
            reader.setLenient(true);
            Liste gson =g.fromJson(reader, Liste.class);
            // Empty content makes fromJson return null. The import then stops and nothing changes.
            if (gson == null) {
                return;
            }
            int zeigtauf = 0;
            // The imported list gets a number above the current highest one.
            gson.setNummer(hoechsteListennummer+1);

            if(todolisten.size()>0) {
                // Names are compared exactly. If several lists match, the last index wins.
                for (int iz = 0; iz < todolisten.size(); iz++) if (todolisten.get(iz).getName().equals(gson.getName())) {
                    listegefunden = true;
                    zeigtauf=iz;
                }
            }
            if(!listegefunden) {
                if (gson != null) {

                    // When logged in, a new list is also pushed to the cloud under its name.
                    if (syncVersionLoggedIn) {

                        todolisten.add(gson);
                        apiSync.writeListToCloud(gson.getName());
                    } else {

                        todolisten.add(gson);
                    }
                }
            }else{
                Log.d("MAIN", "importGson is schon drin überschreibe"+ list);

                if(syncVersionLoggedIn){
// When logged in, the user decides in this dialog how to handle the duplicate, so nothing is
// replaced or saved here.
showDialogChooseDBImportSingle(gson,zeigtauf);
                }else {
                    // The old list is removed before the new one is added, so the list count stays
                    // the same.
                    todolisten.remove(zeigtauf);
                    todolisten.add(gson);


                    // Sorting changes the indices, so the current list is looked up by name only
                    // after sorting.
                    if(listeSortierenNach.matches("Alphabetical")){sortTodoListenAlpha();}else if(listeSortierenNach.matches("Chronological")){sortTodoListenDate();}

                    for(int iz=0;iz<todolisten.size();iz++) {
                        if (todolisten.get(iz).getName().equals(gson.getName())) {
                            aktuelleListe =iz;
                        }
                    }
                    // The change is saved before the view is redrawn.
                    schreiben(false, "ListeAdd", null);
                    anzeigen();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    /**
     * Imports a list from a document URI. The content must be a single Java-serialized String, as
     * written by exportGsonList11.
     */
    public void importGsonListURI(Uri uri){

        Log.d("MAIN", "importGsonListURI " + uri);
        Gson g=null;
        // If the name ends in neither .json nor .jsn, g stays null and the URI is ignored.
        if(getFileName(uri).contains(".json")){
            g = new Gson();
        }else if(getFileName(uri).contains(".jsn")){
            GsonBuilder builderZ = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            g=builderZ.create();

        }
if(g!=null){

    try {
        InputStream fileInputStream = this.getContentResolver().
                openInputStream(uri);
        // Every class descriptor and proxy is rejected, so the stream can only yield objects that
        // need no class lookup, such as the String written by the exporter. Any other object fails
        // with InvalidClassException, which is caught below as an IOException.
        ObjectInputStream input = new ObjectInputStream(fileInputStream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in list file");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in list file");
            }
        };
        // The cast expects exactly one String object at the start of the stream.
        String jsonList = (String) input.readObject();
        Log.d("MAIN", "importGsonListURI contents " + jsonList);


        JsonReader reader = new JsonReader(new StringReader(jsonList));
        reader.setLenient(true);
        Liste gson =g.fromJson(reader, Liste.class);
        int zeigtauf = 0;
        // A null result means the JSON was empty, and nothing else in this block runs.
        if(gson!=null){
            gson.setNummer(hoechsteListennummer+1);

        boolean listegefunden = false;
        if(todolisten.size()>0) {
            for (int iz = 0; iz < todolisten.size(); iz++) if (todolisten.get(iz).getName().equals(gson.getName())) {
                listegefunden = true;
                zeigtauf=iz;
            }
        }
        if(!listegefunden) {
            if (gson != null) {

                if (syncVersionLoggedIn) {

                    todolisten.add(gson);
                    apiSync.writeListToCloud(gson.getName());
                } else {

                    todolisten.add(gson);
                }
            }
        }else{
            Log.d("MAIN", "importGson is schon drin überschreibe"+ uri);

            if(syncVersionLoggedIn){
                // Same duplicate handling as in importGsonList: when logged in, the dialog
                // decides.
                showDialogChooseDBImportSingle(gson,zeigtauf);
            }else {
                todolisten.remove(zeigtauf);
                todolisten.add(gson);


                // Re-sorting moves the lists, so aktuelleListe is set by name afterwards.
                if(listeSortierenNach.matches("Alphabetical")){sortTodoListenAlpha();}else if(listeSortierenNach.matches("Chronological")){sortTodoListenDate();}

                for(int iz=0;iz<todolisten.size();iz++) {
                    if (todolisten.get(iz).getName().equals(gson.getName())) {
                        aktuelleListe =iz;
                    }
                }
                schreiben(false, "ListeAdd", null);
                anzeigen();
            }
        }
       }
    } catch (FileNotFoundException e) {
        Log.d("MAIN", "EXCEPT "+e);
    } catch (IOException e) {
        Log.d("MAIN", "EXCEPT "+e);
    } catch (ClassNotFoundException e) {
        Log.d("MAIN", "EXCEPT "+e);
    }
}

    }

    /**
     * Picks a target directory for the JSON export. From API 30 on, the system document creation
     * flow is used instead.
     */
    public void showDirPickerList(){

        if (Build.VERSION.SDK_INT >= 30) {
            createFileList();

        }else {
            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 1;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = null;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    // Exports into the first selected entry.
                    dialog.setDialogSelectionListener(files -> exportGsonList(files[0]));
                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{

                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 1;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = null;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> exportGsonList(files[0]));
                dialog.show();
            }
        }}

    /**
     * Same flow as showDirPickerList, but it writes a text export.
     */
    public void showDirPickerListTxt(){

        if (Build.VERSION.SDK_INT >= 30) {
            createFileText();

        }else {
            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 1;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = null;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    dialog.setDialogSelectionListener(files -> exportTxtList(files[0]));
                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{

                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 1;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = null;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> exportTxtList(files[0]));
                dialog.show();
            }
        }}


    /**
     * Lists only the app's own backup folder, which autoBackupIntern writes to. Both the .bup and
     * .bkp extensions are offered.
     */
    public void showFilePickerAllIntern(){
        String root = getApplicationContext().getFilesDir() + "/Autobackup";
        String[] extensions = {"bup","bkp"};
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File(root);
        properties.error_dir = new File(root);
        properties.offset = new File(root);
        properties.extensions = extensions;
        properties.show_hidden_files = false;

        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle(getResources().getString(R.string.pickfile));
        // The chosen file is read as a full backup of all lists, not as a single list.
        dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

        dialog.show();
    }
    /**
     * Restores a full backup from shared storage. The permission checks follow the same rule as
     * the other pickers.
     */
    public void showFilePickerAll(){
        if (Build.VERSION.SDK_INT >= 30) {
            showFilePicker11Backup();
        }else {

            if(Build.VERSION.SDK_INT>=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String[] extensions = {"bup","bkp"};
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 0;
                    properties.root = new File("/mnt/sdcard");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    properties.extensions = extensions;
                    properties.show_hidden_files = false;

                    FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                    dialog.setTitle(getResources().getString(R.string.pickfile));
                    dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

                    dialog.show();
                } else {
                    Toast.makeText( context, getResources().getString(R.string.writepermissions), Toast.LENGTH_LONG).show();
                }
            }else{
                String[] extensions = {"bup","bkp"};
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = 0;
                properties.selection_type = 0;
                properties.root = new File("/mnt/sdcard");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = extensions;
                properties.show_hidden_files = false;

                FilePickerDialog dialog = new FilePickerDialog(MainActivity.this, properties);
                dialog.setTitle(getResources().getString(R.string.pickfile));
                dialog.setDialogSelectionListener(files -> importGsonAll(files[0]));

                dialog.show();
            }}}
}

package de.calrerix.notizblock;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds no list data of its own; it reads and writes fields of the MainActivity it was built with.
 * Many methods dereference ma.mAuth.getCurrentUser().getUid() without a null check, so they need a
 * signed-in user.
 */
public class ApiSync {

    /**
     * MainActivity passed to the constructor; the lists, the database handles, preferences and all
     * screen updates are reached through it.
     */
    private final MainActivity ma;
    /**
     * Set by writeAllListenToCloudFromLocal right after it writes "_" to y. The signal listener
     * then treats the next "_" as this device's own: it only clears the flag instead of reloading
     * every list.
     */
    private boolean ichWars = false;

    /**
     * Registry of the per-list listeners on x/<name>, keyed by list name. listenListenerAnmelden
     * checks it before attaching; removeAllVLSListeners and deleteListFromCloud detach through it.
     */
    public ValueListeners vls = new ValueListeners();
    /**
     * Single-read listener on x created by mainListenerAnmelden; kept in a field so that
     * removeAllVLSListeners can detach it from x.
     */
    public ValueEventListener vel;
    /**
     * Persistent listener on y. It is held so that mainListenerAnmelden can detach the previous
     * one before attaching a new one, leaving a single listener per ApiSync.
     */
    private ValueEventListener signalListener;

    public static int anzahlListen;

    public ApiSync(MainActivity ma){
        this.ma = ma;
    }


    /**
     * Detaches every listener recorded in vls from its own x/<name> node, empties the registry and
     * then detaches vel from x. With no database or no signed-in user, the loop and the clear are
     * both skipped and the registry keeps its entries.
     */
    public void removeAllVLSListeners(){

        if(vls.listeners != null) {
            if(ma.database != null) {
                if(ma.mAuth.getCurrentUser() != null) {
                    for (int i = 0; i < vls.listeners.size(); i++) {
                        // The reference is rebuilt for each name because removeEventListener only
                        // affects a listener attached at that same location.
                        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").
                                child(vls.listeners.get(i).name);
                        if (vls.getEventListener(vls.listeners.get(i).name) != null) {
                            Log.d("ApiSync", "removeEventListener listener ist not null " + vls.listeners.get(i).name);
                            ma.myRef.removeEventListener(vls.getEventListener(vls.listeners.get(i).name));
                        }
                    }
                    vls.listeners.clear();


                }
            }
        }

        // myRef is pointed back at x, where vel was attached, before vel is removed; without a
        // user, myRef keeps whatever a previous call left in it.
        if(ma.database != null) {
            if(ma.mAuth.getCurrentUser() != null) {
                ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x");
            }
        }
        if(vel != null ) {
            if(ma.myRef != null ){
                ma.myRef.removeEventListener(vel);
            }
        }
    }


    /**
     * Runs after the first sign-in and picks one of three paths from a single read of x. If both
     * the cloud and the device have lists, the user chooses in a dialog. If only the cloud has
     * data, the lists are loaded from it. If the cloud is empty, the local lists are uploaded.
     */
    public void syncFirstLogin() {
        //sync first login

        Log.d("ApiSync", "syncFirstLogin" );
        // Cleared before the read is started, so the flag is false whatever the outcome of the
        // read.
        MainActivity.firstLogin = false;
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x");
        ma.myRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null){
                    //daten beide local und cloud


                    //TODO sync manager

                    if(ma.todolisten != null && !ma.todolisten.isEmpty() && ma.todolisten.get(0) != null) {
                        //sync local and cloud
                        Log.d("ApiSync", "syncFirstLogin SYNC BEIDES");
                        // The Handler is bound to the calling thread's Looper. Firebase delivers
                        // callbacks on the main thread, so the dialog opens there, 300 ms after
                        // this callback.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ma.showDialogChooseDBlogin();
                            }
                        }, 300);

                        //todo vorher listen prüfen
                    }else {
                        //nur aus der cloud laden
                        Log.d("ApiSync", "syncFirstLogin SYNC NUR LESEN");
                        // The flag is stored in preferences under "syncVersionLoggedIn" as well as
                        // in the static field, so it is still set after a restart.
                        MainActivity.syncVersionLoggedIn = true;
                        ma.prefsEditor.putBoolean("syncVersionLoggedIn", MainActivity.syncVersionLoggedIn);
                        ma.prefsEditor.apply();
                        // On this path there are no usable local lists, so the cloud copy is taken
                        // over as it is: all listeners are reset and the main read starts.
                        readAllListenFromCloud();
                        Toast.makeText(ma, ma.getResources().getString(R.string.signetin),Toast.LENGTH_LONG).show();
                    }

                }else {
                    //nur auf handy vorhanden
                    Log.d("ApiSync", "syncFirstLogin SYNC NUR SCHREIBEN");
                    MainActivity.syncVersionLoggedIn = true;
                    MainActivity.syncVersionLoggedIn = true;
                    ma.prefsEditor.putBoolean("syncVersionLoggedIn", MainActivity.syncVersionLoggedIn);
                    ma.prefsEditor.apply();
                    // The cloud has no x yet, so every local list is uploaded;
                    // writeAllListenToCloudFromLocal then attaches the listeners itself.
                    writeAllListenToCloudFromLocal();
                    Toast.makeText(ma, ma.getResources().getString(R.string.signetin),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // When the read is cancelled, the user is signed out and the locally saved backup
                // is loaded and shown, so the screen keeps the device's data.
                ma.signOut();
                try {
                    ma.lesenBackup2();
                    ma.anzeigen();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                ma.hideDialogBLockSync();
            }
        });
    }


    /**
     * einmalige methode ds nur beim App start genutzt werden sollte oder reset list.
     *
     */
    public void readAllListenFromCloud() {
        // Existing listeners are removed first so that mainListenerAnmelden does not leave a
        // second listener on any list.
        removeAllVLSListeners();
        mainListenerAnmelden();
    }

    /**
     * einmalige methode ds nur beim App start genutzt werden sollte
     *
     * @param listennamensListe liste der NAMEN aller listen im menupunkt "listen"
     */
    public void listenListenerAnmelden(final Map<String, String> listennamensListe) {
        Log.d("MAIN", "listenListenerAnmelden " + listennamensListe);

        // Builds one persistent listener per list name on x/<name>. Firebase calls it once with
        // the current marker and again on every change to that node.
        for(final String s : listennamensListe.keySet()){
            ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(s);
            ValueEventListener o2 = new ValueEventListener(){

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(dataSnapshot.getValue() != null) {

                        /*
                         *listen listener:
                         *legt list feste listener an
                         *wird gerufen von mainListener
                         */
                        String value = String.valueOf(dataSnapshot.getValue());

                        // A marker that contains this device's last written marker is its own echo
                        // and is skipped, except during a cold start, when every list must be
                        // read. The non-empty test matters because every string contains the empty
                        // string.
                        if((value.contains(ma.myLastSync) && !ma.myLastSync.isEmpty()) & !MainActivity.coldStart) {
                            //kommt von mir?
                            Log.d("ApiSync", "listenListenerAnmelden ich war letzte \u00e4nderung ");
                        }else {

                            // Strips the "!<millis>" suffix. Example: "n100000000!1600000000123"
                            // splits into "n100000000" and "1600000000123"; the second part is
                            // replaced by "" and the "!" removed, leaving "n100000000".
                            if (value.contains("!")) {
                                String[] check = value.split("!");
                                value = value.replace(check[check.length - 1], "");
                                value = value.replace("!", "");
                            }

                            final boolean isRemove;
                            final boolean isUpdate;
                            boolean isNeu;
                            // The first letter found decides the action: r removes, u updates, n
                            // adds an entry. After the letter is removed, value holds only the
                            // entry key. A marker with none of these letters, such as the "0"
                            // written by writeListToCloud, leads to a reread of the whole list.
                            if (value.contains("r")) {
                                isRemove = true;
                                isUpdate = false;
                                isNeu = false;
                                value = value.replace("r", "");
                            } else if (value.contains("u")) {
                                isRemove = false;
                                isUpdate = true;
                                isNeu = false;
                                value = value.replace("u", "");
                            } else if (value.contains("n")) {
                                isRemove = false;
                                isUpdate = false;
                                isNeu = true;
                                value = value.replace("n", "");
                            } else {
                                isRemove = false;
                                isUpdate = false;
                                isNeu = false;
                            }
                            //todo wenn listen lesen remove einrag geht immer nur von aktuellem text aus
                            boolean isInListeDrin = false;
                            for (int i = 0; i < ma.todolisten.size(); i++) {
                                if (ma.todolisten.get(i).getName().equals(s)) {
                                    isInListeDrin = true;
                                }
                            }
                            if (isInListeDrin) {
                                if (isRemove) {
                                    Date d = new Date();
                                    // The key is turned back into a time by appending two zeros
                                    // and adding 1590000000000. Example: key "100000000" gives
                                    // 10000000000 + 1590000000000 = 1600000000000 ms, which
                                    // istPosDrin matches against the entry dates.
                                    Long meinDatum = Long.parseLong(value + "00") + 1590000000000L;
                                    d.setTime(meinDatum);

                                    // dataSnapshot.getKey() is the list name s, because this
                                    // listener sits on x/<name>.
                                    int wo = getListenNummer(dataSnapshot.getKey());
                                    int pos = ma.todolisten.get(wo).istPosDrin(d);
                                    //todo hier ist keine liste da? nullpointer beim 30 mal update
                                    if (wo > -1) {
                                        if (pos > -1) {
                                            // The entry's alarm is cancelled before the entry is
                                            // dropped, so no alarm remains for a deleted entry.
                                            Eintrag e = ma.todolisten.get(wo).getEintraege().get(pos);
                                            ma.deleteAlarm(e.getAlarmNummer());
                                            ma.todolisten.get(wo).getEintraege().remove(pos);
                                        }
                                    }
                                    // The changed lists are saved locally, then the blocking sync
                                    // dialog is closed and the screen redrawn.
                                    ma.schreiben(false, "", null);

                                    ma.hideDialogBLockSync();
                                    ma.anzeigen();
                                } else if (isUpdate) {
                                    //update vom besteheneden eintrag
                                    //update from cloud

                                    readEintragFromCloud(dataSnapshot.getKey(), value);
                                    //daten holen vom einen eintrag

                                } else if (isNeu) {
                                    //neuer eintrag
                                    //neue liste vom eintrag

                                    readEintragFromCloud(dataSnapshot.getKey(), value);
                                    //daten holen vom einen eintrag

                                } else {
                                    readListeFromCloud(dataSnapshot.getKey());
                                }

                            } else {
                                //neue liste hinzugefuer
                                //neue liste
                                readListeFromCloud(dataSnapshot.getKey());
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("ApiSync", "onCancelled");
                }
            };

            // The listener is attached and recorded in vls only for names that have no entry there
            // yet. The record lets removeAllVLSListeners and deleteListFromCloud find it later.
            if(!vls.findEventListener(s)) {
                ma.myRef.addValueEventListener(o2);
                vls.addValueEventListener(s, o2);
            }
        }
    }


    /**
     * main listener:
     * setzt einen listener auf die /x/ ebene des dbs
     * liests alle listennamen in jeder liste name ist ein key
     * value ist nur eine platzhalter zahl
     * nach dem lesen werden alle listen gelesen dann die eintraege
     */
    public void mainListenerAnmelden(){
        // Reads the whole account. It clears all alarms, reads x once to learn the list names,
        // which starts a per-list read for each, and attaches the listener on y that handles
        // list-level commands.
        Log.d("ApiSync", "mainListenerAnmelden");
        // All alarms are dropped here because readListeFromCloud sets them again for each list as
        // that list is rebuilt.
        ma.deleteAllAlarms();

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x");
        if(ma.myRef != null) {
            vel = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(dataSnapshot.getValue() != null) {
                        ma.todolisten.clear();
                        // Under x each key is a list name and each value only a marker, so the
                        // size of the map is the number of lists. Example: {"A": "0", "B": "0"}
                        // gives anzahlListen 2.
                        Map<String, String> listennamensListe = (Map<String, String>) dataSnapshot.getValue();
                        anzahlListen = listennamensListe.size();
                        Log.d("ApiSync", "mainListenerAnmelden anzahlListen " + anzahlListen);




                        listenListenerAnmelden(listennamensListe);
                    }else {

                        // An empty x means the account has no lists, so the session is signed out
                        // and the blocking dialog closed.
                        ma.signOut();
                        ma.hideDialogBLockSync();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("ApiSync", "onCancelled");
                }
            };

            // A single read: lists added later are announced through y, not through this listener.
            ma.myRef.addListenerForSingleValueEvent(vel);


            ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
            // Any earlier signal listener is removed first. This method runs again on each foreign
            // "_", and without the removal the listeners on y would stack.
            if(signalListener != null) {
                ma.myRef.removeEventListener(signalListener);
            }
            ma.myRef.addValueEventListener(signalListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.getValue() != null) {
                        if(ma.mAuth.getCurrentUser() != null) {
                            // y holds a one-character command followed by a list name, and value
                            // is that name. Example: "+Arbeit" gives the command "+" and the name
                            // "Arbeit"; for a bare "_", value is "".
                            String value = String.valueOf(dataSnapshot.getValue()).substring(1);
                            // An "_" from another device means all lists were rewritten. The
                            // current list index is reset to 0 and everything is reloaded through
                            // removeAllVLSListeners and mainListenerAnmelden.
                            if (dataSnapshot.getValue().toString().startsWith("_") && !ichWars) {
                                //nolist
                                //alle listen entferenn weil wir neu anfangen
                                Log.d("APISYNC", "REMOVE _");

                                // y is cleared before mainListenerAnmelden attaches a new listener
                                // there; otherwise that listener's first delivery would be this
                                // same "_" and start another reload.
                                ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y").removeValue();
                                ma.aktuelleListe = 0;
                                removeAllVLSListeners();
                                mainListenerAnmelden();
                            }else if (dataSnapshot.getValue().toString().startsWith("_") && ichWars) {
                                //das _ kommt von mir

                                ichWars = false;
                            }else if (dataSnapshot.getValue().toString().startsWith("-")) {
                                //entferne liste
                                Log.d("APISYNC", "REMOVE _");


                                ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y").removeValue();
                                int wo = -1;

                                // Finds the last local list with the named value. It stays -1 when
                                // the list is not present, and then nothing changes locally.
                                for (int i = 0; i < ma.todolisten.size(); i++) {
                                    if (ma.todolisten.get(i).getName().equals(value)) {
                                        wo = i;
                                    }
                                }


                                if(wo >= 0){
                                    Log.d("APISYNC", "REMOVE _   wo>0");
                                    // The list's alarms are cancelled by index before the list is
                                    // removed, while wo still points at it.
                                    ma.deleteAlarms(wo);
                                    ma.todolisten.remove(wo);
                                    ma.aktuelleListe = 0;
                                    ma.schreiben(false, "", null);
                                    ma.hideDialogBLockSync();
                                    ma.anzeigen();
                                    //entferne sync listener
                                    if(vls.getEventListener(value) != null){
                                        ma.myRef.removeEventListener(vls.getEventListener(value));
                                    }
                                }

                            } else if (dataSnapshot.getValue().toString().startsWith("+") && !ma.listenContainsName(value)) {
                                //neue liste main listener anmelden y
                                ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y").removeValue();

                                // A "+" for a name that is not yet local attaches a listener on
                                // x/<name> that treats markers the same way as the listeners from
                                // listenListenerAnmelden. Its first delivery reads the new list,
                                // because the name is still absent locally.
                                ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(value);

                                ma.myRef.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.getValue() != null) {

                                            /*
                                             *listen listener:
                                             *legt list feste listener an
                                             *wird gerufen von mainListener
                                             */
                                            String value2 = String.valueOf(dataSnapshot.getValue());


                                            // Same echo test as in listenListenerAnmelden: markers
                                            // containing myLastSync are skipped, except during a
                                            // cold start.
                                            if((value2.contains(ma.myLastSync) && !ma.myLastSync.isEmpty()) & !MainActivity.coldStart){

                                                //kommt von mir?
                                                Log.d("ApiSync", "listenListenerAnmelden ich war letzte \u00e4nderung ");

                                            }else {


                                                Log.d("ApiSync", "listenListenerAnmelden value " + value2);

                                                // Same parsing as in listenListenerAnmelden: drop
                                                // "!<millis>", then read the action letter and keep
                                                // only the entry key in value2.
                                                if (value2.contains("!")) {
                                                    String[] check = value2.split("!");
                                                    value2 = value2.replace(check[check.length - 1], "");
                                                    value2 = value2.replace("!", "");
                                                }

                                                final boolean isRemove;
                                                final boolean isUpdate;
                                                boolean isNeu;
                                                if (value2.contains("r")) {
                                                    isRemove = true;
                                                    isUpdate = false;
                                                    isNeu = false;
                                                    value2 = value2.replace("r", "");
                                                } else if (value2.contains("u")) {
                                                    isRemove = false;
                                                    isUpdate = true;
                                                    isNeu = false;
                                                    value2 = value2.replace("u", "");
                                                } else if (value2.contains("n")) {
                                                    isRemove = false;
                                                    isUpdate = false;
                                                    isNeu = true;
                                                    value2 = value2.replace("n", "");
                                                } else {
                                                    isRemove = false;
                                                    isUpdate = false;
                                                    isNeu = false;
                                                }
                                                //todo wenn listen lesen remove einrag geht immer nur von aktuellem text aus
                                                boolean isInListeDrin = false;
                                                for (int i = 0; i < ma.todolisten.size(); i++) {
                                                    // The match uses the list name from the "+" command,
                                                    // which is also the key of this node.
                                                    if (ma.todolisten.get(i).getName().equals(value)) {
                                                        isInListeDrin = true;
                                                    }
                                                }


                                                Log.d("ApiSync", "isInListeDrin " + isInListeDrin);
                                                if (isInListeDrin) {
                                                    if (isRemove) {
                                                        /*
                                                         todo sync remove mehere in so kurzer zeit fuehren zu doppelter ausfuerhung set value test
                                                         mehrer entfernen und die letzte gewinnt warsch
                                                         */

                                                        Date d = new Date();
                                                        // Key back to time, for example "100000001" gives
                                                        // 10000000100 + 1590000000000 = 1600000000100 ms.
                                                        Long meinDatum = Long.parseLong(value2 + "00") + 1590000000000L;
                                                        d.setTime(meinDatum);

                                                        int wo = getListenNummer(dataSnapshot.getKey());
                                                        int pos = ma.todolisten.get(wo).istPosDrin(d);

                                                        if (wo > -1) {
                                                            if (pos > -1) {
                                                                Eintrag e = ma.todolisten.get(wo).getEintraege().get(pos);
                                                                ma.deleteAlarm(e.getAlarmNummer());
                                                                ma.todolisten.get(wo).getEintraege().remove(pos);
                                                            }
                                                        }

                                                        ma.schreiben(false, "", null);
                                                        ma.hideDialogBLockSync();
                                                        ma.anzeigen();
                                                    } else if (isUpdate) {
                                                        //update vom besteheneden eintrag
                                                        //update from cloud

                                                        readEintragFromCloud(dataSnapshot.getKey(), value2);
                                                        //daten holen vom einen eintrag

                                                    } else if (isNeu) {
                                                        //neuer eintrag
                                                        //neue liste vom eintrag

                                                        readEintragFromCloud(dataSnapshot.getKey(), value2);
                                                        //daten holen vom einen eintrag

                                                    } else {
                                                        readListeFromCloud(dataSnapshot.getKey());
                                                    }

                                                } else {
                                                    //neue liste hinzugefuer
                                                    //neue liste
                                                    readListeFromCloud(dataSnapshot.getKey());
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Log.d("ApiSync", "onCancelled");
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("ApiSync", "onCancelled");
                }
            });
        }

    }


    /**
     * liest eine liste aus cloud und schreibt local
     *
     * @param listenname liest listeme mit namen listenname
     */
    public void readListeFromCloud(final String listenname) {
        // Reads l/<listenname>/e once and replaces the local list of that name with the cloud
        // copy, adding the list if it did not exist.
        Log.d("ApiSync", "readListeFromCloud " + listenname);
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child(listenname).child("e");
        ma.myRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    // Firebase returns a List rather than a Map when the child keys form a dense
                    // run of integers from 0, as when only the dummy key "0" from
                    // writeDummyEintrag exists. Such a list is rebuilt locally with no entries.
                    if (!(dataSnapshot.getValue() instanceof HashMap)) {
                        //leere liste
                        Log.d("APISYNC", " LISTE IST LEER " + listenname);
                        int wo = -1;
                        for (int i = 0; i < ma.todolisten.size(); i++) {
                            if (ma.todolisten.get(i).getName().equals(listenname)) {
                                wo = i;
                                break;
                            }
                        }
                        if (wo > -1) {
                            ma.todolisten.remove(wo);
                        }
                        ma.todolistenCheckNummer();
                        Liste meineListe = new Liste(listenname, ma.hoechsteListennummer);
                        ma.todolisten.add(meineListe);
                        ma.schreiben(false, "", null);
                        // Completion test: once the number of local lists reaches the number of
                        // names read from x, the sync counts as finished and the screen is shown.
                        // Example: with anzahlListen 3, only the third list to arrive triggers it.
                        if (ma.todolisten.size() == anzahlListen) {
                            ma.hideDialogBLockSync();
                            ma.anzeigen();
                            MainActivity.coldStart = false;
                            alleListenLesenErledigt();
                        }

                    } else {
                        // Each key is an entry key and each value a map of string fields. t is the
                        // encoded text, a is the alarm in millis or "", d and w are "1" or "", and
                        // p is the position.
                        Map<String, Object> eintraglisteLinear = (Map<String, Object>) dataSnapshot.getValue();

                        if (eintraglisteLinear != null) {


                            ma.todolistenCheckNummer();
                            Liste meineListe = new Liste(listenname, ma.hoechsteListennummer);
                            Set set = eintraglisteLinear.keySet();
                            Iterator iter = set.iterator();
                            while (iter.hasNext()) {
                                try {

                                    // A malformed entry (missing field, non-numeric key or
                                    // position, invalid Base64) throws inside this try and ends in
                                    // the catch below.
                                    String key = (String) iter.next();
                                    Map<String, String> eintrag = (Map<String, String>) eintraglisteLinear.get(key);

                                    Date d = new Date();
                                    // Key to time: append "00" and add 1590000000000, so
                                    // "100000001" becomes 1600000000100 ms.
                                    Long meinDatum = Long.parseLong(key + "00") + 1590000000000L;
                                    d.setTime(meinDatum);
                                    int position = Integer.parseInt(eintrag.get("p"));
                                    Eintrag e1 = new Eintrag(decode(eintrag.get("t")), d, position);
                                    // Only "1" counts as true; "" and any other text count as
                                    // false.
                                    if (eintrag.get("w").matches("1")) {
                                        e1.setWichtig(true);
                                    } else {
                                        e1.setWichtig(false);
                                    }
                                    if (eintrag.get("d").matches("1")) {
                                        e1.setErledigt(true);
                                    } else {
                                        e1.setErledigt(false);
                                    }
                                    Date da = new Date();

                                    // An empty a means no alarm; otherwise a holds the alarm time
                                    // in milliseconds.
                                    if (eintrag.get("a").length() > 0) {
                                        da.setTime(Long.parseLong(eintrag.get("a")));
                                        e1.setAlarm(da);
                                    }

                                    // The dummy entry from writeDummyEintrag has key "0" and raw
                                    // text "0" and is not added to the list.
                                    if (key.matches("0") && eintrag.get("t").matches("0")) {
                                        //leerer eintrag
                                    } else {
                                        meineListe.getEintraege().add(e1);
                                    }


                                } catch (Exception e) {
                                    // One bad entry discards the cloud copy. The user's node is
                                    // deleted, "_" is written to y so other devices reload, the
                                    // user is signed out and the local backup restored. The return
                                    // stops the remaining entries and skips the completion test.
                                    Log.d("APISYNC", "DATABASE EXCEPTION " + e);
                                    if(ma.mAuth.getCurrentUser() != null) {
                                        ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).removeValue();

                                        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
                                        ma.myRef.setValue("_");
                                    }
                                    ma.signOut();

                                    try {
                                        ma.lesenBackup2();
                                        ma.anzeigen();
                                    } catch (IOException f) {
                                        f.printStackTrace();
                                    } catch (ClassNotFoundException f) {
                                        f.printStackTrace();
                                    }
                                    ma.hideDialogBLockSync();
                                    MainActivity.coldStart = false;
                                    return;
                                }

                            }

                            // An existing list of the same name is removed before the new one is
                            // appended, so the count stays comparable with anzahlListen.
                            int wo = -1;
                            for (int i = 0; i < ma.todolisten.size(); i++) {
                                if (ma.todolisten.get(i).getName().equals(listenname)) {
                                    wo = i;
                                    break;
                                }
                            }
                            if (wo > -1) {

                                ma.todolisten.remove(wo);
                            }



                            ma.todolisten.add(meineListe);
                            // Alarms are set for the list just appended, which sits at the last
                            // index.
                            ma.setAlarms(ma.todolisten.size() - 1);
                            ma.schreiben(false, "", null);
                            if (ma.todolisten.size() == anzahlListen) {
                                ma.hideDialogBLockSync();
                                ma.anzeigen();
                                MainActivity.coldStart = false;
                                alleListenLesenErledigt();
                            }

                        } else if (dataSnapshot.getValue() instanceof ArrayList) {
                            ma.todolistenCheckNummer();
                            Liste meineListe = new Liste(listenname, ma.hoechsteListennummer);

                            ma.setAlarms(ma.todolisten.size() - 1);

                            //vorhandene liste ersetzen
                            int wo = -1;
                            for (int i = 0; i < ma.todolisten.size(); i++) {
                                if (ma.todolisten.get(i).getName().equals(listenname)) {
                                    wo = i;
                                    break;
                                }
                            }
                            if (wo > -1) {
                                ma.todolisten.remove(wo);
                            }


                            ma.todolisten.add(meineListe);
                            ma.schreiben(false, "", null);
                            if (ma.todolisten.size() == anzahlListen) {
                                ma.hideDialogBLockSync();
                                ma.anzeigen();
                                MainActivity.coldStart = false;
                                alleListenLesenErledigt();
                            }

                        }

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Clears ma.isSyncing once the completion test in readListeFromCloud has passed.
     */
    private void alleListenLesenErledigt() {
        Log.d("APISYNC" , "alleListenErledigt");
        ma.isSyncing = false;
    }


    /**
     * liest einen eintrag aus db un schreibt local
     *
     * @param listenname liest eintrag mit namen listenname
     * @param id id diese eintrages
     *
     */
    public void readEintragFromCloud(final String listenname, final String id) {
        // Reads the single entry at l/<listenname>/e/<id> and either replaces the local entry with
        // the same time or appends it. It is called for "u" and "n" markers.
        Log.d("APISYNC", "readEintragFromCloud listenname " + listenname);
        Log.d("APISYNC", "readEintragFromCloud id " + id);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child(listenname).child("e").child(id);
        ma.myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            /**
             *liest einen eintrag einer liste
             *
             * @param dataSnapshot der constente einer listen eintrages
             */
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {

                    Log.d("APISYNC", "readEintragFromCloud dataSnapshot " + dataSnapshot);
                    Map<String, String> eintrag = (Map<String, String>) dataSnapshot.getValue();

                    if (eintrag != null) {

                        try {
                            Date d = new Date();
                            // The same key-to-time rule as everywhere: id "100000001" gives
                            // 1600000000100 ms, and that time identifies the entry locally.
                            Long meinDatum = Long.parseLong(id + "00") + 1590000000000L;
                            d.setTime(meinDatum);


                            int position = Integer.parseInt(eintrag.get("p"));
                            Eintrag e1 = new Eintrag(decode(eintrag.get("t")), d, position);
                            if (eintrag.get("w").matches("1")) {
                                e1.setWichtig(true);
                            } else {
                                e1.setWichtig(false);
                            }
                            if (eintrag.get("d").matches("1")) {
                                e1.setErledigt(true);
                            } else {
                                e1.setErledigt(false);
                            }
                            Date da = new Date();
                            // When the entry has an alarm, the alarm under e1's number is
                            // cancelled and e1's alarm is set, so a changed alarm time does not
                            // leave the earlier alarm active.
                            if (eintrag.get("a").length() > 0) {
                                da.setTime(Long.parseLong(eintrag.get("a")));
                                e1.setAlarm(da);
                                //todo loesch timing
                                ma.deleteAlarm(e1.getAlarmNummer());

                                ma.setAlarm(e1);

                            }

                            // If no local list has this name, the entry is not stored.
                            int wo = getListenNummer(listenname);
                            Log.d("APISYNC", "wo " + wo);

                            if (wo > -1) {
                                //liste vorhanden
                                //eintrag eintragen
                                int pos = ma.todolisten.get(wo).istPosDrin(e1.getDatum());
                                Log.d("APISYNC", "pos " + pos);
                                // istPosDrin's result is used as an index into getEintraege: a
                                // match is replaced in place, and -1 means no entry has this time,
                                // so the entry is appended.
                                if (pos > -1 ) {
                                    ma.todolisten.get(wo).getEintraege().set(pos, e1);
                                }else if (pos == -1 ) {
                                    //eintrag hinzufueren
                                    Log.d("APISYNC", "HIER! ");
                                    ma.todolisten.get(wo).getEintraege().add(e1);
                                }
                            }


                        } catch (Exception e) {
                            // Same recovery as in readListeFromCloud, but without a return: the
                            // save and redraw below still run.
                            if(ma.mAuth.getCurrentUser() != null) {
                                ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).removeValue();

                                ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
                                ma.myRef.setValue("_");
                            }
                            ma.signOut();

                            try {
                                Log.d("APISYNC", "DATABASE EXCEPTION " + e);
                                ma.lesenBackup2();
                                ma.anzeigen();
                            } catch (IOException f) {
                                f.printStackTrace();
                            } catch (ClassNotFoundException f) {
                                f.printStackTrace();
                            }

                        }

                    }
                    // Runs after both success and recovery: saves locally, closes the dialog and
                    // redraws.
                    ma.schreiben(false, "", null);
                    ma.hideDialogBLockSync();

                    ma.anzeigen();
                }else {
                    Log.d("APISYNC", "data null ");
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * entfernt die liste komplett aus der cloud
     * @param name listenname
     */
    public void deleteListFromCloud(String name){
        // Removes the list's entries under l and its marker under x, detaches its listener and
        // drops it from vls. It then writes "-<name>" to y so that other devices remove the list
        // locally.
        Log.d("APISYNC", "deleteListFromCloud");
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").child(name);
        ma.myRef.removeValue();

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(name);
        // The listener is detached before the x node is removed, so this device's own listener is
        // not called for the removal.
        if(vls.getEventListener(name) != null){
            ma.myRef.removeEventListener(vls.getEventListener(name));
        }
        ma.myRef.removeValue();
        vls.removeEventListener(name);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
        ma.myRef.setValue("-" + name);
        ma.myRef.child("").setValue("-" + name);
    }


    /**
     * legt eine neue liste mit namen und eintraegen in der cloud an
     * @param name listenname
     */
    public void addListToCloud(String name){
        // The name goes to x and y before the entries are written. The "+" on y makes other
        // devices attach a listener for the list; this device ignores it because
        // listenContainsName already finds the name.
        addListNameToCloud(name);
        writeListToCloud(name);
    }

    /**
     * schreibt nur den namen der neuen liste
     * @param name listenname
     */
    private void addListNameToCloud(String name){
        Log.d("ApiSync", "addListNameToCloud " + name);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(name);
        // "0" carries no action letter, so a listener on this node rereads the whole list.
        ma.myRef.child("").setValue("0");

        //main listener informieren
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
        ma.myRef.setValue("+" + name);
        ma.myRef.child("").setValue("+" + name);
    }


    /**
     * Uploads every local list, then writes "_" to y so other devices reload everything. ichWars
     * makes this device's own signal listener ignore that "_". Finally the listeners are attached
     * here.
     */
    public void writeAllListenToCloudFromLocal() {
        Log.d("ApiSync", "writeAllListenToCloudFromLocal");

        for (int i = 0; i < ma.todolisten.size(); i++) {
            writeListToCloud(ma.todolisten.get(i).getName());
        }

        //clear all listen
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
        ma.myRef.setValue("_");
        ichWars = true;
        mainListenerAnmelden();

    }

    /**
     * Returns the index of the last list whose name equals name, or -1 if there is none.
     */
    public int getListenNummer(String name){
        int wo = -1;
        for (int j = 0; j < ma.todolisten.size(); j++) {
            if (ma.todolisten.get(j).getName().equals(name)) {
                wo = j;
            }
        }
        return wo;
    }

    /**
     * schreibt eine liste in die cloud
     *
     * @param name listenname
     */
    public void writeListToCloud(String name) {
        Log.d("ApiSync", "writeListToCloud name: " + name );

        // Requires a local list named name; the index from getListenNummer is used directly.
        int wo = getListenNummer(name);

        if(ma.todolisten.get(wo).getEintraege().size() >0) {
            writeDummyEintrag(name);
            //es gibt mindenstens einen (dummy) eintrag
            for (int i = 0; i < ma.todolisten.get(wo).getEintraege().size(); i++) {
                Eintrag e = ma.todolisten.get(wo).getEintraege().get(i);
                // Entry key: milliseconds minus 1590000000000 with the last two digits dropped.
                // Example: 1600000000123 → 10000000123 → "100000001". Times within the same 100 ms
                // share a key, and readers restore the time as a multiple of 100.
                String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

                String s2 = s.substring(0, s.length() - 2);

                ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                        child(name).child("e").child("" + s2);

                if (e.getAlarm() != null) {
                    // All fields are stored as strings: a holds alarm millis or "", d and w hold
                    // "1" or "", p the position, and t the encoded text.
                    ma.myRef.child("a").setValue("" + e.getAlarm().getTime());
                } else {
                    ma.myRef.child("a").setValue("");
                }

                if (e.isErledigt()) {
                    ma.myRef.child("d").setValue("1");
                } else {
                    ma.myRef.child("d").setValue("");
                }
                if (e.isWichtig()) {
                    ma.myRef.child("w").setValue("1");
                } else {
                    ma.myRef.child("w").setValue("");
                }

                if(e.getPosition() == -1){
                    ma.myRef.child("p").setValue("-1");

                }else {
                    ma.myRef.child("p").setValue("" + e.getPosition());
                }

                ma.myRef.child("t").setValue(encode(e.getText()));
            }

            //alle einträge geschrieben - listeneintrag in x setzen
            ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(name);
            // The x marker is rewritten only after all entries, so listeners triggered by it find
            // the entries already stored. "0" has no action letter, so they reread the whole list.
            ma.myRef.child("").removeValue();
            ma.myRef.child("").setValue("0");
        }else {
            //wenn keine einträge, leere Liste
            writeDummyEintrag(name);
        }
    }

    /**
     * damit eine liste in der cloud benutzt werden kann muss es vorher einen dummy eintrag geben
     * wenn sie beim schreiben gefunden wird
     * @param name listenname
     */
    public void writeDummyEintrag(String name){
        Log.d("ApiSync", "writeDummyEintrag");
        if(ma.mAuth.getCurrentUser().getUid() != null) {
            // The dummy has text "0", position 0 and exactly the time 1590000000000, so its key is
            // "0" without the two-digit cut. Readers skip it by key "0" together with text "0".
            Eintrag dummy = new Eintrag("0", new Date(1590000000000L), 0);
            String s = Long.toString(dummy.getDatum().getTime() - 1590000000000L);

            ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                    child(name).child("e").child("" + s);

            if (dummy.getAlarm() != null) {
                ma.myRef.child("a").setValue("" + dummy.getAlarm().getTime());
            } else {
                ma.myRef.child("a").setValue("");
            }

            // The text is stored unencoded; decode returns "0" for it without Base64, so readers
            // can parse the dummy.
            ma.myRef.child("t").setValue("" + "0");

            if (dummy.isErledigt()) {
                ma.myRef.child("d").setValue("1");
            } else {
                ma.myRef.child("d").setValue("");
            }
            if (dummy.isWichtig()) {
                ma.myRef.child("w").setValue("1");
            } else {
                ma.myRef.child("w").setValue("");
            }

            if(dummy.getPosition() == -1){
                ma.myRef.child("p").setValue("-1");

            }else {
                ma.myRef.child("p").setValue("" + dummy.getPosition());
            }

            ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child(name);
            ma.myRef.child("").removeValue();
            // x/<name> gets "0", the dummy's key, as its marker, which listeners treat as a
            // request to reread the list.
            ma.myRef.child("").setValue(s);
        }
    }


    /**
     *
     * @param e
     * eintrag der in db eingefuegt werden musste
     * db teil x und db teil l
     */
    public void writeGanzeEintragToCloud(Eintrag e){
        Log.d("ApiSync", "writeGanzeEintragToCloud e");

        // Writes all fields of e into the list currently shown (ma.aktuelleListe), then marks
        // x/<name> with "n<key>!<millis>". Example: key "100000001" at 1700000000000 ms gives
        // "n100000001!1700000000000".
        String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

        String s4 = s.substring(0, s.length() - 2);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child("" + ma.todolisten.get(ma.aktuelleListe).getName()).child("e").child("" + s4);

        if (e.getAlarm() != null) {
            ma.myRef.child("a").setValue("" + e.getAlarm().getTime());
        } else {
            ma.myRef.child("a").setValue("");
        }

        if (e.isErledigt()) {
            ma.myRef.child("d").setValue("1");
        } else {
            ma.myRef.child("d").setValue("");
        }
        if (e.isWichtig()) {
            ma.myRef.child("w").setValue("1");
        } else {
            ma.myRef.child("w").setValue("");
        }

        if(e.getPosition() == -1){
            ma.myRef.child("p").setValue("-1");

        }else {
            ma.myRef.child("p").setValue("" + e.getPosition());
        }

        ma.myRef.child("t").setValue(encode(e.getText()));


        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child("" + ma.todolisten.get(ma.aktuelleListe).getName());
        ma.myRef.child("").removeValue();

        // The millisecond suffix makes each marker differ from the previous one, so Firebase
        // reports a change even when the same key is written twice.
        long ts = System.currentTimeMillis();
        ma.myRef.child("").setValue("n" + s4 + "!" + ts);

        // Kept in memory and saved in preferences under "myLastSync", so the listeners on x can
        // recognise this device's own marker.
        ma.myLastSync = "n" + s4 + "!" + ts;
        ma.mSharedPreferences.edit().putString("myLastSync",ma.myLastSync).apply();


    }



    /**
     *
     * @param e
     * eintrag der in db eingefuegt werden musste
     * db teil x und db teil l
     * @param list
     * liste in die der eintrag geschrieben wird
     */
    public void writeGanzeEintragToCloud(Eintrag e, Liste list){
        Log.d("ApiSync", "writeGanzeEintragToCloud e l");

        // Same as the single-argument form, but it writes into list instead of the list currently
        // shown.
        String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

        String s4 = s.substring(0, s.length() - 2);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child("" + list.getName()).child("e").child("" + s4);

        if (e.getAlarm() != null) {
            ma.myRef.child("a").setValue("" + e.getAlarm().getTime());
        } else {
            ma.myRef.child("a").setValue("");
        }

        if (e.isErledigt()) {
            ma.myRef.child("d").setValue("1");
        } else {
            ma.myRef.child("d").setValue("");
        }
        if (e.isWichtig()) {
            ma.myRef.child("w").setValue("1");
        } else {
            ma.myRef.child("w").setValue("");
        }

        if(e.getPosition() == -1){
            ma.myRef.child("p").setValue("-1");

        }else {
            ma.myRef.child("p").setValue("" + e.getPosition());
        }

        ma.myRef.child("t").setValue(encode(e.getText()));


        // The marker goes to the x node of list, matching the l node written above.
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").child("" + list.getName());
        ma.myRef.child("").removeValue();

        long ts = System.currentTimeMillis();
        ma.myRef.child("").setValue("n" + s4 + "!" + ts);

        ma.myLastSync = "n" + s4 + "!" + ts;
        ma.mSharedPreferences.edit().putString("myLastSync",ma.myLastSync).apply();


    }


    /**
     * entfernt den eintrag aus db
     * der eintrag wird entfernt vom listennamen den man aktuell in der App anaziegt
     * @param e
     * eintrag der in db entfernt werden muss
     */
    public void removeEintragFromCloud(Eintrag e){
        Log.d("ApiSync", "removeEintragFromCloud");

        // Deletes the entry from the shown list's l node and writes "r<key>!<millis>" to x, so
        // other devices delete their entry with the same time.
        String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

        String s2 = s.substring(0, s.length() - 2);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child("" + ma.todolisten.get(ma.aktuelleListe).getName()).child("e").child("" + s2);
        ma.myRef.removeValue();

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").
                child("" + ma.todolisten.get(ma.aktuelleListe).getName());
        ma.myRef.child("").removeValue();
        long ts = System.currentTimeMillis();
        // Example: key "100000001" at 1700000000000 ms gives "r100000001!1700000000000", which
        // listeners turn back into key "100000001" and time 1600000000100.
        ma.myRef.child("").setValue("r" + s2 + "!" + ts);
        ma.myLastSync = "r" + s2 + "!" + ts;
    }

    /**
     *
     * @param e
     * eintrag der in db entfernt werden muss
     * @param list
     * liste im der eintrag eintsprechend gelöscht werden muss
     * remove einer e, angegeben liste l
     */
    public void removeEintragFromCloud(Eintrag e, Liste list){
        Log.d("ApiSync", "removeEintragFromCloud");

        //dbremove todolisten l e
        String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

        String s2 = s.substring(0, s.length() - 2);

        // Same as above, but the entry is removed from the given list rather than from the list
        // currently shown.
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child("" + list.getName()).child("e").child("" + s2);
        ma.myRef.removeValue();

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").
                child("" + list.getName());
        ma.myRef.child("").removeValue();
        long ts = System.currentTimeMillis();
        ma.myRef.child("").setValue("r" + s2 + "!" + ts);
        ma.myLastSync = "r" + s2 + "!" + ts;
    }

    /**
     *
     * @param e
     * eintrag der in db entfernt werden muss
     * @param n
     * N - listenname angegeben
     * remove einer e, angegeben liste N
     */
    public void removeEintragFromCloud(Eintrag e, String n){
        Log.d("ApiSync", "removeEintragFromCloud" + " e n");


        String s = Long.toString(e.getDatum().getTime() - 1590000000000L);

        String s2 = s.substring(0, s.length() - 2);

        // Takes the list by name; removeWrongEntriesFromCloudAtList uses this form, since it has
        // only the name.
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child(n).child("e").child("" + s2);
        ma.myRef.removeValue();

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").
                child(n);
        ma.myRef.child("").removeValue();
        long ts = System.currentTimeMillis();
        ma.myRef.child("").setValue("r" + s2+ "!" + ts);
        ma.myLastSync = "r" + s2 + "!" + ts;


    }

    /**
     * syncronistsiere den eintrag mit db
     * update liest von liste[aktuellelist].aktuell.getdatum
     * @param text art der aenderung (editAlarm, editText, editErledigt, editWichtig, editPosition)
     */
    public void updateEintragToCloud(String text){
        Log.d("ApiSync", "updateEintragToCloud");

        // Targets the entry at ma.aktuell in the shown list. The alarm is handled on its own; of
        // editText, editErledigt, editWichtig and editPosition, only the first one present in text
        // is written. Example: "editAlarm editWichtig" writes a and w.
        String s = Long.toString(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getDatum().getTime() - 1590000000000L);

        String s2 = s.substring(0, s.length() - 2);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child("" + ma.todolisten.get(ma.aktuelleListe).getName()).child("e").child("" + s2);
        // editAlarm with no alarm set clears a to "".
        if(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getAlarm() != null){
            if(text.contains("editAlarm")) {
                ma.myRef.child("a").setValue("" + ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getAlarm().getTime());
            }
        } else if(text.contains("editAlarm")) {
            ma.myRef.child("a").setValue("");
        }

        if(text.contains("editText")) {
            ma.myRef.child("t").setValue(encode(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getText()));
        } else if (text.contains("editErledigt")) {
            if(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).isErledigt()){
                ma.myRef.child("d").setValue("1");
            }else {
                ma.myRef.child("d").setValue("");
            }
        } else if (text.contains("editWichtig")) {
            if(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).isWichtig()){
                ma.myRef.child("w").setValue("1");
            }else {
                ma.myRef.child("w").setValue("");
            }
        } else if (text.contains("editPosition")) {

            if(ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getPosition() == -1){
                ma.myRef.child("p").setValue("-1");

            }else {
                ma.myRef.child("p").setValue("" + ma.todolisten.get(ma.aktuelleListe).getEintraege().get(ma.aktuell).getPosition());
            }

        }


        //update main
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("x").
                child("" + ma.todolisten.get(ma.aktuelleListe).getName());
        ma.myRef.child("").removeValue();
        long ts = System.currentTimeMillis();
        // The "u<key>!<millis>" marker makes other devices reread only this entry through
        // readEintragFromCloud.
        ma.myRef.child("").setValue("u" + s2+ "!" + ts);
        ma.myLastSync = "u" + s2 + "!" + ts;

    }


    /**
     * encode and decode
     */

    public String encode(String s){

        // Reverses the text, XORs its bytes with a key made from the user's UID between two
        // constant strings, and Base64-encodes the result. decode undoes these steps in reverse
        // order, so text written under one UID decodes correctly only with the same UID.
        String key = "KEY_PREFIX_PLACEHOLDER" + ma.mAuth.getCurrentUser().getUid() + "KEY_SUFFIX_PLACEHOLDER";
        return base64Encode(xorWithKey(reverse(s).getBytes(), key.getBytes()));
    }

     public String decode(String s){
        // "0" is the dummy's raw text and not Base64, so it is returned unchanged.
        if(s.matches("0")){
            return "0";
        }
        String key = "KEY_PREFIX_PLACEHOLDER" + ma.mAuth.getCurrentUser().getUid() + "KEY_SUFFIX_PLACEHOLDER";
        // getBytes and new String both use the platform default charset, so encode and decode must
        // run under the same charset.
        return reverse(new String(xorWithKey(base64Decode(s), key.getBytes())));
    }

    public String reverse (String s){
        // StringBuilder.reverse keeps surrogate pairs together, so reversing twice restores the
        // original text.
        String reverse = new StringBuilder(s).reverse().toString();
        return reverse;
    }

    private byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        // The key repeats cyclically: with a 5-byte key, byte 7 is XORed with key[2]. XORing twice
        // with the same byte restores the input: 0x41 ^ 0x03 = 0x42 and 0x42 ^ 0x03 = 0x41.
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i%key.length]);
        }
        return out;
    }

    private byte[] base64Decode(String s)  {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        }
        catch (IllegalArgumentException no) {
            // Invalid Base64 becomes an unchecked exception, which the readers' catch blocks
            // handle by resetting the account data.
            throw new RuntimeException(no);
        }
    }

    private String base64Encode(byte[] a) {
        // Base64.DEFAULT adds line breaks to long output; decoding with DEFAULT accepts them.
        return Base64.encodeToString(a, Base64.DEFAULT);
    }


    /**
     *  setzt < Y > auf "_" und entfernt danach alle daten des benutzers
     */
    public void deleteAllFromCloud(){
        //todo brauche einen listener der evtl ab den namen dieser version startet

        //in y
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
        // Other devices' signal listeners take "_" as a reset and reload all lists; after that,
        // the user's whole node is removed.
        ma.myRef.setValue("_");

        //alles entfernen
        Log.d("ApiSync", "removeWrongLists ");
        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid());
        ma.myRef.removeValue();

    }




    /**
     * entfernt alle einträge aus der cloud, die nicht in der lokalen liste stehen
     * @param pos listennummer der lokalen liste
     * @param name listenname
     */
    public void removeWrongEntriesFromCloudAtList(final int pos, final String name) {
        Log.d("ApiSync", "removeWrongEntriesFromCloudAtList: " + name);

        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("l").
                child(name).child("e");
        ma.myRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) {
                    // A non-map value, such as the List returned when only the dummy exists,
                    // leaves the cloud unchanged.
                    if (dataSnapshot.getValue() instanceof HashMap) {
                        //Diese Liste ist nicht leer
                        Map<String, Object> eintraglisteLinear = (Map<String, Object>) dataSnapshot.getValue();

                        if (eintraglisteLinear != null) {
                            ma.todolistenCheckNummer();
                            Liste meineListe = new Liste(name, ma.hoechsteListennummer);

                            Set set = eintraglisteLinear.keySet();
                            Iterator iter = set.iterator();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                try {
                                    Map<String, String> eintrag = (Map<String, String>) eintraglisteLinear.get(key);


                                    Date d = new Date();

                                    Long meinDatum = Long.parseLong(key + "00") + 1590000000000L;
                                    d.setTime(meinDatum);

                                    int position = Integer.parseInt(eintrag.get("p"));
                                    Eintrag e1 = new Eintrag(decode(eintrag.get("t")), d, position);
                                    if (eintrag.get("w").matches("1")) {
                                        e1.setWichtig(true);
                                    } else {
                                        e1.setWichtig(false);
                                    }
                                    if (eintrag.get("d").matches("1")) {
                                        e1.setErledigt(true);
                                    } else {
                                        e1.setErledigt(false);
                                    }
                                    Date da = new Date();

                                    if (eintrag.get("a").length() > 0) {
                                        da.setTime(Long.parseLong(eintrag.get("a")));
                                        e1.setAlarm(da);
                                    }

                                    // The dummy (key "0", text "0") is kept out of the comparison,
                                    // so it is never removed here.
                                    if (key.matches("0") && eintrag.get("t").matches("0")) {
                                        //leerer eintrag
                                    } else {
                                        meineListe.getEintraege().add(e1);
                                    }

                                } catch (Exception e) {
                                    // Unlike readListeFromCloud there is no return here, so the
                                    // loop continues with the next key after the reset.
                                    Log.d("APISYNC", "DATABASE EXCEPTION " + e);
                                    if(ma.mAuth.getCurrentUser() != null) {
                                        ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).removeValue();

                                        ma.myRef = ma.database.getReference().child("i").child(ma.mAuth.getCurrentUser().getUid()).child("y");
                                        ma.myRef.setValue("_");
                                    }
                                    ma.signOut();

                                    try {
                                        Log.d("APISYNC", "DATABASE EXCEPTION " + e);
                                        ma.lesenBackup2();
                                        ma.anzeigen();
                                    } catch (IOException f) {
                                        f.printStackTrace();
                                    } catch (ClassNotFoundException f) {
                                        f.printStackTrace();
                                    }
                                }


                            }


                            //inhalt von meineliste mit ueblicher liste vergleichen

                            if (meineListe.getEintraege().size() > 0 && ma.todolisten.size() > pos && ma.todolisten.size() > 0) {
                                // Nothing is removed when either side is empty or pos is out of
                                // range, so an empty local list does not wipe the cloud.
                                if(ma.todolisten.get(pos).getEintraege().size() > 0){

                                    Log.d("ApiSync", "BEDINGUNG  ERFUELLT: ");
                                    //entferne eintraege aus der db, die nicht in der lokalen liste stehen

                                    for (int i = 0; i < meineListe.getEintraege().size(); i++) {
                                        // inDbIsNotInList becomes true as soon as a local entry
                                        // with the same text is found; only entries where it stays
                                        // false are removed.
                                        boolean inDbIsNotInList = false;

                                        for (int k = 0; k < ma.todolisten.get(pos).getEintraege().size(); k++) {

                                            if (meineListe.getEintraege().get(i).getText().equals(ma.todolisten.get(pos).getEintraege().get(k).getText())) {
                                                //eintrag ist schon eingrage
                                                inDbIsNotInList = true;
                                            }
                                        }
                                        if (!inDbIsNotInList) {
                                            //dbEntrag ist nicht in local liste
                                            removeEintragFromCloud(meineListe.getEintraege().get(i), name);
                                        }
                                    }
                                }
                            }else {
                                Log.d("ApiSync", "BEDINGUNG NICHT ERFUELLT: ");
                            }

                        }

                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("ApiSync", "onCancelled");
            }
        });
    }
}

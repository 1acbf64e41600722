/*
 * Keeps a list of named Firebase value listeners so that one can be found or dropped by name
 * later. Names may repeat. Lookup, check and removal each scan the whole list and act on the last
 * entry with a matching name.
 */
package de.calrerix.notizblock;

import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ValueListeners {
public ArrayList<ValueListener> listeners=new ArrayList<ValueListener>();
    public ValueEventListener getEventListener (String s){
        ValueEventListener myListener=null;
        for(int i=0;i<listeners.size();i++){
            // The last entry of that name wins. Returns null when nothing matches.
            if(listeners.get(i).name.equals(s)){
                myListener=listeners.get(i).event;
            }
        }
        return myListener;
    }
    public void addValueEventListener( String name, ValueEventListener event){
        // Appends without checking names, so a name registered twice gets two entries.
        listeners.add(new ValueListener(name, event));
    }
    /**
     * True when at least one stored name equals the name.
     */
    public boolean findEventListener( String name){
        int poss=-1;
        for(int i=0;i<listeners.size();i++){
            if(listeners.get(i).name.equals(name)){
                poss=i;
            }
        }
        if(poss>=0){
            return true;
        }else {
            return false;
        }

    }
    public void removeEventListener( String name){
        // Only the last entry with the name is removed and earlier duplicates remain, so each
        // registration needs its own call.
        int poss=-1;
        for(int i=0;i<listeners.size();i++){
            if(listeners.get(i).name.equals(name)){
                poss=i;
            }
        }
        if(poss>=0){
            listeners.remove(poss);
        }

    }
}

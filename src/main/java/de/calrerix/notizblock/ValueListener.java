/*
 * Pairs a name with a Firebase ValueEventListener so ValueListeners can find it by that name.
 */
package de.calrerix.notizblock;

import com.google.firebase.database.ValueEventListener;

public class ValueListener {
public String name;
    public ValueEventListener event;
    public ValueListener(String n, ValueEventListener e){
name=n;
        event=e;
    }
}

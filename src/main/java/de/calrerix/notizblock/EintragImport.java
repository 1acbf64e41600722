/*
 * Mirrors Eintrag's fields and serialVersionUID but keeps the creation date as a String; it
 * declares no constructors or accessors.
 */
package de.calrerix.notizblock;

import java.io.Serializable;
import java.util.Date;

public class EintragImport implements Serializable {
    private String text;
    private String datum;
    private Date alarm;
    private boolean erledigt = false;
    private boolean wichtig = false;
    private int position = -1;
    private static final long serialVersionUID = 1017757160295312932L;
}

/*
 * Serializable holder for a list of Liste objects, so they can be serialized together.
 */
package de.calrerix.notizblock;

import java.io.Serializable;
import java.util.ArrayList;

public class Todolisten implements Serializable {

    public ArrayList<Liste> todolisten;
}

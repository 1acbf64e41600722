/*
 * Orders Liste objects ascending by the Integer taken from each getNummer value.
 */
package de.calrerix.notizblock;

import java.util.Comparator;

public class NumberComparator implements Comparator<Liste> {

    @Override
    public int compare(Liste o1, Liste o2) {
        return (Integer.valueOf(o1.getNummer()).compareTo(Integer.valueOf(o2.getNummer())));
    }

}

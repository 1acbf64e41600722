/*
 * Orders Liste objects by their decoded names using case-sensitive String.compareTo.
 */
package de.calrerix.notizblock;

import java.util.Comparator;

public class NameComparator implements Comparator<Liste> {

	@Override
	public int compare(Liste a, Liste b) {
		return a.getName().compareTo(b.getName());
	}
}

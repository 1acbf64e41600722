/*
 * Plain JUnit tests of Liste, Eintrag and the two list comparators, with no Android runtime. liste
 * builds a list whose entries get increasing dates and positions equal to their index. The sort
 * tests trace how the important, open and done groups combine with each order.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** The list model's own rules that the list and entry jobs rest on. */
public class ListeTest {

    private static Liste liste(String... texte) {
        Liste l = new Liste("Test", 0);
        for (int i = 0; i < texte.length; i++) {
            // Each entry is one second newer than the one before it, and its position is its index
            // i.
            l.getEintraege().add(new Eintrag(texte[i], new Date(1_600_000_000_000L + i * 1000L), i));
        }
        return l;
    }

    private static List<String> texte(Liste l) {
        List<String> out = new ArrayList<>();
        for (Eintrag e : l.getEintraege()) out.add(e.getText());
        return out;
    }

    @Test
    public void removingAnEntryClosesTheGapInPositions() {
        Liste l = liste("a", "b", "c", "d");
        // Removing index 1 shifts the later entries down, so positions stay 0, 1, 2 with no gap.
        l.eintragEntfernen(1);
        assertEquals(Arrays.asList("a", "c", "d"), texte(l));
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(l.getEintraege().get(0).getPosition(),
                l.getEintraege().get(1).getPosition(), l.getEintraege().get(2).getPosition()));
    }

    @Test
    public void sortOrdersGroupImportantFirstAndDoneLast() {
        // charlie is important. bravo is important and done, and being done puts it last in every
        // order below.
        Liste l = liste("delta", "Alpha", "charlie", "bravo");
        l.getEintraege().get(2).setWichtig(true);
        l.getEintraege().get(3).setWichtig(true);
        l.getEintraege().get(3).setErledigt(true);

        l.sortierenNachDatum();
        // By date: the important charlie first, then the open entries oldest first (delta at i=0,
        // then Alpha at i=1), then the done bravo.
        assertEquals(Arrays.asList("charlie", "delta", "Alpha", "bravo"), texte(l));
        l.sortierenNachAlphabet();
        assertEquals(Arrays.asList("charlie", "Alpha", "delta", "bravo"), texte(l));
        l.sortierenNachDatumBackwards();
        // Backwards by date puts the newer Alpha (i=1) before delta (i=0).
        assertEquals(Arrays.asList("charlie", "Alpha", "delta", "bravo"), texte(l));
        l.getEintraege().get(1).setWichtig(true);
        l.sortierenNachDatumBackwards();
        // With Alpha now also important, the important group goes newest first: charlie (i=2),
        // then Alpha (i=1).
        assertEquals(Arrays.asList("charlie", "Alpha", "delta", "bravo"), texte(l));

        // Custom order follows the stored positions, done entries last.
        Liste c = liste("x", "y", "z");
        c.getEintraege().get(0).setPosition(2);
        c.getEintraege().get(2).setPosition(0);
        c.getEintraege().get(1).setErledigt(true);
        c.sortierenNachSelber();
        // z has position 0 and x has position 2. y keeps position 1 but is done, so it still comes
        // last.
        assertEquals(Arrays.asList("z", "x", "y"), texte(c));
    }

    @Test
    public void namesKeepTheirSpecialCharactersThroughTheMarkers() {
        Liste l = new Liste("Einkauf. a/b #1 $ [x]", 4);
        assertEquals("Einkauf. a/b #1 $ [x]", l.getName());
        // The stored number is the constructor's argument plus one: 4 gives 5.
        assertEquals(5, l.getNummer());
        l.setName("Neu.  Name");
        // The double space in "Neu.  Name" comes back as one space.
        assertEquals("Neu. Name", l.getName());
    }

    @Test
    public void comparatorsOrderByNameThenByNumber() {
        List<Liste> listen = new ArrayList<>(Arrays.asList(new Liste("b", 2), new Liste("a", 5), new Liste("B", 0)));
        // "B" sorts before "a", which fits character-code order, where 'B' is 66 and 'a' is 97.
        listen.sort(new NameComparator());
        assertEquals("B", listen.get(0).getName());
        assertEquals("a", listen.get(1).getName());
        listen.sort(new NumberComparator());
        // Constructor arguments 0, 2, 5 give numbers 1, 3, 6 in ascending order.
        assertEquals(Arrays.asList(1, 3, 6), Arrays.asList(listen.get(0).getNummer(), listen.get(1).getNummer(), listen.get(2).getNummer()));
    }
}

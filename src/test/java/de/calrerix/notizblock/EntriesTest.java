/*
 * Robolectric tests that drive the main screen through the App helper. Entries are typed in with
 * add, and a row is acted on through the pie menu that pie(i) returns for the row at shown index
 * i; pieTap picks a ring and a slot. Each step checks both rowTexts and stored(), so shown order
 * and saved data must agree. Steps depend on order: after every reorder, pie(0) or pie(2) may
 * point at a different entry, and the traces below follow that.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Entries: added with +, then changed through the long-press pie menu. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    @Test
    public void addEntriesDropsEmptyAndDuplicateTexts() throws Exception {
        App app = App.start();
        // Seven texts give four rows. The repeated "Milch" and "Saft (1 l)" and the empty text are
        // dropped, and first occurrences keep their adding order. "Br.t" must stay apart from
        // "Brot", so a dot counts as a plain character.
        app.add("Milch", "Brot", "Milch", "", "Saft (1 l)", "Saft (1 l)", "Br.t");
        assertEquals(Arrays.asList("Milch", "Brot", "Saft (1 l)", "Br.t"), app.rowTexts());
        // The stored size of 4 shows the dropped texts were never saved, not just hidden from the
        // rows.
        assertEquals(4, app.stored().get(0).getSize());
    }

    @Test
    public void editDeleteDoneAndImportantFromThePieMenu() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot", "Eier");

        // pie(0) is "Milch". Ring 1, slot 3 opens the editor, and enter replaces its text in
        // place.
        app.pieTap(app.pie(0), 1, 3); // edit
        app.enter("Hafermilch");
        // pie(2) is "Eier". Marking it important moves it to the top, giving Eier, Hafermilch,
        // Brot.
        app.pieTap(app.pie(2), 1, 2); // wichtig: important entries come first
        assertEquals(Arrays.asList("Eier", "Hafermilch", "Brot"), app.rowTexts());
        // pie(0) is now "Eier", which is important and done. It still goes last, so being done
        // outranks being important.
        app.pieTap(app.pie(0), 1, 1); // Done: done entries go last
        assertEquals(Arrays.asList("Hafermilch", "Brot", "Eier"), app.rowTexts());
        // pie(1) is "Brot", and the centre slot (0, 0) deletes it.
        app.pieTap(app.pie(1), 0, 0); // Delete in the centre
        assertEquals(Arrays.asList("Hafermilch", "Eier"), app.rowTexts());

        // Stored index 1 is "Eier" with both flags set, so the stored order matches the shown
        // order.
        Liste stored = app.stored().get(0);
        assertEquals("Hafermilch", stored.getEintraege().get(0).getText());
        assertTrue(stored.getEintraege().get(1).isErledigt());
        assertTrue(stored.getEintraege().get(1).isWichtig());

        // a single tap toggles done when "oneclick" is on (the default)
        app.rows().get(0).performClick();
        // The toggle is saved only after the main looper runs, which is why idle comes before
        // reading stored().
        app.idle();
        assertTrue(app.stored().get(0).getEintraege().get(0).isErledigt());

        // a long press opens the pie menu and is not also a tap
        app.add("Käse");
        // The row is found by its text, because where "Käse" lands depends on the sort order.
        TextView row = app.rows().get(app.rowTexts().indexOf("Käse"));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling past the long-press timeout lets the long-press callback run while the finger is
        // still down. Without this wait, the UP would count as a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        app.idle();
        assertTrue(app.menu().isShown());
        // "Käse" is still not done, so the UP that ended the long press did not also toggle it.
        assertFalse(app.stored().get(0).getEintraege().stream().filter(e -> e.getText().equals("Käse")).findFirst().get().isErledigt());
    }

    @Test
    public void moveAnEntryUpAndToTheNextListOrAbort() throws Exception {
        App app = App.start();
        app.add("Eins", "Zwei", "Drei");

        // pie(2) is "Drei". Ring 1, slot 0 opens the second menu that menu() returns, and ring 2,
        // slot 5 there starts the move dialog.
        app.pieTap(app.pie(2), 1, 0); // more
        app.pieTap(app.menu(), 2, 5); // move
        // oben moves the entry one place up, and ok applies it, giving Eins, Drei, Zwei.
        ShadowDialog.getLatestDialog().findViewById(R.id.oben).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        app.idle();
        assertEquals(Arrays.asList("Eins", "Drei", "Zwei"), app.rowTexts());
        // A manual move switches entry sorting to "Custom". Otherwise the next resort would undo
        // the moved order.
        assertEquals("Custom", app.activity.getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE).getString("sorting", ""));

        // pie(0) is "Eins". rechts sends it to the next list, so stored list 1 holds only Eins and
        // list 0 keeps 2 entries.
        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.rechts).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        app.idle();
        assertEquals(Arrays.asList("Eins"), app.stored().get(1).getEintraege().stream().map(Eintrag::getText).collect(java.util.stream.Collectors.toList()));
        assertEquals(2, app.stored().get(0).getSize());

        // abort puts everything back as it was stored
        app.tap(R.id.rightB);
        // The move is started on the list that rightB shows and then aborted. Both stored sizes
        // stay at 2 and 1, so nothing from the started move is saved.
        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.rechts).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.abort).performClick();
        app.idle();
        assertEquals(2, app.stored().get(0).getSize());
        assertEquals(1, app.stored().get(1).getSize());
    }

    @Test
    public void copyShareCalendarAndInfoFromTheOuterRing() throws Exception {
        App app = App.start();
        app.add("Zahnarzt anrufen", "Rechnung zahlen");

        // pie(1) is "Rechnung zahlen". Copy puts its text in the first item of the primary clip.
        app.pieTap(app.pie(1), 1, 0);
        app.pieTap(app.menu(), 2, 1); // copy
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Rechnung zahlen", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 3); // share
        // Share starts a chooser. The real ACTION_SEND intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Zahnarzt anrufen", send.getStringExtra(Intent.EXTRA_TEXT));

        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 0); // calendar
        // Unlike share, the calendar intent is started directly, with no chooser around it. It
        // carries the event MIME type and the entry text as "title".
        Intent event = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Zahnarzt anrufen", event.getStringExtra("title"));

        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 4); // info
        // Info fills views of the activity itself. The entry has no alarm and is not important, so
        // the alarm field shows " - - - " and the flag field shows nichtwichtig.
        assertEquals("Zahnarzt anrufen", ((TextView) app.activity.findViewById(R.id.eintragtext)).getText().toString());
        assertEquals(app.activity.getString(R.string.nichtwichtig), ((TextView) app.activity.findViewById(R.id.wichtig)).getText().toString());
        assertEquals(" - - - ", ((TextView) app.activity.findViewById(R.id.alarmzeit)).getText().toString());
    }

}

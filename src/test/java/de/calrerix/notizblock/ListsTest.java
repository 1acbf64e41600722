/*
 * Tests of list-level actions through the app's views and dialogs. They start with three lists,
 * Notes, Shopping and To-do, with Notes shown. Settings go in the "NotepadSettings" preferences:
 * "sortinglists" is written before App.start, while an entry "sorting" change takes effect after
 * the looper idles. Each test checks the visible list name or rows together with stored().
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lists, driven through the app's own views and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static SharedPreferences settings() {
        // The same preferences file that the app reads its settings from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE);
    }

    private static List<String> names(App app) throws Exception {
        return app.stored().stream().map(Liste::getName).collect(Collectors.toList());
    }

    @Test
    public void createListRefusesADuplicateNameAndShowsTheNewList() throws Exception {
        // With alphabetical list order, the new "Baumarkt" becomes stored index 0.
        settings().edit().putString("sortinglists", "Alphabetical").commit();
        App app = App.start();
        assertEquals("Notes", app.listName());

        app.tap(R.id.viewListenname);
        app.tap(R.id.neueliste);
        app.enter("Notes");
        assertEquals(app.activity.getString(R.string.samethere), ShadowToast.getTextOfLatestToast());

        app.tap(R.id.viewListenname);
        app.tap(R.id.neueliste);
        app.enter("Baumarkt");
        assertEquals("Baumarkt", app.listName());
        app.add("Schrauben", "Dübel");
        assertEquals(Arrays.asList("Schrauben", "Dübel"), app.rowTexts());
        assertEquals(Arrays.asList("Baumarkt", "Notes", "Shopping", "To-do"), names(app));
        assertEquals(2, app.stored().get(0).getSize());

        // what was written is what the next start shows
        app.controller.pause().stop().destroy();
        App again = App.start();
        assertEquals("Baumarkt", again.listName());
        assertEquals(Arrays.asList("Schrauben", "Dübel"), again.rowTexts());
    }

    @Test
    public void namesWithBracketsAndDotsAreComparedAsTyped() throws Exception {
        App app = App.start();
        // The third name repeats the first and is refused. The unbalanced bracket and "N.tes" next
        // to "Notes" are both accepted as they are typed.
        for (String name : new String[] {"Markt (Samstag", "N.tes", "Markt (Samstag"}) {
            app.tap(R.id.viewListenname);
            app.tap(R.id.neueliste);
            app.enter(name);
        }
        assertEquals(app.activity.getString(R.string.samethere), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Markt (Samstag", "N.tes", "Notes", "Shopping", "To-do"), names(app).stream().sorted().collect(Collectors.toList()));

        app.tap(R.id.viewListenname);
        app.tap(R.id.listeall);
        LinearLayout all = app.activity.findViewById(R.id.lld);
        for (int i = 0; i < all.getChildCount(); i++) {
            // Only the TextView children of the all-lists layout are list rows, and their text is
            // trimmed before comparing.
            if (all.getChildAt(i) instanceof TextView && ((TextView) all.getChildAt(i)).getText().toString().trim().equals("Markt (Samstag")) {
                all.getChildAt(i).performClick();
            }
        }
        app.idle();
        assertEquals("Markt (Samstag", app.listName());

        // a widget names the list
        App fromWidget = App.startWith(new Intent(app.activity, MainActivity.class).putExtra("autostart", "false").putExtra("listename", "N.tes"));
        assertEquals("N.tes", fromWidget.listName());
    }

    @Test
    public void renameListKeepsItShown() throws Exception {
        settings().edit().putString("sortinglists", "Alphabetical").commit();
        App app = App.start();
        app.tap(R.id.viewListenname);
        app.tap(R.id.listerename);
        // The empty name is ignored. enter is then called again without reopening the rename
        // dialog.
        app.enter("");
        assertEquals("Notes", app.listName());
        app.enter("Zettel");
        assertEquals("Zettel", app.listName());
        assertEquals(Arrays.asList("Shopping", "To-do", "Zettel"), names(app).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void deleteListAsksFirstAndKeepsTheLastOne() throws Exception {
        App app = App.start();
        // Three delete-and-confirm rounds remove Notes and To-do. The third is refused with the
        // minonelist toast, so Shopping stays.
        for (int i = 0; i < 3; i++) {
            app.tap(R.id.viewListenname);
            app.tap(R.id.listedelete);
            app.tap(R.id.ok);
        }
        assertEquals(app.activity.getString(R.string.minonelist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Shopping"), names(app));
        assertEquals("Shopping", app.listName());
    }

    @Test
    public void switchListsByArrowsSwipeAndTheListOfAllLists() throws Exception {
        App app = App.start();
        // The arrows wrap: leftB from Notes reaches To-do, and two rightB taps pass Notes to reach
        // Shopping.
        app.tap(R.id.leftB);
        assertEquals("To-do", app.listName());
        app.tap(R.id.rightB);
        app.tap(R.id.rightB);
        assertEquals("Shopping", app.listName());

        // The scrolling view is reached by its place under linearLayout1. A 180 px move to the
        // right within 10 ms goes back one list, from Shopping to To-do, like leftB.
        View scroll = ((ViewGroup) ((ViewGroup) app.activity.findViewById(R.id.linearLayout1)).getChildAt(0)).getChildAt(0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        app.idle();
        assertEquals("To-do", app.listName());

        app.tap(R.id.viewListenname);
        app.tap(R.id.listeall);
        LinearLayout all = app.activity.findViewById(R.id.lld);
        List<TextView> shown = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            if (all.getChildAt(i) instanceof TextView) {
                shown.add((TextView) all.getChildAt(i));
            }
        }
        assertEquals(Arrays.asList("Notes", "Shopping", "To-do"),
                shown.stream().map(t -> t.getText().toString().trim()).collect(Collectors.toList()));
        shown.get(1).performClick();
        app.idle();
        assertEquals("Shopping", app.listName());
        // Choosing from the all-lists view also saves the selection under "aktuelleListe".
        assertEquals(2, settings().getInt("aktuelleListe", -1));
    }

    @Test
    public void entriesFollowTheSortingSetting() throws Exception {
        App app = App.start();
        app.add("Kaffee", "Apfel", "Brot");
        settings().edit().putString("sorting", "Alphabetical").commit();
        // The new sorting value is applied once the looper runs, without a restart.
        app.idle();
        assertEquals(Arrays.asList("Apfel", "Brot", "Kaffee"), app.rowTexts());
        settings().edit().putString("sorting", "ChronologicalLast").commit();
        app.idle();
        // ChronologicalLast shows the newest entry first: Brot, Apfel, Kaffee.
        assertEquals(Arrays.asList("Brot", "Apfel", "Kaffee"), app.rowTexts());
    }

    @Test
    public void shareListSendsEveryEntryOnlyWhenThereAreAny() throws Exception {
        App app = App.start();
        app.tap(R.id.viewListenname);
        app.tap(R.id.sharelist);
        // With no entries, nothing is started.
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.add("Milch", "Brot");
        app.tap(R.id.viewListenname);
        app.tap(R.id.sharelist);
        Intent send = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Every entry is followed by two line breaks.
        assertEquals("Milch\n\nBrot\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAllAsksOnceAndDeleteDoneKeepsTheOpenEntries() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot", "Eier");
        // A tap on "Brot" marks it done.
        app.rows().get(1).performClick(); // done
        app.idle();

        app.tap(R.id.deletebutton);
        // Deleting done entries needs no confirmation, and only the done "Brot" goes.
        app.tap(R.id.erledigtedelete);
        assertEquals(Arrays.asList("Milch", "Eier"), app.rowTexts());

        app.tap(R.id.deletebutton);
        app.tap(R.id.alledelete);
        app.tap(R.id.ok);
        // After ok, the confirm dialog is gone.
        assertNull(app.activity.findViewById(R.id.ok));
        assertEquals(0, app.stored().get(0).getSize());
    }

    @Test
    public void undoRestoresTheStateBeforeTheLastSave() throws Exception {
        App app = App.start();
        app.tap(R.id.listMore);
        // Undo before any save leaves all 3 lists and Notes on show.
        app.tap(R.id.undo);
        assertEquals("Notes", app.listName());
        assertEquals(3, app.stored().size());

        app.add("Milch", "Brot");
        app.tap(R.id.listMore);
        app.tap(R.id.undo);
        // Undo takes back only the last addition, so each added entry was saved on its own.
        assertEquals(Arrays.asList("Milch"), app.rowTexts());
        assertEquals(1, app.stored().get(0).getSize());
    }
}

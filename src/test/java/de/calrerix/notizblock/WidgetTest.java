/*
 * Tests the home-screen widget end to end under Robolectric. A shadow AppWidgetManager creates a
 * widget, the configuration activity is driven through its views, and the widget's drawn views are
 * read back through the shadow. The chosen list, colour and autostart flag are kept in the
 * NotepadAppWidget preferences under keys built from the widget id. Taps on the widget start
 * MainActivity, and the tests feed that intent to the running activity or a new one. Update, pause
 * and boot are each checked to redraw the widget from those preferences.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** The launcher places a widget and starts its configuration screen; the user picks and confirms. */
    private static int placeWidget(App app, String list, int colour, boolean autostart) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app.activity);
        int id = shadowOf(widgets).createWidget(NotepadAppWidgetProvider.class, R.layout.appwidget_provider_layout);
        // The widget id from the shadow goes into the configure intent so the screen knows which
        // widget it sets up.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<AppWidgetConfigure> controller = Robolectric.buildActivity(AppWidgetConfigure.class, configure).setup();
        AppWidgetConfigure screen = controller.get();
        ListView lists = screen.findViewById(R.id.list);
        // populateItems makes the ListView build its rows from the adapter, so positions and item
        // clicks work without a layout pass.
        shadowOf(lists).populateItems();
        // Clicks every position whose item equals the wanted list name; a name that is not in the
        // list selects nothing.
        for (int i = 0; i < lists.getCount(); i++) {
            if (lists.getItemAtPosition(i).equals(list)) {
                shadowOf(lists).performItemClick(i);
            }
        }
        // colour is the view id of a colour choice such as R.id.rot, which is saved as "rot".
        screen.findViewById(colour).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.autostarten)).isChecked()); // as OK would save it
        ((CheckBox) screen.findViewById(R.id.autostarten)).setChecked(autostart);
        // OK must set RESULT_OK and finish the screen, as Android expects of a widget
        // configuration activity before the widget is kept.
        screen.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return id;
    }

    /**
     * Reads the view the shadow manager holds for the id, so a call made after a redraw sees the
     * new content.
     */
    private static View widgetView(App app, int id) {
        return shadowOf(AppWidgetManager.getInstance(app.activity)).getViewFor(id);
    }

    @Test
    public void placeAWidgetAndTapItToOpenItsListAndSpeak() {
        App app = App.start();
        int id = placeWidget(app, "To-do", R.id.rot, true);
        SharedPreferences saved = app.activity.getSharedPreferences("NotepadAppWidget", Context.MODE_PRIVATE);
        // The list is stored under "notepadappwidget" plus the id, the colour under that key with
        // "farbe" appended, and the autostart flag as the text "true".
        assertEquals("To-do", saved.getString("notepadappwidget" + id, ""));
        assertEquals("rot", saved.getString("notepadappwidget" + id + "farbe", ""));
        assertEquals("true", saved.getString("notepadappwidget" + id + "autostart", ""));
        assertEquals("To-do", ((TextView) widgetView(app, id).findViewById(R.id.listenname)).getText().toString());

        // The widget's button starts MainActivity through the application, so the shadow
        // application records the started intent.
        widgetView(app, id).findViewById(R.id.button).performClick();
        Intent open = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The recognizer must be registered before the intent arrives, because autostart begins
        // speech input when the list opens.
        VoiceTest.recognizerInstalled(app);
        // newIntent delivers the widget's intent to the running activity, which switches to To-do
        // and, with autostart on, starts the system recognition screen with request code 1234.
        app.controller.newIntent(open);
        app.idle();
        assertEquals("To-do", app.listName());
        IntentForResult speech = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(1234, speech.requestCode);
    }

    @Test
    public void anUnreadableListFileClosesTheConfigurationWithoutAWidget() throws Exception {
        App app = App.start();
        // The main activity is taken through destroy before the list file is replaced with three
        // bytes that cannot be read as lists.
        app.controller.pause().stop().destroy();
        java.nio.file.Files.write(new java.io.File(app.activity.getFilesDir(), "listen.lis").toPath(), new byte[] {1, 2, 3});
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AppWidgetConfigure screen = Robolectric.buildActivity(AppWidgetConfigure.class, configure).setup().get();
        // The configuration screen finishes during setup with RESULT_CANCELED, so no widget is
        // configured.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void updatesPauseAndBootRedrawTheWidgetsWithTheirListAndStayTappable() {
        App app = App.start();
        int id = placeWidget(app, "Shopping", R.id.gruen, false);
        // from API 31 on the system refuses a PendingIntent that names neither mutability flag
        PendingIntent placed = (PendingIntent) widgetView(app, id).findViewById(R.id.pending)
                .getTag(Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android"));
        // The tag id is the framework's internal key under which RemoteViews keeps a view's click
        // PendingIntent, and the flags must include FLAG_MUTABLE or FLAG_IMMUTABLE.
        assertTrue((shadowOf(placed).getFlags() & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) != 0);
        // An explicit update broadcast to the provider, carrying this widget's id, redraws it;
        // idle lets the receiver run first.
        app.activity.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app.activity, NotepadAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        app.idle();
        assertEquals("Shopping", ((TextView) widgetView(app, id).findViewById(R.id.listenname)).getText().toString());
        widgetView(app, id).findViewById(R.id.pending).performClick();
        Intent open = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        // App.startWith launches a fresh main activity with the tapped intent, and that activity
        // opens Shopping.
        assertEquals("Shopping", App.startWith(open).listName());

        // Changes the saved list name without telling the widget; pausing the main activity
        // redraws the widget from the preferences, so it shows To-do.
        app.activity.getSharedPreferences("NotepadAppWidget", Context.MODE_PRIVATE).edit().putString("notepadappwidget" + id, "To-do").commit();
        app.controller.pause();
        assertEquals("To-do", ((TextView) widgetView(app, id).findViewById(R.id.listenname)).getText().toString());
        app.activity.getSharedPreferences("NotepadAppWidget", Context.MODE_PRIVATE).edit().putString("notepadappwidget" + id, "Notes").commit();
        // A boot-completed broadcast sent to DeviceBootReceiver redraws the widget as well, now
        // showing Notes.
        app.activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app.activity, DeviceBootReceiver.class));
        app.idle();
        assertEquals("Notes", ((TextView) widgetView(app, id).findViewById(R.id.listenname)).getText().toString());
    }
}

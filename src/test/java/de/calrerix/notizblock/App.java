package de.calrerix.notizblock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: drives the app as a user does, started from its launcher intent. */
class App {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private App(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    static App start() {
        return startWith(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("de.calrerix.notizblock", MainActivity.class.getName()));
    }

    /** Starts the app with the intent the system hands it (the launcher's, a widget's). */
    static App startWith(Intent intent) {
        // setup() runs the activity through create, start, resume and visible.
        App app = new App(Robolectric.buildActivity(MainActivity.class, intent).setup());
        // Idling first lets activity starts posted during start-up be recorded before the queues
        // are drained.
        app.idle();
        // the permission requests of the first start
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
        }
        while (shadowOf(app.activity).getNextStartedActivityForResult() != null) {
        }
        return app;
    }

    /** Runs what is due on the main thread, letting animations and short delays pass. */
    void idle() {
        // Advances the main looper's clock by 1.5 s. Tasks posted with longer delays stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Taps a view found in the activity's window, including DialogPlus dialogs laid over it. */
    void tap(int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // Names the resource, so a missing id is readable in the failure.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** Types into the open input dialog (eintragen / eintragensingleline) and confirms. */
    void enter(String text) {
        // Assumes the input dialog is the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(text);
        dialog.findViewById(R.id.eingeben).performClick();
        idle();
    }

    String listName() {
        return ((TextView) activity.findViewById(R.id.viewListenname)).getText().toString();
    }

    /** The entry rows on screen, in order. */
    List<TextView> rows() {
        List<TextView> out = new ArrayList<>();
        collect(activity.findViewById(R.id.linearLayout1), out);
        return out;
    }

    List<String> rowTexts() {
        List<String> out = new ArrayList<>();
        for (TextView row : rows()) {
            out.add(row.getText().toString().trim());
        }
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        // A row is a TextView with a click listener. Such views are not searched further, and
        // other leaves are ignored.
        if (view instanceof TextView && view.hasOnClickListeners()) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The lists as stored in files/listen.lis. */
    @SuppressWarnings("unchecked")
    List<Liste> stored() throws Exception {
        // Read back with Java serialization, so the stored object must be a List of Liste.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(activity.getFilesDir(), "listen.lis")))) {
            return (List<Liste>) in.readObject();
        }
    }

    /** Long-presses an entry row; the pie menu opens over the list. */
    RadialMenuWidget pie(int row) {
        rows().get(row).performLongClick();
        idle();
        return menu();
    }

    /** The pie menu that is open. */
    RadialMenuWidget menu() {
        // The latest popup, since show() creates a new PopupWindow each time.
        return (RadialMenuWidget) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Taps the pie menu: ring 0 is the centre item, ring 1 the inner ring (more, Done, wichtig,
     * edit), ring 2 the outer ring of "more" (calendar, copy, alarm, share, info, move).
     */
    void pieTap(RadialMenuWidget menu, int ring, int index) {
        View anchor = activity.findViewById(R.id.linearLayout1);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        float density = activity.getResources().getDisplayMetrics().density;
        // 0, 70 and 130 dp lie at the centre and mid-ring of the default radii (0–40, 40–100,
        // 100–160), on a menu centred on linearLayout1.
        double radius = new double[] {0, 70, 130}[ring] * density;
        // -90° is the top. Inner wedges are 90° apart (4 items) and outer ones 60° (6 items),
        // matching where startAngle centres them.
        double angle = Math.toRadians(-90 + index * (ring == 2 ? 60 : 90));
        float x = (float) (at[0] + anchor.getWidth() / 2 + Math.cos(angle) * radius);
        float y = (float) (at[1] + anchor.getHeight() / 2 + Math.sin(angle) * radius);
        // Both DOWN and UP are sent, since the widget acts only on UP.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Adds entries through the + button. */
    void add(String... texts) {
        for (String text : texts) {
            tap(R.id.rechts);
            enter(text);
        }
    }
}

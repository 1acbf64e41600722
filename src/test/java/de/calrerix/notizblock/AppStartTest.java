/*
 * A single Robolectric test with native graphics. It builds MainActivity from the launcher intent,
 * runs the main looper's pending tasks, and checks the first list's name, six buttons and the
 * stored list file. It then draws the decor view into a bitmap and writes it as a PNG under
 * target.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from its launcher intent and shows its first list; the README's start command writes its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsFromTheLauncherAndShowsTheFirstList() throws Exception {
        // The component is named explicitly, so the intent resolves to MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("de.calrerix.notizblock", MainActivity.class.getName());
        // setup runs create, start and resume and makes the window visible, so the views have been
        // laid out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Runs the tasks posted during startup, such as the first save, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();

        // Here the list-name view is read as a Button; "Notes" is the first list's name under the
        // test's locale.
        assertEquals("Notes", ((Button) activity.findViewById(R.id.viewListenname)).getText().toString());
        for (int id : new int[] {R.id.leftB, R.id.rightB, R.id.listMore, R.id.deletebutton, R.id.speakButton, R.id.rechts}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The lists are written to this file during the first start.
        assertTrue(new File(activity.getFilesDir(), "listen.lis").exists());

        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; native graphics mode gives real
        // rendered pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the quality value has no effect, since
        // PNG is lossless.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

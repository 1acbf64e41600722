/*
 * Import, export and backup tests. menu opens the main menu and picks an entry and a dialog item.
 * answer then plays the system document screen: it takes the last intent started for a result,
 * unwraps a chooser, checks the action and request code, and returns RESULT_OK with a file URI.
 * The request codes seen are 57920 (text export), 57921 (JSON export), 57922 (backup export),
 * 60421 (JSON import) and 60422 (backup import). The files live in the cache directory.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import com.github.angads25.filepicker.model.FileListItem;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Import, export and backup, through the menu and the system's document screens. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    /** Menu entry, then the item of the export or import dialog. */
    static void menu(App app, int entry, int item) {
        // listMore opens the menu, entry opens the export or import dialog, and item picks the
        // format.
        app.tap(R.id.listMore);
        app.tap(entry);
        app.tap(item);
    }

    /** The system's create-document or get-content screen answers with a file. */
    static File answer(App app, String action, int requestCode, File file) {
        // Runs pending main-looper work first, so the for-result request has been started before
        // it is read.
        app.idle();
        IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        // The request may come wrapped in an ACTION_CHOOSER intent, so the real intent is read
        // from EXTRA_INTENT.
        Intent asked = Intent.ACTION_CHOOSER.equals(request.intent.getAction())
                ? (Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT) : request.intent;
        assertEquals(action, asked.getAction());
        assertEquals(requestCode, request.requestCode);
        // The result is matched to the outer request intent, not the unwrapped one, because that
        // is the intent the activity started.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.idle();
        return file;
    }

    static File temp(App app, String name) {
        // Only names a file in the cache directory; an export writes it, or the test fills it.
        return new File(app.activity.getCacheDir(), name);
    }

    @Test
    public void exportAListAsJsonAndImportItBackUnderItsNameAndAsANewList() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot");
        app.pieTap(app.pie(1), 1, 2); // Brot important
        menu(app, R.id.listexport, R.id.exportjson);
        File json = answer(app, Intent.ACTION_CREATE_DOCUMENT, 57921, temp(app, "Notes.jsn"));

        // the same name replaces the list
        app.pieTap(app.pie(0), 0, 0);
        assertEquals(1, app.stored().get(0).getSize());
        menu(app, R.id.listimport, R.id.importjson);
        answer(app, Intent.ACTION_GET_CONTENT, 60421, json);
        // The same name replaces the list instead of adding one. The rows come back with the
        // important "Brot" first, and there are still 3 lists.
        assertEquals(Arrays.asList("Brot", "Milch"), app.rowTexts());
        assertEquals(3, app.stored().size());

        // a new name adds the list
        app.tap(R.id.viewListenname);
        // Renaming the shown list to "Alt" means the imported name "Notes" no longer matches, so
        // the import adds a fourth list.
        app.tap(R.id.listerename);
        app.enter("Alt");
        menu(app, R.id.listimport, R.id.importjson);
        answer(app, Intent.ACTION_GET_CONTENT, 60421, json);
        assertEquals(Arrays.asList("Alt", "Notes", "Shopping", "To-do"),
                app.stored().stream().map(Liste::getName).sorted().collect(Collectors.toList()));
        Liste imported = app.stored().stream().filter(l -> l.getName().equals("Notes")).findFirst().get();
        // The important flag survives the JSON round trip.
        assertTrue(imported.getEintraege().stream().anyMatch(e -> e.getText().equals("Brot") && e.isWichtig()));
    }

    @Test
    public void exportAListAsText() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot", "Eier");
        app.pieTap(app.pie(1), 1, 2); // Brot important
        app.pieTap(app.pie(1), 1, 1); // Milch done
        menu(app, R.id.listexport, R.id.exporttxt);
        File txt = answer(app, Intent.ACTION_CREATE_DOCUMENT, 57920, temp(app, "Notes.txt"));
        // The format is the list name, a blank line, then "- text" per entry, with " (!)" for
        // important and " (-)" for done. The order follows the sort: important Brot, then Eier,
        // then the done Milch last.
        assertEquals("Notes\n\n- Brot (!)\n- Eier\n- Milch (-)\n", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void exportAFullBackupAndRestoreIt() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot");
        // leftB shows another list, so the backup covers entries in two lists.
        app.tap(R.id.leftB);
        app.add("Steuer");
        menu(app, R.id.listexport, R.id.exportbackup);
        File backup = answer(app, Intent.ACTION_CREATE_DOCUMENT, 57922, temp(app, "Notepad Backup.bup"));

        app.tap(R.id.deletebutton);
        app.tap(R.id.alledelete);
        app.tap(R.id.ok);
        // The list shown after leftB is stored index 1, and delete all emptied it.
        assertEquals(0, app.stored().get(1).getSize());

        menu(app, R.id.listimport, R.id.importbackup);
        // localok takes the path through the system get-content screen, answered with request code
        // 60422.
        app.tap(R.id.localok);
        answer(app, Intent.ACTION_GET_CONTENT, 60422, backup);
        // Sizes 2, 1, 0 show every list was restored, including the emptied one.
        assertEquals(Arrays.asList(2, 1, 0), app.stored().stream().map(Liste::getSize).collect(Collectors.toList()));
        assertEquals("Steuer", app.stored().get(1).getEintraege().get(0).getText());
    }

    @Test
    public void anEmptyOrBrokenFileLeavesTheListsAsTheyAre() throws Exception {
        App app = App.start();
        app.add("Milch");
        File broken = temp(app, "Notes.json");
        // The JSON is cut off in the middle of an array.
        Files.write(broken.toPath(), "{\"name\": [1, 2".getBytes(StandardCharsets.UTF_8));
        menu(app, R.id.listimport, R.id.importjson);
        answer(app, Intent.ACTION_GET_CONTENT, 60421, broken);
        File empty = temp(app, "Notepad Backup.bup");
        Files.write(empty.toPath(), new byte[0]);
        File brokenBackup = temp(app, "Old Backup.bup");
        Files.write(brokenBackup.toPath(), "{\"todolisten\": 5}".getBytes(StandardCharsets.UTF_8));
        for (File backup : new File[] {empty, brokenBackup}) {
            menu(app, R.id.listimport, R.id.importbackup);
            app.tap(R.id.localok);
            answer(app, Intent.ACTION_GET_CONTENT, 60422, backup);
        }
        // After three failed imports, the rows and every stored size are as they were before.
        assertEquals(Arrays.asList("Milch"), app.rowTexts());
        assertEquals(Arrays.asList(1, 0, 0), app.stored().stream().map(Liste::getSize).collect(Collectors.toList()));
    }

    @Test
    public void pausingWritesTheAutomaticBackupAndRemovesOldOnes() throws Exception {
        App app = App.start();
        File folder = new File(app.activity.getFilesDir(), "Autobackup");
        // A pause with no entries leaves the Autobackup folder missing or empty.
        app.controller.pause().resume();
        app.idle();
        assertFalse(folder.exists() && folder.list().length > 0); // nothing to back up yet

        File old = new File(folder, "Backup 1.1.2020.bup");
        folder.mkdirs();
        Files.write(old.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        // The old file is made 40 days old. The next pause deletes it while writing today's file.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
        app.add("Milch", "Brot");
        app.controller.pause();
        Calendar today = Calendar.getInstance();
        // The name uses day, month and year without zero padding. One is added to Calendar.MONTH
        // because it counts from zero.
        File todays = new File(folder, "Backup " + today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.YEAR) + ".bup");
        assertTrue(todays.exists());
        assertFalse(old.exists());

        // the automatic backup restores through the dialog's second choice
        app.controller.resume();
        app.tap(R.id.deletebutton);
        app.tap(R.id.alledelete);
        app.tap(R.id.ok);
        menu(app, R.id.listimport, R.id.importbackup);
        // cloudok opens the file-picker dialog, which needs read permission to list the folder.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(R.id.cloudok);
        ListView files = ShadowDialog.getLatestDialog().findViewById(com.github.angads25.filepicker.R.id.fileList);
        // Finds today's file by name in the picker list and clicks its row. select then confirms
        // the choice.
        for (int i = 0; i < files.getCount(); i++) {
            if (((FileListItem) files.getItemAtPosition(i)).getFilename().equals(todays.getName())) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        app.idle();
        assertEquals(Arrays.asList("Milch", "Brot"), app.rowTexts());
    }
}

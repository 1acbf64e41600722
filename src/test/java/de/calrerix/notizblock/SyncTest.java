/*
 * Tests for signing in through the menu's sync switch, by mail or through Google, and for syncing
 * lists with the in-memory Firebase database under i/<uid>. In that tree "x" maps each list name
 * to a change signal, and "l/<list>/e" holds the entries keyed by id, with the fields "t" (text in
 * ApiSync's encoding), "p", "a" (alarm), "d" (done) and "w". Each test signs out first because
 * FirebaseAuth keeps its user across tests. The helpers cloud, entries and addFromElsewhere read
 * and write that tree directly, and coldStart starts the app again as a new process so that it
 * reads everything back from the cloud.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and cloud sync, through the menu's sync switch and the in-memory cloud. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static SharedPreferences settings(App app) {
        // The same "NotepadSettings" file, reached through the running activity; it holds the
        // signed-in flag.
        return app.activity.getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE);
    }

    /** Menu, sync switch, then a choice of the sign-in dialog (and of the mail dialog). */
    static void signInChoice(App app, int... choices) {
        // Opens the menu and taps the sync switch, then taps each given id in turn, first in the
        // sign-in dialog and then in the mail dialog.
        app.tap(R.id.listMore);
        app.tap(R.id.syncswitch);
        for (int choice : choices) {
            app.tap(choice);
        }
    }

    static void type(App app, String mail, String password) {
        ((EditText) app.activity.findViewById(R.id.mailadresse)).setText(mail);
        // A null password leaves the password field untouched, as in the password reset, which
        // needs only the mail address.
        if (password != null) {
            ((EditText) app.activity.findViewById(R.id.mailpassword)).setText(password);
        }
        app.tap(R.id.ok);
    }

    /** Registers and logs in through the mail dialogs. */
    static void registerAndLogIn(App app, String mail, String password) {
        // Registering alone does not sign in, so a second pass through the dialogs logs in with
        // the same data.
        signInChoice(app, R.id.maillogin, R.id.newmail);
        type(app, mail, password);
        signInChoice(app, R.id.maillogin, R.id.existingmail);
        type(app, mail, password);
    }

    /** Menu, sync switch and the confirmation's ok: signed out. */
    static void signOut(App app) {
        // While signed in, the sync switch asks for confirmation, and "ok" signs out.
        app.tap(R.id.listMore);
        app.tap(R.id.syncswitch);
        app.tap(R.id.ok);
    }

    /** Adds entries; an entry's cloud id is its creation time in steps of 100 ms. */
    static void addApart(App app, String... texts) throws InterruptedException {
        for (String text : texts) {
            // 120 ms is more than the 100 ms step of the ids, so two entries added in a row never
            // share a cloud id.
            Thread.sleep(120);
            app.add(text);
        }
    }

    /** The value stored in the cloud at i/<uid>/path. */
    static Object cloud(String path) {
        // A one-element array lets the anonymous listener hand its value out, since a local
        // variable it uses must be effectively final.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("i").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child(path).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The listener runs only when the main looper runs, so the looper is advanced one second
        // before the value is read; a missing path gives null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return value[0];
    }

    @Test
    public void mailAccountRegisterLogInAndResetWhileGoogleIsRefused() throws Exception {
        App app = App.start();
        // The shared FirebaseAuth user is cleared so the test starts signed out.
        FirebaseAuth.getInstance().signOut();
        addApart(app, "Milch", "Brot");

        signInChoice(app, R.id.maillogin, R.id.newmail);
        type(app, "anna@example.org", "kurz");
        // A short password is rejected with a toast, and the same dialog takes the next input.
        assertEquals(app.activity.getString(R.string.passmin8), ShadowToast.getTextOfLatestToast());
        type(app, "anna@example.org", "geheim123");
        // After registration the app is not yet signed in, although the in-memory account already
        // counts as verified.
        assertFalse(settings(app).getBoolean("syncVersionLoggedIn", false));
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());

        signInChoice(app, R.id.maillogin, R.id.existingmail);
        type(app, "anna@example.org", "falsch123");
        assertEquals(app.activity.getString(R.string.passwordwrong), ShadowToast.getTextOfLatestToast());
        type(app, "anna@example.org", "geheim123");
        assertEquals(app.activity.getString(R.string.signetin), ShadowToast.getTextOfLatestToast());
        assertTrue(settings(app).getBoolean("syncVersionLoggedIn", false));
        // Signing in uploads the local lists, which appear as three keys in "x".
        assertEquals(3, ((Map<?, ?>) cloud("x")).size()); // the local lists went up
        assertEquals(3, ((Map<?, ?>) cloud("l/Notes/e")).size()); // a dummy entry "0" and the two entries

        signOut(app);
        assertFalse(settings(app).getBoolean("syncVersionLoggedIn", true));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        signInChoice(app, R.id.maillogin, R.id.resetpassword);
        type(app, "anna@example.org", null);
        assertEquals(app.activity.getString(R.string.mailsend), ShadowToast.getTextOfLatestToast());

        signInChoice(app, R.id.googlelogin);
        IntentForResult google = shadowOf(app.activity).getNextStartedActivityForResult();
        // The Google sign-in screen is started for result with request code 9857.
        assertEquals(9857, google.requestCode);
        // A cancelled result leaves the app signed out.
        shadowOf(app.activity).receiveResult(google.intent, Activity.RESULT_CANCELED, new Intent());
        app.idle();
        assertFalse(settings(app).getBoolean("syncVersionLoggedIn", false));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // an account is picked, but the credential is refused: still signed out, the menu opens
        signInChoice(app, R.id.googlelogin);
        google = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
        app.idle();
        app.tap(R.id.listMore);
        assertFalse(((android.widget.Switch) app.activity.findViewById(R.id.syncswitch)).isChecked());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void firstLoginWithDataInTheCloudLetsTheUserKeepTheCloudLists() throws Exception {
        App first = App.start();
        FirebaseAuth.getInstance().signOut();
        addApart(first, "Steuererklärung", "Reifen wechseln");
        registerAndLogIn(first, "ben@example.org", "geheim123");
        signOut(first);
        // The first activity is destroyed so that the second start runs as a fresh one.
        first.controller.pause().stop().destroy();

        // another phone: its own lists, the same account
        new java.io.File(first.activity.getFilesDir(), "listen.lis").delete();
        // Both the lists file and its backup are removed, so the second start finds no local data.
        new java.io.File(first.activity.getFilesDir(), "backup.lis").delete();
        App second = App.start();
        second.add("Nur lokal");
        signInChoice(second, R.id.maillogin, R.id.existingmail);
        type(second, "ben@example.org", "geheim123");
        // "cloud ok" takes the lists from the cloud, so "Notes" holds exactly the two uploaded
        // entries and not the local one.
        second.tap(R.id.cloudok);
        second.idle();
        Liste notes = second.stored().stream().filter(l -> l.getName().equals("Notes")).findFirst().get();
        assertEquals(java.util.Arrays.asList("Reifen wechseln", "Steuererklärung"),
                notes.getEintraege().stream().map(Eintrag::getText).sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(settings(second).getBoolean("syncVersionLoggedIn", false));
    }

    @Test
    public void whileSignedInChangesGoUpAndChangesFromElsewhereComeDown() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        registerAndLogIn(app, "carla@example.org", "geheim123");
        addApart(app, "Milch", "Brot");
        Map<?, ?> entries = (Map<?, ?>) cloud("l/" + app.listName() + "/e");
        assertEquals(3, entries.size());
        // ApiSync reverses the encoding of the "t" field, so the cloud texts can be compared with
        // plain ones.
        ApiSync codec = new ApiSync(app.activity);
        assertTrue(entries.values().stream().anyMatch(e -> "Brot".equals(codec.decode((String) ((Map<?, ?>) e).get("t")))));

        app.pieTap(app.pie(0), 1, 1); // Milch done
        // A done entry is marked with "1" in its "d" field.
        assertTrue(entries(cloud("l/" + app.listName() + "/e")).stream().anyMatch(e -> "1".equals(e.get("d"))));
        app.tap(R.id.viewListenname);
        app.tap(R.id.neueliste);
        app.enter("Garten");
        // A new list appears in "x" with the value "0".
        assertEquals("0", ((Map<?, ?>) cloud("x")).get("Garten"));
        app.tap(R.id.viewListenname);
        app.tap(R.id.listerename);
        app.enter("Beete");
        // A rename moves the key in "x" from the old name to the new one.
        assertTrue(((Map<?, ?>) cloud("x")).containsKey("Beete"));
        assertFalse(((Map<?, ?>) cloud("x")).containsKey("Garten"));
        app.tap(R.id.viewListenname);
        app.tap(R.id.listedelete);
        app.tap(R.id.ok);
        assertFalse(((Map<?, ?>) cloud("x")).containsKey("Beete"));
        // Deleting the list removes both its key in "x" and its tree under "l".
        assertNull(cloud("l/Beete"));

        // another device adds an entry to a list this one has listened to since the login
        addFromElsewhere(app, "To-do", "1234567", "Rasen mähen", true);
        app.idle();
        assertEquals("Rasen mähen", app.stored().stream().filter(l -> l.getName().equals("To-do")).findFirst().get().getEintraege().get(0).getText());

        // a cold start reads everything from the cloud behind the blocking dialog
        app.controller.pause().stop().destroy();
        // The local lists file is deleted, so after this start every list has to come from the
        // cloud.
        new java.io.File(app.activity.getFilesDir(), "listen.lis").delete();
        MainActivity.coldStart = true; // as in a new process
        App again = App.start();
        // The looper is run for 25 seconds so the sync dialog is past its timeout whatever
        // happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25)); // past the sync dialog's timeout
        assertTrue(MainActivity.syncVersionLoggedIn);
        assertTrue(again.stored().stream().anyMatch(l -> l.getName().equals("To-do") && l.getSize() == 1));
        assertFalse(again.stored().stream().anyMatch(l -> l.getName().equals("Beete")));
    }

    /** Another device writes an entry and, if asked, tells the list's listeners. */
    static com.google.firebase.database.DatabaseReference addFromElsewhere(App app, String list, String id, String text, boolean signal) {
        // The current user's subtree, which is where the app itself reads and writes.
        com.google.firebase.database.DatabaseReference user = FirebaseDatabase.getInstance().getReference().child("i")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        com.google.firebase.database.DatabaseReference entry = user.child("l").child(list).child("e").child(id);
        entry.child("t").setValue(new ApiSync(app.activity).encode(text));
        entry.child("p").setValue("0");
        entry.child("a").setValue("");
        entry.child("d").setValue("");
        entry.child("w").setValue("");
        if (signal) {
            // The signal is "n", the entry id, "!" and the current time; it is written only after
            // all five fields, so a listener that reacts sees the whole entry.
            user.child("x").child(list).setValue("n" + id + "!" + System.currentTimeMillis());
        }
        return entry;
    }

    /** The app is closed and started again in a new process, signed in: it reads everything from the cloud. */
    private static App coldStart(App app) {
        // The lists file is kept here, unlike in the earlier cold start.
        app.controller.pause().stop().destroy();
        MainActivity.coldStart = true;
        App again = App.start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25)); // past the sync dialog's timeout
        return again;
    }

    @Test
    public void aListWithBracketsInItsNameTakesChangesFromElsewhere() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        app.tap(R.id.viewListenname);
        app.tap(R.id.neueliste);
        // The list is created before signing in, so it is uploaded at the login with its brackets.
        app.enter("Garten (neu)");
        registerAndLogIn(app, "emil@example.org", "geheim123");
        addFromElsewhere(app, "Garten (neu)", "1234567", "Rasen mähen", true);
        app.idle();
        java.util.List<Liste> gardens = new java.util.ArrayList<>();
        for (Liste l : app.stored()) {
            if (l.getName().equals("Garten (neu)")) {
                gardens.add(l);
            }
        }
        // The entry from elsewhere goes into the existing list and does not create a second list
        // with the same name.
        assertEquals(1, gardens.size());
        assertEquals("Rasen mähen", gardens.get(0).getEintraege().get(0).getText());
    }

    @Test
    public void alarmsGoUpTheirRemovalTooAndAColdStartSetsThemAgain() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        registerAndLogIn(app, "frida@example.org", "geheim123");
        while (!app.listName().equals("To-do")) { // the list the cold start reads last
            app.tap(R.id.leftB);
        }
        addApart(app, "Zahnarzt", "Friseur");
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        RemindersTest.pickAlarm(app, 0, tomorrow);
        RemindersTest.pickAlarm(app, 1, tomorrow);
        // Entries count as having an alarm when their "a" field is neither missing nor empty.
        assertEquals(2, entries(cloud("l/To-do/e")).stream().filter(e -> !"".equals(e.get("a")) && e.get("a") != null).count());
        app.pieTap(app.pie(1), 1, 0);
        app.pieTap(app.menu(), 2, 2);
        // The alarm of row 1, "Friseur", is deleted, and the cloud now shows only one alarm.
        app.tap(R.id.deletealarm);
        assertEquals(1, entries(cloud("l/To-do/e")).stream().filter(e -> !"".equals(e.get("a")) && e.get("a") != null).count());

        App again = coldStart(app);
        assertTrue(MainActivity.syncVersionLoggedIn);
        // After the cold start exactly one alarm is set again, for "Zahnarzt".
        assertEquals(1, RemindersTest.alarms(again).size());
        assertEquals("Zahnarzt", shadowOf(RemindersTest.alarms(again).get(0).operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    @Config(qualifiers = "land")
    public void aStartWhoseSessionHasExpiredIsSignedOut() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // The stored flags say signed in by mail, but there is no Firebase user.
        RuntimeEnvironment.getApplication().getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("syncVersionLoggedIn", true).putBoolean("emailSync", true).commit();
        App app = App.start();
        // The start clears the signed-in flag, and adding entries still works locally.
        assertFalse(MainActivity.syncVersionLoggedIn);
        app.add("Milch");
        assertEquals(1, app.stored().get(0).getSize());
    }

    @Test
    public void aBrokenCloudEntryRestoresTheListsFromBeforeTheSync() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        registerAndLogIn(app, "gustav@example.org", "geheim123");
        addFromElsewhere(app, "To-do", "1234567", "Rasen mähen", false);
        // The second entry has no "w" field, which makes the cloud data unreadable for the cold
        // start.
        addFromElsewhere(app, "To-do", "1234568", "Hecke", false).child("w").removeValue(); // no important field
        App again = coldStart(app);
        // The sync is abandoned: the app is signed out and has the local lists from before, with
        // "To-do" empty and three lists in all.
        assertFalse(MainActivity.syncVersionLoggedIn);
        assertEquals(0, again.stored().stream().filter(l -> l.getName().equals("To-do")).findFirst().get().getSize());
        assertEquals(3, again.stored().size());
    }

    @Test
    public void importingAListOfTheSameNameCanKeepTheLocalCopy() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        app.add("Milch");
        ImportExportTest.menu(app, R.id.listexport, R.id.exportjson);
        // Exports the list through a create-document request with code 57921 into a file, which is
        // imported again later.
        java.io.File json = ImportExportTest.answer(app, Intent.ACTION_CREATE_DOCUMENT, 57921, ImportExportTest.temp(app, "Notes.jsn"));
        registerAndLogIn(app, "hanna@example.org", "geheim123");
        while (!app.listName().equals("Notes")) {
            app.tap(R.id.leftB);
        }
        app.pieTap(app.pie(0), 0, 0);
        ImportExportTest.menu(app, R.id.listimport, R.id.importjson);
        ImportExportTest.answer(app, Intent.ACTION_GET_CONTENT, 60421, json);
        // "local ok" keeps the local copy of the imported list.
        app.tap(R.id.localok);
        ApiSync codec = new ApiSync(app.activity);
        // The kept copy still reaches the cloud, and the local "Notes" list holds one entry.
        assertTrue(entries(cloud("l/Notes/e")).stream().anyMatch(e -> "Milch".equals(codec.decode((String) e.get("t")))));
        assertEquals(1, app.stored().stream().filter(l -> l.getName().equals("Notes")).findFirst().get().getSize());
    }

    private static java.util.List<Map<?, ?>> entries(Object tree) {
        java.util.List<Map<?, ?>> out = new java.util.ArrayList<>();
        // Each child of the tree is cast to a map; a tree that is not a map of maps throws a
        // ClassCastException.
        for (Object e : ((Map<?, ?>) tree).values()) {
            out.add((Map<?, ?>) e);
        }
        return out;
    }

    @Test
    public void voiceCommandEntriesReachTheCloud() throws Exception {
        App app = App.start();
        FirebaseAuth.getInstance().signOut();
        // The pro flag and voice commands are set directly in the preferences, as after a
        // purchase.
        settings(app).edit().putBoolean("isProVersion", true).putBoolean("voicecommands", true).commit(); // as after a purchase
        registerAndLogIn(app, "dora@example.org", "geheim123");
        VoiceTest.recognizerInstalled(app);
        VoiceTest.speakToTheSystemScreen(app, "Holz hacken ist wichtig");
        // Keeps the two spoken entries more than 100 ms apart, so they get different cloud ids.
        Thread.sleep(120);
        // The second phrase is a voice command that edits the last entry, and its new text has to
        // reach the cloud.
        VoiceTest.speakToTheSystemScreen(app, "letzten Eintrag neu Holz stapeln");
        ApiSync codec = new ApiSync(app.activity);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Map<?, ?> e : entries(cloud("l/" + app.listName() + "/e"))) {
            texts.add(codec.decode((String) e.get("t")));
        }
        assertTrue(texts.toString(), texts.contains("Holz stapeln"));
    }
}

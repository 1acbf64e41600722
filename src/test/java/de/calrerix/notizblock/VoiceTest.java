/*
 * Drives the main activity under Robolectric to test reading lists aloud, dictating entries and
 * spoken commands. Speech arrives by one of two paths. One is the system recognition screen,
 * answered through the shadow activity's result for request code 1234. The other is an in-app
 * SpeechRecognizer whose results the shadow triggers directly. Settings go into the
 * NotepadSettings preferences before App.start or between phrases, and a recognizer activity must
 * be registered with the package manager before speech input does more than show a hint. After
 * each simulated result the test idles the main looper so posted work runs before rows and stored
 * lists are checked.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Read aloud, speech input and voice commands. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * Uses commit rather than apply, so the value is written synchronously and is already in the
     * preferences when the next step of the test reads them.
     */
    private static void settings(String key, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /** The device has a speech recognizer. */
    static void recognizerInstalled(App app) {
        // Registers an activity that resolves ACTION_RECOGNIZE_SPEECH. Without it the speak button
        // only shows the R.string.pruefe toast, as speechInputWithoutARecognizerOnlyExplains
        // checks.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.speech";
        info.activityInfo.name = "com.example.speech.Recognizer";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** The system speech screen answers the request with what was said. */
    static void speakToTheSystemScreen(App app, String said) {
        app.tap(R.id.speakButton);
        // The speak tap must have started the recognition screen for a result. If the other speech
        // path ran instead, this is null and the next line throws.
        IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(1234, request.requestCode);
        // Answers with RESULT_OK and a one-element EXTRA_RESULTS list, the form the system screen
        // returns, delivered to the activity's onActivityResult.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said))));
        app.idle();
    }

    /** DroidSpeech's recognizer hears the words. */
    private static void speakToDroidSpeech(App app, String said) {
        app.tap(R.id.speakButton);
        // Feeds a one-element RESULTS_RECOGNITION bundle to the most recently created recognizer;
        // no system screen is involved on this path.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(said)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        app.idle();
    }

    @Test
    public void readAloudSpeaksTheEntriesWithTheirState() {
        App app = App.start();
        app.add("Milch", "Brot");
        app.pieTap(app.pie(1), 1, 2); // Brot is important
        app.pieTap(app.pie(1), 1, 1); // Milch is done
        // Marks the default locale as available in the text-to-speech shadow before the read-aloud
        // tap creates the engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        app.tap(R.id.listMore);
        app.tap(R.id.vorlesen);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not call onInit by itself, so the test reports SUCCESS by hand
        // before checking what was spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Each entry is followed by a period and a space: Brot, marked important, gets "is
        // important" and Milch, marked done, gets "done".
        assertEquals("Brot is important. Milch done. ", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void speechInputWithoutARecognizerOnlyExplains() {
        App app = App.start();
        app.tap(R.id.speakButton);
        // With no registered recognizer the tap shows only the R.string.pruefe toast and starts no
        // activity.
        assertEquals(app.activity.getString(R.string.pruefe), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app.activity).getNextStartedActivityForResult());
    }

    @Test
    public void speechInputThroughTheSystemScreenAddsEachResult() throws Exception {
        // useOldSpeech selects the system recognition screen and is stored before App.start.
        settings("useOldSpeech", true);
        App app = App.start();
        recognizerInstalled(app);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speakToTheSystemScreen(app, "Tomaten");
        speakToTheSystemScreen(app, "Gurken");
        // Each result becomes its own row, and the first stored list holds both entries, so the
        // results are saved as well as shown.
        assertEquals(Arrays.asList("Tomaten", "Gurken"), app.rowTexts());
        assertEquals(2, app.stored().get(0).getSize());
    }

    @Test
    public void speechInputThroughDroidSpeechConfirmsEachResultAndDropsDuplicates() throws Exception {
        App app = App.start();
        recognizerInstalled(app);
        // With useOldSpeech off and RECORD_AUDIO granted, speech goes to the in-app recognizer,
        // and each result waits in a confirmation dialog where the positive button adds the heard
        // text.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speakToDroidSpeech(app, "Zwiebeln");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(Arrays.asList("Zwiebeln"), app.rowTexts());

        speakToDroidSpeech(app, "Lauch");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // retry
        // After the negative button the recognizer listens again, so Lauch is never added and the
        // next result, Paprika, gets its own dialog.
        Bundle again = new Bundle();
        again.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Paprika")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(again);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(Arrays.asList("Zwiebeln", "Paprika"), app.rowTexts());

        // Confirming text that is already in the list adds no row: the stored list stays at two
        // entries.
        speakToDroidSpeech(app, "Zwiebeln");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(2, app.stored().get(0).getSize());
    }

    @Test
    public void voiceCommandsOfTheProVersionThroughBothParsers() throws Exception {
        settings("isProVersion", true); // as the purchase check leaves it after a purchase
        settings("voicecommands", true);
        // With confirmresults false there is no confirmation dialog, so each recognised command
        // takes effect at once.
        settings("confirmresults", false);
        App app = App.start();
        // RECORD_AUDIO is not granted yet, so even with useOldSpeech off the speak button goes
        // through the system screen until the permission is granted further down.
        recognizerInstalled(app);

        speakToTheSystemScreen(app, "zeige Liste To-do");
        speakToTheSystemScreen(app, "letzten Eintrag neu Laub rechen"); // a list with no last entry yet
        // Replacing the last entry of a list that has none adds the text as a new entry.
        assertEquals(Arrays.asList("Laub rechen"), app.rowTexts());
        speakToTheSystemScreen(app, "neue Liste Garten");
        assertEquals("Garten", app.listName());
        // The trailing "ist wichtig" is cut from the text and marks the entry important, which the
        // isWichtig check on Garten's first entry confirms.
        speakToTheSystemScreen(app, "letzten Eintrag neu Rasen mähen ist wichtig");
        speakToTheSystemScreen(app, "Hecke schneiden");
        // Replaces "Hecke schneiden", the entry added just before, with "Hecke stutzen".
        speakToTheSystemScreen(app, "letzten Eintrag neu Hecke stutzen");
        assertEquals(Arrays.asList("Rasen mähen", "Hecke stutzen"), app.rowTexts());
        assertTrue(app.stored().stream().filter(l -> l.getName().equals("Garten")).findFirst().get().getEintraege().get(0).isWichtig());
        settings("useOldSpeech", true);
        // With useOldSpeech on, "neuer Eintrag" adds Saat and reopens the system screen by itself,
        // so the test answers that request without tapping.
        speakToTheSystemScreen(app, "neuer Eintrag Saat");
        IntentForResult restarted = shadowOf(app.activity).getNextStartedActivityForResult(); // dictation goes on
        shadowOf(app.activity).receiveResult(restarted.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Erde"))));
        app.idle();
        assertEquals(Arrays.asList("Rasen mähen", "Hecke stutzen", "Saat", "Erde"), app.rowTexts());
        settings("useOldSpeech", false);
        // With useOldSpeech back off and still no permission, the system screen is used again.
        speakToTheSystemScreen(app, "zeige Liste Notes");
        assertEquals("Notes", app.listName());

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Now that RECORD_AUDIO is granted, the in-app recognizer handles English phrases the same
        // way it handles the German ones.
        speakToDroidSpeech(app, "new list Shed");
        assertEquals("Shed", app.listName());
        // "add to list Notes" stores Buy paint in Notes while Shed stays on screen, as the row
        // check after the next two phrases shows.
        speakToDroidSpeech(app, "Buy paint add to list Notes");
        // In the empty Shed list this adds "Oil the hinge"; the trailing "is important" does not
        // become part of the text.
        speakToDroidSpeech(app, "replace last entry Oil the hinge is important");
        speakToDroidSpeech(app, "new entry Sand the door");
        assertEquals(Arrays.asList("Oil the hinge", "Sand the door"), app.rowTexts());
        AlertDialog listening = ShadowAlertDialog.getLatestAlertDialog(); // dictation goes on
        assertTrue(listening.isShowing());
        assertEquals(app.activity.getString(R.string.saysomething), shadowOf(listening).getMessage().toString());
        speakToDroidSpeech(app, "show list Notes");
        assertEquals(Arrays.asList("Buy paint"), app.rowTexts());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        speakToDroidSpeech(app, "read list");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The read list command creates the engine, and reporting SUCCESS lets it speak the list
        // on screen, Notes.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Buy paint. ", shadowOf(tts).getLastSpokenText());
        app.rows().get(0).performClick(); // done
        app.idle();
        // Deleting done entries leaves Notes empty in storage, because Buy paint was its only
        // entry.
        speakToDroidSpeech(app, "delete done entries");
        assertEquals(0, app.stored().stream().filter(l -> l.getName().equals("Notes")).findFirst().get().getSize());

        // without the pro state the same phrase is a plain entry
        settings("isProVersion", false);
        app.idle();
        speakToDroidSpeech(app, "new list Keller");
        // The phrase is stored as plain text with its first letter raised to upper case.
        assertEquals(Arrays.asList("New list Keller"), app.rowTexts().stream().collect(Collectors.toList()));
    }
}

/*
 * Tests for the tutorial and help screens reached from the main activity. Robolectric records
 * started activities instead of launching them. So each test takes the next started intent from
 * the activity's shadow and builds the target activity from it with buildActivity. Cards are
 * identified by comparing the headline with the tuthead string resources.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Tutorial and help. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static String headline(TutorialActiviy tutorial) {
        // Reads the headline view of the tutorial card on show.
        return ((TextView) tutorial.findViewById(R.id.headlinetut)).getText().toString();
    }

    @Test
    public void theFirstStartOffersTheTutorialWithItsSixCards() {
        App app = App.start();
        // the system answers the permission request of the first start
        app.activity.onRequestPermissionsResult(555500,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.idle();
        // After the permission answer, ok in the dialog that follows starts TutorialActiviy.
        app.tap(R.id.ok);
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(TutorialActiviy.class.getName(), started.getComponent().getClassName());

        TutorialActiviy tutorial = Robolectric.buildActivity(TutorialActiviy.class, started).setup().get();
        // Trace of the cards: next goes 1→2, tutright 2→3, back 3→2, then tutleft twice goes
        // 2→1→6. So next and tutright both move forward, back and tutleft both move backward, and
        // going back from card 1 wraps to card 6.
        assertEquals(tutorial.getString(R.string.tuthead1), headline(tutorial));
        tutorial.findViewById(R.id.next).performClick();
        tutorial.findViewById(R.id.tutright).performClick();
        assertEquals(tutorial.getString(R.string.tuthead3), headline(tutorial));
        tutorial.findViewById(R.id.back).performClick();
        assertEquals(tutorial.getString(R.string.tuthead2), headline(tutorial));
        tutorial.findViewById(R.id.tutleft).performClick();
        tutorial.findViewById(R.id.tutleft).performClick(); // from the first card to the last
        assertEquals(tutorial.getString(R.string.tuthead6), headline(tutorial));

        // Makes the default locale available to the shadow speech engine before mute is tapped.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        tutorial.findViewById(R.id.mutetut).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test delivers the engine's init result by hand. The text of the card on show
        // (tuthtext6) is spoken only after that.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(tutorial.getString(R.string.tuthtext6), shadowOf(tts).getLastSpokenText());
        tutorial.findViewById(R.id.back).performClick(); // the next card is read by a new engine
        // Changing cards shuts down the engine that read the previous card.
        assertTrue(shadowOf(tts).isShutdown());
        // back went 6→5, so tutright returns to card 6, the last card, where next finishes the
        // activity.
        tutorial.findViewById(R.id.tutright).performClick();

        tutorial.findViewById(R.id.next).performClick(); // "finish" on the last card
        assertTrue(tutorial.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void helpOpensTheGermanInstructionsWhoseSectionsOpenAndClose() {
        App app = App.start();
        app.tap(R.id.listMore);
        app.tap(R.id.hilfe);
        app.tap(R.id.hilfeanleitung);
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        HilfeActiviy help = Robolectric.buildActivity(HilfeActiviy.class, started).setup().get();
        // hilfe1 is a section heading and hilfe11 its body. The body starts GONE, and each click
        // on the heading toggles it.
        TextView section = help.findViewById(R.id.hilfe1);
        TextView text = help.findViewById(R.id.hilfe11);
        assertEquals("Eine Liste erstellen, umbenennen oder löschen:", section.getText().toString());
        assertEquals(View.GONE, text.getVisibility());
        section.performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().toString().startsWith("Frisch installiert"));
        section.performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(help.findViewById(R.id.hilfe66) != null);
    }

    @Test
    public void helpOffersTheTutorialAndAMailToSupport() {
        App app = App.start();
        app.tap(R.id.listMore);
        app.tap(R.id.hilfe);
        app.tap(R.id.hilfemail);
        // The mail action sends a chooser that wraps ACTION_SENDTO. The address is the
        // scheme-specific part of its data URI.
        Intent mail = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("notepad@support.example", mail.getData().getSchemeSpecificPart());

        // The menu and the help dialog are opened again before each help choice.
        app.tap(R.id.listMore);
        app.tap(R.id.hilfe);
        app.tap(R.id.hilfescreen);
        assertEquals(TutorialActiviy.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());

        app.tap(R.id.listMore);
        app.tap(R.id.hilfe);
        app.tap(R.id.hilfeanleitung);
        HilfeActiviy help = Robolectric.buildActivity(HilfeActiviy.class, shadowOf(app.activity).getNextStartedActivity()).setup().get();
        assertTrue(help.findViewById(R.id.hilfe44) != null);
        // Clicking the fourth heading shows its body hilfe44.
        help.findViewById(R.id.hilfe4).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.hilfe44).getVisibility());
    }
}

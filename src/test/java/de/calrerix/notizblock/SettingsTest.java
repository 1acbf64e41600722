/*
 * Tests for the settings screens, text display, fonts, theme and the two sensors. openSettings
 * checks which PreferenceActivity subclass the main activity starts and builds that screen from
 * the started intent. The choice depends on the pro flag and the storage permission: without pro
 * and without permission it is PrefNoActivity, with permission PrefActivity, and with pro
 * PrefProActivity, or PrefProNoActivity once the permission is denied. Most checks write to
 * "NotepadSettings" and then call app.idle(), after which the main activity already shows the
 * change.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Settings, fonts, theme, shake and light sensor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences settings() {
        // The preferences file that the app and its settings screens read; the tests write it
        // directly, as a settings screen would.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE);
    }

    /** Menu "settings": the screen the app opens for this user, built as the system starts it. */
    private static PreferenceActivity openSettings(App app, Class<? extends Activity> expected) {
        app.tap(R.id.listMore);
        app.tap(R.id.prefs);
        // The settings menu starts an activity, and the test checks the class of that intent
        // before building the screen from it.
        android.content.Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the system would when
        // starting it.
        return (PreferenceActivity) Robolectric.buildActivity(expected, started).setup().get();
    }

    /** "Rate" on a device with a browser but no store app opens the store's web page. */
    private static void rateWithoutAStore(PreferenceActivity screen) {
        android.net.Uri page = android.net.Uri.parse("https://play.google.com/store/apps/details?id=de.calrerix.notizblock");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registers a browser for the store's web page only, so the "market:" link has no activity
        // while the https link has one.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, page), browser);
        // With activity checks on, starting an intent that nothing resolves throws, so the "rate"
        // handler has to fall back to the web page.
        shadowOf(screen.getApplication()).checkActivities(true);
        Preference rate = screen.findPreference("rate");
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        // Checks are turned off again so that later starts in the test are not affected.
        shadowOf(screen.getApplication()).checkActivities(false);
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void settingsOpenTheScreenForTheProStateAndTheStoragePermission() {
        App app = App.start();
        PreferenceActivity free = openSettings(app, PrefNoActivity.class);
        rateWithoutAStore(free);
        // The free screen shows the colourful theme in the theme summary.
        assertEquals(free.getString(R.string.Colorfulltheme), free.findPreference("theme").getSummary().toString());

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Continuous speech input is turned on before the next screen is built, so that screen
        // starts with the confirmation already off.
        settings().edit().putBoolean("dauerErkennung", true).commit();
        PreferenceActivity full = openSettings(app, PrefActivity.class);
        rateWithoutAStore(full);
        // continuous speech input turns the confirmation off
        assertFalse(settings().getBoolean("confirmresults", true));
        assertFalse(full.findPreference("confirmresults").isEnabled());
        CheckBoxPreference old = (CheckBoxPreference) full.findPreference("useOldSpeech");
        old.setChecked(true);
        // Calls the click handler directly after checking the box, since setChecked alone does not
        // call it.
        old.getOnPreferenceClickListener().onPreferenceClick(old);
        assertFalse(full.findPreference("dauerErkennung").isEnabled());

        settings().edit().putBoolean("isProVersion", true).commit(); // as after a purchase
        // The idle lets the app react to the changed pro flag before settings are opened again.
        app.idle();
        PreferenceActivity pro = openSettings(app, PrefProActivity.class);
        rateWithoutAStore(pro);
        // Writing a custom text colour switches the stored theme to "Custom theme" by itself.
        settings().edit().putInt("colortext", -14059054).commit();
        app.idle();
        assertEquals("Custom theme", settings().getString("theme", ""));
        assertEquals(pro.getString(R.string.customtheme), pro.findPreference("theme").getSummary().toString());
        shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings().edit().putString("theme", "Blue theme").commit();
        PreferenceActivity proNo = openSettings(app, PrefProNoActivity.class);
        rateWithoutAStore(proNo);
        // A custom background colour does the same, replacing the "Blue theme" written just
        // before.
        settings().edit().putInt("colorbg", -16777216).commit();
        app.idle();
        assertEquals(proNo.getString(R.string.customtheme), proNo.findPreference("theme").getSummary().toString());
    }

    @Test
    public void displaySettingsChangeTheMainScreenAtOnce() throws Exception {
        App app = App.start();
        app.add("Milch", "Brot");
        float before = app.rows().get(0).getTextSize();
        // These keys are written together and take effect on the next idle, without restarting the
        // activity.
        settings().edit().putString("textSize", "40").putBoolean("fullscreen", true).putBoolean("showVorleseknopp", true)
                .putBoolean("oneclick", false).commit();
        app.idle();
        // Only the size relation is checked: the first row's text grows after size 40 is set.
        assertTrue(app.rows().get(0).getTextSize() > before);
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.vorlesenButton).getVisibility());
        app.rows().get(0).performClick(); // one tap no longer marks it done
        app.idle();
        assertFalse(app.stored().get(0).getEintraege().get(0).isErledigt());

        settings().edit().putString("theme", "Black theme").commit();
        app.idle();
        // The black theme is stored as theme 2 and turns the colourful flag off.
        assertEquals(2, MainActivity.theme);
        assertFalse(app.activity.bunt);
        // without pro the custom theme falls back to white
        settings().edit().putString("theme", "Custom theme").commit();
        app.idle();
        assertEquals(1, MainActivity.theme);
    }

    @Test
    public void theFontListNamesTheFontsAndTheChosenOneIsUsed() throws Exception {
        App app = App.start();
        File fonts = new File(app.activity.getApplicationInfo().dataDir, "Fonts");
        File second = new File(fonts, "Zweite.ttf");
        // A copy of the bundled font under a second file name puts exactly two fonts in the
        // folder.
        Files.copy(new File(fonts, "Roboto-Regular.ttf").toPath(), second.toPath());
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceActivity prefs = openSettings(app, PrefActivity.class);
        DialogPreference font = (DialogPreference) prefs.findPreference("font");
        // showDialog is protected in DialogPreference, so it is made accessible and called with a
        // null Bundle.
        Method show = DialogPreference.class.getDeclaredMethod("showDialog", Bundle.class);
        show.setAccessible(true);
        show.invoke(font, (Bundle) null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getCount());
        // The first item is a display name that differs from both file names.
        assertEquals("DejaVu Sans", list.getItemAtPosition(0));
        shadowOf(dialog).clickOnItem(1);
        String chosen = settings().getString("font", "");
        // The order of the two files is not fixed, so either path is accepted as the one chosen at
        // position 1.
        assertTrue(Arrays.asList(second.getPath(), new File(fonts, "Roboto-Regular.ttf").getPath()).contains(chosen));
        app.idle();
        // After the idle, the main activity uses the font path that the dialog stored.
        assertEquals(chosen, MainActivity.selectedFont);
    }

    private static SensorEvent event(SensorManager sensors, int type, float x, float y, float z) {
        // Builds an event for the manager's default sensor of the type, with the values and the
        // current time.
        return SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)).setValues(new float[] {x, y, z})
                .setTimestamp(System.nanoTime()).build();
    }

    @Test
    public void lowLightSwitchesToTheDarkThemeAndAShakeDeletesTheDoneEntries() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // "White theme" is the starting point, so the dark theme can only come from the light
        // sensor.
        settings().edit().putBoolean("autoTheme", true).putBoolean("shakeit", true).putString("theme", "White theme").commit();
        App app = App.start();
        // A light level of 4 makes the automatic theme switch to theme 2.
        shadowOf(sensors).sendSensorEventToListeners(event(sensors, Sensor.TYPE_LIGHT, 4, 0, 0));
        app.idle();
        assertEquals(2, MainActivity.theme);

        app.add("Milch", "Brot", "Eier");
        // A single tap marks "Brot" done, since one-tap marking is on by default.
        app.rows().get(1).performClick(); // done
        app.idle();
        // A vector of length 12 does not delete anything, so all three entries are still stored.
        shadowOf(sensors).sendSensorEventToListeners(event(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 12));
        assertEquals(3, app.stored().get(0).getSize());
        // A vector of length about 42.4, the square root of 30 squared plus 30 squared, counts as
        // a shake and removes the done entry "Brot".
        shadowOf(sensors).sendSensorEventToListeners(event(sensors, Sensor.TYPE_ACCELEROMETER, 30, 0, 30));
        app.idle();
        assertEquals(Arrays.asList("Milch", "Eier"), app.rowTexts());
        assertEquals(2, app.stored().get(0).getSize());
    }
}

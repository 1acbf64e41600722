/*
 * Tests for reminders: an alarm is set from a row's pie menu and answered through the date and
 * time pickers, and then the shadow AlarmManager, the stored lists, the posted notification and
 * the speech service are checked. The static helpers pickAlarm, answerPickers and alarms are also
 * used by SyncTest. Alarm times are compared in whole seconds, because the pickers pass second 0
 * and the test calendars may still carry seconds. The last two tests cancel every scheduled alarm
 * by hand and send a boot broadcast to check which alarms DeviceBootReceiver sets again.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.content.Context;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reminders. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /** Pie menu "alarm" on a row, then the date and time pickers answer as the user picks. */
    static void pickAlarm(App app, int row, Calendar when) {
        // Opens the pie of the given row and then picks "alarm" from the menu that follows; the
        // two index pairs are passed to App as they stand.
        app.pieTap(app.pie(row), 1, 0);
        app.pieTap(app.menu(), 2, 2);
        answerPickers(app, when);
    }

    /**
     * Answers the pickers by calling the activity's own listener methods with the fragments found
     * under their tags, instead of clicking inside the dialogs. The time picker is looked up only
     * after the date is answered and the looper has run, so the date must always be answered
     * first.
     */
    static void answerPickers(App app, Calendar when) {
        DatePickerDialog date = (DatePickerDialog) app.activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        app.activity.onDateSet(date, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        app.idle();
        TimePickerDialog time = (TimePickerDialog) app.activity.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        // The second is always passed as 0, so a scheduled time has no seconds.
        app.activity.onTimeSet(time, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), 0);
        app.idle();
    }

    static List<ScheduledAlarm> alarms(App app) {
        // The live list of alarms from the shadow AlarmManager; a cancelled alarm drops out of it.
        return shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void setChangeAndDeleteAnAlarm() throws Exception {
        App app = App.start();
        app.add("Zahnarzt", "Müll rausbringen");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Seconds and milliseconds are cleared because the picker sets the time to the minute with
        // second 0; otherwise the trigger time would differ from this calendar.
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        pickAlarm(app, 0, tomorrow);
        assertEquals(1, alarms(app).size());
        ScheduledAlarm alarm = alarms(app).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Compared in whole seconds, so milliseconds cannot make the check fail.
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The pending intent carries the entry's text in the "text" extra, and that is what the
        // reminder shows.
        assertEquals("Zahnarzt", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
        // The entry stores the same point in time that was scheduled.
        assertEquals(alarm.triggerAtTime, app.stored().get(0).getEintraege().get(0).getAlarm().getTime());

        // a second tap on "alarm" offers to change or delete it; the reminder has the edited text
        app.pieTap(app.pie(0), 1, 3);
        // Edits the entry's text before the alarm is changed, so the new alarm must carry the new
        // text.
        app.enter("Zahnarzt 9 Uhr");
        Calendar later = (Calendar) tomorrow.clone();
        later.add(Calendar.HOUR_OF_DAY, 2);
        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 2);
        // On an entry that already has an alarm, the menu offers to change or delete it; "new
        // timer" opens the pickers again.
        app.tap(R.id.newtimer);
        answerPickers(app, later);
        assertEquals(later.getTimeInMillis() / 1000, app.stored().get(0).getEintraege().get(0).getAlarm().getTime() / 1000);
        assertEquals(later.getTimeInMillis() / 1000, alarms(app).get(0).triggerAtTime / 1000);
        // Changing the alarm replaces the old one, so there is still exactly one.
        assertEquals(1, alarms(app).size());
        assertEquals("Zahnarzt 9 Uhr", shadowOf(alarms(app).get(0).operation).getSavedIntent().getStringExtra("text"));

        app.pieTap(app.pie(0), 1, 0);
        app.pieTap(app.menu(), 2, 2);
        // Deleting cancels the scheduled alarm and clears the stored alarm time.
        app.tap(R.id.deletealarm);
        assertTrue(alarms(app).isEmpty());
        assertNull(app.stored().get(0).getEintraege().get(0).getAlarm());
    }

    @Test
    public void anAlarmInThePastIsStoredButNotScheduled() throws Exception {
        App app = App.start();
        app.add("Gestern");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickAlarm(app, 0, yesterday);
        // A time in the past is kept on the entry, but nothing is scheduled for it.
        assertTrue(alarms(app).isEmpty());
        assertNotNull(app.stored().get(0).getEintraege().get(0).getAlarm());
    }

    @Test
    public void theAlarmPostsTheReminderAndReadsItAloud() throws Exception {
        App app = App.start();
        // Reading aloud is turned on before the alarm fires, so that firing also starts the speech
        // service.
        app.activity.getSharedPreferences("NotepadSettings", Context.MODE_PRIVATE).edit().putBoolean("alarmtts", true).commit();
        app.add("Blumen gießen", "Katze füttern");
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        // Row 1 is the second entry added, "Katze füttern".
        pickAlarm(app, 1, soon);

        // Sending the pending intent plays the part of AlarmManager firing it.
        alarms(app).get(0).operation.send();
        app.idle();
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under notification id 1002, with the reminder title and the entry
        // text.
        Notification reminder = shadowOf(notifications).getNotification(1002);
        assertEquals(app.activity.getString(R.string.erinnerung), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Katze füttern", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // The alarm also starts a service with the text in the "MESSAGE" extra; the test then
        // builds ReadTheMessage with that same intent and starts it itself.
        Intent speak = shadowOf(app.activity.getApplication()).getNextStartedService();
        assertEquals("Katze füttern", speak.getStringExtra("MESSAGE"));
        Robolectric.buildService(ReadTheMessage.class, speak).create().startCommand(0, 1);
        // The shadow speech engine is initialised here by calling its listener with SUCCESS, and
        // only then is the last spoken text checked.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Katze füttern", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void entriesMadeAWeekApartAtTheSameTimeKeepTheirOwnAlarms() throws Exception {
        App app = App.start();
        // a list from another phone: two entries made on two Mondays at 10:00
        Liste liste = new Liste("Notes", 0);
        Calendar made = Calendar.getInstance();
        // Seconds and milliseconds are cleared so that the two creation times differ by exactly
        // seven days and fall at the same time of day.
        made.set(2026, Calendar.MARCH, 2, 10, 0, 0);
        made.set(Calendar.MILLISECOND, 0);
        liste.getEintraege().add(new Eintrag("Gießen", made.getTime(), 0));
        made.add(Calendar.DAY_OF_MONTH, 7);
        liste.getEintraege().add(new Eintrag("Düngen", made.getTime(), 1));
        File file = ImportExportTest.temp(app, "Notes.json");
        // The Gson JSON is written as a serialized Java String through ObjectOutputStream, not as
        // plain text, and the import reads it in that form.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new Gson().toJson(liste));
        }
        ImportExportTest.menu(app, R.id.listimport, R.id.importjson);
        // Answers the import's content request, code 60421, with the prepared file.
        ImportExportTest.answer(app, Intent.ACTION_GET_CONTENT, 60421, file);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickAlarm(app, 0, tomorrow);
        // The second alarm is one hour after the first, so the two alarms differ in their times as
        // well as their entries.
        tomorrow.add(Calendar.HOUR_OF_DAY, 1);
        pickAlarm(app, 1, tomorrow);
        assertEquals(2, alarms(app).size());
        AlarmManager alarmManager = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);
        // Every alarm is cancelled so that only what the boot receiver schedules is counted
        // afterwards.
        for (ScheduledAlarm alarm : alarms(app)) {
            alarmManager.cancel(alarm.operation);
        }
        // An explicit intent sent straight to DeviceBootReceiver; idle() lets it run before the
        // count is checked.
        app.activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app.activity, DeviceBootReceiver.class));
        app.idle();
        // Both alarms come back, so the two entries made a week apart did not share one scheduled
        // alarm.
        assertEquals(2, alarms(app).size());
    }

    @Test
    public void afterARebootTheFutureAlarmsAreSetAgain() throws Exception {
        App app = App.start();
        // an alarm's request code comes from its entry's creation time to the second
        app.add("Vorbei");
        // Waits longer than one second so that the two entries fall in different seconds.
        Thread.sleep(1100);
        app.add("Morgen");
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -3);
        // An alarm three hours in the past is stored but not scheduled.
        pickAlarm(app, 0, past);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickAlarm(app, 1, tomorrow);
        AlarmManager alarmManager = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarms(app)) {
            alarmManager.cancel(alarm.operation);
        }
        assertTrue(alarms(app).isEmpty());

        app.activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app.activity, DeviceBootReceiver.class));
        app.idle();
        // After the boot only the future alarm is set again, and it belongs to "Morgen".
        assertEquals(1, alarms(app).size());
        assertEquals("Morgen", shadowOf(alarms(app).get(0).operation).getSavedIntent().getStringExtra("text"));
    }
}

/*
 * Checks the alarms that a period start schedules, the notifications EvaAlarmReceiver posts for
 * them and the rows NewAlarmActivity stores, all under Robolectric. Alarms are grouped by their
 * "tipo" extra and compared with local midnights from the midnight helper. Notifications come from
 * calling the receiver directly with each alarm's saved intent. Stored reminders are read back as
 * the newest notifications row.
 */
package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.NewAlarmActivity;
import com.dalretix.ovulationcalendarapp.activity.NotificationsActivity;
import com.dalretix.ovulationcalendarapp.servise.EvaAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Reminder alarms and their notifications, and adding a reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives local midnight of the day offset days from today in milliseconds, the form the trigger
     * times are expected in.
     */
    private static long midnight(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The alarms set after marking a period start on the day offset days from today, by reminder type. */
    private Map<String, ScheduledAlarm> alarmsAfterStart(int offset) {
        TestSupport.dayView(TestSupport.dayKey(offset)).findViewById(R.id.StartSwitch).performClick();
        // Alarms are keyed by type, so two alarms of one type would leave only the last. Each one
        // must be an RTC_WAKEUP alarm.
        Map<String, ScheduledAlarm> byType = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            byType.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("tipo"), alarm);
        }
        return byType;
    }

    @Test
    public void periodStartTodaySetsThreeAlarmsThatPostNotifications() {
        // For a start today, the expected triggers are local midnights 27, 8 and 13 days ahead for
        // types 0, 1 and 2.
        Map<String, ScheduledAlarm> alarms = alarmsAfterStart(0);
        assertEquals(3, alarms.size());
        assertEquals(midnight(27), alarms.get("0").triggerAtTime);
        assertEquals(midnight(8), alarms.get("1").triggerAtTime);
        assertEquals(midnight(13), alarms.get("2").triggerAtTime);

        for (ScheduledAlarm alarm : alarms.values()) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(EvaAlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
            // The receiver is called directly with the saved intent instead of waiting for the
            // alarm to fire.
            new EvaAlarmReceiver().onReceive(app, broadcast);
        }
        Set<String> titles = new HashSet<>();
        Set<String> texts = new HashSet<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
            texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of(app.getString(R.string.notif_type_0), app.getString(R.string.notif_type_1),
                app.getString(R.string.notif_type_2)), titles);
        // All three notifications are expected to say "In 1 day", with one title string per type.
        assertEquals(Set.of("In 1 day"), texts);
    }

    @Test
    public void reminderOfSeveralDaysSaysDays() {
        // Both extras are passed as strings, and three days gives the plural "In 3 days".
        new EvaAlarmReceiver().onReceive(app, new Intent().putExtra("tipo", "2").putExtra("giorniprima", "3"));
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("In 3 days", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void reminderDaysAlreadyPastGetNoAlarm() {
        // Starting at -20 puts the type-0 alarm at -20 + 27 = 7 days ahead. Types 1 and 2 would
        // fall at -20 + 8 = -12 and -20 + 13 = -7, which are already past, so they get no alarm.
        Map<String, ScheduledAlarm> alarms = alarmsAfterStart(-20);
        assertEquals(Set.of("0"), alarms.keySet());
        assertEquals(midnight(7), alarms.get("0").triggerAtTime);
    }

    /**
     * Takes the row with the highest id, which is the one the last save wrote.
     */
    private static Cursor lastReminder() {
        Cursor row = TestSupport.db().getReadableDatabase().rawQuery(
                "SELECT type, requestcode, text, hour, minute, repeat FROM notifications ORDER BY id DESC LIMIT 1", null);
        row.moveToFirst();
        return row;
    }

    @Test
    public void tickStoresDailyReminderAndListShowsIt() {
        NewAlarmActivity screen = TestSupport.start(NewAlarmActivity.class);
        ((EditText) screen.findViewById(R.id.editTxtPromemoria)).setText("Pill");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));

        Cursor row = lastReminder();
        assertEquals(3, row.getInt(0));
        assertEquals(30, row.getInt(1));
        assertEquals("Pill", row.getString(2));
        assertEquals(7, row.getInt(3));
        assertEquals(0, row.getInt(4));
        assertEquals(1000, row.getInt(5));
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ListView list = TestSupport.start(NotificationsActivity.class).findViewById(R.id.listNotifications);
        // The list item is expected as the text, two spaces, then the time with the hour unpadded.
        assertEquals("Pill  7:00", list.getAdapter().getItem(3));
    }

    /**
     * Picks a repeat mode, sets the spinner selection or the first child NumberPicker of the
     * mode's container, saves, and returns the stored repeat column.
     */
    private int savedRepeat(int radio, int input, int value) {
        NewAlarmActivity screen = TestSupport.start(NewAlarmActivity.class);
        ((RadioButton) screen.findViewById(radio)).performClick();
        if (input == R.id.spinnerWeekly) {
            ((Spinner) screen.findViewById(input)).setSelection(value);
        } else {
            ((NumberPicker) ((ViewGroup) screen.findViewById(input)).getChildAt(0)).setValue(value);
        }
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));
        return lastReminder().getInt(5);
    }

    @Test
    public void repeatEncodesWeeklyMonthlyAndCustomModes() {
        // The expected stored codes are 72 for the weekly spinner at position 2, 15 for monthly
        // day 15, and 103 for the custom picker at 3.
        assertEquals(72, savedRepeat(R.id.radioA2, R.id.spinnerWeekly, 2));
        assertEquals(15, savedRepeat(R.id.radioA3, R.id.number_picker_horizontalMonth, 15));
        assertEquals(103, savedRepeat(R.id.radioA4, R.id.number_picker_horizontalCustom, 3));
    }

    @Test
    public void pickedTimeIsShownAndStored() {
        NewAlarmActivity screen = TestSupport.start(NewAlarmActivity.class);
        // The public listener is called with a null view. The label pads the minutes to two
        // digits, while the row stores 9 and 5 as plain numbers.
        screen.ourTimeSetListener.onTimeSet(null, 9, 5);
        assertEquals("9:05", ((TextView) screen.findViewById(R.id.textTimeDaily)).getText().toString());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));
        Cursor row = lastReminder();
        assertEquals(9, row.getInt(3));
        assertEquals(5, row.getInt(4));
    }
}

/*
 * Drives MainActivity's day screen under Robolectric and checks how its switches and note field
 * change the stored period and note rows. Rows are seeded with TestSupport.period and note, and
 * days are named by dayKey offsets from today. Each screen is built with TestSupport.dayView
 * before its views are clicked. Results are read back through the same CalendarDatabase handle,
 * while alarms and started activities are read through Robolectric shadows.
 */
package com.dalretix.ovulationcalendarapp;

import static com.dalretix.ovulationcalendarapp.TestSupport.dayKey;
import static com.dalretix.ovulationcalendarapp.TestSupport.note;
import static com.dalretix.ovulationcalendarapp.TestSupport.period;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.GommoActivity;
import com.dalretix.ovulationcalendarapp.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import database.CalendarDatabase;
import model.CycleRecord;
import model.DayRecord;

/** Seeing a day, marking a period's start and end, the day note and the sex log. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

    /**
     * Taken from TestSupport.db before each test. The tests seed rows with it, run raw SQL on it
     * and read back what the screen stored.
     */
    private CalendarDatabase db;

    @Before
    public void setUp() {
        db = TestSupport.db();
    }

    @Test
    public void dayShowsItsRecordAndFoldsThePanel() {
        // A five-day period starting at day -4 covers -4, -3, -2, -1 and 0 inclusive, so today is
        // its last day: the End switch is expected on and the Start switch off.
        period(dayKey(-4), 5, 28);
        db.updatePeriodLength(1, dayKey(-4), 5);
        // The third argument is non-zero here, and the sex switch and bookmark icon are expected
        // to show as set.
        note(dayKey(0), "cramps", 2, 0);
        MainActivity day = TestSupport.dayView(dayKey(0));
        assertEquals("Today", text(day, R.id.txtDate));
        assertFalse(checked(day, R.id.StartSwitch));
        assertTrue(checked(day, R.id.EndSwitch));
        assertEquals("cramps", text(day, R.id.editText));
        assertTrue(checked(day, R.id.GommoSwitch));
        assertEquals(View.VISIBLE, day.findViewById(R.id.imgBookmark).getVisibility());

        // The heart icon folds the RelLayHeight panel and swaps its own image, and a click on the
        // note field opens the panel again.
        day.findViewById(R.id.imageHEart).performClick();
        assertEquals(View.GONE, day.findViewById(R.id.RelLayHeight).getVisibility());
        assertEquals(R.drawable.img_stringi, shadowOf(((ImageView) day.findViewById(R.id.imageHEart)).getDrawable()).getCreatedFromResId());
        day.findViewById(R.id.editText).performClick();
        assertEquals(View.VISIBLE, day.findViewById(R.id.RelLayHeight).getVisibility());

        // Today's date is labelled "Today", and another day's date is shown as dd-MM-yyyy, so
        // 20200105 reads 05-01-2020.
        assertTrue(checked(TestSupport.dayView(dayKey(-4)), R.id.StartSwitch));
        assertEquals("05-01-2020", text(TestSupport.dayView("20200105"), R.id.txtDate));
    }

    @Test
    public void firstPeriodTakesTheSettingsAndSetsReminders() {
        // With no other period stored, the new record takes 5 and 28 from the settings, and three
        // alarms are expected.
        clickStart(dayKey(-2));
        CycleRecord record = db.getPeriod(1, dayKey(-2));
        assertEquals(5, record.periodLength);
        assertEquals(28, record.cycleLength);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void earlierPeriodGetsTheGapAsItsCycle() {
        // The gap from day -40 to day -2 is 38 days, so the earlier period's cycle becomes 38,
        // while the new one keeps the default 28.
        period(dayKey(-40), 5, 28);
        clickStart(dayKey(-2));
        assertEquals(38, db.getPeriod(1, dayKey(-40)).cycleLength);
        assertEquals(28, db.getPeriod(1, dayKey(-2)).cycleLength);
    }

    @Test
    public void periodBetweenTwoTakesBothGaps() {
        // The new start at -20 splits the gap: the period at -40 gets -20 - (-40) = 20, the new
        // one gets -5 - (-20) = 15, and the later one keeps 28.
        period(dayKey(-40), 5, 35);
        period(dayKey(-5), 5, 28);
        clickStart(dayKey(-20));
        assertEquals(20, db.getPeriod(1, dayKey(-40)).cycleLength);
        assertEquals(15, db.getPeriod(1, dayKey(-20)).cycleLength);
        assertEquals(28, db.getPeriod(1, dayKey(-5)).cycleLength);
    }

    @Test
    public void laterPeriodSetsTheNewCycle() {
        // The new period comes before the stored one, so only its own cycle is set, to the 15-day
        // gap up to day -5.
        period(dayKey(-5), 5, 28);
        clickStart(dayKey(-20));
        assertEquals(15, db.getPeriod(1, dayKey(-20)).cycleLength);
        assertEquals(28, db.getPeriod(1, dayKey(-5)).cycleLength);
    }

    @Test
    public void futureStartIsRefused() {
        MainActivity day = TestSupport.dayView(dayKey(2));
        day.findViewById(R.id.StartSwitch).performClick();
        // The refusal dialog's positive button only dismisses it: the switch must stay off and no
        // period row may exist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(checked(day, R.id.StartSwitch));
        assertEquals(0, db.countPeriods(1));
    }

    @Test
    public void startOffDeletesThePeriod() {
        period(dayKey(-3), 5, 28);
        // Turning Start on a day that already starts a period acts as switching it off, and the
        // row is removed.
        clickStart(dayKey(-3));
        assertNull(db.getPeriod(1, dayKey(-3)));
    }

    @Test
    public void endSetsTheInclusiveLength() {
        // Ending at day -2 a period that started at -6 gives 5 days inclusive. The seeded length
        // is already 5, so periodFlag is the value that shows the end was written.
        period(dayKey(-6), 5, 28);
        TestSupport.dayView(dayKey(-2)).findViewById(R.id.EndSwitch).performClick();
        CycleRecord record = db.getPeriod(1, dayKey(-6));
        assertEquals(5, record.periodLength);
        assertEquals(1, record.periodFlag);
    }

    @Test
    public void futureEndIsRefused() {
        period(dayKey(-6), 5, 28);
        TestSupport.dayView(dayKey(1)).findViewById(R.id.EndSwitch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the length and the flag must stay as seeded after a refused future end.
        assertEquals(5, db.getPeriod(1, dayKey(-6)).periodLength);
        assertEquals(0, db.getPeriod(1, dayKey(-6)).periodFlag);
    }

    @Test
    public void noteIsInsertedThenUpdated() {
        writeNote(TestSupport.dayView(dayKey(-3)), "first");
        // Setting sextimes between the two saves shows that the second save updates the same row
        // instead of writing a fresh one with default values.
        db.getWritableDatabase().execSQL("UPDATE note SET sextimes = 3");
        writeNote(TestSupport.dayView(dayKey(-3)), "second");
        assertEquals(1, db.countDayRecords(1, dayKey(-3)));
        DayRecord record = db.getDayRecord(1, dayKey(-3));
        assertEquals("second", record.recordNote);
        assertEquals(3, record.sexTimes);
    }

    @Test
    public void sexLogIsOpenedSavedAndShown() {
        MainActivity day = TestSupport.dayView(dayKey(-1));
        // Turning the switch on writes the day's row first and then opens GommoActivity, passing
        // the viewed day as the datekey extra.
        day.findViewById(R.id.GommoSwitch).performClick();
        assertEquals(View.VISIBLE, day.findViewById(R.id.imgBookmark).getVisibility());
        assertEquals(1, db.countDayRecords(1, dayKey(-1)));
        Intent next = shadowOf(day).getNextStartedActivity();
        assertEquals(GommoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dayKey(-1), next.getStringExtra("datekey"));

        // The log screen is built from the same intent, so it edits the row of the day that was
        // passed.
        GommoActivity log = Robolectric.buildActivity(GommoActivity.class, next).setup().get();
        ((EditText) log.findViewById(R.id.editSexTimes)).setText("2");
        ((EditText) log.findViewById(R.id.editOrgasms)).setText("1");
        log.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));
        assertTrue(log.isFinishing());
        DayRecord record = db.getDayRecord(1, dayKey(-1));
        assertEquals(2, record.sexTimes);
        assertEquals(1, record.orgasmCount);

        MainActivity again = TestSupport.dayView(dayKey(-1));
        assertTrue(checked(again, R.id.GommoSwitch));
        again.findViewById(R.id.imgBookmark).performClick();
        assertEquals(GommoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Switching off on a day that has entries zeroes both sexTimes and orgasmCount.
        again.findViewById(R.id.GommoSwitch).performClick();
        record = db.getDayRecord(1, dayKey(-1));
        assertEquals(0, record.sexTimes);
        assertEquals(0, record.orgasmCount);
    }

    @Test
    public void sexSwitchOnKeepsThatDaysRecord() {
        note(dayKey(-1), "headache", 0, 0);
        // The switch must keep the existing note, and it must not create a row for today in place
        // of the viewed day.
        TestSupport.dayView(dayKey(-1)).findViewById(R.id.GommoSwitch).performClick();
        assertEquals("headache", db.getDayRecord(1, dayKey(-1)).recordNote);
        assertEquals(0, db.countDayRecords(1, dayKey(0)));
        assertTrue(checked(TestSupport.dayView(dayKey(-1)), R.id.GommoSwitch));
    }

    @Test
    public void noteAndSexSwitchKeepEachOthersValues() {
        MainActivity day = TestSupport.dayView(dayKey(-2));
        writeNote(day, "first");
        // The note and the switch both write to the same single row, and each must leave the
        // other's column as it found it.
        day.findViewById(R.id.GommoSwitch).performClick();
        assertEquals("first", db.getDayRecord(1, dayKey(-2)).recordNote);
        db.getWritableDatabase().execSQL("UPDATE note SET sextimes = 2");
        writeNote(day, "second");
        assertEquals(2, db.getDayRecord(1, dayKey(-2)).sexTimes);
        day.findViewById(R.id.GommoSwitch).performClick();
        assertEquals("second", db.getDayRecord(1, dayKey(-2)).recordNote);
        assertEquals(1, db.countDayRecords(1, dayKey(-2)));
    }

    private void clickStart(String key) {
        TestSupport.dayView(key).findViewById(R.id.StartSwitch).performClick();
    }

    /**
     * The screen saves the note from the field's focus-change listener, so the helper calls that
     * listener with false after setting the text.
     */
    private static void writeNote(MainActivity day, String text) {
        EditText editor = day.findViewById(R.id.editText);
        editor.requestFocus();
        editor.setText(text);
        editor.getOnFocusChangeListener().onFocusChange(editor, false);
    }

    private static String text(MainActivity day, int id) {
        return ((TextView) day.findViewById(id)).getText().toString();
    }

    private static boolean checked(MainActivity day, int id) {
        return ((Switch) day.findViewById(id)).isChecked();
    }
}

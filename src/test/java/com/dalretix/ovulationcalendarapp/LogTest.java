package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import database.CalendarDatabase;
import model.CycleRecord;
import model.DayRecord;

/** Job 14: LogActivity's statistics with periods and notes, and the screen with no data. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private final CalendarDatabase db = TestSupport.db();

    private static LogActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogActivity.class);
        return Robolectric.buildActivity(LogActivity.class, intent).setup().get();
    }

    private static String text(LogActivity log, int id) {
        return ((TextView) log.findViewById(id)).getText().toString();
    }

    private static String date(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH).format(calendar.getTime());
    }

    private void period(int offset, int length, int cycle) {
        db.insertPeriod(new CycleRecord(0, 1, 0, TestSupport.dayKey(offset), 0, length, cycle, 14, 0));
    }

    private void note(int offset, int times, int orgasms) {
        db.insertDayRecord(new DayRecord(0, 1, TestSupport.dayKey(offset), "", "", "", "", "", times, orgasms,
                0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    }

    @Test
    public void showsPeriodAndNoteStatistics() {
        period(-400, 5, 29);
        period(-250, 5, 31);
        period(-120, 5, 24);
        period(-60, 6, 32);
        period(-30, 4, 28);
        period(-2, 6, 0);
        note(-400, 2, 2);
        note(-100, 3, 1);
        note(-10, 3, 2);
        note(-1, 2, 1);

        LogActivity log = open();

        assertEquals(date(-400), text(log, R.id.dFC));
        assertEquals(date(-2), text(log, R.id.dLC));
        assertEquals(date(26), text(log, R.id.txtNextP1));
        assertEquals(date(110), text(log, R.id.txtNextP4));
        assertEquals("28 days", text(log, R.id.dP4));
        assertEquals(String.format("%.1f days", 20f), text(log, R.id.avgLast3m));
        assertEquals(String.format("%.1f days", 21f), text(log, R.id.avgLast6m));
        assertEquals(String.format("%.1f days", 23f), text(log, R.id.avgLast12m));
        assertEquals(String.format("%.1f days", 24f), text(log, R.id.avgLastAllData));
        assertEquals("1 day", text(log, R.id.dSC));
        assertEquals("1 day", text(log, R.id.dSL));
        assertEquals(String.format("%.1f days", 31 / 6f), text(log, R.id.aML));
        assertEquals(String.format("%.1f times", 8 / 52f), text(log, R.id.avgSexLastWeek));
        assertEquals(String.format("%.1f times", 8 / 3f), text(log, R.id.avgSexLastWeekActive));
        assertEquals(String.format("%.1f times", 8 / 12f), text(log, R.id.avgSexLastMonth));
        assertEquals(String.format("%.1f times", 4 / 12f), text(log, R.id.avgOrgLastMonth));
        assertEquals("8 times", text(log, R.id.avgLastAll));
        assertEquals("4 times", text(log, R.id.avgLastOrgAll));
        assertEquals(String.format("%.1f%%", 60f), text(log, R.id.probOrg));
        assertEquals(View.GONE, log.findViewById(R.id.txtPrevP1).getVisibility());
        assertEquals(View.VISIBLE, log.findViewById(R.id.txtPrevP2).getVisibility());
        assertEquals(date(-30), text(log, R.id.txtPrevP2));
        assertEquals("28 days", text(log, R.id.dN2));
        assertEquals(date(-120), text(log, R.id.txtPrevP4));
        assertEquals("24 days", text(log, R.id.dN4));
    }

    @Test
    public void opensWithNoData() {
        LogActivity log = open();

        assertEquals("", text(log, R.id.dFC));
        assertEquals("", text(log, R.id.txtNextP1));
        assertEquals("", text(log, R.id.probOrg));
        assertEquals(View.GONE, log.findViewById(R.id.txtPrevP1).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.dN4).getVisibility());
    }
}

/*
 * Checks the statistics LogActivity shows, built from periods and notes seeded through
 * TestSupport, against values worked out by hand. Dates are compared in the English short format
 * from the date helper, averages as "%.1f days" or "%.1f times" in the default locale, and missing
 * data as empty text or hidden views.
 */
package com.dalretix.ovulationcalendarapp;

import static com.dalretix.ovulationcalendarapp.TestSupport.dayKey;
import static com.dalretix.ovulationcalendarapp.TestSupport.note;
import static com.dalretix.ovulationcalendarapp.TestSupport.period;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** LogActivity's statistics with periods and notes, and the screen with no data. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private static String text(LogActivity log, int id) {
        return ((TextView) log.findViewById(id)).getText().toString();
    }

    /**
     * Uses the device's default time zone and today's date, so the expected texts move with the
     * day the test runs.
     */
    private static String date(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void showsPeriodAndNoteStatistics() {
        // The last start is at -2, and the expected next dates fit 28-day steps from it: -2 + 28 =
        // 26, and 26 + 3 × 28 = 110.
        period(dayKey(-400), 5, 29);
        period(dayKey(-250), 5, 31);
        period(dayKey(-120), 5, 24);
        period(dayKey(-60), 6, 32);
        period(dayKey(-30), 4, 28);
        period(dayKey(-2), 6, 0);
        // The note at -400 falls outside the year, so the expected totals are 3 + 3 + 2 = 8 times
        // and 1 + 2 + 1 = 4 orgasms, divided by 52, 3 or 12 in the averages.
        note(dayKey(-400), "", 2, 2);
        note(dayKey(-100), "", 3, 1);
        note(dayKey(-10), "", 3, 2);
        note(dayKey(-1), "", 2, 1);

        LogActivity log = TestSupport.start(LogActivity.class);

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
        // The six period lengths 5 + 5 + 5 + 6 + 4 + 6 give 31 days over 6 periods.
        assertEquals(String.format("%.1f days", 31 / 6f), text(log, R.id.aML));
        assertEquals(String.format("%.1f times", 8 / 52f), text(log, R.id.avgSexLastWeek));
        assertEquals(String.format("%.1f times", 8 / 3f), text(log, R.id.avgSexLastWeekActive));
        assertEquals(String.format("%.1f times", 8 / 12f), text(log, R.id.avgSexLastMonth));
        assertEquals(String.format("%.1f times", 4 / 12f), text(log, R.id.avgOrgLastMonth));
        assertEquals("8 times", text(log, R.id.avgLastAll));
        assertEquals("4 times", text(log, R.id.avgLastOrgAll));
        assertEquals(String.format("%.1f%%", 60f), text(log, R.id.probOrg));
        // The first previous-period row is expected hidden, while rows 2 and 4 show the starts at
        // -30 and -120 with their 28- and 24-day cycles.
        assertEquals(View.GONE, log.findViewById(R.id.txtPrevP1).getVisibility());
        assertEquals(View.VISIBLE, log.findViewById(R.id.txtPrevP2).getVisibility());
        assertEquals(date(-30), text(log, R.id.txtPrevP2));
        assertEquals("28 days", text(log, R.id.dN2));
        assertEquals(date(-120), text(log, R.id.txtPrevP4));
        assertEquals("24 days", text(log, R.id.dN4));
    }

    @Test
    public void activeMonthAverageCountsMonths() {
        // Both notes fall in last month, on its 1st and 15th, so the active-month average is 2 + 4
        // = 6 in one month.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DATE, 1);
        note(new SimpleDateFormat("yyyyMMdd").format(month.getTime()), "", 2, 0);
        month.set(Calendar.DATE, 15);
        note(new SimpleDateFormat("yyyyMMdd").format(month.getTime()), "", 4, 0);

        LogActivity log = TestSupport.start(LogActivity.class);

        assertEquals(String.format("%.1f times", 6f), text(log, R.id.avgSexLastMonthActive));
    }

    @Test
    public void opensWithNoData() {
        // With no rows at all, the screen must open without failing, and it leaves the texts empty
        // and the history rows hidden.
        LogActivity log = TestSupport.start(LogActivity.class);

        assertEquals("", text(log, R.id.dFC));
        assertEquals("", text(log, R.id.txtNextP1));
        assertEquals("", text(log, R.id.probOrg));
        assertEquals(View.GONE, log.findViewById(R.id.txtPrevP1).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.dN4).getVisibility());
    }
}

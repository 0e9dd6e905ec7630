/*
 * Checks CalendarDatabase's query results against the seeded rows plus rows for user 1 that each
 * test inserts through TestSupport.period and TestSupport.note. Those rows are keyed by days
 * relative to today, so the results do not depend on the calendar date. The expected numbers pin
 * down the database's rules: inclusive date bounds, one note per day, and the window each
 * statistic mode covers.
 */
package database;

import static com.dalretix.ovulationcalendarapp.TestSupport.note;
import static com.dalretix.ovulationcalendarapp.TestSupport.period;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.dalretix.ovulationcalendarapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import model.CycleRecord;
import model.NotificationEntry;

/** The data rules of CalendarDatabase: seeds, period and note storage, cycle and note statistics. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDatabaseTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own CalendarDatabase.
     */
    private final CalendarDatabase db = TestSupport.db();

    /**
     * Gives the same yyyyMMdd form as TestSupport.dayKey, but from a LocalDate.
     */
    private static String key(LocalDate day) {
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    public void seedsActiveUserSettingsMoodsAndReminders() {
        assertEquals(1, db.getActiveUserId());
        assertEquals("", db.getProfile(1).pin);
        assertEquals("28", db.getSetting(1, "n_cycle_days"));
        assertEquals("5", db.getSetting(1, "n_mestrual_days"));
        assertEquals("14", db.getSetting(1, "n_ovulation_days"));
        assertEquals("en", db.getSetting(1, "locale"));
        // No getter for moods is used, so the seeded row count is read with raw SQL.
        assertEquals(76, DatabaseUtils.longForQuery(db.getReadableDatabase(),
                "SELECT COUNT(*) FROM moods WHERE uid = 1", null));
        NotificationEntry[] reminders = db.getNotifications(1);
        // Order matters: the first three reminders must be types 0, 1 and 2, and the length check
        // then rules out any extra.
        assertArrayEquals(new int[]{0, 1, 2}, new int[]{reminders[0].type, reminders[1].type, reminders[2].type});
        assertEquals(3, reminders.length);
    }

    @Test
    public void periodsUntilADateIncludeThatDay() {
        period(TestSupport.dayKey(-10), 5, 28);
        period(TestSupport.dayKey(-5), 5, 28);
        period(TestSupport.dayKey(3), 5, 28);

        // Periods at -10 and -5 count, while the one at +3 does not, so the end key is inclusive.
        assertEquals(2, db.countPeriodsUntil(1, TestSupport.dayKey(-5)));
        assertEquals(TestSupport.dayKey(-5), db.getLastPeriodDate(1, TestSupport.dayKey(-5)));
    }

    @Test
    public void secondDayRecordReplacesTheFirst() {
        String day = TestSupport.dayKey(-1);
        note(day, "first", 0, 0);
        note(day, "second", 0, 0);

        // The same day inserted twice leaves one row holding the later text, so an insert on an
        // existing day replaces it.
        assertEquals(1, db.countDayRecords(1, day));
        assertEquals("second", db.getDayRecord(1, day).recordNote);
    }

    @Test
    public void updatesSetPeriodAndCycleLength() {
        String day = TestSupport.dayKey(-3);
        period(day, 5, 28);
        period(TestSupport.dayKey(-40), 5, 28);

        db.updatePeriodLength(1, day, 7);
        db.updateCycleLength(1, day, 31);

        CycleRecord record = db.getPeriod(1, day);
        assertEquals(7, record.periodLength);
        assertEquals(1, record.periodFlag);
        assertEquals(31, record.cycleLength);
        // Only the row at the given key changes; the -40 row keeps its flag of 0.
        assertEquals(0, db.getPeriod(1, TestSupport.dayKey(-40)).periodFlag);
    }

    @Test
    public void cycleAverageCoversItsWindow() {
        period(TestSupport.dayKey(-420), 5, 34);
        period(TestSupport.dayKey(-120), 5, 30);
        period(TestSupport.dayKey(-10), 5, 26);

        // Worked windows: mode 0 takes only the latest cycle (26). Modes 1 and 2 take (30+26)/2 =
        // 28, reaching day -120 but not -420. Mode 3 takes (34+30+26)/3 = 30.
        assertEquals(26, db.getCycleAverage(1, 0), 1e-6);
        assertEquals(28, db.getCycleAverage(1, 1), 1e-6);
        assertEquals(28, db.getCycleAverage(1, 2), 1e-6);
        assertEquals(30, db.getCycleAverage(1, 3), 1e-6);
    }

    @Test
    public void cycleDaysCountSexDaysSinceTheLastStart() {
        // With no periods or notes the count is 0.
        assertEquals(0, db.getCycleDays(1, 1));
        period(TestSupport.dayKey(-20), 5, 15);
        period(TestSupport.dayKey(-5), 5, 0);
        note(TestSupport.dayKey(-10), "", 1, 0);
        note(TestSupport.dayKey(-5), "", 1, 0);
        note(TestSupport.dayKey(-2), "", 2, 0);
        note(TestSupport.dayKey(-1), "", 0, 0);

        // Since the last start at -5, days -5 and -2 count and -1 (zero) does not. This gives 2:
        // days are counted, not times, and the start day is included.
        assertEquals(2, db.getCycleDays(1, 0));
        assertEquals(2, db.getCycleDays(1, 1));
    }

    @Test
    public void pastYearAveragesAndOrgasmProbability() {
        assertEquals(0, db.getOrgasmProbability(1), 1e-6);
        LocalDate today = LocalDate.now();
        // A Monday in its month's first week and the next day share both a Monday-based week and a
        // month.
        LocalDate monday = today.minusMonths(2).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        note(key(monday), "", 2, 1);
        note(key(monday.plusDays(1)), "", 3, 2);
        note(key(today.minusDays(1)), "", 1, 1);
        note(key(today.minusMonths(5)), "", 0, 0);
        note(key(today.minusMonths(13)), "", 4, 0);

        // Past-year totals are 2+3+1 = 6 sex over 52 weeks. The 13-month-old note is outside the
        // year, and the 5-month-old note adds zero.
        assertEquals(6 / 52f, db.getSexAverage(1, 1), 1e-6);
        // The expected 3 here and 2 below equal the largest single-day counts among these notes.
        assertEquals(3, db.getSexAverage(1, 0), 1e-6);
        assertEquals(4 / 12f, db.getOrgasmMonthAverage(1, 1), 1e-6);
        assertEquals(2, db.getOrgasmMonthAverage(1, 0), 1e-6);
        // 40 equals all orgasms over all sex times, 4/10 × 100, which includes the 13-month-old
        // note. With no notes it gives 0 instead of failing on division.
        assertEquals(40, db.getOrgasmProbability(1), 1e-4);
    }
}

/*
 * Builds a read-only statistics screen whose only work happens in onCreate. It opens the app's
 * calendar database, finds the active user and fills a fixed set of TextViews with period dates,
 * projected next periods, cycle and period-length averages, sex and orgasm frequencies and recent
 * period history. The work runs in three stages in order: a period stage that runs only when the
 * user has period rows, a notes stage that runs only when the user has notes, and a history stage
 * that always runs. The locale-based date formatter must be built before any stage, because every
 * stage formats dates with it.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdBanner;
import com.dalretix.ovulationcalendarapp.R;
import database.CalendarDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that computes its figures once, when it is created; nothing here refreshes them later,
 * so edits made elsewhere appear only when the screen is opened again.
 */
public class LogActivity extends AppCompatActivity {

    /**
     * Database helper used for every read on this screen; onCreate creates it before any query,
     * and it is also the source of the reusable readable SQLiteDatabase.
     */
    public CalendarDatabase cycleDb;
    /**
     * Id of the active user; onCreate concatenates it into every raw SQL WHERE clause, so each
     * figure covers that user only.
     */
    public int userId;
    /**
     * Raw value of the user's "locale" setting; only the codes en, it, fr and de select a fixed
     * Locale, and any other value falls back to the device default.
     */
    public String localeCode;
    /**
     * SHORT localized date style used for every date shown to the user, while stored dates use the
     * compact pattern below.
     */
    public DateFormat dateFormat;
    public TextView nextPeriodView1;
    public TextView nextPeriodView2;
    public TextView nextPeriodView3;
    public TextView nextPeriodView4;
    public TextView prevPeriodView1;
    public TextView prevPeriodView2;
    public TextView prevPeriodView3;
    public TextView prevPeriodView4;
    public TextView cycleLengthView1;
    public TextView cycleLengthView2;
    public TextView cycleLengthView3;
    public TextView cycleLengthView4;
    public TextView prevCycleLengthView1;
    public TextView prevCycleLengthView2;
    public TextView prevCycleLengthView3;
    public TextView prevCycleLengthView4;
    public TextView cycleStartView;
    public TextView cycleEndView;
    public TextView avgCycle3mView;
    public TextView avgCycle6mView;
    public TextView avgCycle12mView;
    public TextView avgCycleAllView;
    public TextView lastCycleSexView;
    public TextView lastSexGapView;
    public TextView avgPeriodLengthAllView;
    public TextView sexWeekView;
    public TextView sexMonthView;
    public TextView avgSexAllView;
    public TextView sexWeekActiveView;
    public TextView sexMonthActiveView;
    public TextView orgasmWeekView;
    public TextView orgasmMonthView;
    public TextView orgasmAllView;
    public TextView orgasmWeekActiveView;
    public TextView orgasmMonthActiveView;
    public TextView orgasmProbView;
    /**
     * Stored cycle start and end strings; they stay empty unless the user has at least one period
     * row.
     */
    public String cycleStartRaw = "";
    public String cycleEndRaw = "";
    public Date cycleStartDate;
    public Date cycleEndDate;
    public String cycleStartText;
    public String cycleEndText;
    /**
     * Cycle length in days read from the n_cycle_days setting; every projected next period is a
     * multiple of it.
     */
    public int cycleLength;
    public float avgCycle3m;
    public float avgCycle6m;
    public float avgCycle12m;
    public float avgCycleAll;
    public int lastCycleSexDays;
    public int lastSexGapDays;
    public float avgPeriodLength;
    public float sexWeek;
    public float sexWeekActive;
    public float sexMonth;
    public float sexMonthActive;
    public float orgasmWeek;
    public float orgasmWeekActive;
    public float orgasmMonth;
    public float orgasmMonthActive;
    public int orgasmTotalAll;
    public int sexTotalAll;
    public float orgasmProbability;
    /**
     * Pattern of dates as the database stores them: zero-padded year, month and day, so later days
     * always have larger values and compare correctly both as text and as numbers.
     */
    public SimpleDateFormat dateFormatCompact = new SimpleDateFormat("yyyyMMdd");
    /**
     * Four most recent period dates, newest first; an empty string marks a slot with no row.
     */
    public String[] prevPeriodDates = {"", "", "", ""};
    /**
     * Cycle lengths paired index by index with prevPeriodDates; a 0 keeps that history row from
     * being revealed.
     */
    public int[] prevCycleLengths = {0, 0, 0, 0};
    /**
     * Scratch date that each of the four history branches overwrites before formatting it, so no
     * branch depends on another branch's value.
     */
    public Date prevPeriodDate;


    /**
     * Inflates the layout, shows the banner and toolbar, binds every view, then fills them from
     * the database in the period, notes and history stages.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // The AdBanner instance is created before showBanner is called on the banner container.
        new AdBanner(this);
        LinearLayout bannerView = findViewById(R.id.admob_banner);
        AdBanner.showBanner(this, bannerView);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The up arrow is enabled on the toolbar just installed as the action bar, which must
        // happen after setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.note_title));

        // All views are looked up before any stage runs, because the stages only call setText or
        // setVisibility on these fields.
        nextPeriodView1 = findViewById(R.id.txtNextP1);
        nextPeriodView2 = findViewById(R.id.txtNextP2);
        nextPeriodView3 = findViewById(R.id.txtNextP3);
        nextPeriodView4 = findViewById(R.id.txtNextP4);

        prevPeriodView1 = findViewById(R.id.txtPrevP1);
        prevPeriodView2 = findViewById(R.id.txtPrevP2);
        prevPeriodView3 = findViewById(R.id.txtPrevP3);
        prevPeriodView4 = findViewById(R.id.txtPrevP4);

        cycleLengthView1 = findViewById(R.id.dP1);
        cycleLengthView2 = findViewById(R.id.dP2);
        cycleLengthView3 = findViewById(R.id.dP3);
        cycleLengthView4 = findViewById(R.id.dP4);

        prevCycleLengthView1 = findViewById(R.id.dN1);
        prevCycleLengthView2 = findViewById(R.id.dN2);
        prevCycleLengthView3 = findViewById(R.id.dN3);
        prevCycleLengthView4 = findViewById(R.id.dN4);

        cycleStartView = findViewById(R.id.dFC);
        cycleEndView = findViewById(R.id.dLC);

        avgCycle3mView = findViewById(R.id.avgLast3m);
        avgCycle6mView = findViewById(R.id.avgLast6m);
        avgCycle12mView = findViewById(R.id.avgLast12m);
        avgCycleAllView = findViewById(R.id.avgLastAllData);

        lastCycleSexView = findViewById(R.id.dSC);
        lastSexGapView = findViewById(R.id.dSL);

        avgPeriodLengthAllView = findViewById(R.id.aML);

        sexWeekView = findViewById(R.id.avgSexLastWeek);
        sexMonthView = findViewById(R.id.avgSexLastMonth);
        avgSexAllView = findViewById(R.id.avgLastAll);
        orgasmWeekView = findViewById(R.id.avgOrgLastWeek);
        orgasmMonthView = findViewById(R.id.avgOrgLastMonth);
        orgasmAllView = findViewById(R.id.avgLastOrgAll);

        sexWeekActiveView = findViewById(R.id.avgSexLastWeekActive);
        sexMonthActiveView = findViewById(R.id.avgSexLastMonthActive);
        orgasmWeekActiveView = findViewById(R.id.avgOrgLastWeekActive);
        orgasmMonthActiveView = findViewById(R.id.avgOrgLastMonthActive);
        orgasmProbView = findViewById(R.id.probOrg);

        // The application context is passed to the database helper rather than the activity
        // itself.
        cycleDb = new CalendarDatabase(getApplicationContext());
        userId = cycleDb.getActiveUserId();

        // The locale affects only the date formatter built below; the numeric String.format calls
        // later use the device's default locale, so decimal separators follow the device and not
        // this setting.
        localeCode = cycleDb.getSetting(userId, "locale");
        Locale locale;
        if (localeCode.equals("en")) {
            locale = Locale.ENGLISH;
        } else if (localeCode.equals("it")) {
            locale = Locale.ITALIAN;
        } else if (localeCode.equals("fr")) {
            locale = Locale.FRENCH;
        } else if (localeCode.equals("de")) {
            locale = Locale.GERMAN;
        } else {
            locale = Locale.getDefault();
        }
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);

        // The whole period stage is skipped when the user has no period rows, so those views keep
        // their layout text.
        if (cycleDb.countPeriods(userId) > 0) {
            cycleStartRaw = cycleDb.getCycleStartDate(userId);
            cycleEndRaw = cycleDb.getCycleEndDate(userId);

            // Both stored dates use the compact yyyyMMdd pattern; a parse failure is printed and
            // leaves the corresponding Date field unchanged.
            try {
                cycleStartDate = dateFormatCompact.parse(cycleStartRaw);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                cycleEndDate = dateFormatCompact.parse(cycleEndRaw);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            cycleStartText = dateFormat.format(cycleStartDate);
            cycleEndText = dateFormat.format(cycleEndDate);
            cycleStartView.setText(cycleStartText);
            cycleEndView.setText(cycleEndText);

            // The setting is stored as text and parsed to an int here.
            cycleLength = Integer.parseInt(cycleDb.getSetting(userId, "n_cycle_days"));
            // One Calendar accumulates the additions, so each projection builds on the previous
            // one; with a length of 28 the four dates fall 28, 56, 84 and 112 days after the cycle
            // end date, and Calendar carries the days over month and year boundaries.
            Calendar cycleLog = Calendar.getInstance();
            cycleLog.setTime(cycleEndDate);
            cycleLog.add(Calendar.DAY_OF_MONTH, cycleLength);
            String nextPeriod1Text = dateFormat.format(cycleLog.getTime());
            cycleLog.add(Calendar.DAY_OF_MONTH, cycleLength);
            String nextPeriod2Text = dateFormat.format(cycleLog.getTime());
            cycleLog.add(Calendar.DAY_OF_MONTH, cycleLength);
            String nextPeriod3Text = dateFormat.format(cycleLog.getTime());
            cycleLog.add(Calendar.DAY_OF_MONTH, cycleLength);
            String nextPeriod4Text = dateFormat.format(cycleLog.getTime());

            nextPeriodView1.setText(nextPeriod1Text);
            nextPeriodView2.setText(nextPeriod2Text);
            nextPeriodView3.setText(nextPeriod3Text);
            nextPeriodView4.setText(nextPeriod4Text);

            String dayString;
            // The singular resource is chosen only for exactly 1; zero and every larger value use
            // the plural.
            if (cycleLength == 1) {
                dayString = getString(R.string.day);
            } else {
                dayString = getString(R.string.days);
            }

            // All four rows show the same length because every projection step above adds the same
            // fixed cycleLength.
            cycleLengthView1.setText(String.valueOf(cycleLength + " " + dayString));
            cycleLengthView2.setText(String.valueOf(cycleLength + " " + dayString));
            cycleLengthView3.setText(String.valueOf(cycleLength + " " + dayString));
            cycleLengthView4.setText(String.valueOf(cycleLength + " " + dayString));

            // Selectors 0 to 3 feed, in that order, the views for 3 months, 6 months, 12 months
            // and all data.
            avgCycle3m = cycleDb.getCycleAverage(userId, 0);
            avgCycle6m = cycleDb.getCycleAverage(userId, 1);
            avgCycle12m = cycleDb.getCycleAverage(userId, 2);
            avgCycleAll = cycleDb.getCycleAverage(userId, 3);

            String dayString3m;
            // The float test matches only an exact 1.0, so an average of 1.04, which is displayed
            // as "1.0", still takes the plural word.
            if (avgCycle3m == 1) {
                dayString3m = getString(R.string.day);
            } else {
                dayString3m = getString(R.string.days);
            }
            avgCycle3mView.setText(String.valueOf((String.format("%.1f", avgCycle3m)) + " " + dayString3m));
            String dayString6m;
            if (avgCycle6m == 1) {
                dayString6m = getString(R.string.day);
            } else {
                dayString6m = getString(R.string.days);
            }
            avgCycle6mView.setText(String.valueOf((String.format("%.1f", avgCycle6m)) + " " + dayString6m));
            String dayString12m;
            if (avgCycle12m == 1) {
                dayString12m = getString(R.string.day);
            } else {
                dayString12m = getString(R.string.days);
            }
            avgCycle12mView.setText(String.valueOf((String.format("%.1f", avgCycle12m)) + " " + dayString12m));
            String dayStringall;
            if (avgCycleAll == 1) {
                dayStringall = getString(R.string.day);
            } else {
                dayStringall = getString(R.string.days);
            }
            avgCycleAllView.setText(String.valueOf((String.format("%.1f", avgCycleAll)) + " " + dayStringall));

            // Selector 0 feeds lastCycleSexView and selector 1 feeds lastSexGapView; both are
            // whole day counts and follow the same singular and plural rule.
            lastCycleSexDays = cycleDb.getCycleDays(userId, 0);
            lastSexGapDays = cycleDb.getCycleDays(userId, 1);

            String dayLastCycleSex;
            if (lastCycleSexDays == 1) {
                dayLastCycleSex = getString(R.string.day);
            } else {
                dayLastCycleSex = getString(R.string.days);
            }

            lastCycleSexView.setText(String.valueOf(lastCycleSexDays) + " " + dayLastCycleSex);

            String daySexGap;
            if (lastSexGapDays == 1) {
                daySexGap = getString(R.string.day);
            } else {
                daySexGap = getString(R.string.days);
            }
            lastSexGapView.setText(String.valueOf(lastSexGapDays) + " " + daySexGap);

            // The aggregate query yields one result row, moved to first and read as a float,
            // holding the AVG of the daysmestruazioni column for this user's period rows.
            Cursor periodLengthCursor = cycleDb.getReadableDatabase()
                    .rawQuery("SELECT AVG(daysmestruazioni) FROM period WHERE uid = " + userId
                    + " ORDER BY date DESC LIMIT 12", null);
            if (periodLengthCursor != null) {
                periodLengthCursor.moveToFirst();
            }
            // The value is also stored in avgPeriodLength, and it is that field which is formatted
            // below with one decimal.
            float periodLength = periodLengthCursor.getFloat(0);
            periodLengthCursor.close();
            avgPeriodLength = periodLength;
            String dayPeriodLengthAll;
            if (periodLength == 1) {
                dayPeriodLengthAll = getString(R.string.day);
            } else {
                dayPeriodLengthAll = getString(R.string.days);
            }
            avgPeriodLengthAllView.setText(String.valueOf((String.format("%.1f", avgPeriodLength)) + " " + dayPeriodLengthAll));

        }

        // The notes stage runs only when the user has at least one note row, and it is independent
        // of whether periods exist.
        if (cycleDb.countNotes(userId) > 0) {

            // For this call and the matching ones below, selector 1 feeds the plain view and
            // selector 0 feeds the matching view whose id ends in Active.
            sexWeek = cycleDb.getSexAverage(userId, 1);
            String volteWeek;
            // Singular and plural labels here come from the volta and volte string resources,
            // chosen by the same exact-1 test used for day and days.
            if (sexWeek == 1) {
                volteWeek = getString(R.string.volta);
            } else {
                volteWeek = getString(R.string.volte);
            }
            sexWeekView.setText(String.format("%.1f", sexWeek) + " " + volteWeek);

            sexWeekActive = cycleDb.getSexAverage(userId, 0);
            String volteWeekActive;
            if (sexWeekActive == 1) {
                volteWeekActive = getString(R.string.volta);
            } else {
                volteWeekActive = getString(R.string.volte);
            }
            sexWeekActiveView.setText(String.format("%.1f", sexWeekActive) + " " + volteWeekActive);

            // Notes of the past year, counted from the same day one year ago
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String yearAgo = String.valueOf(Integer.parseInt(today.substring(0, 4)) - 1) + today.substring(4, 6)
                    + today.substring(6, 8);
            SQLiteDatabase notesDb = cycleDb.getReadableDatabase();
            // The dates are copied into an array sized to the row count, and the do-while loop
            // runs only after moveToFirst on a non-empty cursor.
            Cursor noteDates = notesDb.rawQuery("SELECT date FROM note WHERE uid = " + userId + " AND date > "
                    + yearAgo + " ORDER BY date DESC", null);
            int dateCount = noteDates.getCount();
            String[] noteDateArray = new String[dateCount];
            if (noteDates.getCount() != 0) {
                noteDates.moveToFirst();
                int i = 0;
                do {
                    noteDateArray[i] = noteDates.getString(0);
                    i += 1;
                } while (noteDates.moveToNext());
            }
            noteDates.close();

            // This query has the same filter and order as the date query, and the loop below
            // relies on that: index i in both arrays must describe the same note.
            Cursor noteSexTimes = notesDb.rawQuery("SELECT sextimes FROM note WHERE uid = " + userId + " AND date > "
                    + yearAgo + " ORDER BY date DESC", null);
            int sexCount = noteSexTimes.getCount();
            int[] sexTimesArray = new int[sexCount];
            if (noteSexTimes.getCount() != 0) {
                noteSexTimes.moveToFirst();
                int i = 0;
                do {
                    sexTimesArray[i] = noteSexTimes.getInt(0);
                    i += 1;
                } while (noteSexTimes.moveToNext());
            }
            noteSexTimes.close();

            // Sum the counts into twelve 30-day buckets by day of year
            Calendar noteCalendar = Calendar.getInstance();
            int[] noteDays = new int[sexCount];
            int[] monthSexTimes = new int[12];
            for (int i = 0; i < dateCount; i++) {
                try {
                    // Notes are parsed with the database's own storedDateFormat; a note that fails
                    // to parse adds nothing to any bucket.
                    noteCalendar.setTime(cycleDb.storedDateFormat.parse(noteDateArray[i]));
                    noteDays[i] = noteCalendar.get(Calendar.DAY_OF_YEAR);
                    monthSexTimes[Math.min(noteDays[i] / 30, 11)] += sexTimesArray[i];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The twelve buckets are summed back into one total, so the result equals the sum of
            // sextimes for every note that parsed.
            int sexSum = 0;
            for (int i = 0; i < 12; i++) {
                sexSum += monthSexTimes[i];
            }

            // Float division spreads that year's total over 12; for example, 36 times in the year
            // gives 3.0 per month.
            sexMonth = sexSum / 12.0F;
            String volteMonth;
            if (sexMonth == 1) {
                volteMonth = getString(R.string.volta);
            } else {
                volteMonth = getString(R.string.volte);
            }
            sexMonthView.setText(String.format("%.1f", sexMonth) + " " + volteMonth);

            // Selector 0 matches the Active convention used by the weekly figures above.
            sexMonthActive = cycleDb.getSexMonthAverage(userId, 0);
            String volteMonthActive;
            if (sexMonthActive == 1) {
                volteMonthActive = getString(R.string.volta);
            } else {
                volteMonthActive = getString(R.string.volte);
            }
            sexMonthActiveView.setText(String.format("%.1f", sexMonthActive) + " " + volteMonthActive);

            // Orgasm averages follow the same pattern: selector 1 goes to the plain view and
            // selector 0 to the Active view, for both the weekly and the monthly calls.
            orgasmWeek = cycleDb.getOrgasmWeekAverage(userId, 1);
            String volte_orgasmWeek;
            if (orgasmWeek == 1) {
                volte_orgasmWeek = getString(R.string.volta);
            } else {
                volte_orgasmWeek = getString(R.string.volte);
            }
            orgasmWeekView.setText(String.format("%.1f", orgasmWeek) + " " + volte_orgasmWeek);

            orgasmWeekActive = cycleDb.getOrgasmWeekAverage(userId, 0);
            String volte_orgasmWeekActive;
            if (orgasmWeekActive == 1) {
                volte_orgasmWeekActive = getString(R.string.volta);
            } else {
                volte_orgasmWeekActive = getString(R.string.volte);
            }
            orgasmWeekActiveView.setText(String.format("%.1f", orgasmWeekActive) + " " + volte_orgasmWeekActive);

            orgasmMonth = cycleDb.getOrgasmMonthAverage(userId, 1);
            String volte_orgasmMonth;
            if (orgasmMonth == 1) {
                volte_orgasmMonth = getString(R.string.volta);
            } else {
                volte_orgasmMonth = getString(R.string.volte);
            }
            orgasmMonthView.setText(String.format("%.1f", orgasmMonth) + " " + volte_orgasmMonth);

            orgasmMonthActive = cycleDb.getOrgasmMonthAverage(userId, 0);
            String volte_orgasmMonthActive;
            if (orgasmMonthActive == 1) {
                volte_orgasmMonthActive = getString(R.string.volta);
            } else {
                volte_orgasmMonthActive = getString(R.string.volte);
            }
            orgasmMonthActiveView.setText(String.format("%.1f", orgasmMonthActive) + " " + volte_orgasmMonthActive);

            // The same one-year-back cutoff is rebuilt inline here from today's year, month and
            // day, and the aggregate returns a single row whose first column is the SUM of
            // sextimes.
            String todaySex = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String monthSex = todaySex.substring(4, 6);
            Cursor sexTotalCursor = cycleDb.getReadableDatabase()
                    .rawQuery("SELECT SUM(sextimes) FROM note WHERE uid = " + userId + " AND date > "
                    + String.valueOf(Integer.parseInt(todaySex.substring(0, 4)) - 1) + monthSex + todaySex.substring(6, 8)
                    + " ORDER BY date DESC", null);
            if (sexTotalCursor != null) {
                sexTotalCursor.moveToFirst();
            }
            int sexTotal = sexTotalCursor.getInt(0);
            sexTotalCursor.close();
            sexTotalAll = sexTotal;
            String volteAll;
            if (sexTotal == 1) {
                volteAll = getString(R.string.volta);
            } else {
                volteAll = getString(R.string.volte);
            }
            // The total is a whole count, so it is shown without a decimal place, unlike the
            // averages.
            avgSexAllView.setText(String.valueOf(sexTotalAll) + " " + volteAll);

            String todayOrgasm = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String monthOrgasm = todayOrgasm.substring(4, 6);
            // Same single-row aggregate and cutoff as the sex total, but over the numorgasm
            // column.
            Cursor orgasmTotalCursor = cycleDb.getReadableDatabase()
                    .rawQuery("SELECT SUM(numorgasm) FROM note WHERE uid = " + userId + " AND date > "
                    + String.valueOf(Integer.parseInt(todayOrgasm.substring(0, 4)) - 1) + monthOrgasm + todayOrgasm.substring(6, 8)
                    + " ORDER BY date DESC", null);
            if (orgasmTotalCursor != null) {
                orgasmTotalCursor.moveToFirst();
            }
            int orgasmTotal = orgasmTotalCursor.getInt(0);
            orgasmTotalCursor.close();
            orgasmTotalAll = orgasmTotal;
            String volte_orgasmAll;
            if (orgasmTotal == 1) {
                volte_orgasmAll = getString(R.string.volta);
            } else {
                volte_orgasmAll = getString(R.string.volte);
            }
            orgasmAllView.setText(String.valueOf(orgasmTotalAll) + " " + volte_orgasmAll);

            // The probability is shown with one decimal and a percent sign, so 42.36 is displayed
            // as "42.4%".
            orgasmProbability = cycleDb.getOrgasmProbability(userId);
            orgasmProbView.setText(String.format("%.1f", orgasmProbability) + "%");

        }


        // The history stage runs even when there are no periods or notes; with no rows, the arrays
        // keep their empty defaults and no row is revealed.
        SQLiteDatabase db = cycleDb.getReadableDatabase();
        // LIMIT 4 caps the row count, so the loop below never writes past the four slots of the
        // pre-filled array.
        Cursor prevPeriod = db.rawQuery("SELECT date FROM period WHERE uid = " + userId + " ORDER BY date " +
                "DESC LIMIT 4", null);

        String[] prevDateArray = {"", "", "", ""};
        if (prevPeriod.getCount() != 0) {
            int i = 0;
            prevPeriod.moveToFirst();
            do {
                prevDateArray[i] = prevPeriod.getString(0);
                i += 1;
            } while (prevPeriod.moveToNext());
        }
        prevPeriod.close();

        prevPeriodDates = prevDateArray;

        // The lengths query uses the same order and limit as the dates query, so
        // prevCycleLengths[i] belongs to prevPeriodDates[i].
        db = cycleDb.getReadableDatabase();
        Cursor prevPeriodCycle = db.rawQuery("SELECT daysciclo FROM period WHERE uid = " + userId + " ORDER BY date DESC LIMIT 4", null);

        int[] prevCycleArray = {0, 0, 0, 0};
        if (prevPeriodCycle.getCount() != 0) {
            int i = 0;
            prevPeriodCycle.moveToFirst();
            do {
                prevCycleArray[i] = prevPeriodCycle.getInt(0);
                i += 1;
            } while (prevPeriodCycle.moveToNext());
        }
        prevPeriodCycle.close();
        prevCycleLengths = prevCycleArray;

        // A slot is made visible only inside its own branch, so a slot whose length is 0 keeps the
        // visibility set by the layout; slots are tested one by one, not as a prefix.
        if (prevCycleLengths[0] != 0) {
            prevPeriodView1.setVisibility(View.VISIBLE);
            prevCycleLengthView1.setVisibility(View.VISIBLE);
            // The stored compact date is parsed, then reformatted in the user's SHORT locale style
            // before it is shown.
            try {
                prevPeriodDate = dateFormatCompact.parse(prevPeriodDates[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String prevPeriodDateText = dateFormat.format(prevPeriodDate);

            String day1;
            // The same exact-1 singular rule applies to each historical cycle length.
            if (prevCycleLengths[0] == 1) {
                day1 = getString(R.string.day);
            } else {
                day1 = getString(R.string.days);
            }

            prevPeriodView1.setText(prevPeriodDateText);
            prevCycleLengthView1.setText(String.valueOf(prevCycleLengths[0] + " " + day1));
        }

        // Second most recent period; same steps as slot one, reading index 1 of both arrays.
        if (prevCycleLengths[1] != 0) {
            prevPeriodView2.setVisibility(View.VISIBLE);
            prevCycleLengthView2.setVisibility(View.VISIBLE);
            try {
                prevPeriodDate = dateFormatCompact.parse(prevPeriodDates[1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String prevPeriodDateText = dateFormat.format(prevPeriodDate);

            String day2;
            if (prevCycleLengths[1] == 1) {
                day2 = getString(R.string.day);
            } else {
                day2 = getString(R.string.days);
            }

            prevPeriodView2.setText(prevPeriodDateText);
            prevCycleLengthView2.setText(String.valueOf(prevCycleLengths[1] + " " + day2));

        }

        // Third most recent period, reading index 2 of both arrays.
        if (prevCycleLengths[2] != 0) {
            prevPeriodView3.setVisibility(View.VISIBLE);
            prevCycleLengthView3.setVisibility(View.VISIBLE);
            try {
                prevPeriodDate = dateFormatCompact.parse(prevPeriodDates[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String prevPeriodDateText = dateFormat.format(prevPeriodDate);

            String day3;
            if (prevCycleLengths[2] == 1) {
                day3 = getString(R.string.day);
            } else {
                day3 = getString(R.string.days);
            }

            prevPeriodView3.setText(prevPeriodDateText);
            prevCycleLengthView3.setText(String.valueOf(prevCycleLengths[2] + " " + day3));
        }

        // Oldest of the four shown periods, reading index 3 of both arrays.
        if (prevCycleLengths[3] != 0) {
            prevPeriodView4.setVisibility(View.VISIBLE);
            prevCycleLengthView4.setVisibility(View.VISIBLE);
            try {
                prevPeriodDate = dateFormatCompact.parse(prevPeriodDates[3]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String prevPeriodDateText = dateFormat.format(prevPeriodDate);

            String day4;
            if (prevCycleLengths[3] == 1) {
                day4 = getString(R.string.day);
            } else {
                day4 = getString(R.string.days);
            }

            prevPeriodView4.setText(prevPeriodDateText);
            prevCycleLengthView4.setText(String.valueOf(prevCycleLengths[3] + " " + day4));

        }

    }
}

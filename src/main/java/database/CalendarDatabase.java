package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

import model.CycleRecord;
import model.CycleSettings;
import model.DayRecord;
import model.MoodEntry;
import model.NotificationEntry;
import model.UserProfile;

/**
 * The app's one SQLite database. Every date is stored as yyyyMMdd text, so comparing two dates as
 * text also orders them by day. Values always go in as bound parameters.
 */
public class CalendarDatabase extends SQLiteOpenHelper {

    /**
     * The pattern of every stored date.
     */
    public SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * The only names getSetting and getSettingValue accept, as they are also the column names.
     */
    private static final String[] SETTING_NAMES = {"n_cycle_days", "n_mestrual_days", "n_ovulation_days", "locale"};

    public CalendarDatabase(Context context) {
        super(context, "calendar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profile (uid INTEGER PRIMARY KEY, active INTEGER, periodlength INTEGER, "
                + "luteal INTEGER, cyclelength INTEGER, startdate TEXT, pin TEXT, email TEXT, question TEXT, "
                + "answer TEXT)");
        db.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, uid INTEGER, n_cycle_days TEXT, "
                + "n_mestrual_days TEXT, n_ovulation_days TEXT, locale TEXT)");
        db.execSQL("CREATE TABLE moods (uid INTEGER, idmood INTEGER, custom INTEGER, customname TEXT, img TEXT)");
        db.execSQL("CREATE TABLE notifications (requestcode INTEGER, id INTEGER PRIMARY KEY, type INTEGER, "
                + "uid INTEGER, text TEXT, daysbefore INTEGER, active INTEGER, repeat INTEGER, hour INTEGER, "
                + "minute INTEGER, date TEXT)");
        db.execSQL("CREATE TABLE period (id INTEGER PRIMARY KEY, uid INTEGER, extra1 INTEGER, date TEXT, "
                + "extra2 INTEGER, daysmestruazioni INTEGER, daysciclo INTEGER, luteal INTEGER, extra3 INTEGER, "
                + "ended INTEGER)");
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, uid INTEGER, date TEXT, note TEXT, text TEXT, "
                + "groupd TEXT, groupb TEXT, groupa TEXT, sextimes INTEGER, numorgasm INTEGER, spotting INTEGER, "
                + "cycleoffset INTEGER, groupc TEXT, fertility INTEGER, weight REAL, water REAL, stress REAL, "
                + "height REAL, ovulation REAL, temperature REAL, mood INTEGER, symptom INTEGER, status INTEGER, "
                + "sleep INTEGER)");
        // One row per item of the day view's flag groups "A" to "D".
        db.execSQL("CREATE TABLE symptoms (id INTEGER PRIMARY KEY, uid INTEGER, grp TEXT, name TEXT)");

        // The active user 1, with no PIN and the default lengths, and its settings.
        db.execSQL("INSERT INTO profile VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, 1, 5, 14, 28, "", "", "", "", ""});
        db.execSQL("INSERT INTO settings (uid, n_cycle_days, n_mestrual_days, n_ovulation_days, locale) "
                + "VALUES (?, ?, ?, ?, ?)", new Object[]{1, "28", "5", "14", "en"});

        // The 76 default moods, idmood and image 0 to 75.
        for (int i = 0; i < 76; i++) {
            insertMood(db, new MoodEntry(0, i, 1, "Mood " + i, String.valueOf(i), 0));
        }

        // Period, fertile window and ovulation reminders, one day before each.
        String[] texts = {"Period", "Fertile window", "Ovulation"};
        for (int type = 0; type < 3; type++) {
            addNotification(db, new NotificationEntry(type * 10, 0, type, 1, texts[type], 1, 1, 0, 7, 0, ""));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor query(String sql, Object... args) {
        String[] textArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            textArgs[i] = String.valueOf(args[i]);
        }
        return getReadableDatabase().rawQuery(sql, textArgs);
    }

    /**
     * The first column of the first row as an int, 0 when there is no row or it is NULL.
     */
    private int intValue(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return value;
    }

    /**
     * The first column of the first row as text, null when there is no row.
     */
    private String textValue(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private static LocalDate day(String date) {
        return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Today minus the given months as yyyyMMdd. Twelve months gives the same day a year ago.
     */
    private static String monthsAgo(int months) {
        return LocalDate.now().minusMonths(months).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    public int getActiveUserId() {
        return intValue("SELECT uid FROM profile WHERE active = 1 ORDER BY uid LIMIT 1");
    }

    /**
     * The user's profile, or null when there is none.
     */
    public UserProfile getProfile(int uid) {
        Cursor cursor = query("SELECT periodlength, luteal, cyclelength, startdate, pin, email, question, answer, uid "
                + "FROM profile WHERE uid = ?", uid);
        UserProfile profile = null;
        if (cursor.moveToFirst()) {
            profile = new UserProfile(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getInt(8));
        }
        cursor.close();
        return profile;
    }

    /**
     * Writes every field of the profile whose uid is profile.userId.
     */
    public void updateProfile(UserProfile profile) {
        ContentValues values = new ContentValues();
        values.put("periodlength", profile.periodDuration);
        values.put("luteal", profile.lutealLength);
        values.put("cyclelength", profile.cycleLength);
        values.put("startdate", profile.startDate);
        values.put("pin", profile.pin);
        values.put("email", profile.recoveryEmail);
        values.put("question", profile.securityQuestion);
        values.put("answer", profile.secretAnswer);
        getWritableDatabase().update("profile", values, "uid = ?", new String[]{String.valueOf(profile.userId)});
    }

    /**
     * The user's settings row, or null when there is none.
     */
    public CycleSettings getSettings(int uid) {
        Cursor cursor = query("SELECT id FROM settings WHERE uid = ? ORDER BY id LIMIT 1", uid);
        CycleSettings settings = cursor.moveToFirst() ? new CycleSettings(cursor.getInt(0)) : null;
        cursor.close();
        return settings;
    }

    /**
     * The text of the named setting in the settings row with this id, null for an unknown name.
     */
    public String getSettingValue(int settingsId, String name) {
        return setting("id", settingsId, name);
    }

    /**
     * The text of the named setting of the user, null for an unknown name.
     */
    public String getSetting(int uid, String name) {
        return setting("uid", uid, name);
    }

    private String setting(String keyColumn, int key, String name) {
        for (String column : SETTING_NAMES) {
            // The column is taken from the fixed list, never from the argument itself.
            if (column.equals(name)) {
                return textValue("SELECT " + column + " FROM settings WHERE " + keyColumn + " = ? ORDER BY id LIMIT 1",
                        key);
            }
        }
        return null;
    }

    public int countPeriods(int uid) {
        return intValue("SELECT COUNT(*) FROM period WHERE uid = ?", uid);
    }

    /**
     * The number of periods starting on or before date.
     */
    public int countPeriodsUntil(int uid, String date) {
        return intValue("SELECT COUNT(*) FROM period WHERE uid = ? AND date <= ?", uid, date);
    }

    /**
     * The latest period start on or before date, null when there is none.
     */
    public String getLastPeriodDate(int uid, String date) {
        return textValue("SELECT MAX(date) FROM period WHERE uid = ? AND date <= ?", uid, date);
    }

    /**
     * The period starting on date, or null when there is none.
     */
    public CycleRecord getPeriod(int uid, String date) {
        Cursor cursor = query("SELECT id, uid, extra1, date, extra2, daysmestruazioni, daysciclo, luteal, extra3, ended "
                + "FROM period WHERE uid = ? AND date = ? ORDER BY id DESC LIMIT 1", uid, date);
        CycleRecord record = null;
        if (cursor.moveToFirst()) {
            record = new CycleRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
            record.periodFlag = cursor.getInt(9);
        }
        cursor.close();
        return record;
    }

    /**
     * 1 when a period starts on date, otherwise 0.
     */
    public int getPeriodStartFlag(int uid, String date) {
        return intValue("SELECT COUNT(*) > 0 FROM period WHERE uid = ? AND date = ?", uid, date);
    }

    /**
     * Stores the period under a new id (record.id is ignored), replacing any period of the same
     * user on the same day.
     */
    public void insertPeriod(CycleRecord record) {
        ContentValues values = new ContentValues();
        values.put("uid", record.uid);
        values.put("extra1", record.extra1);
        values.put("date", record.date);
        values.put("extra2", record.extra2);
        values.put("daysmestruazioni", record.periodLength);
        values.put("daysciclo", record.cycleLength);
        values.put("luteal", record.lutealOffset);
        values.put("extra3", record.extra3);
        values.put("ended", record.periodFlag);
        replaceDay("period", values, record.uid, record.date);
    }

    public void deletePeriod(int uid, String date) {
        getWritableDatabase().delete("period", "uid = ? AND date = ?", new String[]{String.valueOf(uid), date});
    }

    /**
     * Sets the cycle length (daysciclo) of the period starting on date.
     */
    public void updateCycleLength(int uid, String date, int days) {
        getWritableDatabase().execSQL("UPDATE period SET daysciclo = ? WHERE uid = ? AND date = ?",
                new Object[]{days, uid, date});
    }

    /**
     * Sets the period length (daysmestruazioni) of the period starting on date and marks its end
     * as set.
     */
    public void updatePeriodLength(int uid, String date, int days) {
        getWritableDatabase().execSQL("UPDATE period SET daysmestruazioni = ?, ended = 1 WHERE uid = ? AND date = ?",
                new Object[]{days, uid, date});
    }

    /**
     * Inserts values as the only row of the table for this user and day.
     */
    private void replaceDay(String table, ContentValues values, int uid, String date) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, "uid = ? AND date = ?", new String[]{String.valueOf(uid), date});
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int countDayRecords(int uid, String date) {
        return intValue("SELECT COUNT(*) FROM note WHERE uid = ? AND date = ?", uid, date);
    }

    /**
     * The newest record of the user on date, or null when there is none.
     */
    public DayRecord getDayRecord(int uid, String date) {
        Cursor c = query("SELECT * FROM note WHERE uid = ? AND date = ? ORDER BY id DESC LIMIT 1", uid, date);
        DayRecord record = null;
        if (c.moveToFirst()) {
            record = new DayRecord(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getInt(8), c.getInt(9), c.getInt(10),
                    c.getInt(11), c.getString(12), c.getInt(13), c.getFloat(14), c.getFloat(15), c.getFloat(16),
                    c.getFloat(17), c.getFloat(18), c.getFloat(19), c.getInt(20), c.getInt(21), c.getInt(22),
                    c.getInt(23));
        }
        c.close();
        return record;
    }

    /**
     * Stores the record under a new id (record.recordId is ignored), replacing any record of the
     * same user (recordUid) on the same day (recordDate).
     */
    public void insertDayRecord(DayRecord record) {
        replaceDay("note", dayValues(record), record.recordUid, record.recordDate);
    }

    /**
     * Rewrites every field of the record of the user (recordUid) on the day (recordDate).
     */
    public void updateDayRecord(DayRecord record) {
        getWritableDatabase().update("note", dayValues(record), "uid = ? AND date = ?",
                new String[]{String.valueOf(record.recordUid), record.recordDate});
    }

    private static ContentValues dayValues(DayRecord r) {
        ContentValues values = new ContentValues();
        values.put("uid", r.recordUid);
        values.put("date", r.recordDate);
        values.put("note", r.recordNote);
        values.put("text", r.symptomTextB);
        values.put("groupd", r.symptomsD);
        values.put("groupb", r.symptomsB);
        values.put("groupa", r.symptomsA);
        values.put("sextimes", r.sexTimes);
        values.put("numorgasm", r.orgasmCount);
        values.put("spotting", r.spotting);
        values.put("cycleoffset", r.cycleOffset);
        values.put("groupc", r.symptomsC);
        values.put("fertility", r.fertilityType);
        values.put("weight", r.weightKg);
        values.put("water", r.waterIntake);
        values.put("stress", r.stressLevel);
        values.put("height", r.heightCm);
        values.put("ovulation", r.ovulationScore);
        values.put("temperature", r.basalTemperature);
        values.put("mood", r.moodCode);
        values.put("symptom", r.symptomCode);
        values.put("status", r.dayStatus);
        values.put("sleep", r.sleepHours);
        return values;
    }

    public int getSymptomGroupACount(int uid) {
        return countGroup(uid, "A");
    }

    public int getSymptomGroupBCount(int uid) {
        return countGroup(uid, "B");
    }

    public int getSymptomGroupCCount(int uid) {
        return countGroup(uid, "C");
    }

    public int getSymptomGroupDCount(int uid) {
        return countGroup(uid, "D");
    }

    private int countGroup(int uid, String group) {
        return intValue("SELECT COUNT(*) FROM symptoms WHERE uid = ? AND grp = ?", uid, group);
    }

    /**
     * Stores the mood; its row id is given by the database, so mood.id is ignored.
     */
    public void insertMood(MoodEntry mood) {
        insertMood(getWritableDatabase(), mood);
    }

    private static void insertMood(SQLiteDatabase db, MoodEntry mood) {
        ContentValues values = new ContentValues();
        values.put("uid", mood.uid);
        values.put("idmood", mood.idmood);
        values.put("custom", mood.custom);
        values.put("customname", mood.customname);
        values.put("img", mood.img);
        db.insert("moods", null, values);
    }

    /**
     * Stores the reminder under a new id (entry.id is ignored).
     */
    public void addNotification(NotificationEntry entry) {
        addNotification(getWritableDatabase(), entry);
    }

    private static void addNotification(SQLiteDatabase db, NotificationEntry entry) {
        ContentValues values = new ContentValues();
        values.put("requestcode", entry.requestCode);
        values.put("type", entry.type);
        values.put("uid", entry.uid);
        values.put("text", entry.text);
        values.put("daysbefore", entry.daysBefore);
        values.put("active", entry.active);
        values.put("repeat", entry.repeat);
        values.put("hour", entry.hour);
        values.put("minute", entry.minute);
        values.put("date", entry.date);
        db.insert("notifications", null, values);
    }

    public int getNotificationCount(int uid) {
        return intValue("SELECT COUNT(*) FROM notifications WHERE uid = ?", uid);
    }

    /**
     * The user's reminders in the order they were added.
     */
    public NotificationEntry[] getNotifications(int uid) {
        Cursor c = query("SELECT requestcode, id, type, uid, text, daysbefore, active, repeat, hour, minute, date "
                + "FROM notifications WHERE uid = ? ORDER BY id", uid);
        NotificationEntry[] entries = new NotificationEntry[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            entries[i] = new NotificationEntry(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
                    c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getString(10));
        }
        c.close();
        return entries;
    }

    public int countNotes(int uid) {
        return intValue("SELECT COUNT(*) FROM note WHERE uid = ?", uid);
    }

    /**
     * The first period start, null when there is none.
     */
    public String getCycleStartDate(int uid) {
        return textValue("SELECT MIN(date) FROM period WHERE uid = ?", uid);
    }

    /**
     * The last period start, null when there is none.
     */
    public String getCycleEndDate(int uid) {
        return textValue("SELECT MAX(date) FROM period WHERE uid = ?", uid);
    }

    /**
     * The average cycle length (daysciclo) of the periods started after the same day 3, 6 or 12
     * months ago (range 0, 1 or 2), or of all periods (range 3). 0 when there are none.
     */
    public float getCycleAverage(int uid, int range) {
        String from = range < 3 ? monthsAgo(new int[]{3, 6, 12}[range]) : "";
        Cursor cursor = query("SELECT AVG(daysciclo) FROM period WHERE uid = ? AND date > ?", uid, from);
        float average = cursor.moveToFirst() ? cursor.getFloat(0) : 0;
        cursor.close();
        return average;
    }

    /**
     * Kind 0: the number of days with sextimes > 0 on or after the last period start. Kind 1: the
     * days from the last day with sextimes > 0 to today, 0 when there is none.
     */
    public int getCycleDays(int uid, int kind) {
        if (kind == 0) {
            return intValue("SELECT COUNT(DISTINCT date) FROM note WHERE uid = ? AND sextimes > 0 "
                    + "AND date >= (SELECT MAX(date) FROM period WHERE uid = ?)", uid, uid);
        }
        String last = textValue("SELECT MAX(date) FROM note WHERE uid = ? AND sextimes > 0", uid);
        return last == null ? 0 : (int) ChronoUnit.DAYS.between(day(last), LocalDate.now());
    }

    /**
     * The past year's sextimes per week: over 52 weeks (pastYear 1), or over the weeks that have
     * any (pastYear 0).
     */
    public float getSexAverage(int uid, int pastYear) {
        return pastYearAverage(uid, "sextimes", pastYear == 1, false);
    }

    /**
     * The past year's sextimes per month: over 12 months (pastYear 1), or over the months that
     * have any (pastYear 0).
     */
    public float getSexMonthAverage(int uid, int pastYear) {
        return pastYearAverage(uid, "sextimes", pastYear == 1, true);
    }

    /**
     * The same as getSexAverage, for numorgasm.
     */
    public float getOrgasmWeekAverage(int uid, int pastYear) {
        return pastYearAverage(uid, "numorgasm", pastYear == 1, false);
    }

    /**
     * The past year's numorgasm per month: over 12 months (pastYear 1), or over the months that
     * have any (pastYear 0).
     */
    public float getOrgasmMonthAverage(int uid, int pastYear) {
        return pastYearAverage(uid, "numorgasm", pastYear == 1, true);
    }

    /**
     * Sums column (sextimes or numorgasm) over the notes dated after the same day a year ago, and
     * divides by 52 weeks or 12 months, or by the number of distinct weeks (starting on Monday) or
     * calendar months that have a value above 0.
     */
    private float pastYearAverage(int uid, String column, boolean wholeYear, boolean months) {
        Cursor cursor = query("SELECT date, " + column + " FROM note WHERE uid = ? AND date > ? AND " + column + " > 0",
                uid, monthsAgo(12));
        int total = 0;
        Set<Long> periods = new HashSet<>();
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            total += cursor.getInt(1);
            // Day 0 of the epoch is a Thursday, so adding 3 makes weeks start on Monday.
            periods.add(months ? Long.parseLong(date.substring(0, 6)) : Math.floorDiv(day(date).toEpochDay() + 3, 7));
        }
        cursor.close();
        if (wholeYear) {
            return total / (months ? 12.0F : 52.0F);
        }
        return periods.isEmpty() ? 0 : (float) total / periods.size();
    }

    /**
     * 100 times all numorgasm over all sextimes, 0 when there are no sextimes.
     */
    public float getOrgasmProbability(int uid) {
        Cursor cursor = query("SELECT SUM(numorgasm), SUM(sextimes) FROM note WHERE uid = ?", uid);
        cursor.moveToFirst();
        int orgasms = cursor.getInt(0);
        int times = cursor.getInt(1);
        cursor.close();
        return times == 0 ? 0 : 100.0F * orgasms / times;
    }
}

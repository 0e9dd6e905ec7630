package com.dalretix.ovulationcalendarapp;

import android.app.Activity;
import android.content.Intent;

import com.dalretix.ovulationcalendarapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import database.CalendarDatabase;
import model.CycleRecord;
import model.DayRecord;

/** Shared steps of the tests: the app's database and its rows, day keys, and screens built from their intents. */
public final class TestSupport {

    public static CalendarDatabase db() {
        return new CalendarDatabase(RuntimeEnvironment.getApplication());
    }

    /** The yyyyMMdd key of today plus offset days. */
    public static String dayKey(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    public static MainActivity dayView(String dateKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("datekey", dateKey);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Stores a period of user 1 starting on key, with 14 luteal days. */
    public static void period(String key, int length, int cycle) {
        db().insertPeriod(new CycleRecord(1, 1, 0, key, 0, length, cycle, 14, 0));
    }

    /** Stores the note of user 1 on key. */
    public static void note(String key, String text, int sexTimes, int orgasms) {
        db().insertDayRecord(new DayRecord(1, 1, key, text, "", "", "", "", sexTimes, orgasms, 0, 0, "", 0,
                0F, 0F, 0F, 0F, 0F, 0F, 0, 0, 0, 0));
    }
}

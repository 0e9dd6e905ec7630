package com.dalretix.ovulationcalendarapp;

import android.content.Intent;

import com.dalretix.ovulationcalendarapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import database.CalendarDatabase;

/** Shared steps of the tests: the app's database, day keys, and the day view as MainActivity shows it. */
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
}

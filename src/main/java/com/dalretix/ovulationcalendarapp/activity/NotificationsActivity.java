/*
 * Builds one text line per reminder of the active user, in the order the rows were added, and
 * shows the lines in a simple list.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.ovulationcalendarapp.R;

import java.util.ArrayList;
import java.util.List;

import database.CalendarDatabase;
import model.NotificationEntry;

/**
 * Lists the user's reminders with their text and time. The menu item opens NewAlarmActivity.
 */
public class NotificationsActivity extends AppCompatActivity {

    public CalendarDatabase dbHelper;
    public ListView reminderList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setTitle(getString(R.string.reminders_title));

        dbHelper = new CalendarDatabase(getApplicationContext());
        List<String> rows = new ArrayList<>();
        for (NotificationEntry reminder : dbHelper.getNotifications(dbHelper.getActiveUserId())) {
            // The minute is padded to two digits and the hour is not: a reminder "Period" at hour
            // 7, minute 5 gives "Period  7:05".
            rows.add(reminder.text + "  " + reminder.hour + ":" + (reminder.minute < 10 ? "0" + reminder.minute : reminder.minute));
        }
        reminderList = findViewById(R.id.listNotifications);
        // The adapter holds the rows built above, so reminders added later appear only when
        // onCreate runs again.
        reminderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.addAlarm) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, NewAlarmActivity.class));
        return true;
    }
}

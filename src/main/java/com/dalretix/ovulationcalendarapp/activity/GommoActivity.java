/*
 * Loads the active user's note row for the "datekey" day, fills both fields from it, and on the
 * tick item writes both counts back before finishing. Whether record is still null after onCreate
 * decides between inserting a fresh row and updating the loaded one.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.ovulationcalendarapp.R;

import database.CalendarDatabase;
import model.DayRecord;

/**
 * Sex log of the day in "datekey": the times (sextimes) and orgasms (numorgasm). The tick item
 * saves them into that day's note row, or a new row when there is none, and closes the screen.
 */
public class GommoActivity extends AppCompatActivity {

    public CalendarDatabase dbHelper;
    public int userId;
    public String dateKey;
    /**
     * Stays null when the day had no note row; onOptionsItemSelected relies on this to choose
     * between insert and update.
     */
    public DayRecord record;
    public EditText sexTimesText;
    public EditText orgasmsText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gommo);

        dbHelper = new CalendarDatabase(getApplicationContext());
        userId = dbHelper.getActiveUserId();
        dateKey = getIntent().getStringExtra("datekey");
        sexTimesText = findViewById(R.id.editSexTimes);
        orgasmsText = findViewById(R.id.editOrgasms);

        if (dbHelper.countDayRecords(userId, dateKey) > 0) {
            record = dbHelper.getDayRecord(userId, dateKey);
            sexTimesText.setText(String.valueOf(record.sexTimes));
            orgasmsText.setText(String.valueOf(record.orgasmCount));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_units, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.oktick) {
            return super.onOptionsItemSelected(item);
        }
        int sexTimes = readCount(sexTimesText);
        int orgasms = readCount(orgasmsText);
        if (record == null) {
            // Every other field is empty or zero. insertDayRecord ignores the record id and first
            // deletes any row of this user and day, so the day keeps a single row.
            dbHelper.insertDayRecord(new DayRecord(userId, userId, dateKey, "", "", "", "", "", sexTimes, orgasms,
                    0, 0, "", 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, 0, 0, 0));
        } else {
            record.sexTimes = sexTimes;
            record.orgasmCount = orgasms;
            // Only the two counts change here, but updateDayRecord rewrites every column of the
            // day's rows from the loaded record, which keeps its other fields as they were.
            dbHelper.updateDayRecord(record);
        }
        finish();
        return true;
    }

    /**
     * The field's number, 0 when it is empty.
     */
    public static int readCount(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}

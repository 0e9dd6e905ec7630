/*
 * Collects a reminder's text, a time of day and one of four modes, then stores them as one
 * notification row for the active user. The constructor fixes the start date and a 7:00 default.
 * onCreate wires four radio buttons that each reveal one input panel, and four time labels that
 * all open the same time picker. Hour and minute are shared by every mode, so a pick in any panel
 * updates all four labels through writeTime. Pressing the tick item turns the chosen mode into a
 * numeric type, builds a NotificationEntry from the fields and opens NotificationsActivity.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.dalretix.ovulationcalendarapp.R;

import java.util.Calendar;

import database.CalendarDatabase;
import model.NotificationEntry;

public class NewAlarmActivity extends AppCompatActivity {

    public Calendar calendar;
    public CalendarDatabase dbHelper;
    public EditText reminderText;
    /**
     * Index 0 to 3 of the checked radio button, set by the group listener and turned into
     * notificationType on save; its starting value 0 matches the first panel being the default.
     */
    public int selectedRadio;
    public RadioButton radioA1;
    public RadioButton radioA2;
    public RadioButton radioA3;
    public RadioButton radioA4;
    public RadioGroup radioG1;
    public TextView timeTextA1;
    public TextView timeTextA2;
    public TextView timeTextA3;
    public TextView timeTextA4;
    /**
     * Kept apart from calendar so the time picker can reopen at the last chosen hour and minute.
     */
    public Calendar timeCalendar;
    public RelativeLayout timeInputA1;
    public RelativeLayout timeInputA2;
    public RelativeLayout timeInputA3;
    public RelativeLayout timeInputA4;
    public Spinner spinnerWeekly;
    public ScrollableNumberPicker npMonthly;
    public ScrollableNumberPicker npCustom;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int notificationType;
    /**
     * Largest type value found for this user at onCreate; the saved row's first and third
     * constructor arguments are derived from it.
     */
    public int lastId;
    public int uid;
    /**
     * Last formatted time text, shared by all four time labels.
     */
    public String promemoria;
    /**
     * Day of construction as four-digit year, two-digit month and two-digit day, passed unchanged
     * to the saved entry.
     */
    public String aDate;
    /**
     * One listener serves all four time dialogs; it stores the pick in timeCalendar, which seeds
     * the next dialog, and in hour and minute, which the save reads.
     */
    public TimePickerDialog.OnTimeSetListener ourTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            NewAlarmActivity.this.timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            NewAlarmActivity.this.timeCalendar.set(Calendar.MINUTE, minute);
            NewAlarmActivity.this.hour = hourOfDay;
            NewAlarmActivity.this.minute = minute;
            NewAlarmActivity.this.writeTime();
        }
    };

    public NewAlarmActivity() {
        this.calendar = Calendar.getInstance();
        this.selectedRadio = 0;
        this.timeCalendar = Calendar.getInstance();
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
        this.month = this.calendar.get(Calendar.MONTH) + 1;
        this.hour = 7;
        this.minute = 0;
        this.year = this.calendar.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        sb.append(this.year);
        // Months and days below ten get a leading zero so the string always has eight characters;
        // month 3 and day 5 append "03" and "05".
        sb.append(this.month < 10 ? "0" + this.month : Integer.valueOf(this.month));
        sb.append(this.day < 10 ? "0" + this.day : Integer.valueOf(this.day));
        this.aDate = sb.toString();
    }

    /**
     * Formats hour and minute as H:MM and pushes the text to every time label; the labels must
     * already be looked up, so this can run only once onCreate has found them.
     */
    public final void writeTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.hour);
        sb.append(":");
        // Only the minute is padded: 7 and 0 give "7:00", 14 and 5 give "14:05".
        sb.append(this.minute < 10 ? "0" + this.minute : Integer.valueOf(this.minute));
        this.promemoria = sb.toString();
        this.timeTextA1.setText(this.promemoria);
        this.timeTextA2.setText(this.promemoria);
        this.timeTextA3.setText(this.promemoria);
        this.timeTextA4.setText(this.promemoria);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_alarm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.dbHelper = new CalendarDatabase(getApplicationContext());
        // Read once here; the MAX query below and the row saved later are both scoped to this user
        // id.
        this.uid = this.dbHelper.getActiveUserId();
        this.timeTextA1 = (TextView) findViewById(R.id.textTimeDaily);
        this.timeTextA3 = (TextView) findViewById(R.id.textTimeDailyMonthly);
        this.timeTextA4 = (TextView) findViewById(R.id.textTimeDailyCustomly);
        this.timeTextA2 = (TextView) findViewById(R.id.textTimeWeekly);
        this.reminderText = (EditText) findViewById(R.id.editTxtPromemoria);
        this.timeInputA1 = (RelativeLayout) findViewById(R.id.relTimeDailyInput);
        this.timeInputA2 = (RelativeLayout) findViewById(R.id.relTimeWeeklyInput);
        this.timeInputA3 = (RelativeLayout) findViewById(R.id.relTimeMonthlyInput);
        this.timeInputA4 = (RelativeLayout) findViewById(R.id.relTimeCustomlyInput);
        this.spinnerWeekly = (Spinner) findViewById(R.id.spinnerWeekly);
        this.npMonthly = (ScrollableNumberPicker) findViewById(R.id.number_picker_horizontalMonth);
        this.npCustom = (ScrollableNumberPicker) findViewById(R.id.number_picker_horizontalCustom);
        // An aggregate MAX always yields exactly one row, so moving to the first row and reading
        // column 0 is enough.
        Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT MAX(type) FROM notifications WHERE uid = ".concat(String.valueOf(this.uid)), null);
        rawQuery.moveToFirst();
        this.lastId = rawQuery.getInt(0);
        rawQuery.close();
        this.radioG1 = (RadioGroup) findViewById(R.id.radioAlarm);
        this.radioA1 = (RadioButton) this.radioG1.findViewById(R.id.radioA1);
        this.radioA2 = (RadioButton) this.radioG1.findViewById(R.id.radioA2);
        this.radioA3 = (RadioButton) this.radioG1.findViewById(R.id.radioA3);
        this.radioA4 = (RadioButton) this.radioG1.findViewById(R.id.radioA4);
        // The checked-id argument is ignored; the buttons are tested in order, and the first
        // checked one decides which panel shows and which index is kept.
        this.radioG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (NewAlarmActivity.this.radioA1.isChecked()) {
                    NewAlarmActivity.this.timeInputA1.setVisibility(View.VISIBLE);
                    NewAlarmActivity.this.timeInputA2.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA3.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA4.setVisibility(View.GONE);
                    NewAlarmActivity.this.selectedRadio = 0;
                } else if (NewAlarmActivity.this.radioA2.isChecked()) {
                    NewAlarmActivity.this.timeInputA1.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA2.setVisibility(View.VISIBLE);
                    NewAlarmActivity.this.timeInputA3.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA4.setVisibility(View.GONE);
                    NewAlarmActivity.this.selectedRadio = 1;
                } else if (NewAlarmActivity.this.radioA3.isChecked()) {
                    NewAlarmActivity.this.timeInputA1.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA2.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA3.setVisibility(View.VISIBLE);
                    NewAlarmActivity.this.timeInputA4.setVisibility(View.GONE);
                    NewAlarmActivity.this.selectedRadio = 2;
                } else if (NewAlarmActivity.this.radioA4.isChecked()) {
                    NewAlarmActivity.this.timeInputA1.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA2.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA3.setVisibility(View.GONE);
                    NewAlarmActivity.this.timeInputA4.setVisibility(View.VISIBLE);
                    NewAlarmActivity.this.selectedRadio = 3;
                }
            }
        });
        // All four labels open the same 24-hour dialog seeded from timeCalendar, so reopening any
        // of them starts at the last picked time.
        this.timeTextA1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                new TimePickerDialog(NewAlarmActivity.this, NewAlarmActivity.this.ourTimeSetListener, NewAlarmActivity.this.timeCalendar.get(Calendar.HOUR_OF_DAY), NewAlarmActivity.this.timeCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        this.timeTextA2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                new TimePickerDialog(NewAlarmActivity.this, NewAlarmActivity.this.ourTimeSetListener, NewAlarmActivity.this.timeCalendar.get(Calendar.HOUR_OF_DAY), NewAlarmActivity.this.timeCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        this.timeTextA3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                new TimePickerDialog(NewAlarmActivity.this, NewAlarmActivity.this.ourTimeSetListener, NewAlarmActivity.this.timeCalendar.get(Calendar.HOUR_OF_DAY), NewAlarmActivity.this.timeCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        this.timeTextA4.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                new TimePickerDialog(NewAlarmActivity.this, NewAlarmActivity.this.ourTimeSetListener, NewAlarmActivity.this.timeCalendar.get(Calendar.HOUR_OF_DAY), NewAlarmActivity.this.timeCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        // Fills the labels with the 7:00 default before any pick; this must follow the
        // findViewById calls above.
        writeTime();
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the oktick item handled below.
        getMenuInflater().inflate(R.menu.menu_units, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Other items, such as the home item enabled in onCreate, go to the default handling.
        if (menuItem.getItemId() != R.id.oktick) {
            return super.onOptionsItemSelected(menuItem);
        }
        int i = this.selectedRadio;
        if (i == 0) {
            // Index 0 stores the fixed value 1000.
            this.notificationType = 1000;
        } else if (i == 1) {
            // Index 1 adds 70 to the spinnerWeekly position: position 0 gives 70, position 3 gives
            // 73.
            this.notificationType = this.spinnerWeekly.getSelectedItemPosition() + 70;
        } else if (i == 2) {
            // Index 2 stores the npMonthly value unchanged.
            this.notificationType = this.npMonthly.getValue();
        } else if (i == 3) {
            // Index 3 adds 100 to the npCustom value: 5 gives 105.
            this.notificationType = this.npCustom.getValue() + 100;
        }
        // Both derived ids grow from lastId: with lastId 4, the first argument is 50 and the third
        // is 5.
        NotificationEntry alarmRow = new NotificationEntry((this.lastId + 1) * 10, 0, this.lastId + 1, this.uid, this.reminderText.getText().toString(), 0, 1, this.notificationType, this.hour, this.minute, this.aDate);
        this.dbHelper.addNotification(alarmRow);
        // Opens the notification list and finishes this screen so Back does not return to the
        // filled form.
        startActivity(new Intent(this, NotificationsActivity.class));
        finish();
        return true;
    }
}

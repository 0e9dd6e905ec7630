/*
 * Hosts PeriodDayFragment for one day and opens the moods, log and reminders screens from its
 * menu. onCreate first checks a launcher start against the active profile's PIN, then resolves the
 * day key and attaches the fragment.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.ovulationcalendarapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import database.CalendarDatabase;
import jalroro.ui.PeriodDayFragment;

/**
 * The start screen. It shows the day view for the "datekey" extra, or for today. Started from the
 * launcher while the active profile has a PIN, it opens the PIN lock instead, which comes back
 * here without the launcher action.
 */
public class MainActivity extends AppCompatActivity {

    public CalendarDatabase dbHelper;
    public String dateKey;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new CalendarDatabase(getApplicationContext());
        // Any other intent action skips this check, and an empty pin means the profile has no
        // lock.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                && !dbHelper.getProfile(dbHelper.getActiveUserId()).pin.isEmpty()) {
            startActivity(new Intent(this, LoginPinActivity.class));
            // finish removes this instance, so pressing Back on the PIN screen does not return to
            // an unlocked day view.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        dateKey = getIntent().getStringExtra("datekey");
        if (dateKey == null) {
            // Today in the yyyyMMdd form the database stores, so it matches the date column of the
            // note and period tables.
            dateKey = new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // the first creation avoids a second copy over it.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("datekey", dateKey);
            PeriodDayFragment dayFragment = new PeriodDayFragment();
            dayFragment.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.container, dayFragment).commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuMoods:
                startActivity(new Intent(this, MoodsActivity.class));
                return true;
            case R.id.menuLog:
                startActivity(new Intent(this, LogActivity.class));
                return true;
            case R.id.menuReminders:
                startActivity(new Intent(this, NotificationsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

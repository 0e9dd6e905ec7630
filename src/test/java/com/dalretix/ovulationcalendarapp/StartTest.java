/*
 * Builds MainActivity from a launcher intent through Robolectric's start-up. It reads the date
 * field, then drives the options menu with fake menu items and takes each started intent from the
 * activity's shadow instead of opening the screens.
 */
package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.LogActivity;
import com.dalretix.ovulationcalendarapp.activity.MainActivity;
import com.dalretix.ovulationcalendarapp.activity.MoodsActivity;
import com.dalretix.ovulationcalendarapp.activity.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The launcher intent opens MainActivity with today's day view, whose menu opens the other screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTodaysDayView() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TextView date = main.findViewById(R.id.txtDate);
        System.out.println("First screen: " + main.getActionBar().getTitle() + " / day view: " + date.getText());
        assertEquals("Today", date.getText().toString());
        int[] items = {R.id.menuMoods, R.id.menuLog, R.id.menuReminders};
        Class<?>[] screens = {MoodsActivity.class, LogActivity.class, NotificationsActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            // getNextStartedActivity removes the intent it returns, so each pass checks only what
            // that menu item started, matched by index across the two arrays.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

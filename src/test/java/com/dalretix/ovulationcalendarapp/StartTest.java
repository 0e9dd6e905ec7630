package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher intent opens MainActivity with today's day view. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTodaysDayView() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TextView date = main.findViewById(R.id.txtDate);
        System.out.println("First screen: " + main.getActionBar().getTitle() + " / day view: " + date.getText());
        assertEquals("Today", date.getText().toString());
    }
}

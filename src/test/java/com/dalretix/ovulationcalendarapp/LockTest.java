/*
 * Checks the PIN lock under Robolectric. setUp stores a profile with PIN 1234, a recovery e-mail,
 * a question and its answer, then builds LoginPinActivity, which each test drives through its
 * keypad or its two recovery icons. Results are read as the next activity the lock started, the
 * latest toast and the PIN read back from the profile. Recovery answers go through a dialog whose
 * positive button submits the typed text.
 */
package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.andrognito.pinlockview.PinLockView;
import com.dalretix.ovulationcalendarapp.activity.LoginPinActivity;
import com.dalretix.ovulationcalendarapp.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import database.CalendarDatabase;
import model.UserProfile;

/** The launch behind a PIN, unlocking, and resetting the PIN by e-mail or secret question. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private CalendarDatabase db;
    private LoginPinActivity lock;

    @Before
    public void setUp() {
        db = TestSupport.db();
        // The empty start date and the 5, 14 and 28 lengths are not used by these tests; only the
        // PIN and the recovery fields matter here.
        db.updateProfile(new UserProfile(5, 14, 28, "", "1234", "me@example.org", "First pet?", "Rex", 1));
        lock = Robolectric.buildActivity(LoginPinActivity.class).setup().get();
    }

    @Test
    public void launchWithPinShowsTheLock() {
        // A launcher intent with a PIN stored must send MainActivity on to the lock and finish it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(LoginPinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rightPinOpensTheDayView() {
        enterPin("1234");
        assertNext(MainActivity.class);
    }

    @Test
    public void wrongPinShowsTheLockAgain() {
        // A wrong PIN shows the error toast and starts the lock screen again, rather than leaving
        // the current one open.
        enterPin("4321");
        assertEquals(lock.getString(R.string.reset_pin_error), ShadowToast.getTextOfLatestToast());
        assertNext(LoginPinActivity.class);
    }

    @Test
    public void storedEmailGetsThePinMailedAndKeepsIt() {
        // A matching e-mail leaves the PIN unchanged and opens a chooser whose inner mail intent
        // is addressed to the stored e-mail and carries the PIN in its text. The lock then
        // finishes.
        answer(R.id.imgRetrieve, "me@example.org");
        assertEquals("1234", db.getProfile(1).pin);
        Intent chooser = shadowOf(lock).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"me@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1234"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void otherEmailIsRefused() {
        answer(R.id.imgRetrieve, "you@example.org");
        assertEquals("1234", db.getProfile(1).pin);
        assertEquals(lock.getString(R.string.rec_email_err), ShadowToast.getTextOfLatestToast());
        assertNext(LoginPinActivity.class);
    }

    @Test
    public void rightAnswerClearsThePin() {
        // The dialog shows the stored question, and the right answer clears the PIN to an empty
        // string before opening the day view.
        AlertDialog dialog = answer(R.id.imgQuestion, "Rex");
        assertEquals("First pet?", ((TextView) dialog.findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("", db.getProfile(1).pin);
        assertNext(MainActivity.class);
    }

    @Test
    public void wrongAnswerIsRefused() {
        answer(R.id.imgQuestion, "Max");
        assertEquals("1234", db.getProfile(1).pin);
        assertEquals(lock.getString(R.string.reset_pin_error), ShadowToast.getTextOfLatestToast());
        assertNext(LoginPinActivity.class);
    }

    @Test
    public void emptyTextIsRefusedWhenNothingIsStored() {
        // With the e-mail, question and answer stored empty, empty input must not count as a match
        // on either path, and the PIN must survive both tries.
        db.updateProfile(new UserProfile(5, 14, 28, "", "1234", "", "", "", 1));
        answer(R.id.imgRetrieve, "");
        assertEquals(lock.getString(R.string.rec_email_err), ShadowToast.getTextOfLatestToast());
        assertNext(LoginPinActivity.class);
        answer(R.id.imgQuestion, "");
        assertEquals(lock.getString(R.string.reset_pin_error), ShadowToast.getTextOfLatestToast());
        assertNext(LoginPinActivity.class);
        assertEquals("1234", db.getProfile(1).pin);
    }

    /**
     * Presses keypad buttons whose label equals each digit, in the digit's order. It takes every
     * child of the pad to be a Button.
     */
    private void enterPin(String pin) {
        PinLockView pad = lock.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                Button key = (Button) pad.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    /**
     * Opens the dialog from the given icon, types the text and presses the positive button. It
     * returns the dialog so callers can inspect its views.
     */
    private AlertDialog answer(int icon, String text) {
        lock.findViewById(icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtTxtAnswer)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Robolectric's getNextStartedActivity takes the oldest recorded start off its queue, so each
     * call checks the start caused by the step just before it.
     */
    private void assertNext(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Guards entry to the app with a four-digit PIN read from the active user's stored profile. A
 * matching PIN starts MainActivity; a wrong one shows an error toast and restarts this screen, and
 * this instance finishes either way. Two icons open dialogs. One mails the stored PIN once the
 * user types the saved recovery email exactly. The other shows the saved security question and, on
 * a matching answer, rewrites the profile with three fields blanked and opens MainActivity. Each
 * handler re-reads the profile from the database and copies it into the fields through loadProfile
 * before comparing, so the checks use the current stored values.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dalretix.ovulationcalendarapp.R;

import database.CalendarDatabase;
import dialog.MessageDialog;
import model.UserProfile;

public class LoginPinActivity extends AppCompatActivity {

    /**
     * Latest profile read from the database; loadProfile copies its values into the fields below,
     * so this must be set before that call.
     */
    public UserProfile profile;// Profile data container

    /**
     * The last dialog built by either icon; each tap replaces it.
     */
    public MessageDialog dialog;

    public PinLockView pinLockView;
    public ImageView questionIcon;
    /**
     * Called when all four digits are entered, the length set in onCreate. It opens a new database
     * helper, reloads the active user's profile and compares the entry to the stored PIN with
     * String.equals, so the match is exact and a null stored PIN never matches.
     */
    public PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String entered) {
            // Get saved Pin, periodLen, maxPinAttempts, recoveryEmail
            dbHelper = new CalendarDatabase(getApplicationContext());
            int activeUserId = dbHelper.getActiveUserId();
            profile = dbHelper.getProfile(activeUserId);
            loadProfile();

            Intent i;
            if (entered.equals(pin)) {
                i = new Intent(getApplicationContext(), MainActivity.class);
            } else {
                Toast resultToast = Toast.makeText(LoginPinActivity.this, getString(R.string.reset_pin_error), Toast.LENGTH_SHORT);
                resultToast.setGravity(Gravity.CENTER, 0 ,0);
                resultToast.show();
                i = new Intent(getApplicationContext(), LoginPinActivity.class);
            }

            // CLEAR_TOP plus finish ends this instance in both branches, so a wrong PIN leaves a
            // fresh LoginPinActivity with an empty entry.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    };
    /**
     * Shared by onCreate and both dialog handlers; onComplete replaces it with a new helper on
     * each attempt.
     */
    public CalendarDatabase dbHelper;
    public int userId;
    /**
     * Set to a fixed 3 by loadProfile, not read from the profile.
     */
    public int maxPinAttempts;
    public int periodDuration;
    public int lutealLength;
    public int cycleLength;
    public String startDate;
    public TextView questionText;
    public String securityQuestion;
    public String pin;
    public String recoveryEmail;
    public String secretAnswer;
    public EditText answerField;
    /**
     * Filled only when the recovery email matches; they stay empty otherwise.
     */
    public String mailSubject = "";
    public String mailBody = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Define SQLite helper
        dbHelper = new CalendarDatabase(getApplicationContext());
        // The profile is loaded before the layout, so securityQuestion is ready when the question
        // dialog is built. The window feature request below must also come before setContentView,
        // which Android enforces by throwing.
        profile = dbHelper.getProfile(dbHelper.getActiveUserId());
        loadProfile();

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set login pin view
        setContentView(R.layout.activity_login_pin);

        //set pinLockView
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);

        //set IndicatorDots
        IndicatorDots indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        //bind indicator dots to pinlock
        pinLockView.attachIndicatorDots(indicatorDots);

        //assign listener to pinlock
        pinLockView.setPinLockListener(pinListener);

        //set pin length
        pinLockView.setPinLength(4);

        //set colors
        pinLockView.setTextColor(getResources().getColor(R.color.white));

        //assign icon to img_view
        questionIcon = (ImageView) findViewById(R.id.imgQuestion);

        //assign icon to img_view
        ImageView retrieveIcon = (ImageView) findViewById(R.id.imgRetrieve);
        // Recovery by email. If the typed address equals the stored recovery email, this opens a
        // mail app chooser with the PIN in the body.
        retrieveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MessageDialog.MessageDialogBuilder conf = new MessageDialog.MessageDialogBuilder(LoginPinActivity.this);
                conf.title(R.string.secret_retrieve_mail);
                conf.icon(R.drawable.ic_settings_backup_restore_black_48dp);
                conf.customView(R.layout.dialog_customview_login_email);

                // Cancelling runs an empty listener, so the user stays on the PIN pad.
                conf.cancelListener = new RetrieveCancelListener();
                conf.onPositive = new MessageDialog.DialogButtonListener() {

                    @Override
                    public void onClick(MessageDialog dialog) {
                        // The field is looked up in this dialog's custom view at click time, so it
                        // reads what was typed here.
                        answerField = (EditText) dialog.getCustomView().findViewById(R.id.edtTxtAnswer);
                        String recoveryText = answerField.getText().toString();

                        // Get saved Pin, periodLen, maxPinAttempts, recoveryEmail
                        int activeUserId = dbHelper.getActiveUserId();
                        profile = dbHelper.getProfile(activeUserId);
                        loadProfile();

                        // An empty stored recovery email never matches, even when the field is
                        // left blank. Otherwise the typed text must equal it exactly, including
                        // case.
                        final Intent i;
                        // The PIN stays: it is mailed to the stored address, and the next launch asks for it.
                        if (!recoveryEmail.isEmpty() && recoveryText.equals(recoveryEmail)) {
                            mailSubject = getString(R.string.pwd_title);
                            // Example: with a stored PIN of 1234, the body is the first message
                            // string, a space, 1234, and then the second string with no space
                            // before it.
                            mailBody = getString(R.string.pwd_msgw1) + " " + pin + getString(R.string.pwd_msgw2);
                            String[] recipients = {recoveryEmail};

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setData(Uri.parse("mailto:"));

                            intent.setType("text/html; charset=utf-8");
                            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                            intent.putExtra(Intent.EXTRA_CC, new String[] {""});
                            intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                            intent.putExtra(Intent.EXTRA_TEXT, mailBody);

                            // The chooser lets the user pick a mail app; the send intent only
                            // prefills recipient, subject and body, and the mail is composed in
                            // the chosen app.
                            i = Intent.createChooser(intent, mailSubject);

                        } else {
                            Toast resultToast = Toast.makeText(LoginPinActivity.this, getString(R.string.rec_email_err), Toast.LENGTH_SHORT);
                            resultToast.setGravity(Gravity.CENTER, 0 ,0);
                            resultToast.show();
                            // A mismatch restarts this screen, which closes the dialog and clears
                            // the PIN entry.
                            i = new Intent(getApplicationContext(), LoginPinActivity.class);
                        }
                        // This screen finishes in both branches, including after the chooser
                        // opens.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                };
                conf.positiveText(R.string.dialog_reset);
                conf.negativeText(R.string.dialog_cancel);
                conf.negativeColor(R.color.colorPrimary);

                dialog = new MessageDialog(conf);

                dialog.show();
            }
        });

        //assign click listner to the img view
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // PIN reset: shows the stored security question and compares the typed answer with
                // the stored secret answer.
                MessageDialog.MessageDialogBuilder conf = new MessageDialog.MessageDialogBuilder(LoginPinActivity.this);
                conf.title(R.string.reset_pin_title);
                conf.icon(R.drawable.ic_pin_reset);
                conf.customView(R.layout.dialog_customview_login_question);

                conf.cancelListener = new QuestionCancelListener();
                conf.onPositive = new MessageDialog.DialogButtonListener() {

                    @Override
                    public void onClick(MessageDialog dialog) {
                        answerField = (EditText) dialog.getCustomView().findViewById(R.id.edtTxtAnswer);
                        String answerText = answerField.getText().toString();

                        // Get saved Pin, periodLen, maxPinAttempts, recoveryEmail
                        int activeUserId = dbHelper.getActiveUserId();
                        profile = dbHelper.getProfile(activeUserId);
                        loadProfile();

                        final Intent i;
                        // A blank stored answer blocks the reset, since an empty field would
                        // otherwise match it. The comparison is exact and case-sensitive.
                        if (!secretAnswer.isEmpty() && answerText.equals(secretAnswer)) {
                            // Writes the profile back keeping period, luteal and cycle lengths,
                            // start date, recovery email and user id, with empty strings in the
                            // three other slots. MainActivity then opens with no PIN check here.
                            dbHelper.updateProfile(new UserProfile(periodDuration,lutealLength,cycleLength,startDate,"",recoveryEmail,"","", userId));
                            Toast resultToast = Toast.makeText(LoginPinActivity.this, getString(R.string.reset_pin_done), Toast.LENGTH_SHORT);
                            resultToast.setGravity(Gravity.CENTER, 0 ,0);
                            resultToast.show();
                            i = new Intent(getApplicationContext(), MainActivity.class);
                        } else {
                            Toast resultToast = Toast.makeText(LoginPinActivity.this, getString(R.string.reset_pin_error), Toast.LENGTH_SHORT);
                            resultToast.setGravity(Gravity.CENTER, 0 ,0);
                            resultToast.show();
                            i = new Intent(getApplicationContext(), LoginPinActivity.class);
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                };
                conf.positiveText(R.string.dialog_reset);
                conf.negativeText(R.string.dialog_cancel);
                conf.negativeColor(R.color.colorPrimary);

                dialog = new MessageDialog(conf);

                // Set after the dialog is built but before it is shown. It uses securityQuestion
                // as last loaded by onCreate or a handler and is not re-read on this tap.
                questionText = (TextView) dialog.getCustomView().findViewById(R.id.txtQuestion);
                questionText.setText(securityQuestion);
                dialog.show();
            }
        });

    }

    /**
     * Copies the profile into the fields. It dereferences profile directly, so calling it while
     * profile is null throws NullPointerException.
     */
    public final void loadProfile() {
        // read attr from profile and write them to internal variables
        UserProfile p = profile;
        periodDuration = p.periodDuration;
        lutealLength = p.lutealLength;
        cycleLength = p.cycleLength;
        startDate = p.startDate;

        maxPinAttempts = 3;
        pin = p.pin;
        recoveryEmail = p.recoveryEmail;
        securityQuestion = p.securityQuestion;
        secretAnswer = p.secretAnswer;
        userId = profile.userId;
    }
}

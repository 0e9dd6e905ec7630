/*
 * Lists the active user's moods and lets each one be renamed. onCreate opens one cursor over that
 * user's moods rows, ordered by idmood, and hands it to MoodAdapter; the activity owns the cursor
 * and closes it in onDestroy. Tapping a row opens an input dialog prefilled with its name.
 * Confirming flags the mood as custom, stores the new name and requeries the cursor so the list
 * refreshes. The new-mood row opens NewMoodActivity and the tick menu item finishes the screen,
 * each after AdBanner's callback fires.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.ovulationcalendarapp.R;

import adapter.MoodAdapter;
import ads.AdBanner;
import database.CalendarDatabase;
import dialog.MessageDialog;
import model.UserProfile;

public class MoodsActivity extends AppCompatActivity {

    public UserProfile profile; // Profile data container
    public LinearLayout newMoodLayout;

    public CalendarDatabase dbHelper;
    /**
     * Owned by this activity: the adapter shares it, each rename requeries it and onDestroy closes
     * it.
     */
    public Cursor moodsCursor;
    public int userId;
    /**
     * Set from the tapped row's views and read later by the dialog callback; the id is kept as
     * text.
     */
    public String selectedMoodName;
    public String selectedMoodId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moods);

        new AdBanner(this);
        AdBanner.showBanner(this, (LinearLayout) findViewById(R.id.admob_banner));

        dbHelper = new CalendarDatabase(getApplicationContext());

        //add backbutton to actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_note_moods));

        // Get moods cursor
        userId = dbHelper.getActiveUserId();
        profile = dbHelper.getProfile(userId);

        // Aliases rowid as _id, the column name Android's CursorAdapter needs for item ids.
        moodsCursor = dbHelper.getWritableDatabase()
                .rawQuery("SELECT rowid _id, * FROM moods WHERE uid = " + userId + " ORDER BY idmood ASC", null);

        // Point to listview
        ListView mList = (ListView) findViewById(R.id.listDefMood);
        newMoodLayout = (LinearLayout) findViewById(R.id.layShowNewMood);
        TextView moodName = (TextView) findViewById(R.id.txtMoodname);

        // Adapter settings
        MoodAdapter dataAdapter = new MoodAdapter(this, moodsCursor);
        mList.setAdapter(dataAdapter);

        // Click handler
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Get value of selected mood
                selectedMoodId = ((TextView) v.findViewById(R.id.idTxtIdMood)).getText().toString();
                selectedMoodName = ((TextView) v.findViewById(R.id.txtMoodname)).getText().toString();

                // Edit alert
                MessageDialog.MessageDialogBuilder conf = new MessageDialog.MessageDialogBuilder(MoodsActivity.this);
                conf.title(R.string.dialog_mood_edit);
                conf.icon(R.drawable.ic_mode_edit_black_48dp);
                conf.inputType(InputType.TYPE_CLASS_TEXT);
                conf.input("", selectedMoodName, new MessageDialog.InputCallback() {
                    @Override
                    public void onInput(CharSequence input) {
                        // Set customname on moods table
                        int moodId = Integer.parseInt(selectedMoodId);
                        String customName = input.toString();
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Two separate statements, both limited to this user and mood. The first
                        // sets the custom flag to '1'. The second stores the name with bound
                        // arguments, so quotes in the name are kept as typed.
                        db.execSQL("UPDATE moods SET custom = '1' WHERE uid = " + userId + " AND idmood = " + moodId);
                        db.execSQL("UPDATE moods SET customname = ? WHERE uid = ? AND idmood = ?",
                                new Object[] {customName, userId, moodId});
                        // Reads the rows again, so the list shows the new name.
                        moodsCursor.requery();
                    }
                });

                // Cancelling does nothing, so the name stays as it was.
                conf.cancelListener = new EditCancelListener();

                conf.positiveText(R.string.dialog_OK);
                conf.negativeText(R.string.dialog_cancel);
                conf.negativeColor(R.color.colorPrimary);
                conf.show();

            }
        });

        // Click handler
        newMoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NewMoodActivity starts only from the ad callback, and this screen stays open
                // underneath.
                AdBanner.openWithAd(MoodsActivity.this, new AdBanner.Callback() {
                    @Override
                    public void onDone() {
                        startActivity(new Intent (MoodsActivity.this, NewMoodActivity.class));
                    }
                });
            }
        });

    }

    @Override
    public final void onDestroy() {
        // Closed before super.onDestroy, so the adapter must not read it afterwards.
        moodsCursor.close();
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_units, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.oktick:
                // finish runs only when the ad callback fires; returning true at once marks the
                // item as handled.
                AdBanner.closeWithAd(MoodsActivity.this, new AdBanner.Callback() {
                    @Override
                    public void onDone() {
                        finish();
                    }
                });
                return true;

            default:
                // Other items, such as the home-up arrow enabled in onCreate, go to the
                // superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}

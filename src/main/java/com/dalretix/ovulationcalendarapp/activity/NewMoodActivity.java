/*
 * Lets the active user pick a mood icon from a grid and add a text, then saves both as a new mood
 * row. onCreate loads an ad banner, opens a cursor over at most 76 of the user's mood rows to feed
 * the grid adapter, and shows image 0 as the default pick. Each grid click stores its position in
 * selectedMood and swaps the preview to the drawable with the same number. The tick item waits for
 * AdBanner.showAdThen to call back before it reads the next idmood, inserts the MoodEntry and
 * returns to MoodsActivity. The cursor stays open for the grid's life and is closed in onDestroy.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.ovulationcalendarapp.R;

import adapter.MoodGridAdapter;
import ads.AdBanner;
import database.CalendarDatabase;
import model.MoodEntry;

public class NewMoodActivity extends AppCompatActivity {

   /**
    * Backs the grid adapter, so it stays open from onCreate until onDestroy closes it.
    */
   public Cursor cursor;
   public CalendarDatabase dbHelper;
   public EditText editTextMood;
   /**
    * Grid position of the chosen icon; as an int field it starts at 0, matching the default
    * preview image.
    */
   public int selectedMood;
   /**
    * Preview of the chosen icon, replaced on every grid click.
    */
   public ImageView imgMood;

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_mood);
      new AdBanner(this);
      LinearLayout linearLayout = (LinearLayout) findViewById(R.id.admob_banner);
      // Fills the admob_banner container through the static helper.
      AdBanner.loadBanner(this, linearLayout);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.dbHelper = new CalendarDatabase(getApplicationContext());
      // Local to onCreate; the save callback reads the active user again rather than reusing this
      // value.
      int uid = this.dbHelper.getActiveUserId();
      // rowid is exposed as _id, the column name Android's CursorAdapter requires; rows come in
      // idmood order, and the LIMIT of 76 matches the 76 icon cases, positions 0 to 75, in the
      // click handler below.
      this.cursor = this.dbHelper.getWritableDatabase().rawQuery("SELECT rowid _id, * FROM moods WHERE uid = " + uid + " ORDER BY idmood ASC LIMIT 76", null);
      // The grid lists cursor rows, while the separate preview image shows only the picked
      // drawable.
      GridView gridView = (GridView) findViewById(R.id.gridChooseMoods);
      this.imgMood = (ImageView) findViewById(R.id.imgNewMood);
      // Image 0 is shown up front so the preview agrees with selectedMood's starting value before
      // any click.
      this.imgMood.setImageResource(R.drawable.ic_mood_img_0);
      this.editTextMood = (EditText) findViewById(R.id.editTextMood);
      // The adapter receives the live cursor, which is why it is not closed here.
      gridView.setAdapter(new MoodGridAdapter(this, this.cursor));
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         // i is the clicked grid position; it is stored first, so the saved value follows the
         // click even when no image case matches.
         public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            NewMoodActivity.this.selectedMood = i;
            // Each position n shows ic_mood_img_n; the tests are independent ifs rather than
            // else-ifs, but i holds one value, so at most one matches.
            if (i == 0) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_0);
            }
            if (i == 1) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_1);
            }
            if (i == 2) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_2);
            }
            if (i == 3) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_3);
            }
            if (i == 4) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_4);
            }
            if (i == 5) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_5);
            }
            if (i == 6) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_6);
            }
            if (i == 7) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_7);
            }
            if (i == 8) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_8);
            }
            if (i == 9) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_9);
            }
            if (i == 10) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_10);
            }
            if (i == 11) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_11);
            }
            if (i == 12) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_12);
            }
            if (i == 13) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_13);
            }
            // Nothing returns early, so every one of the 76 tests runs on each click.
            if (i == 14) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_14);
            }
            if (i == 15) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_15);
            }
            if (i == 16) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_16);
            }
            if (i == 17) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_17);
            }
            if (i == 18) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_18);
            }
            if (i == 19) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_19);
            }
            if (i == 20) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_20);
            }
            if (i == 21) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_21);
            }
            if (i == 22) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_22);
            }
            if (i == 23) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_23);
            }
            if (i == 24) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_24);
            }
            if (i == 25) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_25);
            }
            if (i == 26) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_26);
            }
            if (i == 27) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_27);
            }
            if (i == 28) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_28);
            }
            if (i == 29) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_29);
            }
            if (i == 30) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_30);
            }
            if (i == 31) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_31);
            }
            if (i == 32) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_32);
            }
            if (i == 33) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_33);
            }
            if (i == 34) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_34);
            }
            if (i == 35) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_35);
            }
            if (i == 36) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_36);
            }
            if (i == 37) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_37);
            }
            if (i == 38) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_38);
            }
            // The mapping stays one to one throughout: the drawable number is always the position
            // itself, with no gaps from 0 to 75.
            if (i == 39) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_39);
            }
            if (i == 40) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_40);
            }
            if (i == 41) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_41);
            }
            if (i == 42) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_42);
            }
            if (i == 43) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_43);
            }
            if (i == 44) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_44);
            }
            if (i == 45) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_45);
            }
            if (i == 46) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_46);
            }
            if (i == 47) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_47);
            }
            if (i == 48) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_48);
            }
            if (i == 49) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_49);
            }
            if (i == 50) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_50);
            }
            if (i == 51) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_51);
            }
            if (i == 52) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_52);
            }
            if (i == 53) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_53);
            }
            if (i == 54) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_54);
            }
            if (i == 55) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_55);
            }
            if (i == 56) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_56);
            }
            if (i == 57) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_57);
            }
            if (i == 58) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_58);
            }
            if (i == 59) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_59);
            }
            // A position above 75 matches no case, leaving the previous preview in place while
            // selectedMood still changes.
            if (i == 60) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_60);
            }
            if (i == 61) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_61);
            }
            if (i == 62) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_62);
            }
            if (i == 63) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_63);
            }
            if (i == 64) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_64);
            }
            if (i == 65) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_65);
            }
            if (i == 66) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_66);
            }
            if (i == 67) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_67);
            }
            if (i == 68) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_68);
            }
            if (i == 69) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_69);
            }
            if (i == 70) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_70);
            }
            if (i == 71) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_71);
            }
            if (i == 72) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_72);
            }
            if (i == 73) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_73);
            }
            if (i == 74) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_74);
            }
            // Last case: 75 is the final index for 76 rows, the LIMIT used in the query.
            if (i == 75) {
               NewMoodActivity.this.imgMood.setImageResource(R.drawable.ic_mood_img_75);
            }
         }
      });
   }

   /**
    * Releases the cursor the grid adapter has used since onCreate, before the superclass teardown
    * runs.
    */
   public final void onDestroy() {
      this.cursor.close();
      super.onDestroy();
   }

   public final boolean onCreateOptionsMenu(Menu menu) {
      // This menu provides the oktick item checked below.
      getMenuInflater().inflate(R.menu.menu_mood_and_symptoms, menu);
      return super.onCreateOptionsMenu(menu);
   }

   public final boolean onOptionsItemSelected(MenuItem menuItem) {
      // Other items, such as the home item enabled in onCreate, go to the default handling.
      if (menuItem.getItemId() != R.id.oktick) {
         return super.onOptionsItemSelected(menuItem);
      }
      // Saving is deferred into the callback, so no row is written until AdBanner.showAdThen
      // invokes onAdFinished; the method returns true at once to mark the item handled.
      AdBanner.showAdThen(this, new AdBanner.AdCallback() {
         public final void onAdFinished() {
            // The user id is read again at save time and passed as both the first and third
            // MoodEntry arguments.
            int id = NewMoodActivity.this.dbHelper.getActiveUserId();
            CalendarDatabase db = NewMoodActivity.this.dbHelper;
            SQLiteDatabase readableDatabase = db.getReadableDatabase();
            // MAX over the user's rows returns a single row, so column 0 of the first row holds
            // the current highest idmood.
            String format = "SELECT MAX(idmood) FROM moods WHERE uid = " + id;
            Cursor rawQuery = readableDatabase.rawQuery(format, null);
            rawQuery.moveToFirst();
            // The new mood takes the next number: with 12 stored, it gets 13.
            int i = rawQuery.getInt(0);
            rawQuery.close();

            // The selected grid position is stored as text, so position 4 is saved as "4"; the
            // last argument is the constant 1.
            MoodEntry moodEntry = new MoodEntry(id, i + 1, id, NewMoodActivity.this.editTextMood.getText().toString(), String.valueOf(NewMoodActivity.this.selectedMood), 1);

            // db is the same helper object as dbHelper, only held in a local.
            db.insertMood(moodEntry);

            Context context = NewMoodActivity.this.getApplicationContext();
            Intent intent = new Intent(context, MoodsActivity.class);
            // If MoodsActivity is already in the task, CLEAR_TOP closes every activity above it,
            // so the list is not stacked twice.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NewMoodActivity.this.startActivity(intent);
            // Finishes this screen so Back does not reopen the form after saving.
            NewMoodActivity.this.finish();
         }
      });
      return true;
   }

}

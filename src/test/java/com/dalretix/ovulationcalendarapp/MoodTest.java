/*
 * Exercises MoodsActivity and NewMoodActivity under Robolectric and checks their effect on the
 * moods table, read back through the mood helper's raw query. A rename goes through a list item's
 * dialog, and a new mood goes through the image grid and the name field. Both expect the row's
 * custom flag set to 1 and the list to show the new name.
 */
package com.dalretix.ovulationcalendarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.activity.MoodsActivity;
import com.dalretix.ovulationcalendarapp.activity.NewMoodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The moods list (rename, new mood, close) and adding a mood. */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    /**
     * Looks up the row by idmood and leaves the cursor on its first row, so callers can read
     * custom, customname and img by column index 0, 1 and 2.
     */
    private static Cursor mood(int idmood) {
        Cursor row = TestSupport.db().getReadableDatabase().rawQuery(
                "SELECT custom, customname, img FROM moods WHERE idmood = " + idmood, null);
        row.moveToFirst();
        return row;
    }

    @Test
    public void tapOnMoodRenamesIt() {
        ListView list = TestSupport.start(MoodsActivity.class).findViewById(R.id.listDefMood);
        // populateItems lays out the list's child views, which performItemClick needs.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(3);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content view is the text field, prefilled with the mood's current name.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Mood 3", input.getText().toString());
        input.setText("Calm");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Cursor row = mood(3);
        assertEquals(1, row.getInt(0));
        assertEquals("Calm", row.getString(1));
        // A fresh view from the adapter shows whether the new name reached the list, not only the
        // table.
        TextView name = list.getAdapter().getView(3, null, list).findViewById(R.id.txtMoodname);
        assertEquals("Calm", name.getText().toString());
    }

    @Test
    public void newMoodRowOpensNewMoodScreen() {
        MoodsActivity moods = TestSupport.start(MoodsActivity.class);
        moods.findViewById(R.id.layShowNewMood).performClick();
        assertEquals(NewMoodActivity.class.getName(),
                shadowOf(moods).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tickClosesMoods() {
        MoodsActivity moods = TestSupport.start(MoodsActivity.class);
        moods.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));
        assertTrue(moods.isFinishing());
    }

    @Test
    public void chosenImageAndNameAreStoredAsNextMoodAndListed() {
        NewMoodActivity screen = TestSupport.start(NewMoodActivity.class);
        GridView grid = screen.findViewById(R.id.gridChooseMoods);
        shadowOf(grid).populateItems();
        // Grid position 7 is expected to show ic_mood_img_7 in the preview image.
        shadowOf(grid).performItemClick(7);
        ImageView chosen = screen.findViewById(R.id.imgNewMood);
        assertEquals(R.drawable.ic_mood_img_7, shadowOf(chosen.getDrawable()).getCreatedFromResId());

        ((EditText) screen.findViewById(R.id.editTextMood)).setText("Sleepy");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.oktick));

        // The new mood is expected under idmood 76, with its image number stored as the text "7".
        Cursor row = mood(76);
        assertEquals(1, row.getInt(0));
        assertEquals("Sleepy", row.getString(1));
        assertEquals("7", row.getString(2));
        assertEquals(MoodsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ListView list = TestSupport.start(MoodsActivity.class).findViewById(R.id.listDefMood);
        // The list is expected to hold 77 rows, with the new mood last at position 76.
        assertEquals(77, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(76, null, list).findViewById(R.id.txtMoodname);
        assertEquals("Sleepy", name.getText().toString());
    }
}

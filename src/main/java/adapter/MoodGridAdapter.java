/*
 * Shows each row of a moods cursor as a bare ImageView, and finds a row's drawable from its img
 * column; MoodAdapter uses the same lookup.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

/**
 * Cells of the new-mood grid: each shows its row's image.
 */
public class MoodGridAdapter extends CursorAdapter {

    public MoodGridAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new ImageView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((ImageView) view).setImageResource(moodImage(context, cursor));
    }

    /**
     * The drawable ic_mood_img_ followed by the row's img.
     */
    public static int moodImage(Context context, Cursor cursor) {
        // getIdentifier looks the drawable up by name at run time and returns 0 when none has that
        // name; an img of "12" gives ic_mood_img_12. A cursor without an img column throws.
        return context.getResources().getIdentifier("ic_mood_img_" + cursor.getString(cursor.getColumnIndexOrThrow("img")),
                "drawable", context.getPackageName());
    }
}

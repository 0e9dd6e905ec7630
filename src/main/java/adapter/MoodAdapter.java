/*
 * Binds each row of a moods cursor to an inflated row_mood view. Two text views get the idmood and
 * customname columns, and the image comes from MoodGridAdapter.moodImage, so both mood lists find
 * a row's drawable the same way.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretix.ovulationcalendarapp.R;

/**
 * Rows of the moods list: the mood's image, its idmood and its name.
 */
public class MoodAdapter extends CursorAdapter {

    public MoodAdapter(Context context, Cursor cursor) {
        // Flags 0 means the adapter neither requeries nor watches the cursor, so the list changes
        // only when a new cursor is swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_mood, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.idTxtIdMood)).setText(cursor.getString(cursor.getColumnIndexOrThrow("idmood")));
        ((TextView) view.findViewById(R.id.txtMoodname)).setText(cursor.getString(cursor.getColumnIndexOrThrow("customname")));
        ((ImageView) view.findViewById(R.id.imgMoodRow)).setImageResource(MoodGridAdapter.moodImage(context, cursor));
    }
}

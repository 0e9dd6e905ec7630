// Stand-in for the PIN lock library's indicator: a row of small round dots, one per PIN digit,
// filled for the digits entered so far.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPinLength(4);
    }

    public void setPinLength(int pinLength) {
        removeAllViews();
        // Dot size and spacing are fixed at 12 dp here and the XML attributes are ignored, unlike
        // the library, where dotDiameter and dotSpacing attributes set them.
        int size = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        setFilled(0);
    }

    public void setFilled(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i < count ? Color.WHITE : Color.TRANSPARENT);
            dot.setStroke(2, Color.WHITE);
            getChildAt(i).setBackground(dot);
        }
    }
}

// Stand-in for the scrollable number picker library: a layout holding a platform NumberPicker (1 to 31).
package com.michaelmuenzer.android.scrollablennumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class ScrollableNumberPicker extends LinearLayout {
    private final NumberPicker picker;

    public ScrollableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(31);
        picker.setValue(1);
        addView(picker);
    }

    public int getValue() {
        return picker.getValue();
    }
}

// Stand-in for the PIN lock library's pad: ten digit buttons that collect a PIN of a set length,
// fill the linked indicator dots and hand the complete PIN to the listener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

public class PinLockView extends GridLayout {
    private IndicatorDots indicatorDots;
    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int i = 1; i <= 10; i++) {
            String digit = String.valueOf(i % 10);
            Button button = new Button(context);
            button.setText(digit);
            button.setOnClickListener(v -> press(digit));
            if (i < 10) {
                addView(button);
            } else {
                // 0 sits under 8, in the middle column of the last row.
                addView(button, new LayoutParams(spec(3), spec(1)));
            }
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        pin.setLength(0);
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Button) getChildAt(i)).setTextColor(color);
        }
    }

    private void press(String digit) {
        pin.append(digit);
        showFilled();
        if (pin.length() < pinLength) {
            return;
        }
        if (listener != null) {
            listener.onComplete(pin.toString());
        }
        pin.setLength(0);
        showFilled();
    }

    private void showFilled() {
        if (indicatorDots != null) {
            indicatorDots.setFilled(pin.length());
        }
    }
}

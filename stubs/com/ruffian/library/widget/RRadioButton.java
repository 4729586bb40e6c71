/**
 * Stand-in for RWidgetHelper's RRadioButton (not served by any registry): the platform RadioButton. The app only
 * calls the platform's own members on it and sets no shape attributes, so nothing is added.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RRadioButton extends RadioButton {

    public RRadioButton(Context context) {
        super(context);
    }

    public RRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

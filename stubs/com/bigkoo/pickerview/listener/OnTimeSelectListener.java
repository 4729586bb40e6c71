/** Stand-in for PickerView's OnTimeSelectListener (not served by any registry): the chosen moment on confirm. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

// Stand-in for Android-PickerView 4.x (not served by any registry here): the callback of the time
// picker, called with the picked date when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}

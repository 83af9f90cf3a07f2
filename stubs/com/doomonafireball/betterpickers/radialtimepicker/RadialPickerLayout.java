/*
 * Stand-in for Better Pickers' RadialPickerLayout (com.doomonafireball.betterpickers), which no
 * registry serves: instead of the radial clock face it holds an android.widget.TimePicker (tag
 * "time_picker"). RadialTimePickerDialog shows it and hands it to its OnTimeSetListener.
 */
package com.doomonafireball.betterpickers.radialtimepicker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The time input of {@link RadialTimePickerDialog}.
 */
public class RadialPickerLayout extends FrameLayout {
    private final TimePicker timePicker;

    public RadialPickerLayout(Context context) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setTag("time_picker");
        addView(timePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    // The pre-API-23 TimePicker calls are used so the stand-in also runs on the app's minimum SDK.

    @SuppressWarnings("deprecation")
    void setTime(int hourOfDay, int minute, boolean is24HourMode) {
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
    }

    /** Returns the hour shown, 0 to 23. */
    @SuppressWarnings("deprecation")
    int getHours() {
        timePicker.clearFocus();
        return timePicker.getCurrentHour();
    }

    /** Returns the minute shown, 0 to 59. */
    @SuppressWarnings("deprecation")
    int getMinutes() {
        timePicker.clearFocus();
        return timePicker.getCurrentMinute();
    }
}

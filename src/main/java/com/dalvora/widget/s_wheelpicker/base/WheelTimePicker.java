/*
 * Builds a horizontal LinearLayout with an hour WheelView of "00".."23", a ":" separator and a
 * minute WheelView of "00".."59". Since each wheel starts at 00, an index is also its value. The
 * static helpers build numbered item lists, format two-digit values and add wheels and separators
 * to a row; WheelDateTimePicker uses the same helpers.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hour and minute wheels side by side, to be embedded through getContentView. Values are read
 * back as two-digit strings ("00".."23", "00".."59").
 */
public class WheelTimePicker {

    /**
     * Hour mode: hours 00 to 23. It is the mode every caller passes.
     */
    public static final int HOUR_24 = 3;

    private final LinearLayout contentView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private final List<TextView> separators = new ArrayList<>();

    public WheelTimePicker(Activity activity, int hourMode) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        hourView = addWheel(activity, contentView, numbers(0, 23));
        separators.add(addSeparator(activity, contentView, ":"));
        minuteView = addWheel(activity, contentView, numbers(0, 59));
    }

    public View getContentView() {
        return contentView;
    }

    public void setTextColor(int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        for (TextView tv : separators) {
            tv.setTextColor(color);
        }
    }

    /**
     * true lets the wheels wrap around (23 is followed by 00).
     */
    public void setCyclic(boolean cyclic) {
        hourView.setCycleDisable(!cyclic);
        minuteView.setCycleDisable(!cyclic);
    }

    public void setSelectedItem(int hour, int minute) {
        // Values outside 0..23 or 0..59 are clamped by WheelView to the nearest end.
        hourView.setSelectedIndex(hour);
        minuteView.setSelectedIndex(minute);
    }

    public String getSelectedHour() {
        return twoDigits(hourView.getSelectedIndex());
    }

    public String getSelectedMinute() {
        return twoDigits(minuteView.getSelectedIndex());
    }

    // ---- shared by the pickers of this package ----

    static List<String> numbers(int from, int to) {
        // Example: numbers(1, 12) gives "01" to "12", 12 items; from greater than to gives an
        // empty list.
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(twoDigits(i));
        }
        return list;
    }

    static String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; values of 100 or more keep all
        // their digits.
        return String.format(Locale.US, "%02d", value);
    }

    static WheelView addWheel(Context context, LinearLayout parent, List<String> items) {
        WheelView wheel = new WheelView(context);
        wheel.setItems(items);
        // Width 0 with weight 1 makes every wheel in the row share the spare width equally, while
        // separators keep only their text width.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    static TextView addSeparator(Context context, LinearLayout parent, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // Size is in sp, the TextView default unit for this call.
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}

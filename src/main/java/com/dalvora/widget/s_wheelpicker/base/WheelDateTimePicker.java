/*
 * Builds one horizontal LinearLayout holding four WheelViews for month, day, hour and minute, with
 * "-", " " and ":" TextViews between them, using the shared helpers of WheelTimePicker. The wheels
 * list lets colour and cycling be applied to all four in one loop. Selection is set and read by
 * wheel index: month and day are shifted by one so that index 0 means 1, while hour and minute
 * indexes equal their values.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Month, day, hour and minute wheels side by side, to be embedded through getContentView.
 * Months are 1-based ("01".."12"), days run "01".."31", hours "00".."23", minutes "00".."59".
 */
public class WheelDateTimePicker {

    /**
     * Date mode: month and day wheels. It is the mode every caller passes.
     */
    public static final int MONTH_DAY = 2;
    /**
     * Same value as WheelTimePicker.HOUR_24, so either constant may be passed.
     */
    public static final int HOUR_24 = WheelTimePicker.HOUR_24;

    private final LinearLayout contentView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final WheelView hourView;
    private final WheelView minuteView;
    private final List<WheelView> wheels = new ArrayList<>();
    /**
     * Kept so setTextColor also colours the separators, which are plain TextViews and not in
     * wheels.
     */
    private final List<TextView> separators = new ArrayList<>();

    public WheelDateTimePicker(Activity activity, int dateMode, int hourMode) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        // The order of the addWheel and addSeparator calls is the left-to-right order on screen.
        monthView = WheelTimePicker.addWheel(activity, contentView, WheelTimePicker.numbers(1, 12));
        separators.add(WheelTimePicker.addSeparator(activity, contentView, "-"));
        dayView = WheelTimePicker.addWheel(activity, contentView, WheelTimePicker.numbers(1, 31));
        separators.add(WheelTimePicker.addSeparator(activity, contentView, " "));
        hourView = WheelTimePicker.addWheel(activity, contentView, WheelTimePicker.numbers(0, 23));
        separators.add(WheelTimePicker.addSeparator(activity, contentView, ":"));
        minuteView = WheelTimePicker.addWheel(activity, contentView, WheelTimePicker.numbers(0, 59));
        wheels.add(monthView);
        wheels.add(dayView);
        wheels.add(hourView);
        wheels.add(minuteView);
    }

    public View getContentView() {
        return contentView;
    }

    public void setTextColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColor(color);
        }
        for (TextView tv : separators) {
            tv.setTextColor(color);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            // WheelView takes the inverse flag: setCycleDisable(false) turns wrapping on.
            wheel.setCycleDisable(!cyclic);
        }
    }

    /**
     * month is 1-based (1 = January), day 1..31.
     */
    public void setSelectedItem(int month, int day, int hour, int minute) {
        // Example: setSelectedItem(3, 15, 9, 5) selects indexes 2, 14, 9 and 5. Values out of
        // range are clamped by WheelView.setSelectedIndex to the first or last item.
        monthView.setSelectedIndex(month - 1);
        dayView.setSelectedIndex(day - 1);
        hourView.setSelectedIndex(hour);
        minuteView.setSelectedIndex(minute);
    }

    public String getSelectedMonth() {
        // Index 11 reads back as "12".
        return WheelTimePicker.twoDigits(monthView.getSelectedIndex() + 1);
    }

    public String getSelectedDay() {
        return WheelTimePicker.twoDigits(dayView.getSelectedIndex() + 1);
    }

    public String getSelectedHour() {
        return WheelTimePicker.twoDigits(hourView.getSelectedIndex());
    }

    public String getSelectedMinute() {
        return WheelTimePicker.twoDigits(minuteView.getSelectedIndex());
    }
}

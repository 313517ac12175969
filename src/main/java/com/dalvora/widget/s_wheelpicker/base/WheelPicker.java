package com.dalvora.widget.s_wheelpicker.base;

import android.app.Activity;
import android.view.View;

import com.dalvora.widget.popup.BaseConfirmPopup;

/**
 * Bottom popup with hour and minute wheels under a cancel / confirm bar. Confirm hands the picked
 * time to the OnPickListener as two-digit strings; cancel, confirm and back all close it.
 */
public class WheelPicker extends BaseConfirmPopup<View> {

    /**
     * Told of the time picked on confirm: hour "00".."23", minute "00".."59".
     */
    public interface OnPickListener {
        void onPicked(String hour, String minute);
    }

    private final WheelTimePicker timePicker;
    private OnPickListener onPickListener;

    public WheelPicker(Activity activity, int hourMode) {
        super(activity);
        timePicker = new WheelTimePicker(activity, hourMode);
        timePicker.setCyclic(true);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    /**
     * Moves the wheels; it works before and after show.
     */
    public void setSelectedTime(int hour, int minute) {
        timePicker.setSelectedItem(hour, minute);
    }

    @Override
    protected View createBodyView() {
        return timePicker.getContentView();
    }

    @Override
    protected void onConfirm() {
        if (onPickListener != null) {
            onPickListener.onPicked(timePicker.getSelectedHour(), timePicker.getSelectedMinute());
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }
}

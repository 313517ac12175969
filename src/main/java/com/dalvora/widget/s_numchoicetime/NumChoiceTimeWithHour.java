/*
 * An hours, minutes and seconds timer input made of three NumberPicker wheels. The hour wheel runs
 * 0 to 18 and starts at 0, while the minute and second wheels run 0 to 59 and start at 10. A label
 * follows each wheel, and empty spacers sit at both ends of the row. initViews runs once from the
 * constructor chain and makes this object the formatter, value-change listener and scroll listener
 * of every wheel. onValueChange routes each change by wheel identity to the matching
 * OnHourTimeChangeListener callback when a listener is set. Getters expose the wheels and labels
 * so their text or style can be changed from outside.
 */
package com.dalvora.widget.s_numchoicetime;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvora.widget.R;

import java.lang.reflect.Field;

/**
 * 通过三个NumberPicker来模拟一个定时器
 * 
 *
 */
public class NumChoiceTimeWithHour extends LinearLayout implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener {
    private TextView minLabel;

    private TextView secLabel;

    private NumberPicker minPicker;

    private NumberPicker secPicker;

    private NumberPicker hourPicker;

    private TextView hourLabel;

    private Context context;

    /**
     * Null until setOnNumChoiceTime is called; value changes made before then are dropped.
     */
    private OnHourTimeChangeListener listener;

    public NumChoiceTimeWithHour(Context context) {
        this(context, null);
    }

    public NumChoiceTimeWithHour(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumChoiceTimeWithHour(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // Eight children each have width 0 and weight 1, so each takes one eighth of the width
        // left after the 20 dp side padding.
        setPadding(dpToPx(20), 0, dpToPx(20), 0);

        View leftPlaceHolderView = new View(context);
        leftPlaceHolderView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(leftPlaceHolderView);

        hourPicker = new NumberPicker(context);
        hourPicker.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The hour wheel tops out at 18, and because wrapping is turned off below, scrolling stops
        // at 0 and at 18 rather than rolling over.
        hourPicker.setMaxValue(18);
        hourPicker.setMinValue(0);
        hourPicker.setValue(0);
        hourPicker.setFormatter(this);
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are changed by scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setDividerColor(hourPicker, R.color.transparent);
        addView(hourPicker);

        hourLabel = new TextView(context);
        hourLabel.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        hourLabel.setText("Hour");
        hourLabel.setGravity(Gravity.CENTER);
        addView(hourLabel);

        minPicker = new NumberPicker(context);
        minPicker.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        minPicker.setMaxValue(59);
        minPicker.setMinValue(0);
        minPicker.setValue(10);
        minPicker.setFormatter(this);
        minPicker.setWrapSelectorWheel(false);
        minPicker.setOnValueChangedListener(this);
        minPicker.setOnScrollListener(this);
        minPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setDividerColor(minPicker, R.color.transparent);
        addView(minPicker);

        minLabel = new TextView(context);
        minLabel.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        minLabel.setText("Min");
        minLabel.setGravity(Gravity.CENTER);
        addView(minLabel);

        secPicker = new NumberPicker(context);
        secPicker.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        secPicker.setMaxValue(59);
        secPicker.setMinValue(0);
        secPicker.setValue(10);
        secPicker.setFormatter(this);
        secPicker.setWrapSelectorWheel(false);
        secPicker.setOnValueChangedListener(this);
        secPicker.setOnScrollListener(this);
        secPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setDividerColor(secPicker, R.color.transparent);
        addView(secPicker);

        secLabel = new TextView(context);
        secLabel.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        secLabel.setText("Sec");
        secLabel.setGravity(Gravity.CENTER);
        addView(secLabel);

        View rightPlaceHolderView = new View(context);
        rightPlaceHolderView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightPlaceHolderView);
    }

    // 说实话挺坑,要反射才改了NumberPicker的分割线颜色
    private void setDividerColor(NumberPicker numberPicker, int color) {
        // Finds NumberPicker's private mSelectionDivider field by name and sets it to a
        // ColorDrawable built from the color resource id. The loop stops at the first match. If
        // the field is absent, nothing happens. Catching Exception here covers every failure from
        // resolving the color or setting the field, and each one is printed and ignored.
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
                    field.set(numberPicker, colorDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, so the hour wheel shows 00 to 09 and then 10 to 18.
     */
    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    public NumberPicker getMinView() {
        return minPicker;
    }

    public NumberPicker getSecView() {
        return secPicker;
    }

    /**
     * All three wheels report here, and a reference comparison decides whether onHourChanged,
     * onMinuteChanged or onSecondChanged receives newVal. Nothing is called for any other picker,
     * or while the listener is null.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == hourPicker) {
            if (null != listener) {
                listener.onHourChanged(newVal);
            }
        } else if (picker == minPicker) {
            if (null != listener) {
                listener.onMinuteChanged(newVal);
            }
        } else if (picker == secPicker) {
            if (null != listener) {
                listener.onSecondChanged(newVal);
            }
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    public interface OnHourTimeChangeListener {
        void onMinuteChanged(int minute);

        void onSecondChanged(int second);

        void onHourChanged(int hour);
    }

    /**
     * Replaces any earlier listener, and passing null stops further callbacks.
     */
    public void setOnNumChoiceTime(OnHourTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 3.0, 20
     * dp gives 60 px.
     */
    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Returns the hour wheel; the getters below return the three labels, which are built once in
     * initViews.
     */
    public NumberPicker getHouriew() {
        return hourPicker;
    }

    public TextView getHourTextView() {
        return hourLabel;
    }

    public TextView getMinTextView() {
        return minLabel;
    }

    public TextView getSecTextView() {
        return secLabel;
    }
}

/*
 * A minutes-and-seconds timer input made of two NumberPicker wheels, each running from 0 to 59 and
 * starting at 10, with a text label after each wheel and empty spacers at both ends. The
 * constructor chain ends in initViews, which builds the row once and makes this object the
 * formatter, value-change listener and scroll listener of both wheels. Each value change is routed
 * by wheel identity to the OnTimeChangeListener, if one is set. Each wheel's divider line is
 * recolored through reflection on a private NumberPicker field.
 */
package com.dalvora.widget.s_numchoicetime;

import android.content.Context;
import android.content.res.Resources;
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
 * 通过两个NumberPicker来模拟一个定时器
 * 
 *
 */
public class NumChoiceTime extends LinearLayout implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener {
    private TextView minLabel;

    private TextView secLabel;

    private NumberPicker minPicker;

    private NumberPicker secPicker;

    private Context context;

    /**
     * Null until setOnNumChoiceTime is called, so value changes made before then are reported
     * nowhere.
     */
    private OnTimeChangeListener listener;

    public NumChoiceTime(Context context) {
        this(context, null);
    }

    public NumChoiceTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumChoiceTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Six children each have width 0 and weight 1, so they split the width left after the 20
        // dp side padding into equal sixths.
        setOrientation(HORIZONTAL);
        setPadding(dpToPx(20), 0, dpToPx(20), 0);

        View leftPlaceHolderView = new View(context);
        leftPlaceHolderView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(leftPlaceHolderView);

        minPicker = new NumberPicker(context);
        minPicker.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        minPicker.setMaxValue(59);
        minPicker.setMinValue(0);
        minPicker.setValue(10);
        minPicker.setFormatter(this);
        // With wrapping off, the wheel stops at 0 and 59 instead of rolling from 59 back round to
        // 0.
        minPicker.setWrapSelectorWheel(false);
        minPicker.setOnValueChangedListener(this);
        minPicker.setOnScrollListener(this);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are changed by scrolling.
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
        secPicker.setOnValueChangedListener(this);
        secPicker.setOnScrollListener(this);
        secPicker.setWrapSelectorWheel(false);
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
    private void setDividerColor(NumberPicker picker, int color) {
        // Looks among NumberPicker's declared fields for one named mSelectionDivider and replaces
        // its value with a solid ColorDrawable. Here color is a color resource id that is resolved
        // through getResources. If no field has that name, nothing changes. Any failure while
        // setting the field is printed and swallowed, which leaves the default divider.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Zero-pads single digits for display, so 5 shows as "05" while 10 and 59 stay as they are.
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
     * Both wheels report here, and a reference comparison picks the callback; scrolling the minute
     * wheel from 11 to 12 calls onMinuteChanged(12).
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == minPicker) {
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

    public interface OnTimeChangeListener {
        void onMinuteChanged(int minute);

        void onSecondChanged(int second);
    }

    public void setOnNumChoiceTime(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 2.0, 20
     * dp gives 40 px.
     */
    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}

/*
 * Draws one filled circle centred in the view, with a radius of half the measured height. The
 * constructor reads its XML attributes once into a fill paint and a ring paint. The choose flag
 * picks the look: when chosen, the fill is opaque and, if showStroke is set, a ring in chooseColor
 * is drawn inside its edge. When not chosen, only the fill is drawn, faded if showAlpha is set.
 * Each setter stores its value and calls invalidate so onDraw picks it up.
 */
package com.dalvora.widget.s_circleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

import com.dalvora.widget.R;

/**
 * 圆形View
 */
public class CircleColorView extends View {

    /**
     * 画笔
     */
    private Paint fillPaint, strokePaint;

    /**
     * 颜色
     */
    private int color, chooseColor;

    /**
     * 线宽
     */
    private int chooseWidth;

    /**
     * 是否选中、是否显示边框、是否显示透明度
     */
    private boolean choose, showStroke, showAlpha;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyleAttr, 0);
        color = typedArray.getColor(R.styleable.CircleColorView_ccv_color, 0xff0000ff);
        chooseColor = typedArray.getColor(R.styleable.CircleColorView_ccv_chooseColor, 0xff000000);
        // getDimension returns pixels, so the 2dp default is converted with DisplayUtils. The
        // value is truncated to int before it becomes the ring's stroke width.
        chooseWidth = (int) typedArray.getDimension(R.styleable.CircleColorView_ccv_chooseWidth, DisplayUtils.dp2px(context, 2.0F));
        showStroke = typedArray.getBoolean(R.styleable.CircleColorView_ccv_isShowStroke, false);
        showAlpha = typedArray.getBoolean(R.styleable.CircleColorView_ccv_isShowAlpha, false);
        typedArray.recycle();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(color);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(chooseWidth);
        strokePaint.setColor(chooseColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose) {
            // Alpha 255 is fully opaque; the unchosen branch uses 51, which is 20 percent of 255.
            if (showAlpha) fillPaint.setAlpha(255);
            canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredHeight() / 2F, fillPaint);
            // The stroke is centred on its path, so the radius is cut by half the width to keep
            // the ring inside the fill: height 40 and chooseWidth 4 give radius 18, and the ring
            // covers 16 to 20.
            if (showStroke) canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, (getMeasuredHeight() / 2F) - (chooseWidth / 2F), strokePaint);
        } else {
            if (showAlpha) fillPaint.setAlpha(51);
            canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredHeight() / 2F, fillPaint);
        }
    }

    /**
     * 设置背景颜色
     * @param color 颜色
     */
    public void setCircleFullColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置是否被选中 (选中时背景色不添加透明度)
     * @param choose 是否选中
     */
    public void setIsChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    /**
     * 设置是否设置透明度
     * @param show 是否设置
     */
    public void setIsShowAlpha(boolean show) {
        this.showAlpha = show;
        // Paint.setColor also resets the paint's alpha to the colour's own, clearing any alpha
        // onDraw applied; onDraw sets it again while showAlpha is true.
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置是否显示边框 (未选中时不显示边框)
     * @param show 是否显示
     */
    public void setIsShowStroke(boolean show) {
        this.showStroke = show;
        invalidate();
    }
}

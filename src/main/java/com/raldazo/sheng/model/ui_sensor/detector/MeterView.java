/*
 * Draws a dial gauge, which by default is the upper half circle. The dial has an arc outline,
 * major and minor ticks, numeric labels bent along the arc, an optional unit, a kite-shaped needle
 * and the current value as text. The constructor reads the attributes once, repairs the value
 * range and precomputes the label strings. onMeasure derives the radius, centre, arc and label
 * rectangles and the needle length from the width, and onDraw relies on those, so drawing needs a
 * measure pass first. setRealValue clamps a new value into the range and schedules a redraw.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class MeterView extends View {

    // 画笔
    protected Paint paint;
    // 外圈弧形画笔绘制范围
    protected RectF arcBounds;
    /**
     * Scratch path, reset before each use: it holds each label's arc and then the needle outline.
     */
    protected Path needlePath;
    // 刻度文字显示范围
    protected RectF labelArea;
    // 刻度文字矩形范围
    protected Rect textRect;

    /**
     * 起始角度，x轴正方向为0度，顺时针递增
     */
    protected int startAngle;
    /**
     * 画的角度
     */
    protected int sweepAngle;
    /**
     * Needle pivot and origin for getPointOnArc. onMeasure sets both to half the measured width,
     * so the dial sits in a square as wide as the view.
     */
    protected float centerX;
    protected float centerY;
    /**
     * 轮廓宽度
     */
    protected int strokeWidth;
    /**
     * 刻度的主线的长度
     */
    protected int majorTickLength;
    /**
     * 刻度文字的偏移
     */
    protected int labelOffset;
    /**
     * 刻度盘上的刻度文字
     */
    protected String[] scaleLabels;
    /**
     * 需要绘制的半径
     */
    protected int radius;
    /**
     * 需要实际绘制占用的范围
     */
    protected int padding;
    /**
     * When false, no value text is drawn and onMeasure measures an empty string instead of a digit
     * for it.
     */
    protected boolean showValue;
    /**
     * 轮廓颜色
     */
    protected int scaleColor;
    /**
     * 度量单位
     */
    protected String unit;
    /**
     * 大刻度线（长线）的条数
     */
    protected int majorTickCount;
    /**
     * 大刻度线之间的小刻度线的条数
     */
    protected int minorTickCount;
    /**
     * 单位文字大小
     */
    protected int unitTextSize;
    /**
     * 刻度文字大小
     */
    protected int scaleTextSize;
    /**
     * 中央指示数字大小
     */
    protected int valueTextSize;
    /**
     * 指针中心圆点的颜色
     */
    protected int needleColor;
    /**
     * 指针的长度
     */
    protected int needleRadius;
    /**
     * 指针尾部拖出来的长度
     */
    protected int needleTailLength;

    /**
     * Range the needle spans. The constructor resets it to 0..100 whenever min is not below max,
     * so maxValue - minValue in onDraw is positive.
     */
    protected float minValue;

    protected float maxValue;

    /**
     * Kept within [minValue, maxValue] by the constructor and setRealValue.
     */
    protected float realValue;

    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index, each with a fallback. Dimension fallbacks go
        // through toDp/toSp and are truncated to whole pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeterView, defStyleAttr, 0);
        startAngle = typedArray.getInteger(12, 180);
        sweepAngle = typedArray.getInteger(13, 180);
        showValue = typedArray.getBoolean(2, true);
        strokeWidth = (int) typedArray.getDimension(1, toDp(1));
        majorTickLength = (int) typedArray.getDimension(9, toDp(16) + strokeWidth);
        // Labels start 2dp inside the inner end of the major ticks.
        labelOffset = majorTickLength + toDp(2);
        needleTailLength = (int) typedArray.getDimension(6, toDp(5));
        unit = typedArray.getString(14);
        majorTickCount = typedArray.getInteger(11, 10);
        // Fixed rather than read from attributes: each major interval is split into 10 sub-steps,
        // and 9 of them get a minor tick.
        minorTickCount = 10;
        unitTextSize = (int) typedArray.getDimension(15, toSp(16));
        valueTextSize = (int) typedArray.getDimension(7, toSp(16));
        scaleTextSize = (int) typedArray.getDimension(10, toSp(8));
        scaleColor = typedArray.getColor(0, Color.GREEN);
        needleColor = typedArray.getColor(5, Color.WHITE);
        minValue = typedArray.getFloat(4, 0);
        maxValue = typedArray.getFloat(3, 100);
        realValue = typedArray.getFloat(8, 0);
        typedArray.recycle();

        if (minValue >= maxValue) {
            minValue = 0;
            maxValue = 100;
        }
        if (realValue < minValue) {
            realValue = minValue;
        }
        if (realValue > maxValue) {
            realValue = maxValue;
        }

        paint = new Paint();
        paint.setAntiAlias(true);             // 设置抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);  // 画笔结尾的笔触设为圆
        arcBounds = new RectF();
        needlePath = new Path();
        labelArea = new RectF();
        textRect = new Rect();
        // One label per major tick, including both ends. With the defaults 0..100 and 10 major
        // ticks the step is 10, giving 11 labels for 0, 10, ..., 100; each value passes through
        // MathUtils.round with 2 before being turned into a string.
        double diff = MathUtils.subtract(maxValue, minValue);
        scaleLabels = new String[majorTickCount + 1];
        for (int i=0; i < scaleLabels.length; i++) {
            double labelStep = diff / majorTickCount;
            scaleLabels[i] = String.valueOf(MathUtils.round(minValue + i * labelStep, 2));
        }
    }

    /**
     * 获取指定角度的刻值的圆上的坐标
     */
    public float[] getPointOnArc(int r, float angle) {
        // Angles are in degrees, with 0 along +x and growing clockwise because screen y points
        // down. Each branch reduces the angle to an acute one and applies its quadrant's signs, so
        // every case equals (centerX + r·cos a, centerY + r·sin a). For example, centre (125,
        // 125), r = 100 and a = 270 give (125, 25). Negative angles fall into the first branch and
        // angles of 270 or more into the last, and both still give that result.
        float[] r_angle = new float[2];
        double cosNum;
        double sinNum;
        double radianAngle = Math.toRadians(angle);
        if (angle < 90.0) {
            cosNum = Math.cos(radianAngle);
            sinNum = Math.sin(radianAngle);
            r_angle[0] = (float) (centerX + r * cosNum);
            r_angle[1] = (float) (centerY + r * sinNum);
        } else if (angle == 90.0) {
            r_angle[0] = centerX;
            r_angle[1] = centerY + r;
        } else if (angle > 90.0 && angle < 180.0) {
            radianAngle = (180 - angle) * Math.PI / 180.0;
            cosNum = Math.cos(radianAngle);
            sinNum = Math.sin(radianAngle);
            r_angle[0] = (float) (centerX - r * cosNum);
            r_angle[1] = (float) (centerY + r * sinNum);
        } else if (angle == 180.0) {
            r_angle[0] = centerX - r;
            r_angle[1] = centerY;
        } else if (angle > 180.0 && angle < 270) {
            radianAngle = (angle - 180) * Math.PI / 180.0;
            cosNum = Math.cos(radianAngle);
            sinNum = Math.sin(radianAngle);
            r_angle[0] = (float) (centerX - r * cosNum);
            r_angle[1] = (float) (centerY - r * sinNum);
        } else if (angle == 270) {
            r_angle[0] = centerX;
            r_angle[1] = centerY - r;
        } else {
            radianAngle = (360 - angle) * Math.PI / 180.0;
            cosNum = Math.cos(radianAngle);
            sinNum = Math.sin(radianAngle);
            r_angle[0] = (float) (centerX + r * cosNum);
            r_angle[1] = (float) (centerY - r * sinNum);
        }
        return r_angle;
    }

    public float getRealValue() {
        return realValue;
    }

    /**
     * Clamps the same way as the constructor, then calls postInvalidate, which Android allows from
     * a non-UI thread; onDraw places the needle from the stored value.
     */
    public void setRealValue(float realValue) {
        if (realValue < minValue) {
            realValue = minValue;
        }
        if (realValue > maxValue) {
            realValue = maxValue;
        }
        this.realValue = realValue;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 开始绘制轮廓
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(scaleColor);
        // Paint starts as a stroke in scaleColor. That colour carries on to the ticks, labels and
        // filled needle until needleColor is set for the centre dot.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        // 绘制刻度表的大刻度线(长刻线),先画好头部的最小刻线,后面画线只需要旋转画布就可以
        double x = Math.cos(Math.toRadians(startAngle - 180));
        double y = Math.sin(Math.toRadians(startAngle - 180));

        float startX = (float) (padding + strokeWidth + radius * (1 - x));
        float startY = (float) (padding + strokeWidth + radius * (1 - y));
        float endX = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * x);
        float endY = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * y);

        // 绘制刻度表的大刻度线(长刻线)
        canvas.save();
        canvas.drawLine(startX, startY, endX, endY, paint);
        // One tick is drawn before the loop and one after each rotation about the centre, giving
        // majorTickCount + 1 major ticks. The defaults of 180° over 10 put one every 18°, and
        // save/restore undoes the rotations.
        float step = (sweepAngle * 1.0f) / majorTickCount;
        for (int i = 0; i < majorTickCount; i++) {
            canvas.rotate(step, centerX, centerY);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
        canvas.restore();

        // 绘制刻度表的小刻度线(短刻线)
        canvas.save();
        paint.setStrokeWidth(strokeWidth);
        // 确定第一条小刻线的位置,后面画线只需要旋转画布就可以
        endX = (float) (padding + strokeWidth + radius - (radius - majorTickLength / 2.0f) * x);
        endY = (float) (padding + strokeWidth + radius - (radius - majorTickLength / 2.0f) * y);
        // 画第一条小刻线
        canvas.drawLine(startX, startY, endX, endY, paint);
        // With 10 majors and 10 minors the step is 1.8°. Positions where i is a multiple of
        // minorTickCount already carry a major tick and are skipped, and the loop stops before the
        // final position, which is the last major tick.
        step = (sweepAngle * 1.0f / ((majorTickCount * minorTickCount)));
        for (int i = 1; i < (majorTickCount * minorTickCount); i++) {
            canvas.rotate(step, centerX, centerY);
            if (i % minorTickCount != 0) {
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
        canvas.restore();

        paint.setTextSize(scaleTextSize);
        paint.setTextAlign(Align.LEFT);
        paint.setStyle(Style.FILL);
        // 绘制刻度值
        for (int i = 0; i < scaleLabels.length; i++) {
            paint.getTextBounds(scaleLabels[i], 0, scaleLabels[i].length(), textRect);
            // 让文字显示范围的中线去贴近弧形线,半径要去掉labelOffset和文字的高度
            float angleTemp = (float) ((textRect.width() * 180 / 2) / (Math.PI * (radius - labelOffset - (textRect.height()))));
            needlePath.reset();
            needlePath.addArc(labelArea, startAngle + i * (sweepAngle * 1.0f / (majorTickCount)) - angleTemp, sweepAngle);
            canvas.drawTextOnPath(scaleLabels[i], needlePath, 0, 0, paint);
        }
        if (!TextUtils.isEmpty(unit)) {
            paint.setTextSize(unitTextSize);
            paint.setTextAlign(Align.CENTER);
            paint.getTextBounds(unit, 0, unit.length(), textRect);
            // The unit is centred horizontally, about a quarter of the width down, inside the
            // dial.
            canvas.drawText(unit, centerX, (centerY/2)+ textRect.height(), paint);
        }

        // 绘制指针
        float needleAngle = startAngle + sweepAngle * (realValue - minValue) / (maxValue - minValue);
        int needleBottomRadius = toDp(5);
        // 获取指针相关的点的坐标
        needlePath.reset();
        // Four points form a kite: a 5dp-wide base on both sides 90° off the needle, the tip at
        // needleRadius, and a short tail opposite the tip.
        float[] firstPoint = getPointOnArc(needleBottomRadius, needleAngle - 90);
        needlePath.moveTo(firstPoint[0], firstPoint[1]);
        firstPoint = getPointOnArc(needleRadius, needleAngle);
        needlePath.lineTo(firstPoint[0], firstPoint[1]);
        firstPoint = getPointOnArc(needleBottomRadius, needleAngle + 90);
        needlePath.lineTo(firstPoint[0], firstPoint[1]);
        firstPoint = getPointOnArc(needleTailLength, needleAngle - 180);
        needlePath.lineTo(firstPoint[0], firstPoint[1]);
        needlePath.close();
        // 绘制指针
        canvas.drawPath(needlePath, paint);
        paint.setColor(needleColor);
        canvas.drawCircle(centerX, centerY, toDp(2), paint);
        if (showValue) {
            paint.setTextSize(valueTextSize);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(scaleColor);
            // String.valueOf of the float, so 25 shows as 25.0. It is drawn below the centre, past
            // the needle tail.
            String angleStr = String.valueOf(realValue);
            paint.getTextBounds(angleStr, 0, angleStr.length(), textRect);
            canvas.drawText(angleStr, centerX, centerY + needleTailLength + (2 * textRect.height()), paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得padding属性的值
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied on every side, so the dial stays centred.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);

        // 绘制圆弧形刻度表需要的半径,依赖设置的宽度
        int width = View.resolveSize(toDp(250), widthMeasureSpec);
        // Example: width 250px, padding 10 and stroke 3 give radius (250 - 20 - 6) / 2 = 112.
        radius = (width - padding * 2 - (strokeWidth * 2)) / 2;

        paint.setTextSize(valueTextSize);
        if (showValue) {
            paint.getTextBounds("0", 0, 1, textRect);
        } else {
            paint.getTextBounds("0", 0, 0, textRect);
        }

        // 将高度设置为要求的高度
        int height = radius + (2 * strokeWidth) + (2 * textRect.height()) + needleTailLength;
        // 要求的高度受起始角度和转动角度影响
        float[] startPoint = getPointOnArc(radius, startAngle);
        float[] endPoint = getPointOnArc(radius, startAngle + sweepAngle);
        // A sweep that dips below the centre line can push the height to the lower arc end.
        height = (int) Math.max(height, Math.max(startPoint[1], endPoint[1]));
        // 设置测量的大小
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());

        // 计算指针的旋转点坐标
        centerX = centerY = getMeasuredWidth() / 2.0f;
        // 重新计算外圈弧形范围
        arcBounds.set(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth, getMeasuredWidth() - getPaddingBottom() - strokeWidth);
        paint.setTextSize(scaleTextSize);
        paint.getTextBounds("0", 0, 1, textRect);

        // Circle the labels follow: inset from the view by labelOffset plus the height of a digit
        // at the scale text size.
        labelArea.set(getPaddingLeft() + labelOffset + textRect.height(), getPaddingTop() + labelOffset + textRect.height(),
                getMeasuredWidth() - getPaddingRight() - labelOffset - textRect.height(), getMeasuredWidth() - getPaddingBottom() - labelOffset - textRect.height());

        // Keeps the needle tip 5dp inside the label circle.
        needleRadius = radius - (labelOffset + textRect.height() + toDp(5));
    }

    /**
     * dp转px
     */
    private int toDp(int value) {
        // Converts dp to pixels with the system display metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    private int toSp(int value) {
        // Converts sp to pixels with the system display metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }
}

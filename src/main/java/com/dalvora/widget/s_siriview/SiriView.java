/*
 * Draws four wave lines across the view's vertical middle and animates them without stopping. Each
 * onDraw recomputes every line's y values into curveCache, draws them as joined segments, advances
 * the phase and posts another redraw. Line height rises from zero at both edges to a peak in the
 * centre and scales with the value passed to setVolume.
 */
package com.dalvora.widget.s_siriview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 仿Siri语音的动画效果
 * 
 *
 */
public class SiriView extends View {
    private Paint paint;

    private float amplitude;
    private int lineColor = Color.parseColor("#00CED1");
    private int primaryStrokeWidth = 7;
    private int secondaryStrokeWidth = 2;
    /**
     * Each factor gives one line, and the first is drawn thick. The negative factor flips its
     * line's offset across the midline. The values must stay distinct because they are also the
     * curveCache keys.
     */
    private float[] waveFactors = new float[] {
            0.5f, 0.3f, 0.1f, -0.1f
    };

    private int sampleCount = 64;
    private float[] xPositions;
    private Map<Float, float[]> curveCache = new HashMap<Float, float[]>();

    private int volume = 0;

    public SiriView(Context context) {
        this(context, null);
    }

    public SiriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SiriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStrokeWidth(primaryStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    int phase = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeCurves(canvas, phase);
        drawCurves(canvas);
        // After division by 100 in computeCurves, each frame shifts the wave by 0.3 radians.
        // postInvalidate makes onDraw run again.
        phase = phase + 30;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives one sample every 2 px, so a 720 px wide view gets 360 samples.
        sampleCount = getWidth() / 2;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    private void computeCurves(Canvas canvas, long phase) {
        float realPhase = phase / 100f;
        curveCache.clear();

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        int midY = canvasHeight / 2;

        int half = sampleCount / 2;
        xPositions = new float[sampleCount + 1];
        float maxX = (float) canvasWidth / sampleCount;

        for (float factor : waveFactors) {
            float[] curve = new float[sampleCount + 1];
            for (int i = 0; i <= sampleCount; i++) {
                float x = i * maxX;
                xPositions[i] = x;

                // Triangular envelope: with 360 samples, amplitude climbs from 0 at the left edge
                // to 180 at the centre and falls back to 0 at the right edge.
                if (i < half) {
                    amplitude = i;
                } else {
                    amplitude = sampleCount - i;
                }
                curve[i] = computeWaveY(midY, x, realPhase, amplitude * factor);
            }
            curveCache.put(factor, curve);
        }
    }

    private void drawCurves(Canvas canvas) {
        for (int f = 0; f < waveFactors.length; f++) {
            float factor = waveFactors[f];
            float[] curve = curveCache.get(factor);
            for (int i = 1; i <= sampleCount; i++) {
                if (f == 0) {
                    paint.setStrokeWidth(primaryStrokeWidth);
                } else {
                    paint.setStrokeWidth(secondaryStrokeWidth);
                }
                canvas.drawLine(xPositions[i - 1], curve[i - 1], xPositions[i], curve[i], paint);
            }
        }
    }

    private double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * The factor parameter arrives as envelope times wave factor, and x in pixels is read as
     * degrees. With volume 20, k is 1, so at the centre of a 360-sample wave with factor 0.5, 300
     * × 1 × 90 / 360 gives a peak offset of 75 px from midY.
     */
    private float computeWaveY(int midY, float x, float phase, float factor) {
        float prog = 10 + volume;
        float k = (prog / 30f);
        float y = (float) (midY - Math.sin(toRadians(x) + phase) * 300 * k * factor / sampleCount);
        return y;
    }
}

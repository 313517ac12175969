/*
 * Stacks a palette image and a selector image in a frame and reads the picked colour straight from
 * the palette bitmap. ColorPickerHelper snaps a touch point onto a coloured pixel. That point is
 * mapped through the inverse of the palette's image matrix to a bitmap pixel, and the selector is
 * centred on it before the listener is told. After the first layout pass the centre pixel is
 * selected once, since that needs measured sizes. A colour of 0 stands for no pixel found, for
 * example outside the bitmap or a fully transparent pixel.
 */
package com.dalvora.widget.s_colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalvora.widget.R;

/**
 * 取色器 RGB
 */
public class ColorPickerView extends FrameLayout {

    /**
     * paletteDrawable, selectorDrawable:  Drawable      图片资源
     * paletteView, selectorView:          ImageView     图片视图
     * color                               int           当前颜色
     * colorListener                                     监听器
     */
    private Drawable paletteDrawable, selectorDrawable;
    private ImageView paletteView, selectorView;
    private int color;

    /**
     * 监听器
     */
    public ColorSelectListener colorListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read first because initViews falls back to default drawables only when
        // none were given.
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        try {
            if (ta.hasValue(R.styleable.ColorPickerView_cpv_palette)) {
                paletteDrawable = ta.getDrawable(R.styleable.ColorPickerView_cpv_palette);
            }
            if (ta.hasValue(R.styleable.ColorPickerView_cpv_selector)) {
                selectorDrawable = ta.getDrawable(R.styleable.ColorPickerView_cpv_selector);
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Clears the padding and adds the palette and selector image views.
     */
    private void initViews() {
        // With no padding and a match_parent palette view, this view's touch coordinates line up
        // with the palette view's own coordinates, which pixelColorAt relies on.
        setPadding(0, 0, 0, 0);

        paletteView = new ImageView(getContext());
        if (paletteDrawable != null) {
            paletteView.setImageDrawable(paletteDrawable);
        } else {
            paletteView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.base_icon_palette));
        }
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        fl.gravity = Gravity.CENTER;
        addView(paletteView, fl);

        selectorView = new ImageView(getContext());
        if (selectorDrawable != null) {
            selectorView.setImageDrawable(selectorDrawable);
        } else {
            selectorView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.base_icon_wheel));
        }
        fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        // Added after the palette so the selector is drawn on top of it.
        addView(selectorView, fl);

        /**
         * Select the default pixel in the view center once the first layout is done
         */
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    // The listener removes itself on its first call, so the centre is selected
                    // only once.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                selectCenter();
            }
        });
    }

    public int getColor() {
        return color;
    }

    public void selectAt(int x, int y) {
        color = pixelColorAt(x, y);
        // A zero colour leaves the selector where it is, though color is still overwritten with 0.
        if (color != 0) {
            Point point = new Point(x, y);
            moveSelector(x, y);
        }
    }

    protected int pixelColorAt(float x, float y) {

        //There are converts used to get pixel color from image.
        Matrix inverse = new Matrix();
        // The image matrix maps drawable coordinates into the view; its inverse takes a touch
        // point back into drawable space.
        paletteView.getImageMatrix().invert(inverse);
        float[] pixels = new float[]{x, y};
        inverse.mapPoints(pixels);

        int color = 0;
        // Only bitmap drawables have pixels to read, and points outside the intrinsic size give 0.
        if (paletteView.getDrawable() != null && paletteView.getDrawable() instanceof BitmapDrawable &&
                pixels[0] >= 0 && pixels[1] >= 0 && pixels[0] < paletteView.getDrawable().getIntrinsicWidth() && pixels[1] < paletteView.getDrawable().getIntrinsicHeight()) {
            invalidate();

            // The drawable position becomes a fraction of the bounds and then a bitmap pixel: x
            // 150 in bounds 300 wide is 0.5, which on a 600-pixel bitmap reads column 300.
            float scaledX = pixels[0] / (float) paletteView.getDrawable().getBounds().width();
            float scaledY = pixels[1] / (float) paletteView.getDrawable().getBounds().height();

            color = ((BitmapDrawable) paletteView.getDrawable()).getBitmap()
                    .getPixel((int) (scaledX * ((BitmapDrawable) paletteView.getDrawable()).getBitmap().getWidth()),
                            (int) (scaledY * ((BitmapDrawable) paletteView.getDrawable()).getBitmap().getHeight()));
        }
        return color;
    }

    public void moveSelector(int x, int y) {
        // Centres the selector on the point; before the selector is measured its size is 0, so its
        // corner lands on the point instead.
        selectorView.setX(x - selectorView.getMeasuredWidth() / 2);
        selectorView.setY(y - selectorView.getMeasuredHeight() / 2);
    }

    private void selectCenter() {
        selectAt(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked drops the pointer index bits so multi-touch actions still match.
        int action = event.getActionMasked();
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_UP:
                selectorView.setPressed(false);
                result = handleTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                selectorView.setPressed(true);
                result = handleTouch(event);
                break;
            // Any other action, such as cancel, releases the pressed look and does not consume the
            // event.
            default:
                selectorView.setPressed(false);
                result = false;
                break;
        }
        return result;
    }

    private boolean handleTouch(MotionEvent event) {

        Point center = ColorPickerHelper.findColorPoint(this, new Point((int) event.getX(), (int) event.getY()));
        // center is now on the palette or within a few pixels of its edge, so this reads the
        // colour under the selector.
        color = pixelColorAt(center.x, center.y);

        ColorPickerHelper.findColorPoint(this, new Point(center.x, center.y));
        moveSelector(center.x, center.y);
        notifyColorChanged(getColor());
        return true;
    }

    public void setOnColorListener(ColorSelectListener listener) {
        this.colorListener = listener;
    }

    public void notifyColorChanged(int color) {
        // The field is only written here when a listener is set; handleTouch has already stored
        // the same colour before calling.
        if (colorListener != null) {
            this.color = color;
            colorListener.onColorSelected(this.color);
        }
    }

    /**
     * 接口
     */
    public interface ColorSelectListener {
        void onColorSelected(int color);
    }
}

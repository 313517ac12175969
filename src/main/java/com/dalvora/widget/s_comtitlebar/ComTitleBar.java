/*
 * A title bar that inflates a fixed layout into itself and exposes its left, center and two right
 * text items. Each item sends its clicks to this view, which passes them on to one
 * OnTitleItemListener, so a caller tells the items apart by the View it receives. Each text setter
 * first makes its item visible, so items hidden in the layout appear once they are given content.
 * The getters let callers style the items directly.
 */
package com.dalvora.widget.s_comtitlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvora.widget.R;

public class ComTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Inflating with attachToRoot true returns this view itself, so the lookups below search the
     * newly inflated children.
     */
    private View rootView;
    private RelativeLayout titleContentView;
    private TextView titleLeftTv;
    private TextView titleCenterTv;
    private TextView titleRight1Tv;
    private TextView titleRight2Tv;

    public TextView getTitleCenterTv() {
        return titleCenterTv;
    }

    public RelativeLayout getTitleContentView() {
        return titleContentView;
    }

    public TextView getTitleLeftTv() {
        return titleLeftTv;
    }

    public TextView getTitleRight1Tv() {
        return titleRight1Tv;
    }

    public TextView getTitleRight2Tv() {
        return titleRight2Tv;
    }

    public ComTitleBar(Context context) {
        this(context, null);
    }

    public ComTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.base_include_titlebar_layout, this, true);

        titleContentView = rootView.findViewById(R.id.id_rl_base_title);
        titleLeftTv = rootView.findViewById(R.id.id_tv_base_titleleft);
        titleCenterTv = rootView.findViewById(R.id.id_tv_base_titlecenter);
        titleRight1Tv = rootView.findViewById(R.id.id_tv_base_titleright_1);
        titleRight2Tv = rootView.findViewById(R.id.id_tv_base_titleright_2);

        // Clicks on all four items land in onClick; a click that arrives before any listener is
        // set is dropped by its null check.
        titleLeftTv.setOnClickListener(this);
        titleCenterTv.setOnClickListener(this);
        titleRight1Tv.setOnClickListener(this);
        titleRight2Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(onTitleItemListener != null){
            onTitleItemListener.onClick(v);
        }
    }

    /**
     * The single receiver for all item clicks; it is null until setOnTitleItemListener is called,
     * and passing null stops forwarding.
     */
    private OnTitleItemListener onTitleItemListener;

    public void setOnTitleItemListener(OnTitleItemListener listener){
        this.onTitleItemListener = listener;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it to the same color for each of
     * the four items.
     */
    public void setTitleAllTextColor(int id){
        titleLeftTv.setTextColor(getResources().getColor(id));
        titleCenterTv.setTextColor(getResources().getColor(id));
        titleRight1Tv.setTextColor(getResources().getColor(id));
        titleRight2Tv.setTextColor(getResources().getColor(id));
    }

    public void setTitleCenter(String str){
        if(titleCenterTv.getVisibility() != VISIBLE){
            titleCenterTv.setVisibility(VISIBLE);
        }
        titleCenterTv.setText(str);
    }

    public void setTitleLeft(String str){
        if(titleLeftTv.getVisibility() != VISIBLE){
            titleLeftTv.setVisibility(VISIBLE);
        }
        titleLeftTv.setText(str);
    }

    /**
     * Shows the drawable to the left of the left item's text, sized to the toolbar_left_img
     * dimensions. setCompoundDrawables draws with the bounds already set on the drawable, so
     * setBounds must come first.
     */
    public void setTitleLeftResource(int resource){
        if(titleLeftTv.getVisibility() != VISIBLE){
            titleLeftTv.setVisibility(VISIBLE);
        }
        Drawable drawable= getResources().getDrawable(resource);
        drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.toolbar_left_img_width),(int)getResources().getDimension(R.dimen.toolbar_left_img_height));
        titleLeftTv.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitleRight1(String str){
        if(titleRight1Tv.getVisibility() != VISIBLE){
            titleRight1Tv.setVisibility(VISIBLE);
        }
        titleRight1Tv.setText(str);
    }

    public void setTitleRight2(String str){
        if(titleRight2Tv.getVisibility() != VISIBLE){
            titleRight2Tv.setVisibility(VISIBLE);
        }
        titleRight2Tv.setText(str);
    }

    /**
     * Receives the clicked item view; compare it with the getters' views, or with its id, to tell
     * which item was pressed.
     */
    public interface OnTitleItemListener{
        void onClick(View view);
    }

}

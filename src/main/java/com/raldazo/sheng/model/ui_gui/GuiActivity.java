/*
 * Shows a five-page image walkthrough whose last page opens MainActivity after saving whether the
 * walkthrough should be shown again. initData inflates the pages, wires up the last page's
 * checkbox image and button, and then hands the fixed page list to the inner GuiPageAdapter. That
 * adapter attaches and detaches those same View objects as the ViewPager asks. The checked flag
 * links the two listeners: the checkbox flips it and the button reads it.
 */
package com.raldazo.sheng.model.ui_gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ActivityNavigator;
import app.util.PreferenceUtils;

import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.Arrays;
import java.util.List;

public class GuiActivity extends BaseActivity {
    /**
     * GuiActivity_ViewBinding assigns these, not this class. initData uses both during pager
     * setup, so binding has to happen first or setAdapter and setViewPager throw
     * NullPointerException.
     */
    public ViewPager idVpGui;
    public CirclePageIndicator idIndicator;

    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private View fourthPage;
    private View lastPage;
    private Button turnButton;
    private ImageView bottomCheckBox;

    private List<View> pageViews;
    private GuiPageAdapter pageAdapter;
    private boolean checked = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_gui);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        // Pages one to four share one layout and differ only in the image put into id_v. The last
        // page uses a second layout that also holds the checkbox image and the turn button.
        firstPage = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) firstPage.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_1);

        secondPage = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) secondPage.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_2);

        thirdPage = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) thirdPage.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_3);

        fourthPage = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_1, null);
        ((ImageView) fourthPage.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_4);

        lastPage = LayoutInflater.from(this).inflate(R.layout.adapter_item_gui_2, null);
        ((ImageView) lastPage.findViewById(R.id.id_v)).setImageResource(R.drawable.ic_gui_5);

        bottomCheckBox = lastPage.findViewById(R.id.id_iv_bottom);
        turnButton = lastPage.findViewById(R.id.id_bt_turn);

        setRoundBackground(turnButton,
                2,
                R.color.ac_gui_bt_bg_box_color,
                R.color.ac_gui_bt_bg_inner_color);

        bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_normal);
        // Each tap flips checked and swaps the image to match. The first tap gives true and the
        // pressed image, and a second tap gives false and the normal image.
        bottomCheckBox.setOnClickListener(view -> {
            checked = !checked;
            if (checked) {
                bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_press);
            } else {
                bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_normal);
            }
        });

        turnButton.setOnClickListener(view -> {
            // The stored value is the inverse of checked, so leaving the box unticked stores true.
            if (checked) {
                //快速进入,以后都不用进引导页
                PreferenceUtils.putBoolean("mesh_data", "GuiFirstIn", false);
            } else {
                PreferenceUtils.putBoolean("mesh_data", "GuiFirstIn", true);
            }
            ActivityNavigator.startActivityWithAnim(this, MainActivity.class, 0, true);
        });

        // List order is page order, so lastPage sits at index 4, the index onPageSelected treats
        // as count minus one.
        pageViews = Arrays.asList(firstPage, secondPage, thirdPage, fourthPage, lastPage);
        pageAdapter = new GuiPageAdapter(pageViews);
        idVpGui.setAdapter(pageAdapter);
        idIndicator.setViewPager(idVpGui);
        idVpGui.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hide the indicator on the last page
                if (position == idVpGui.getAdapter().getCount() - 1) {
                    idIndicator.setVisibility(View.INVISIBLE);
                } else {
                    idIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Keeps every page View alive in the list for the activity's lifetime and returns each View
     * itself as its page key. This is why isViewFromObject can compare by identity.
     */
    class GuiPageAdapter extends PagerAdapter {
        private List<View> views;

        public GuiPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        /**
         * Removal is required because a View can have only one parent. Re-adding a still-attached
         * page in instantiateItem would throw IllegalStateException.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }


}

/*
 * Shows a five-page image walkthrough whose last page only closes the screen, without writing any
 * preference or starting another activity. initData inflates the pages, hides the last page's
 * checkbox, and wires the button to finish. It then gives the fixed page list to the inner
 * SecendGuiPageAdapter, which attaches and detaches those same View objects as the ViewPager
 * requests.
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

import com.dalvora.widget.s_vpindicator.CirclePageIndicator;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 二级引导页
 */
public class SecendGuiActivity extends BaseActivity {
    /**
     * SecendGuiActivity_ViewBinding fills these fields. The pager setup in initData dereferences
     * both, so binding has to happen first.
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
    private SecendGuiPageAdapter pageAdapter;
    private boolean checked = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_gui);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        // Four pages reuse one layout with a different image in id_v. The last page's layout also
        // carries the checkbox image and the turn button looked up just below.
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

        //二级引导页没有快速进入功能
        bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_normal);
        // INVISIBLE rather than GONE hides the checkbox but keeps its space, so the rest of the
        // last page's layout does not shift.
        bottomCheckBox.setVisibility(View.INVISIBLE);
        bottomCheckBox.setOnClickListener(view -> {
            checked = !checked;
            if (checked) {
                bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_press);
            } else {
                bottomCheckBox.setImageResource(R.drawable.ic_gui_cb_normal);
            }
        });

        // Finishing removes this activity from the back stack. Nothing is stored, and no next
        // screen is started.
        turnButton.setOnClickListener(view -> {
            this.finish();
        });

        // List order fixes page order, so lastPage at index 4 is the page the indicator check
        // below treats as last.
        pageViews = Arrays.asList(firstPage, secondPage, thirdPage, fourthPage, lastPage);
        pageAdapter = new SecendGuiPageAdapter(pageViews);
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
     * Holds every page View for the activity's lifetime and uses each View itself as the page key.
     * This lets isViewFromObject compare by identity.
     */
    class SecendGuiPageAdapter extends PagerAdapter {
        private List<View> views;

        public SecendGuiPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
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
         * Removal is needed because a View can have only one parent. Re-adding a still-attached
         * page in instantiateItem would throw IllegalStateException.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }


}

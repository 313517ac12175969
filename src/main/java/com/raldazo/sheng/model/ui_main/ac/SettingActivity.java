/*
 * Edits per-account settings, keyed by the login name stored under "mesh_data": a seek bar value
 * (lowProgress) and two wheel choices of colour temperature. initData sets up the title bar, loads
 * the first matching SettingData row through LitePal, raises stored temperatures to at least the
 * lowest wheel entries, fills both wheels, and selects the stored values in a task posted 300 ms
 * later. onProgressChanged keeps lowProgress and the result text in step with the bar.
 * onViewClickedBySave writes the current values to the matching row or a new one and closes the
 * screen. The public view fields are assigned by SettingActivity_ViewBinding.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.PreferenceUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.ixteren.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 亮度调节页面
 */
public class SettingActivity extends BaseActivity implements EasySeekBar.SeekBarProgressListener {

    public EasySeekBar idEsbSeekbar;
    public TextView idTvShowResult;
    public Button idBtSave;
    public FrameLayout idFlTemp;
    private ComTitleBar titleBar11;
    /**
     * Integer copy of the seek bar position, 0 when nothing is stored; it is written as
     * LowProgress on save.
     */
    private int lowProgress = 0;
    private WheelView lowTempWheel;
    private WheelView heightTempWheel;
    /**
     * Wheel entries are kept as strings, and save parses the selected entry back to an int, so
     * every entry must be numeric.
     */
    private List<String> lowTempItems = new ArrayList<>();
    private List<String> heightTempItems = new ArrayList<>();
    /**
     * Stored temperatures to preselect; initData raises them to at least 2200 and 5000.
     */
    private int lowTempProgress;
    private int heightTempProgress;

    /**
     * Updates the first SettingData row whose AccountName equals the stored login name, or inserts
     * a new row if none match. Both branches write the same fields and set LowProgressEnable to
     * true.
     */
    public void onViewClickedBySave() {
        String loginName = PreferenceUtils.getString("mesh_data", "LoginName");
        String where = "AccountName = ?";
        List<SettingData> settingDatas = DataSupport.where(where, loginName).find(SettingData.class);
        if (settingDatas != null && settingDatas.size() > 0) {
            SettingData data = settingDatas.get(0);
            data.setAccountName(loginName);
            data.setLowProgress(lowProgress);
            // Parses the item at the wheel's selected index; for example, index 1 on the low wheel
            // gives 2700.
            data.setLowTempProgress(Integer.valueOf(lowTempItems.get(lowTempWheel.getSelectedIndex())));
            data.setHeightTempProgress(Integer.valueOf(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            data.setLowProgressEnable(true);
            data.save();
        } else {
            SettingData data = new SettingData();
            data.setAccountName(loginName);
            data.setLowProgress(lowProgress);
            data.setLowTempProgress(Integer.valueOf(lowTempItems.get(lowTempWheel.getSelectedIndex())));
            data.setHeightTempProgress(Integer.valueOf(heightTempItems.get(heightTempWheel.getSelectedIndex())));
            data.setLowProgressEnable(true);
            data.save();
        }

        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar11 = getTitleBar();
        titleBar11.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar11.setTitleCenter(getString(R.string.drawer_menu_setting));
        titleBar11.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar11.setOnTitleItemListener(clickedView -> {
            if (clickedView.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        hideView(R.id.id_v_bottom_line);

        setRoundBackground(idTvShowResult, 0, R.color.ac_electrician_mode_tv_bg_box_color, R.color.ac_electrician_mode_tv_bg_inner_color);
        setRoundBackground(idBtSave, 2, R.color.ac_electrician_mode_bt_bg_box_color, R.color.ac_electrician_mode_bt_bg_inner_color);
        String loginName = PreferenceUtils.getString("mesh_data", "LoginName");
        String where = "AccountName = ?";
        List<SettingData> settingDatas = DataSupport.where(where, loginName).find(SettingData.class);
        if (settingDatas != null && settingDatas.size() > 0) {
            SettingData data = settingDatas.get(0);
            if (data != null) {
                lowProgress = data.getLowProgress();
                // Values below the lowest entry are raised to it: a stored 0 becomes 2200 and 6000
                // stays 6000. A value above the floor that matches no entry, such as 2500, is not
                // found by the selection loops below, so no index is set for it.
                lowTempProgress = data.getLowTempProgress()>2200?data.getLowTempProgress():2200;
                heightTempProgress=data.getHeightTempProgress()>5000?data.getHeightTempProgress():5000;
            }
        }else{
            // With no stored row, start from the same floor values the clamps use.
            lowProgress = 0;
            lowTempProgress=2200;
            heightTempProgress=5000;
        }
        idEsbSeekbar.setProgress(lowProgress);
        idTvShowResult.setText("" + lowProgress);
        idEsbSeekbar.setSeekBarProgressListener(this);

        // The view is inflated with attachToRoot false, so it must be added to idFlTemp
        // explicitly.
        View mRvView = LayoutInflater.from(this).inflate(R.layout.df_hcl_cct, idFlTemp, false);
        idFlTemp.addView(mRvView);
        lowTempWheel = mRvView.findViewById(R.id.id_wv_temp_low);
        heightTempWheel = mRvView.findViewById(R.id.id_wv_temp_height);

        lowTempWheel.setVisibleItemCount(5);
        heightTempWheel.setVisibleItemCount(5);
        lowTempWheel.setCycleDisable(false);
        heightTempWheel.setCycleDisable(false);
        // Each wheel has three fixed choices, and the delayed task compares them as strings
        // against the stored ints.
        lowTempItems.addAll(Arrays.asList("2200", "2700", "3000"));
        lowTempWheel.setItems(lowTempItems);

        heightTempItems.addAll(Arrays.asList("5000", "6000", "6500"));
        heightTempWheel.setItems(heightTempItems);

        // Select the stored temperatures once the wheels have been laid out
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Linear search for the string form of the stored value; the loop stops at the
                // first match and leaves the selection unchanged if nothing matches.
                for (int i = 0; i < lowTempItems.size(); i++) {
                    if (lowTempItems.get(i).equals(String.valueOf(lowTempProgress))) {
                        lowTempWheel.setSelectedIndex(i);
                        break;
                    }
                }

                for (int i = 0; i < heightTempItems.size(); i++) {
                    if (heightTempItems.get(i).equals(String.valueOf(heightTempProgress))) {
                        heightTempWheel.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }, 300);

    }

    @Override
    public void onProgressChanged(EasySeekBar seekBar, float p) {
        // The float is truncated toward zero, so 37.8 becomes 37.
        lowProgress = (int) p;
        idTvShowResult.setText("" + lowProgress);
    }

    @Override
    public void onStartTrackingTouch(EasySeekBar seekBar, float p) {

    }

    @Override
    public void onStopTrackingTouch(EasySeekBar seekBar, float p) {

    }
}

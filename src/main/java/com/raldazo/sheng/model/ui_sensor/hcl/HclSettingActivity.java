/*
 * Shows and edits the time-bar schedule of one lighting group, found by the mesh address passed in
 * the intent, and then sends each schedule entry to the device. initData looks up the group's Hcl
 * object. It takes 13 bars from mTimeSetMaps when mode is 35, or 24 bars from mTimeSetMaps24
 * otherwise, and hands that list to TimeBarAdapter. The adapter's switches and seek bars write
 * straight back into those same TimeBarSet objects. Outside mode 35, a colour temperature range,
 * stored per account and mesh address in a SettingData row, can be changed through the range
 * dialog or the preset dialog. saveSettings stores that range in mode 43, sends one command per
 * bar, and closes the screen after a fixed delay.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.PreferenceUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.persist.HclConfig;
import com.raldazo.sheng.model.bean.hcl.HclData;
import com.raldazo.sheng.model.bean.hcl.HclDataList;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.ixteren.lib.EasySeekBar;
import com.ixteren.lib.StringResolver;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * <p>
 * HCL 设置
 */
public class HclSettingActivity extends BaseSensorActivity {

    private ComTitleBar titleBar33;

    /**
     * Mesh address of the group being edited; read from the "HclMeshAddress" extra, -1 when
     * absent, and used both to find the Hcl object and as the key of the stored temperature range.
     */
    private int meshAddress;
    /**
     * Group object whose time-set maps hold the TimeBarSet entries shown in the list; mode decides
     * 13 or 24 bars and whether Kelvin labels are shown.
     */
    private Hcl hcl;

    /**
     * Holds the same TimeBarSet objects as the Hcl maps, so edits made through the list or a
     * preset land in the group object and are what saveSettings sends.
     */
    private List<Hcl.TimeBarSet> timeBarSets;
    private TimeBarAdapter adapter;
    /**
     * Lower and upper Kelvin bounds used to turn a 0..255 temperature progress into a label;
     * loaded in initData, defaulting to 3000 and 6000, and changed by either dialog.
     */
    private int colorTempLow;
    private int colorTempHigh;
    /**
     * Last preset radio choice (0, 1 or 2); stays -1 until a radio is picked, and then keeps its
     * value across openings of the preset dialog.
     */
    private int presetIndex = -1;

    public EditText idEtName;
    public LinearLayout idLl24;
    public TextView idTvLumShow;
    public TextView idTvTempShow;
    public Button idBtCct;
    public Button idBtSave;
    public ListView idLv;

    /**
     * Binds one TimeBarSet per row: time text, an enable switch, and brightness and temperature
     * seek bars whose final values are written back into the item.
     */
    class TimeBarAdapter extends BaseListAdapter<Hcl.TimeBarSet> {

        public TimeBarAdapter(Context context, int resId, List<Hcl.TimeBarSet> datas) {
            super(context, resId, datas);
        }

        /**
         * Each bind attaches fresh listeners to the row's views. The position tag set below lets
         * those listeners find the item for a recycled row.
         */
        @Override
        protected void convert(ViewHolder holder, Hcl.TimeBarSet entity, int i) {

            holder.setText(R.id.id_tv_adapter_hcm_showtime, entity.getTimeShow());

            SwitchButtonX sb = (SwitchButtonX) holder.getView(R.id.id_sb_adapter_hcm);
            final TextView tvLum = (TextView) holder.getView(R.id.id_tv_adapter_hcm_lum);
            final TextView tvTemp = (TextView) holder.getView(R.id.id_tv_adapter_hcm_temp);
            EasySeekBar esbLum = (EasySeekBar) holder.getView(R.id.id_esb_adapter_hcm_lum);
            EasySeekBar esbTemp = (EasySeekBar) holder.getView(R.id.id_esb_adapter_hcm_temp);
            // In mode 43 the temperature bubble shows Kelvin instead of raw progress, using the
            // same mapping as the row label below.
            if (hcl.mode == 43) {
                esbTemp.setBubbleViewHelper(new StringResolver() {
                    @Override
                    public String resolve(int progress) {
                        // The step is the range divided by 255 and rounded up, then multiplied by
                        // progress. With 3000..6000 the step is ceil(11.76) = 12, so progress 100
                        // gives 12 * 100 + 3000 = 4200.
                        int temp = (int)Math.ceil((colorTempHigh - colorTempLow) * 1.0f / 255) * progress + colorTempLow;
                        // Rounding the step up can overshoot. Progress 255 with 3000..6000 gives
                        // 6060, which is clamped to 6000 here.
                        if (temp > colorTempHigh) {
                            temp = colorTempHigh;
                        }
                        if (temp < colorTempLow) {
                            temp = colorTempLow;
                        }
                        // Rounds down to a multiple of 10, so 4536 (progress 128) is shown as 4536
                        // - 6 = 4530.
                        temp = temp % 10 == 0 ? temp :  temp - temp % 10;
                        return temp + "K";
                    }
                });
            }

            // Labels start hidden on every bind and are made visible again only in the mode 43
            // branch below.
            tvLum.setVisibility(View.GONE);
            tvTemp.setVisibility(View.GONE);
            esbTemp.setShowBubble(true);

            // Tags carry the row position so listeners can read it back through getTag and fetch
            // the item from the adapter.
            sb.setTag(i);
            esbLum.setTag(i);
            esbTemp.setTag(i);

            // The switch state is restored before this bind's listener is attached.
            sb.setChecked(entity.isEnable());

            if (hcl.mode == 43) {
                esbTemp.setShowBubble(true);

                // Same progress-to-Kelvin mapping as the bubble, so the row label and the bubble
                // agree for a given bar value.
                int temp = (int)Math.ceil((colorTempHigh - colorTempLow) * 1.0f / 255) * entity.getBarTempSet() + colorTempLow;
                if (temp > colorTempHigh) {
                    temp = colorTempHigh;
                }
                if (temp < colorTempLow) {
                    temp = colorTempLow;
                }

                temp = temp % 10 == 0 ? temp :  temp - temp % 10;
                tvLum.setVisibility(View.VISIBLE);
                tvTemp.setVisibility(View.VISIBLE);

                // Brightness progress is shown directly with a percent sign, without scaling.
                tvLum.setText(entity.getBarLumSet() + "%");
                tvTemp.setText(temp +"K");

            } else {
                esbTemp.setShowBubble(false);
            }

            // Seek bars are positioned from the stored values on every bind, so a refresh shows
            // the model rather than a stale drag.
            esbLum.setProgress(entity.getBarLumSet());
            esbTemp.setProgress(entity.getBarTempSet());

            esbLum.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
                @Override
                public void onProgressChanged(EasySeekBar easySeekBar, float value) {

                }

                @Override
                public void onStartTrackingTouch(EasySeekBar easySeekBar, float value) {

                }

                // Only the end of a drag updates the model, so intermediate progress values are
                // never stored.
                @Override
                public void onStopTrackingTouch(EasySeekBar easySeekBar, float value) {
                    int position = (int) easySeekBar.getTag();
                    Hcl.TimeBarSet timeBarSet = (Hcl.TimeBarSet) adapter.getItem(position);
                    // The float progress is truncated to int before storing.
                    timeBarSet.setBarLumSet((int) value);
                    // Refreshing rebinds rows, so in mode 43 the brightness and Kelvin labels show
                    // the new value.
                    adapter.notifyDataSetChanged();
                }
            });
            esbTemp.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
                @Override
                public void onProgressChanged(EasySeekBar easySeekBar, float value) {

                }

                @Override
                public void onStartTrackingTouch(EasySeekBar easySeekBar, float value) {

                }

                @Override
                public void onStopTrackingTouch(EasySeekBar easySeekBar, float value) {
                    int position = (int) easySeekBar.getTag();
                    Hcl.TimeBarSet timeBarSet = (Hcl.TimeBarSet) adapter.getItem(position);
                    timeBarSet.setBarTempSet((int) value);
                    adapter.notifyDataSetChanged();
                }
            });

            // The switch only stores the flag. No refresh follows, because the switch itself
            // already shows the new state.
            sb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int position = (int) buttonView.getTag();
                Hcl.TimeBarSet timeBarSet = (Hcl.TimeBarSet) adapter.getItem(position);
                timeBarSet.setEnable(isChecked);
            });
        }
    }

    /**
     * Registers a login callback on each start so mesh connection progress appears in this
     * screen's loading dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                // Going offline and hitting the error limit both show the same login-failure
                // message.
                showLoading(HclSettingActivity.this.getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(HclSettingActivity.this.getString(R.string.loading_connecting));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(HclSettingActivity.this.getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(HclSettingActivity.this.getString(R.string.loading_logining));
            }

            @Override
            public void onErrorLimit() {
                showLoading(HclSettingActivity.this.getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(HclSettingActivity.this.getString(R.string.loading_login_success));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(HclSettingActivity.this.getString(R.string.loading_connected));
            }

            // Light updates, device notifications and retries need no reaction on this screen.
            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onRetry() {

            }
        });
    }

    public void onViewClickedByCCT() {
        showColorTempDialog();
    }

    public void onViewClickedBySave() {
        saveSettings();
    }

    /**
     * Both the Save action and a confirmed back press end here. Sending always runs; only the
     * persisted range depends on mode 43.
     */
    private void saveSettings() {
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));

        // Only mode 43 keeps the chosen range, stored as a JSON map from mesh address to low/high
        // values inside the account's SettingData row.
        if (hcl.mode == 43) {
            try {
                // The account comes from the "LoginName" preference, and the first matching
                // SettingData row is the one updated.
                String loginName = PreferenceUtils.getString("mesh_data", "LoginName");
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", loginName).find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0) {
                    SettingData settingData = settingDatas.get(0);

                    String hclSettingMapJson = settingData.getHclCCTSettingMapJson();
                    Map<Integer, SettingData.Hcl24Setting> settings;
                    // An existing map is updated in place so other groups' entries are kept; an
                    // empty JSON string starts a new map instead.
                    if (!TextUtils.isEmpty(hclSettingMapJson)) {
                        settings = SettingData.MapFromJson(hclSettingMapJson);

                        if (settings != null) {
                            // Inserts a new entry for this mesh address or overwrites the low/high
                            // values of the existing one.
                            if (!settings.containsKey(meshAddress)) {
                                SettingData.Hcl24Setting setting = new SettingData.Hcl24Setting();
                                setting.setLowProgress(colorTempLow);
                                setting.setHeightProgress(colorTempHigh);
                                settings.put(meshAddress, setting);
                            } else {
                                SettingData.Hcl24Setting setting = settings.get(meshAddress);
                                setting.setLowProgress(colorTempLow);
                                setting.setHeightProgress(colorTempHigh);
                            }
                        }
                    } else {
                        settings = new HashMap<>();
                        SettingData.Hcl24Setting setting = new SettingData.Hcl24Setting();
                        setting.setLowProgress(colorTempLow);
                        setting.setHeightProgress(colorTempHigh);
                        settings.put(meshAddress, setting);
                    }

                    String settintJson = SettingData.MapToJson(settings);

                    settingData.setHclCCTSettingMapJson(settintJson);
                    // The row is saved back with the re-serialised map.
                    settingData.save();
                } else {
                    // No row yet for this account: a new one is created holding only this group's
                    // range.
                    SettingData settingData = new SettingData();
                    settingData.setAccountName(loginName);

                    Map<Integer, SettingData.Hcl24Setting> settings = new HashMap<>();
                    SettingData.Hcl24Setting setting = new SettingData.Hcl24Setting();
                    setting.setLowProgress(colorTempLow);
                    setting.setHeightProgress(colorTempHigh);
                    settings.put(meshAddress, setting);

                    String settintJson = SettingData.MapToJson(settings);

                    settingData.setHclCCTSettingMapJson(settintJson);
                    settingData.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int size = timeBarSets.size();
        // time is set to 5 before the loop and passed unchanged with every bar command.
        hcl.time = 5;
        for (int i = 0;i < size;i++) {
            Hcl.TimeBarSet item = timeBarSets.get(i);
            // One command per bar, in list order, carrying its enable flag, brightness,
            // temperature progress, index, number, the total bar count and 200.
            DeviceCommands.sendHclTimeSet(meshAddress, item.isEnable(), hcl.time, item.getBarLumSet(), item.getBarTempSet(), item.getIndex(), item.getNumber(), size, 200);
        }

        // Success is shown after a mode-based wait, then the screen closes one second later. Mode
        // 35 waits 3250 + 1000 = 4250 ms; other modes wait 6000 + 1000 = 7000 ms.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, (hcl.mode == 35 ? 3250 : 6000) + 1000);
    }

    /**
     * Lets the user pick a low and a high bound from two wheels. Confirming replaces colorTempLow
     * and colorTempHigh and refreshes the list.
     */
    private void showColorTempDialog() {
        final Dialog dialog = DialogFactory.createDialog(
                this,
                R.layout.base_dialog_item_4,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthThreeQuarters,
                AppManager.widthThreeQuarters
        );

        TextView tvTitle = dialog.findViewById(R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_color_temp_range_selection));

        FrameLayout flContent = dialog.findViewById(R.id.id_fl_base_dialog_item_4_1);
        View contentView = LayoutInflater.from(this).inflate(R.layout.df_hcl_cct, flContent, false);
        flContent.addView(contentView);

        final WheelView lowWheelView = contentView.findViewById(R.id.id_wv_temp_low);
        final WheelView heightWheelView = contentView.findViewById(R.id.id_wv_temp_height);

        lowWheelView.setVisibleItemCount(5);
        heightWheelView.setVisibleItemCount(5);
        lowWheelView.setCycleDisable(false);
        heightWheelView.setCycleDisable(false);

        final List<String> lowList = new ArrayList<>();
        final List<String> heightList = new ArrayList<>();
        // Only these fixed values can be chosen, as strings that are parsed back to int on
        // confirm.
        final List<String> lowTemps = Arrays.asList("2200", "2700", "3000");
        final List<String> highTemps = Arrays.asList("5000", "6000", "6500");

        lowList.addAll(lowTemps);
        lowWheelView.setItems(lowList);

        heightList.addAll(highTemps);
        heightWheelView.setItems(heightList);

        // The current bounds are selected on the wheels 300 ms after setup. A stored value not
        // found in the lists leaves that wheel at its default selection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0;i < lowTemps.size();i++) {
                    String s = lowTemps.get(i);
                    if (colorTempLow == Integer.valueOf(s)) {
                        lowWheelView.setSelectedIndex(i);
                    }
                }

                for (int i = 0;i < highTemps.size();i++) {
                    String s = highTemps.get(i);
                    if (colorTempHigh == Integer.valueOf(s)) {
                        heightWheelView.setSelectedIndex(i);
                    }
                }
            }
        }, 300);

        Button btConfirm = dialog.findViewById(R.id.id_bt_base_dialog_item_4_1);
        Button btCancel = dialog.findViewById(R.id.id_bt_base_dialog_item_4_2);

        // The window size is set again after creation, to three quarters of the width in both
        // directions.
        dialog.getWindow().setLayout(AppManager.widthThreeQuarters, AppManager.widthThreeQuarters);

        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, including back, so only the two buttons can close the
        // dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The selected wheel indices read here index into the same lists given to the
                // wheels.
                colorTempLow = Integer.valueOf(lowList.get(lowWheelView.getSelectedIndex()));
                colorTempHigh = Integer.valueOf(heightList.get(heightWheelView.getSelectedIndex()));

                idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);

                // Rebinding the rows recomputes every Kelvin label with the new bounds.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers fixed schedule presets. Confirming replaces the temperature range and overwrites the
     * matching bars' brightness, temperature and enable flag.
     */
    private void showPresetDialog() {
        final Dialog dialog = DialogFactory.createDialog(
                this,
                R.layout.base_dialog_item_4,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthThreeQuarters,
                AppManager.widthThreeQuarters
        );

        TextView tvTitle = dialog.findViewById(R.id.id_tv_base_dialog_item_4_1);
        tvTitle.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        tvTitle.setText(getString(R.string.dialog_ac_hcl_setting_preset_selection));

        FrameLayout flContent = dialog.findViewById(R.id.id_fl_base_dialog_item_4_1);
        View contentView = LayoutInflater.from(this).inflate(R.layout.df_hcl_preset, flContent, false);

        TextView rb1 = contentView.findViewById(R.id.id_rb_hcl_preset_1);
        TextView rb2 = contentView.findViewById(R.id.id_rb_hcl_preset_2);
        TextView rb3 = contentView.findViewById(R.id.id_rb_hcl_preset_3);

        // In mode 35 the first two choices are hidden. The third is hidden in every mode by the
        // line below.
        if (hcl.mode == 35) {
            rb1.setVisibility(View.GONE);
            rb2.setVisibility(View.GONE);
        }

        rb1.setText(getString(R.string.ac_hcl_setting_preset) + "1");
        rb2.setText(getString(R.string.ac_hcl_setting_preset) + "2");
        rb3.setVisibility(View.GONE);

        ((RadioGroup)contentView.findViewById(R.id.id_rg_hcl_preset)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the field is updated here; nothing is applied until confirm.
                switch (checkedId){
                    case R.id.id_rb_hcl_preset_1:{
                        presetIndex = 0;
                        break;
                    }
                    case R.id.id_rb_hcl_preset_2:{
                        presetIndex = 1;
                        break;
                    }
                    case R.id.id_rb_hcl_preset_3:{
                        presetIndex = 2;
                        break;
                    }
                }
            }
        });

        flContent.addView(contentView);

        Button btConfirm = dialog.findViewById(R.id.id_bt_base_dialog_item_4_1);
        Button btCancel = dialog.findViewById(R.id.id_bt_base_dialog_item_4_2);

        dialog.getWindow().setLayout(AppManager.widthThreeQuarters, AppManager.widthThreeQuarters);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // With no radio ever picked, presetIndex is still -1 and confirm just closes the
                // dialog.
                if (presetIndex >= 0 && presetIndex <= 2) {
                    String preSet = "";
                    switch (presetIndex) {
                        // Each preset sets its own fixed range: preset 1 uses 3000..5000, and
                        // presets 2 and 3 use 3000..6000.
                        case 0:
                            preSet = HclConfig.presetOne;
                            colorTempLow = 3000;
                            colorTempHigh = 5000;
                            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                            break;
                        case 1:
                            preSet = HclConfig.presetTwo;
                            colorTempLow = 3000;
                            colorTempHigh = 6000;
                            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                            break;
                        case 2:
                            // The third preset uses a different data string in mode 35 than in
                            // other modes.
                            if (hcl.mode == 35) {
                                preSet = HclConfig.presetShort;
                            } else {
                                preSet = HclConfig.presetThree;
                            }
                            colorTempLow = 3000;
                            colorTempHigh = 6000;
                            idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + " ~ " + colorTempHigh);
                            break;
                    }

                    // Mode 43 applies the preset to the 24-bar map and other modes to the 13-bar
                    // map, matching the list that initData built.
                    if (hcl.mode == 43) {
                        try {
                            HclDataList data = HclConfig.parseHclData(preSet);
                            for (int i = 0;i < data.data.size();i++) {
                                HclData hclData = data.data.get(i);
                                // Preset indexes start at 0 while map keys start at 1, so index 0
                                // updates key 1. Entries whose key is absent are skipped.
                                if (hcl.mTimeSetMaps24.containsKey(hclData.index + 1)) {
                                    Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(hclData.index + 1);
                                    timeBarSet.setBarLumSet(hclData.barLumSet);
                                    timeBarSet.setBarTempSet(hclData.barTempSet);
                                    timeBarSet.setEnable(hclData.enable);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            HclDataList data = HclConfig.parseHclData(preSet);
                            for (int i = 0;i < data.data.size();i++) {
                                HclData hclData = data.data.get(i);
                                if (hcl.mTimeSetMaps.containsKey(hclData.index + 1)) {
                                    Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(hclData.index + 1);
                                    timeBarSet.setBarLumSet(hclData.barLumSet);
                                    timeBarSet.setBarTempSet(hclData.barTempSet);
                                    timeBarSet.setEnable(hclData.enable);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // The list holds the same objects that were just changed in the map, so this
                    // refresh shows the preset.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A confirmed back press saves and sends exactly like the Save action, so leaving goes through
     * the delayed finish in saveSettings.
     */
    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    /**
     * Builds the screen, resolves the group from the intent and fills the bar list. In non-35
     * modes it also loads the saved temperature range.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_sensor_second_page_hcl);

        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        showTitleBar();

        titleBar33 = getTitleBar();
        titleBar33.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar33.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item opens the back confirmation. The second right item opens the preset
        // dialog; its text is set only outside mode 35.
        titleBar33.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                showPresetDialog();
            }
        });


        idEtName.setEnabled(false);

        // The adapter starts with no data and receives the bar list at the end, once the group and
        // mode are known.
        adapter = new TimeBarAdapter(this, R.layout.adapter_item_hcm_setting_lv, null);
        idLv.setAdapter(adapter);

        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        String hclName = getIntent().getStringExtra("HclGroupName");
        hcl = Hcls.getInstance().getByMeshAddress(meshAddress);

        // An unknown mesh address closes the screen before the bar list is built.
        if (hcl == null) {
            finish();
            return;
        }
        idEtName.setText(hclName);

        timeBarSets = new ArrayList<>();

        // Mode 35 hides the 24-bar section and takes keys 1..13 of mTimeSetMaps.
        if (hcl.mode == 35) {
            idLl24.setVisibility(View.GONE);

            for (int i = 1;i < 14;i++) {
                Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps.get(i);
                timeBarSets.add(timeBarSet);
            }
        } else {
            titleBar33.setTitleRight2("" + getString(R.string.ac_hcl_setting_preset));

            idLl24.setVisibility(View.VISIBLE);
            // Other modes take keys 1..24 of mTimeSetMaps24, in hour order.
            for (int i = 1;i < 25;i++) {
                Hcl.TimeBarSet timeBarSet = hcl.mTimeSetMaps24.get(i);
                timeBarSets.add(timeBarSet);
            }


            // Looks up this group's saved range for the logged-in account. A missing row, missing
            // JSON, a missing entry or any exception falls back to 3000..6000.
            try {
                String accountName = PreferenceUtils.getString("mesh_data", "LoginName");
                List<SettingData> settingDatas = DataSupport.where("AccountName = ?", accountName).find(SettingData.class);
                if (settingDatas != null && settingDatas.size() > 0) {
                    SettingData setting = settingDatas.get(0);
                    if (setting != null) {
                        String json = setting.getHclCCTSettingMapJson();
                        if (!TextUtils.isEmpty(json)) {
                            Map<Integer, SettingData.Hcl24Setting> data = SettingData.MapFromJson(json);
                            if (data.containsKey(meshAddress)) {
                                SettingData.Hcl24Setting hcl24Setting = data.get(meshAddress);
                                colorTempLow = hcl24Setting.getLowProgress();
                                colorTempHigh = hcl24Setting.getHeightProgress();
                            } else {
                                colorTempLow = 3000;
                                colorTempHigh = 6000;
                            }
                        } else {
                            colorTempLow = 3000;
                            colorTempHigh = 6000;
                        }
                    }
                } else {
                    colorTempLow = 3000;
                    colorTempHigh = 6000;
                }
            } catch (Exception e) {
                colorTempLow = 3000;
                colorTempHigh = 6000;
            } finally {
                idTvLumShow.setText(getString(R.string.ac_hcl_setting_brightness_range));
                idTvTempShow.setText(getString(R.string.ac_hcl_setting_color_temp_range) + colorTempLow + "K ~ " + colorTempHigh + "K");
            }
        }

        // The list is handed over last, so the first rows are bound with the final mode and
        // temperature bounds.
        adapter.setData(timeBarSets);
    }
}

/*
 * Edits one stored light schedule picked by the "ScheId" intent extra, closing at once when the id
 * is absent or unknown. The user chooses a one-off date and time, or a weekly time with weekday
 * boxes. The user also chooses an action: groups to switch off, held in scheduling.mScheGroup, or
 * one scene per group, held in each Group's mScheSceneId. Saving validates the input, writes the
 * picker values into the Scheduling, sends a nine-byte command that sets the schedule on lights of
 * the chosen groups and deletes it from the others, then persists the list. A title bar item
 * deletes the schedule locally and on the devices.
 */
package com.raldazo.sheng.model.ui_sche;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.dalvora.widget.s_wheelpicker.base.WheelDateTimePicker;
import com.dalvora.widget.s_wheelpicker.base.WheelTimePicker;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 编辑定时的界面
 */
public class SchedulingTActivity extends BaseActivity {

    /**
     * Holds one of the two picker views at a time; every switch removes all children before adding
     * the chosen picker.
     */
    public FrameLayout idFlTime;
    /**
     * Checked means a weekly schedule (dayOrWeek 1), unchecked a dated one (dayOrWeek 0); the save
     * check and applySchedule read this box rather than the stored mode.
     */
    public CheckBox idCbRepeat;
    public LinearLayout idLlWeek;
    /**
     * One box per weekday; initData ticks them from the stored mask, and onViewCheckedByWeek
     * mirrors later changes into weekMask.
     */
    public CheckBox idCbSun;
    public CheckBox idCbMon;
    public CheckBox idCbTues;
    public CheckBox idCbWed;
    public CheckBox idCbThur;
    public CheckBox idCbFri;
    public CheckBox idCbSat;

    /**
     * Action selector: index 0 targets groups to switch off, index 1 sets scenes; hasValidAction,
     * applySchedule and both send methods branch on getChooseIndex.
     */
    public TouchButton idTb;
    public Button idBtSave;
    public EditText idEtName;
    private ComTitleBar titleBar;

    /**
     * Both pickers are built once and kept, so switching the repeat box swaps their content views
     * without losing the values already set in either.
     */
    private WheelDateTimePicker dateTimePicker;
    private WheelTimePicker timePicker;
    private View repeatTimeView;
    private View dateTimeView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sche);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();

        // 设置 title bar
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleRight2(getString(R.string.ac_sche_delete));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view ->
        {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                showDeleteDialog();
            }
        });

        // 设置样式
        setRoundBackground(idEtName, 0, R.color.ac_sche_setting_et_bg_box_color, R.color.ac_sche_setting_et_bg_inner_color);
        setRoundBackground(idBtSave, 2, R.color.ac_sche_setting_bt_bg_box_color, R.color.ac_sche_setting_bt_bg_inner_color);

        // 初始化 TouchButton
        idTb.post(() -> idTb.setItems(new String[]{getString(R.string.ac_sche_turn_lights_off), getString(R.string.ac_sche_turn_scenes_on)}));
        idTb.setMoreClick(true);

        // 初始一些视图
        timePicker = new WheelTimePicker(this, 3);
        timePicker.setTextColor(getResources().getColor(R.color.black));
        timePicker.setCyclic(false);

        dateTimePicker = new WheelDateTimePicker(this, 2, 3);
        dateTimePicker.setTextColor(getResources().getColor(R.color.black));
        dateTimePicker.setCyclic(false);

        repeatTimeView = timePicker.getContentView();
        dateTimeView = dateTimePicker.getContentView();

        // Without an id there is nothing to edit, so the screen closes; the return keeps the rest
        // of the setup from running with scheduling still null.
        scheduleId = getIntent().getIntExtra("ScheId", -1);
        if (scheduleId == -1) {
            finish();
            return;
        }

        // An id missing from the Schedulings registry also closes the screen; every later method
        // assumes scheduling is non-null.
        scheduling = Schedulings.getInstance().getById(scheduleId);
        if (scheduling == null) {
            finish();
            return;
        }

        idEtName.setText(scheduling.name);
        // Puts the cursor after the last character of the loaded name.
        idEtName.setSelection(scheduling.name.length());

        // 先清空，再重新 copy 当前的 group 列表
        scheduling.groupList.clear();
        // Refilling from the registry makes the choice dialogs list the groups that exist now
        // rather than whatever list the schedule carried before.
        scheduling.groupList.addAll(Groups.getInstance().get());

        // dayOrWeek 0 is a one-off date schedule shown with the date-time picker and the weekday
        // row hidden; any other value is handled as weekly.
        if (scheduling.dayOrWeek == 0) {
            // 是按 天 设置的
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            idLlWeek.setVisibility(View.GONE);
            idCbRepeat.setChecked(false);

            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);
            // The picker not on screen is also primed with the stored hour and minute, so toggling
            // the repeat box later starts from the same time.
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);

            // type 0 highlights the group action and any other value the scene action; the choose
            // listener is attached only at the end of initData, so this cannot open a dialog.
            if (scheduling.type == 0) {
                idTb.setIndex(0);
            } else {
                idTb.setIndex(1);
            }
        } else {
            // 是按 周 设置的
            idFlTime.removeAllViews();
            idFlTime.addView(repeatTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            idLlWeek.setVisibility(View.VISIBLE);
            idCbRepeat.setChecked(true);

            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
            dateTimePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);

            if (scheduling.type == 0) {
                idTb.setIndex(0);
            } else {
                idTb.setIndex(1);
            }

            // weekMask starts from the stored bits only in weekly mode; in date mode it stays 0
            // until a box is ticked. For example weeks 34 = 0b0100010 has bits 1 and 5 set and
            // ticks Monday and Friday.
            weekMask = scheduling.weeks;
            if ((weekMask & 0xFF) == 0b01111111) {
                idCbSun.setChecked(true);
                idCbMon.setChecked(true);
                idCbTues.setChecked(true);
                idCbWed.setChecked(true);
                idCbThur.setChecked(true);
                idCbFri.setChecked(true);
                idCbSat.setChecked(true);
            }

            if ((weekMask & 0b00000001) == 0b00000001) {
                idCbSun.setChecked(true);
            }

            if (((weekMask >> 1) & 0b00000001) == 0b00000001) {
                idCbMon.setChecked(true);
            }

            if (((weekMask >> 2) & 0b00000001) == 0b00000001) {
                idCbTues.setChecked(true);
            }

            if (((weekMask >> 3) & 0b00000001) == 0b00000001) {
                idCbWed.setChecked(true);
            }

            if (((weekMask >> 4) & 0b00000001) == 0b00000001) {
                idCbThur.setChecked(true);
            }

            if (((weekMask >> 5) & 0b00000001) == 0b00000001) {
                idCbFri.setChecked(true);
            }

            if (((weekMask >> 6) & 0b00000001) == 0b00000001) {
                idCbSat.setChecked(true);
            }
        }

        // Picking index 0 or 1 immediately opens the matching choice dialog, where the selection
        // is edited in place.
        idTb.setOnChooseItemListener((index, text) ->
        {
            if (index == 0) {
                // 选择组
                showGroupChoiceDialog();
            } else if (index == 1) {
                // 选择场景
                showSceneChoiceDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every start so this screen's loading overlay follows mesh connection and
        // login progress: offline and error-limit show the failure text, data loaded updates the
        // overlay, the other events change its message or do nothing.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

            }
        });
    }

    /**
     * Swaps the picker shown in idFlTime and shows or hides the weekday row; only the views change
     * here, the schedule itself is updated on save.
     */
    public void onViewCheckedByRepeat(CompoundButton view, boolean isChecked) {

        if (isChecked) {
            // 周循环的
            idFlTime.removeAllViews();
            idFlTime.addView(repeatTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            idLlWeek.setVisibility(View.VISIBLE);

        } else {

            // 年月日的
            idFlTime.removeAllViews();
            idFlTime.addView(dateTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            idLlWeek.setVisibility(View.GONE);
        }

    }

    private Scheduling scheduling;
    private int weekMask;

    // 星期勾选回调，bit0 为周日，bit6 为周六
    public void onViewCheckedByWeek(CompoundButton view, boolean isChecked) {
        // Ticking sets the day's bit with OR, unticking clears it with AND; for example mask
        // 0b0101010 (Mon, Wed, Fri) with Wednesday unticked becomes 0b0100010.
        switch (view.getId()) {
            case R.id.id_cb_fm_inscheone_sun:
                if (isChecked) {
                    weekMask |= 0b00000001;
                } else {
                    weekMask &= 0b11111110;
                }
                break;
            case R.id.id_cb_fm_inscheone_mon:
                if (isChecked) {
                    weekMask |= 0b00000010;
                } else {
                    weekMask &= 0b11111101;
                }
                break;
            case R.id.id_cb_fm_inscheone_tues:
                if (isChecked) {
                    weekMask |= 0b00000100;
                } else {
                    weekMask &= 0b11111011;
                }
                break;
            case R.id.id_cb_fm_inscheone_wed:
                if (isChecked) {
                    weekMask |= 0b00001000;
                } else {
                    weekMask &= 0b11110111;
                }
                break;
            case R.id.id_cb_fm_inscheone_thur:
                if (isChecked) {
                    weekMask |= 0b00010000;
                } else {
                    weekMask &= 0b01101111;
                }
                break;
            case R.id.id_cb_fm_inscheone_fri:
                if (isChecked) {
                    weekMask |= 0b00100000;
                } else {
                    weekMask &= 0b01011111;
                }
                break;
            case R.id.id_cb_fm_inscheone_sat:
                if (isChecked) {
                    weekMask |= 0b01000000;
                } else {
                    weekMask &= 0b00111111;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 保存最新一次输入的定时
     */
    public void onViewClickedBySave() {
        // Checks run in order: repeat mode without any ticked weekday, then no valid action, then
        // an empty trimmed name; each stops with a snackbar before anything is changed or sent.
        String name = idEtName.getText().toString().trim();

        // 选了重复，则判断是否有选中周
        if (idCbRepeat.isChecked() && !idCbSun.isChecked() && !idCbMon.isChecked() && !idCbThur.isChecked() && !idCbWed.isChecked() && !idCbTues.isChecked() && !idCbFri.isChecked() && !idCbSat.isChecked()) {
            showSnackbarRes(R.string.snack_ac_sche_please_choose_one_day);
            return;
        }

        // 检测是否有选中的动作
        if (!hasValidAction()) {
            showSnackbarRes(R.string.snack_ac_sche_please_choose_a_scheduling_action);
            return;
        }

        if (!TextUtils.isEmpty(name)) {
            showLoadingDialog();
            showLoadingMessage(getString(R.string.loading_ac_sche_saving_schedule));

            scheduling.name = name;

            // 同步到数据库
            List<ScheNameData> dataList = DataSupport.where("AccountName = ? and scheId = ?", MainActivity.accountName, String.valueOf(scheduleId)).find(ScheNameData.class);
            ScheNameData data = null;
            if (dataList != null && dataList.size() > 0) {
                data = dataList.get(0);
            }
            if (data != null) {
                data.setName(scheduling.name);
                data.save();
            }

            // 应用定时
            applySchedule();
            // The schedule, with its name, is persisted after its fields are applied.
            LocalDataStore.saveSchedulings(MainActivity.accountName);

            // The wait before reporting success grows with the light count, 200 per light plus
            // 1000; groups holding 4, 2 and 0 lights give 6 * 200 + 1000 = 2200, then a further
            // 1000 passes before finish. A light listed in two groups counts twice.
            int totalLightsCount = 0;
            List<Group> groups = Groups.getInstance().get();
            for (int i = 0; i < groups.size(); i++) {
                totalLightsCount += groups.get(i).getLightList().size();
            }

            int time = totalLightsCount * 200 + 1000;
            handler.postDelayed(() ->
            {
                updateLoading(getString(R.string.loading_ac_sche_schedule_saved_successfully));
                handler.postDelayed(() -> finish(), 1000);
            }, time);
        } else {
            showSnackbarRes(R.string.snack_ac_sche_the_name_is_not_empty);
        }
    }

    /**
     * Id from the intent extra; it selects the registry entry and the database row, and its low
     * byte goes into params[1] of every command.
     */
    private int scheduleId;

    /**
     * 是否有效的动作
     */
    public boolean hasValidAction() {

        // Group mode needs at least one selected group; scene mode needs at least one registry
        // group with a nonzero mScheSceneId, 0 meaning no scene; any other index passes.
        if (idTb.getChooseIndex() == 0) {
            // 选了关灯
            return scheduling.mScheGroup.size() > 0;
        } else if (idTb.getChooseIndex() == 1) {
            // 选了场景

            List<Group> groupList = Groups.getInstance().get();

            for (Group group : groupList) {
                if (group.mScheSceneId != 0) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * 应用定时
     */
    private void applySchedule() {
        // Saving always enables the schedule, and both send methods are also called with enable 1.
        scheduling.enable = 1;

        if (idCbRepeat.isChecked()) {
            // 按周设置的
            int hour = Integer.parseInt(timePicker.getSelectedHour());
            int min = Integer.parseInt(timePicker.getSelectedMinute());

            scheduling.hour = hour;
            scheduling.min = min;
            scheduling.weeks = weekMask;
            scheduling.dayOrWeek = 1;
            // The icon is derived after the time fields are written so it reflects the new values.
            scheduling.icon = Scheduling.getIconBySche(scheduling);

            if (idTb.getChooseIndex() == 0) {
                // 关灯
                sendWeeklySchedule(scheduleId, 0, 1, weekMask, scheduling.hour, scheduling.min, 0);
            } else {
                sendWeeklySchedule(scheduleId, 0, 1, weekMask, scheduling.hour, scheduling.min, 0b00000010);
            }
        } else {
            // 按天设置的

            int month = Integer.parseInt(dateTimePicker.getSelectedMonth());
            int day = Integer.parseInt(dateTimePicker.getSelectedDay());
            int hour = Integer.parseInt(dateTimePicker.getSelectedHour());
            int min = Integer.parseInt(dateTimePicker.getSelectedMinute());

            scheduling.month = month;
            scheduling.day = day;
            scheduling.hour = hour;
            scheduling.min = min;
            scheduling.dayOrWeek = 0;
            scheduling.icon = Scheduling.getIconBySche(scheduling);

            if (idTb.getChooseIndex() == 0) {
                // 关灯
                sendDateSchedule(scheduleId, 0, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 0);
            } else {
                // 调场景
                sendDateSchedule(scheduleId, 0, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 0b00000010);
            }

        }
    }

    /**
     * 发送周定时
     */
    private void sendWeeklySchedule(int index, int offset, int enable, int weeks, int hour, int min, int sceneId) {
        // Nine-byte payload: params[1] is the id cut to one byte (300 becomes 44), params[2] packs
        // flags, params[4] the weekday bits, params[5] and params[6] hour and minute, params[8]
        // the offset.
        byte[] params = new byte[9];
        params[0] = 0x02;

        // 这个 id 是随着这个 scheduling 过来的咧
        params[1] = (byte) (index & 0xFF);
        params[2] = 0x00;

        params[2] |= (byte) (sceneId & 0b00001111);// 先对后四位存入值
        params[2] |= 0b00010000;// 周定时的标志位

        // 有效/无效的
        params[2] |= (byte) (enable << 7);// 取最后一位，然后放前面去了哟

        params[3] = 0b00000000;
        // Masking with 0b01111111 keeps only the seven weekday bits, Sunday in bit 0 through
        // Saturday in bit 6.
        params[4] = (byte) (weeks & 0b01111111);
        params[5] = (byte) (hour & 0xFF);
        params[6] = (byte) (min & 0xFF);
        params[7] = (byte) 0;
        params[8] = (byte) (offset & 0xFF);

        // Group mode sends the schedule to each light of every selected group, then a delete for
        // this id to the lights of all other groups, so only the selected groups keep it.
        if (idTb.getChooseIndex() == 0) {
            for (int meshAddress : scheduling.mScheGroup) {
                // 找到勾选上的组
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int i = 0; i < group.getLightList().size(); i++) {
                    DeviceCommands.setScheduling(group.getLightList().get(i).meshAddress, params, 200);
                }
            }

            List<Integer> meshAddressList = new ArrayList<>();
            int groupCount = Groups.getInstance().size();
            for (int i = 0; i < groupCount; i++) {
                // 其余的组全都删掉
                meshAddressList.add(Groups.getInstance().get(i).meshAddress);
            }

            // removeAll matches by Integer equality; registry groups 1, 2, 3 with selection {1, 3}
            // leave [2], so only group 2's lights receive the delete.
            meshAddressList.removeAll(scheduling.mScheGroup);
            for (int meshAddress : meshAddressList) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int i = 0; i < group.getLightList().size(); i++) {
                    DeviceCommands.deleteSchedule(group.getLightList().get(i).meshAddress, scheduleId, 200);
                }
            }
        } else if (idTb.getChooseIndex() == 1) {

            // Scene mode visits every registry group: lights of a group with a scene get the
            // schedule with that scene id in params[8], lights of a group without one get a delete
            // for this id.
            List<Group> groupList = Groups.getInstance().get();

            for (Group group : groupList) {
                if (group.mScheSceneId != 0) {
                    // 有场景的组
                    for (int i = 0; i < group.getLightList().size(); i++) {
                        Light light = group.getLightList().get(i);
                        // Only the low byte of the scene id fits; params is rewritten before each
                        // send, so every group's lights carry that group's own scene.
                        params[8] = (byte) (group.mScheSceneId & 0xFF);
                        DeviceCommands.setScheduling(light.meshAddress, params, 200);
                    }
                } else {
                    // 没有场景的组，把这个定时删除掉
                    for (int i = 0; i < group.getLightList().size(); i++) {
                        DeviceCommands.deleteSchedule(group.getLightList().get(i).meshAddress, scheduleId, 200);
                    }
                }
            }
        }
    }

    /**
     * 发送日期定时
     */
    private void sendDateSchedule(int index, int offset, int enable, int month, int day, int hour, int min, int sceneId) {
        // Same layout as the weekly payload, except that bit 4 of params[2] stays clear for a date
        // schedule and params[3] and params[4] carry month and day; the group and scene branches
        // below match the weekly ones.
        byte[] params = new byte[9];
        params[0] = 0x02;

        params[1] = (byte) (index & 0xFF);
        params[2] = 0x00;

        params[2] |= (byte) (sceneId & 0x0f);
        params[2] |= 0b00000000;// 日期定时的标志位
        // For the off action with enable 1, params[2] ends as 0b10000000.
        params[2] |= (byte) (enable << 7);// 有效/无效的

        params[3] = (byte) (month & 0xFF);
        params[4] = (byte) (day & 0xFF);
        params[5] = (byte) (hour & 0xFF);
        params[6] = (byte) (min & 0xFF);
        params[7] = 0;
        params[8] = (byte) (offset & 0xFF);

        if (idTb.getChooseIndex() == 0) {
            for (int meshAddress : scheduling.mScheGroup) {
                // 找到勾选上的组
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int i = 0; i < group.getLightList().size(); i++) {
                    DeviceCommands.setScheduling(group.getLightList().get(i).meshAddress, params, 200);
                }
            }

            List<Integer> meshAddressList = new ArrayList<>();
            int groupCount = Groups.getInstance().size();
            for (int i = 0; i < groupCount; i++) {
                // 其余的组全都删掉
                meshAddressList.add(Groups.getInstance().get(i).meshAddress);
            }

            meshAddressList.removeAll(scheduling.mScheGroup);
            for (int meshAddress : meshAddressList) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int i = 0; i < group.getLightList().size(); i++) {
                    DeviceCommands.deleteSchedule(group.getLightList().get(i).meshAddress, scheduleId, 200);
                }
            }
        } else if (idTb.getChooseIndex() == 1) {
            List<Group> groupList = Groups.getInstance().get();

            for (Group group : groupList) {
                if (group.mScheSceneId != 0) {
                    // 有场景的组
                    for (int i = 0; i < group.getLightList().size(); i++) {
                        Light light = group.getLightList().get(i);
                        params[8] = (byte) (group.mScheSceneId & 0xFF);
                        DeviceCommands.setScheduling(light.meshAddress, params, 200);
                    }
                } else {
                    // 没有场景的组，把这个定时删除掉
                    for (int i = 0; i < group.getLightList().size(); i++) {
                        DeviceCommands.deleteSchedule(group.getLightList().get(i).meshAddress, scheduleId, 200);
                    }
                }
            }
        }
    }

    /**
     * 显示选择组的列表
     */
    private void showGroupChoiceDialog() {
        // The list shows scheduling.groupList; each tap toggles that group's mesh address in
        // scheduling.mScheGroup at once, so nothing has to be collected on dismiss.
        Dialog dialog = DialogFactory.createDialog(SchedulingTActivity.this, R.layout.ppw_sche_scene_choice_lv, DialogFactory.DEFAULT_GRAVITY, R.style.pop_alpha_scale_from_center_anim, DisplayUtils.dp2px(SchedulingTActivity.this, 200), DisplayUtils.dp2px(SchedulingTActivity.this, 300));
        ListView lv = (ListView) dialog.findViewById(R.id.id_lv_ppw_sche_scene_choice);
        GroupListAdapter adapter = new GroupListAdapter(SchedulingTActivity.this, R.layout.adapter_item_ac_sche_lv, null);
        lv.setAdapter(adapter);
        adapter.setData(scheduling.groupList);
        dialog.setOnDismissListener(dialog1 ->
        {
            // 直接在点击 item 的时候保存
        });
        // Back closes both the dialog and the activity; nothing is sent to the lights or persisted
        // on this path, which only Save does.
        dialog.setOnKeyListener((dialog1, keyCode, event) ->
        {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                finish();
                return true;
            }
            return false;
        });

        lv.setOnItemClickListener((parent, view, position, id) ->
        {
            Group group = adapter.getItem(position);

            if (scheduling.mScheGroup.contains(group.meshAddress)) {
                // The cast to Integer makes remove drop that value instead of treating it as a
                // list index.
                scheduling.mScheGroup.remove((Integer) group.meshAddress);
            } else {
                scheduling.mScheGroup.add(group.meshAddress);
            }

            adapter.notifyDataSetChanged();
        });

        dialog.show();
    }

    /**
     * 显示选择场景的列表
     */
    private void showSceneChoiceDialog() {
        // Groups are headers and their scenes are children; at most one scene per group can be
        // chosen, held in that group's mScheSceneId.
        Dialog dialog = DialogFactory.createDialog(SchedulingTActivity.this, R.layout.ppw_sche_scene_choice_elv, DialogFactory.DEFAULT_GRAVITY, R.style.pop_alpha_scale_from_center_anim, DisplayUtils.dp2px(SchedulingTActivity.this, 200), DisplayUtils.dp2px(SchedulingTActivity.this, 300));
        ExpandableListView elv = (ExpandableListView) dialog.findViewById(R.id.id_elv_ppw_sche_scene_choice2);
        elv.setGroupIndicator(null);

        SceneExpandableAdapter adapter = new SceneExpandableAdapter(SchedulingTActivity.this);
        elv.setAdapter(adapter);
        adapter.setGroups(scheduling.groupList);

        dialog.setOnDismissListener(dialog1 ->
        {
            // 直接在点击 child 的时候保存
        });
        dialog.setOnKeyListener((dialog1, keyCode, event) ->
        {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                finish();
                return true;
            }
            return false;
        });

        elv.setOnChildClickListener((parent, v, groupPosition, childPosition, id) ->
        {
            Group group = adapter.getGroup(groupPosition);
            Scene scene = adapter.getChild(groupPosition, childPosition);

            // Tapping the chosen scene again clears it to 0, meaning no scene; tapping another one
            // replaces it. Returning true marks the click as handled.
            if (group.mScheSceneId == scene.id) {
                group.mScheSceneId = 0;
            } else {
                group.mScheSceneId = scene.id;
            }

            adapter.notifyDataSetChanged();

            return true;
        });

        dialog.show();
    }

    // 显示一个是否删除这个定时的 dialog
    private void showDeleteDialog() {
        // Touch outside is disabled and the key listener consumes Back, so only the two buttons
        // close this dialog.
        Dialog dialog = DialogFactory.createDialog(SchedulingTActivity.this, R.layout.base_dialog_item_2, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px(SchedulingTActivity.this, 180));
        TextView idTvBaseDialogItem2_1 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        idTvBaseDialogItem2_1.setText(R.string.dialog_ac_sche_warning);
        TextView idTvBaseDialogItem2_2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        idTvBaseDialogItem2_2.setText(R.string.dialog_ac_sche_do_you_want_to_delete_this_scheduling);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        View idBtBaseDialogItem2_1 = dialog.findViewById(R.id.id_bt_base_dialog_item_2_1);
        idBtBaseDialogItem2_1.setOnClickListener(view ->
        {
            // 移除数据库
            DataSupport.deleteAll(ScheNameData.class, "AccountName = ? and scheId = ?", MainActivity.accountName, String.valueOf(scheduleId));

            // 移除已经存在的定时
            if (Schedulings.getInstance().contains(scheduleId)) {
                // Registry removal, saving the list and the device delete happen only while the id
                // is still present; the database row is removed in either case.
                Scheduling scheduling = Schedulings.getInstance().getById(scheduleId);
                Schedulings.getInstance().remove(scheduling);
                LocalDataStore.saveSchedulings(MainActivity.accountName);
                // Uses the two-argument deleteSchedule on address 0xFFFF instead of the per-light
                // calls used when saving.
                DeviceCommands.deleteSchedule(0xFFFF, scheduleId);
            }

            dialog.dismiss();
            finish();
        });

        View idBtBaseDialogItem2_2 = dialog.findViewById(R.id.id_bt_base_dialog_item_2_2);
        idBtBaseDialogItem2_2.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Rows of the group choice list: the name goes into the second text view, the icon is hidden,
     * and both text views are selected when the group's mesh address is in mScheGroup, so
     * notifyDataSetChanged after a tap redraws the marks.
     */
    class GroupListAdapter extends BaseListAdapter<Group> {

        public GroupListAdapter(Context context, int resId, List<Group> dataList) {
            super(context, resId, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, Group data, int position) {
            TextView tv1 = (TextView) holder.getView(R.id.id_tv_1);
            TextView tv2 = (TextView) holder.getView(R.id.id_tv_2);
            View iv = holder.getView(R.id.id_iv);
            iv.setVisibility(View.GONE);
            tv2.setText(data.name);

            if (scheduling.mScheGroup.contains(data.meshAddress)) {
                tv1.setSelected(true);
                tv2.setSelected(true);
            } else {
                tv1.setSelected(false);
                tv2.setSelected(false);
            }
        }
    }

    // 可扩展列表的适配器
    class SceneExpandableAdapter extends BaseExpandableListAdapter {

        public Context context;

        /**
         * Own list filled by setGroups; positions in it are the group ids the adapter reports, and
         * each group's getSceneList supplies its children.
         */
        public List<Group> groups;

        public SceneExpandableAdapter(Context context) {
            this.context = context;
            groups = new ArrayList<>();
            new HashMap<>();
        }

        /**
         * Replaces the contents rather than the list object, then asks the list view to redraw.
         */
        public void setGroups(List<Group> list) {
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * 返回脚标位置所对应分组的儿子数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            //返回自对应组对应的儿子数
            return groups.get(groupPosition).getSceneList().size();
        }

        /**
         * 返回脚标位置所对应的分组对象
         */
        @Override
        public Group getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        /**
         * 返回脚标位置所对应分组下的孩子对象
         */
        @Override
        public Scene getChild(int groupPosition, int childPosition) {

            Group group = groups.get(groupPosition);
            return group.getSceneList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves, for groups here and for children below.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        class GroupItemHolder {
            TextView titleText;
            ImageView arrowView;
        }

        /**
         * 重写该方法,返回组的视图,与ListView的getView方法相似
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // 跟 ListView 中的 item 写法是一样的
            GroupItemHolder holder;

            View view;

            // A new row is inflated and its views cached in the tag only when no convertView is
            // offered; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new GroupItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_sche_scene_choose_elv, parent, false);
                holder.titleText = (TextView) view.findViewById(R.id.id_tv_adapter_left);
                holder.arrowView = (ImageView) view.findViewById(R.id.id_iv_adapter_left);
                view.setTag(holder);
            } else {
                holder = (GroupItemHolder) convertView.getTag();
                view = convertView;
            }

            Group group = groups.get(groupPosition);

            holder.titleText.setText(group.name);

            // The arrow follows the expanded state each time a header is bound.
            if (isExpanded) {
                holder.arrowView.setImageResource(R.drawable.ic_sche_group_down);
            } else {
                holder.arrowView.setImageResource(R.drawable.ic_sche_group_up);
            }

            return view;
        }

        /**
         * 重写该方法.为ExpandableListView的Children设置View
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // 跟 ListView 中的 item 写法是一样的
            SceneItemHolder holder;

            View view;

            if (convertView == null) {
                holder = new SceneItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_sche_lv, parent, false);
                holder.nameText = (TextView) view.findViewById(R.id.id_tv_1);
                holder.iconView = (ImageView) view.findViewById(R.id.id_iv);
                holder.stateText = (TextView) view.findViewById(R.id.id_tv_2);
                view.setTag(holder);
            } else {
                holder = (SceneItemHolder) convertView.getTag();
                view = convertView;
            }

            Group group = groups.get(groupPosition);
            Scene scene = group.getSceneList().get(childPosition);

            // Both text views are marked selected when this scene is the group's chosen one; the
            // scene name goes into the second text view, and the icon is always drawn in its
            // selected state.
            if (group.mScheSceneId == scene.id) {
                holder.nameText.setSelected(true);
                holder.stateText.setSelected(true);
            } else {
                holder.nameText.setSelected(false);
                holder.stateText.setSelected(false);
            }

            holder.stateText.setText(scene.name);
            holder.iconView.setImageResource(IconUtils.getIconRes(SchedulingTActivity.this, scene.icon));
            holder.iconView.setSelected(true);

            return view;
        }

        class SceneItemHolder {
            TextView nameText;
            ImageView iconView;
            TextView stateText;
        }

        /**
         * 是否选中子Item
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child clicks reach the listener set in showSceneChoiceDialog.
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getGroupCount() {
            //返回一级列表的个数
            return groups.size();
        }
    }
}

/*
 * Builds and sends a new lighting schedule from a single screen. initData requires an "ScheId"
 * intent extra and creates a fresh Scheduling for it. It then swaps between a repeat-time picker
 * and a date-time picker, and lets the user pick either light groups (list dialog) or one scene
 * per group (expandable dialog) as the action. onViewClickedBySave validates the choices and
 * stores the name in a LitePal ScheNameData row. It then calls applySchedule, which copies the
 * picker values into the Scheduling and, through sendWeeklyScheduling or sendDatedScheduling,
 * sends a 9-byte schedule packet to every light or deletes the schedule from lights that are not
 * targeted. After a delay scaled by the light count, the activity closes.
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

import app.util.DisplayUtils;
import app.IconUtils;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.dalvora.widget.s_wheelpicker.base.WheelDateTimePicker;
import com.dalvora.widget.s_wheelpicker.base.WheelTimePicker;
import com.raldazo.sheng.app.ui20.lamptitude.R;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 新增定时界面
 */
public class SchedulingTAddActivity extends BaseActivity {


    /**
     * These public view fields are read by initData and the handlers but never assigned in this
     * class, so they must already be bound when initData starts.
     */
    public EditText idEtName;
    public FrameLayout idFlTime;
    public CheckBox idCbRepeat;
    public CheckBox idCbSun;
    public CheckBox idCbMon;
    public CheckBox idCbThur;
    public CheckBox idCbWed;
    public CheckBox idCbTues;
    public CheckBox idCbFri;
    public CheckBox idCbSat;
    public TouchButton idTb;
    public LinearLayout idLlWeek;
    public Button idBtSave;

    /**
     * Created in initData, then changed by the two choice dialogs (mScheGroup and the groups'
     * mScheSceneId) and completed by applySchedule before it is persisted.
     */
    private Scheduling scheduling;
    /**
     * 哪一周
     */
    private int weekBits;
    private ComTitleBar titleBar20;
    /**
     * 时间控件——重复时间设置
     */
    private WheelTimePicker timePicker;
    /**
     * 时间控件——单次时间设置
     */
    private WheelDateTimePicker datePicker;
    /**
     * 重复时间
     */
    private View repeatTimeView;
    /***
     * 单次时间
     */
    private View onceTimeView;
    /**
     * Comes from the "ScheId" intent extra. It is the id written into every packet and into the
     * ScheNameData row, and -1 means none was given.
     */
    private int scheId;

    @Override
    protected void onStart() {
        super.onStart();
        // Maps each connection and login stage to the shared loading dialog. Only onConnecting
        // opens the dialog, and the other stages just update its text or show a failure.
        // onDeviceNotified, onRetry and onLightsUpdated do nothing here.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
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
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLightsUpdated() {
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }
        });
    }

    /**
     * 点击了重复时间框
     *
     * @param compoundButton
     * @param b
     */
    public void onViewCheckedByRepeat(CompoundButton compoundButton, boolean b) {
        // Checked shows the hour/minute picker plus the weekday row, and unchecked shows the
        // month/day/hour/minute picker. removeAllViews runs first because idFlTime holds exactly
        // one of the two content views at a time.
        if (b) {
            idFlTime.removeAllViews();
            idFlTime.addView(repeatTimeView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
        } else {
            idFlTime.removeAllViews();
            idFlTime.addView(onceTimeView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
        }
    }

    /**
     * 点击了周的选择
     */
    public void onViewCheckedByWeek(CompoundButton button, boolean b) {
        // weekBits keeps one bit per weekday: bit 0 Sunday, bit 1 Monday, up to bit 6 Saturday.
        // Checking a day ORs its bit in, for example Monday gives weekBits |= 0x02. Unchecking
        // ANDs with a mask that clears that bit while keeping bits 0-6 of the other days.
        switch (button.getId()) {
            case R.id.id_cb_fm_inscheone_sun:
                if (b) weekBits |= 0x01;
                else weekBits &= 0xFE;
                break;
            case R.id.id_cb_fm_inscheone_mon:
                if (b) weekBits |= 0x02;
                else weekBits &= 0xFD;
                break;
            case R.id.id_cb_fm_inscheone_tues:
                if (b) weekBits |= 0x04;
                else weekBits &= 0xFB;
                break;
            case R.id.id_cb_fm_inscheone_wed:
                if (b) weekBits |= 0x08;
                else weekBits &= 0xF7;
                break;
            case R.id.id_cb_fm_inscheone_thur:
                // 0x6F keeps bits 0-3, 5 and 6, so Thursday (0x10) is dropped. For example, 0x1A
                // (Mon, Wed, Thu) becomes 0x0A.
                if (b) weekBits |= 0x10;
                else weekBits &= 0x6F;
                break;
            case R.id.id_cb_fm_inscheone_fri:
                if (b) weekBits |= 0x20;
                else weekBits &= 0x5F;
                break;
            case R.id.id_cb_fm_inscheone_sat:
                if (b) weekBits |= 0x40;
                else weekBits &= 0x3F;
                break;
            default:
                break;
        }
    }


    /**
     * 点击了保存
     */
    public void onViewClickedBySave() {
        // Save passes three checks in order: at least one weekday when repeating, a chosen action,
        // then a non-empty trimmed name. Each failure shows its own snackbar and sends nothing.
        String name = idEtName.getText().toString().trim();
        // The check passes for a one-time schedule, or for a repeating one with any weekday box
        // ticked. It only fails when repeat is on and all seven boxes are off.
        if (!idCbRepeat.isChecked() || idCbSun.isChecked() || idCbMon.isChecked() || idCbThur.isChecked()
                || idCbWed.isChecked() || idCbTues.isChecked() || idCbFri.isChecked() || idCbSat.isChecked()) {

            if (!hasValidAction()) {
                showSnackbarRes(R.string.snack_ac_sche_please_choose_a_scheduling_action);
            } else {
                if (!TextUtils.isEmpty(name)) {
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading_ac_sche_saving_schedule));

                    // 保存
                    scheduling.name = name;
                    // The Scheduling is added to the shared Schedulings list only when no entry
                    // with this id is there yet, so saving twice does not add a duplicate.
                    if (!Schedulings.getInstance().contains(scheId)) Schedulings.getInstance().add(scheduling);

                    // Looks up the name row by account and schedule id. The first match is reused,
                    // so one row per account and id is kept.
                    List<ScheNameData> ppwSceneDatas = DataSupport
                            .where("AccountName = ? and scheId = ?", MainActivity.accountName, String.valueOf(scheId))
                            .find(ScheNameData.class);

                    ScheNameData ppwSceneData = null;
                    if (ppwSceneDatas != null && ppwSceneDatas.size() > 0) {
                        ppwSceneData = ppwSceneDatas.get(0);
                    }

                    // An existing row only has its name updated. Otherwise a new row is created
                    // with account, id and name, so the stored name follows the edit text either
                    // way.
                    if (ppwSceneData != null) {
                        ppwSceneData.setName(scheduling.name);
                        ppwSceneData.save();
                    } else {
                        ScheNameData ppwUserScene = new ScheNameData();
                        ppwUserScene.setAccountName(MainActivity.accountName);
                        ppwUserScene.setScheId(scheduling.id);
                        ppwUserScene.setName(scheduling.name);
                        ppwUserScene.save();
                    }

                    // 发送指令
                    applySchedule();
                    // Saved once applySchedule has set the time, days, mode and icon.
                    LocalDataStore.saveSchedulings(MainActivity.accountName);

                    // 计算灯的数量，根据灯的数量判断发送时间
                    List<Group> groups = Groups.getInstance().get();
                    // Adds up the lights in all groups. The total is only used to lengthen the
                    // wait before reporting success, because commands go out per light.
                    int allLights = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        allLights += groups.get(i).getLightList().size();
                    }

                    // The wait is one millisecond per light plus 1200 ms. For example, 30 lights
                    // wait 1230 ms, then the success text shows for a further 1000 ms before
                    // finish.
                    handler.postDelayed(() -> {
                        updateLoading(getString(R.string.loading_ac_sche_schedule_saved_successfully));
                        handler.postDelayed(() -> finish(), 1000);
                    }, allLights + 200 + 1000);
                } else {
                    showSnackbarRes(R.string.snack_ac_sche_the_name_is_not_empty);
                }

            }

        } else {
            // 你至少选择一个星期
            showSnackbarRes(R.string.snack_ac_sche_please_choose_one_day);
        }
    }

    /**
     * 是否选择了情景或者灯开关
     *
     * @return 是否选择了至少一个情景或者开关
     */
    public boolean hasValidAction() {
        // Index 0 (light groups) needs at least one mesh address in mScheGroup. Index 1 (scenes)
        // needs some group with a non-zero mScheSceneId, and 0 means no scene for that group.
        if (idTb.getChooseIndex() == 0) {
            return scheduling.mScheGroup.size() > 0;
        } else if (idTb.getChooseIndex() == 1) {
            List<Group> groups = Groups.getInstance().get();
            boolean hasAction = false;
            for (Group group : groups) {
                // This reads the Groups singleton directly. The scene dialog sets mScheSceneId on
                // the same Group objects, because groupList was filled with addAll, which adds
                // references and not copies.
                if (group.mScheSceneId != 0) {
                    hasAction = true;
                    break;
                }
            }
            return hasAction;
        } else {
            // Any other toggle index counts as valid, so save goes ahead without checking an
            // action.
            return true;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout must be set before the backgrounds, title bar and bound views below are
        // touched.
        setContentView(R.layout.activity_sche);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar20 = getTitleBar();
        titleBar20.setTitleLeftResource(R.drawable.ic_all_back);
        // Both the left item and the second right item simply close the screen without saving.
        titleBar20.setOnTitleItemListener((view) -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                finish();
            }
        });
        // 背景
        setRoundBackground(idEtName, 0, R.color.ac_sche_setting_et_bg_box_color, R.color.ac_sche_setting_et_bg_inner_color);
        setRoundBackground(idBtSave, 2, R.color.ac_sche_setting_bt_bg_box_color, R.color.ac_sche_setting_bt_bg_inner_color);
        //选择灯开灯关，还是情景开情景关
        idTb.post(() -> idTb.setItems(new String[]{
                getString(R.string.ac_sche_turn_lights_off),
                getString(R.string.ac_sche_turn_scenes_on)
        }));

        idTb.setMoreClick(true);
        // 初始化
        timePicker = new WheelTimePicker(this, 3);
        timePicker.setTextColor(getResources().getColor(R.color.ac_sche_setting_tp_text_color));
        timePicker.setCyclic(false);
        datePicker = new WheelDateTimePicker(this, 2, 3);
        datePicker.setTextColor(getResources().getColor(R.color.ac_sche_setting_tp_text_color));
        datePicker.setCyclic(false);

        repeatTimeView = timePicker.getContentView();
        onceTimeView = datePicker.getContentView();

        // 获得定时id
        scheId = getIntent().getIntExtra("ScheId", -1);
        // Without a schedule id there is nothing to address the packets to, so the screen closes
        // at once. The return keeps the rest of setup from running on a null scheduling.
        if (scheId == -1) {
            finish();
            return;
        }
        // 给当前定时设置新的id
        scheduling = new Scheduling();
        // The new schedule starts enabled and one-time (dayOrWeek 0). Its name and icon come from
        // Scheduling helpers keyed on the id.
        scheduling.enable = 0;
        scheduling.dayOrWeek = 0;
        scheduling.id = scheId;
        scheduling.enable = 1;
        scheduling.name = Scheduling.getNameById(scheduling.id);
        scheduling.icon = Scheduling.getIconBySche(scheduling);
        //月，月份是从0开始的，所以需要+１
        //小时，分钟
        Calendar calendar = Calendar.getInstance();
        // Calendar months run 0-11, so the +1 stores months 1-12. For example, a MONTH value of 3
        // is stored as 4. Day, hour and minute are taken as they are, to preset the pickers to the
        // current time.
        scheduling.month = calendar.get(Calendar.MONTH) + 1;
        scheduling.day = calendar.get(Calendar.DAY_OF_MONTH);
        scheduling.hour = calendar.get(Calendar.HOUR_OF_DAY);
        scheduling.min = calendar.get(Calendar.MINUTE);

        // 初始化情况
        idEtName.setText(scheduling.name);
        // Puts the cursor after the default name so the user can append to it or delete it.
        idEtName.setSelection(scheduling.name.length());

        // groupList is rebuilt from the current Groups list each time, and both choice dialogs
        // display it.
        scheduling.groupList.clear();
        scheduling.groupList.addAll(Groups.getInstance().get());
        // dayOrWeek picks which picker is shown and whether the weekday row is visible. Both
        // pickers are preset either way, so switching the repeat box later still shows the current
        // time.
        if (scheduling.dayOrWeek == 0) {
            // 不循环
            idFlTime.removeAllViews();
            idFlTime.addView(onceTimeView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.GONE);
            //日期
            idCbRepeat.setChecked(false);
            datePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);
            //时间
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
            //动作
            idTb.setIndex(0);
        } else {
            // 星期
            idFlTime.removeAllViews();
            idFlTime.addView(repeatTimeView, new ViewGroup.LayoutParams(-1, -1));
            idLlWeek.setVisibility(View.VISIBLE);
            idCbRepeat.setChecked(true);
            //时间
            timePicker.setSelectedItem(scheduling.hour, scheduling.min);
            datePicker.setSelectedItem(scheduling.month, scheduling.day, scheduling.hour, scheduling.min);
            idTb.setIndex(0);
            // Restores the weekday checkboxes from the saved mask.
            weekBits = scheduling.weeks;
            // 0x7F is bits 0-6, meaning all seven days, so every box is ticked.
            if ((weekBits & 0xFF) == 0x7F) {
                idCbSun.setChecked(true);
                idCbMon.setChecked(true);
                idCbTues.setChecked(true);
                idCbWed.setChecked(true);
                idCbThur.setChecked(true);
                idCbFri.setChecked(true);
                idCbSat.setChecked(true);
            }
            // Each later test shifts bit n down to bit 0 and ticks the matching day.
            if ((weekBits & 0x01) == 0x01) idCbSun.setChecked(true);
            if (((weekBits >> 1) & 0x01) == 0x01) idCbMon.setChecked(true);
            if (((weekBits >> 2) & 0x01) == 0x01) idCbTues.setChecked(true);
            if (((weekBits >> 3) & 0x01) == 0x01) idCbWed.setChecked(true);
            if (((weekBits >> 4) & 0x01) == 0x01) idCbThur.setChecked(true);
            if (((weekBits >> 5) & 0x01) == 0x01) idCbFri.setChecked(true);
            if (((weekBits >> 6) & 0x01) == 0x01) idCbSat.setChecked(true);
        }

        // Each choice on the toggle opens its picker dialog: index 0 for light groups, index 1 for
        // scenes.
        idTb.setOnChooseItemListener((index, text) -> {
            if (index == 0) {
                // 灯组开关
                showLightGroupChoice();
            } else if (index == 1) {
                // 情景
                showSceneChoice();
            }
        });
    }

    /**
     * 灯组选择
     */
    private void showLightGroupChoice() {
        // The dialog is 200 by 300 dp, converted to pixels, and lists groupList with one row per
        // group.
        Dialog dialog = DialogFactory.createDialog(this, R.layout.ppw_sche_scene_choice_lv,
                DialogFactory.DEFAULT_GRAVITY, R.style.pop_alpha_scale_from_center_anim,
                DisplayUtils.dp2px(this, 200.0F),
                DisplayUtils.dp2px(this, 300.0F));

        ListView lv = (ListView) dialog.findViewById(R.id.id_lv_ppw_sche_scene_choice);
        GroupListAdapter adapter = new GroupListAdapter(this, R.layout.adapter_item_ac_sche_lv, null);
        lv.setAdapter(adapter);

        // 获得分组，放在适配器
        adapter.setData(scheduling.groupList);
        dialog.setOnDismissListener((dialogInterface) -> {
            // 消失
        });

        // Back dismisses the dialog and also closes the activity. The choices stay on the
        // Scheduling but are not sent.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                finish();
                return true;
            }
            return false;
        });

        // A tap toggles the group's mesh address in mScheGroup, and the refresh redraws the row
        // highlight.
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            // 设置分组选择的对象
            Group obj = adapter.getItem(position);
            if (scheduling.mScheGroup.contains(obj.meshAddress)) {
                // The cast to Integer calls List.remove(Object), removing the address value,
                // rather than remove(int), which would remove by index.
                scheduling.mScheGroup.remove((Integer) obj.meshAddress);
            } else {
                scheduling.mScheGroup.add(obj.meshAddress);
            }
            adapter.notifyDataSetChanged();
        });

        dialog.show();
    }

    // 显示情境选择的dialog
    private void showSceneChoice() {
        Dialog dialog = DialogFactory.createDialog(this, R.layout.ppw_sche_scene_choice_elv,
                DialogFactory.DEFAULT_GRAVITY, R.style.pop_alpha_scale_from_center_anim,
                DisplayUtils.dp2px(this, 200.0F),
                DisplayUtils.dp2px(this, 300.0F));

        ExpandableListView elv = (ExpandableListView) dialog.findViewById(R.id.id_elv_ppw_sche_scene_choice2);
        elv.setGroupIndicator(null);
        // The adapter holds its own list copy of groupList but the same Group objects. Because of
        // that, setting mScheSceneId here changes the groups that are sent later.
        SceneExpandableAdapter adapter = new SceneExpandableAdapter(this);
        elv.setAdapter(adapter);

        adapter.setGroups(scheduling.groupList);

        dialog.setOnDismissListener((dialogInterface) -> {
            // 消失
        });

        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                finish();
                return true;
            }
            return false;
        });

        // Each group keeps at most one scene. Tapping the scene that is already chosen clears it
        // to 0, and tapping another one replaces it. Returning true marks the click as handled.
        elv.setOnChildClickListener((expandableListView, view, group, child, l) -> {
            Group group2 = adapter.getGroup(group);
            Scene child2 = adapter.getChild(group, child);
            if (group2.mScheSceneId == child2.id) {
                group2.mScheSceneId = 0;
            } else {
                group2.mScheSceneId = child2.id;
            }
            adapter.notifyDataSetChanged();
            return true;
        });

        dialog.show();

    }

    /**
     * Shows each group's name and marks the row selected while its mesh address is in mScheGroup.
     */
    class GroupListAdapter extends BaseListAdapter<Group> {


        public GroupListAdapter(Context context, int resId, List<Group> groups) {
            super(context, resId, groups);
        }

        @Override
        protected void convert(ViewHolder holder, Group bean, int position) {

            TextView textViewTitle = (TextView) holder.getView(R.id.id_tv_1);
            TextView textViewContent = (TextView) holder.getView(R.id.id_tv_2);
            holder.getView(R.id.id_iv).setVisibility(View.GONE);
            textViewContent.setText(bean.name);
            // Both text views get the same selected state, so the layout's state styling
            // highlights chosen groups. The icon is always hidden.
            if (scheduling.mScheGroup.contains(bean.meshAddress)) {
                textViewTitle.setSelected(true);
                textViewContent.setSelected(true);
            } else {
                textViewTitle.setSelected(false);
                textViewContent.setSelected(false);
            }

        }

    }

    /**
     * 情景选择
     */
    class SceneExpandableAdapter extends BaseExpandableListAdapter {

        public Context context;
        public List<Group> groups;

        /**
         * The group list starts empty, so the adapter shows nothing until setGroups is called.
         */
        public SceneExpandableAdapter(Context context) {
            this.context = context;
            this.groups = new ArrayList<>();
            new HashMap<>();
        }

        /**
         * Replaces the contents of the adapter's own list instead of keeping the caller's list,
         * then tells the view to redraw.
         */
        public void setGroups(List<Group> groups) {
            // 把组的数据复制一下
            this.groups.clear();
            this.groups.addAll(groups);
            this.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group row expands to the scenes in that group's scene list.
            return groups.get(groupPosition).getSceneList().size();
        }

        @Override
        public Group getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Scene getChild(int groupPosition, int childPosition) {
            Group group = groups.get(groupPosition);
            Scene scene = (Scene) group.getSceneList().get(childPosition);
            return scene;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids. hasStableIds returning true relies on the group list not
            // changing while the dialog is open.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            // A new row view is inflated only when there is none to recycle, and the holder kept
            // in its tag saves later findViewById calls.
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.adapter_item_ac_sche_scene_choose_elv, parent, false);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.id_tv_adapter_left);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_iv_adapter_left);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            Group group = groups.get(groupPosition);
            viewHolder.titleText.setText(group.name);
            // The arrow image follows the expanded state on each bind.
            if (isExpanded) {
                // 展开图标
                viewHolder.iconView.setImageResource(R.drawable.ic_sche_group_down);
            } else {
                // 合起图标
                viewHolder.iconView.setImageResource(R.drawable.ic_sche_group_up);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SceneViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SceneViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.adapter_item_ac_sche_lv, parent, false);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.id_tv_1);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_iv);
                viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.id_tv_2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SceneViewHolder) convertView.getTag();
            }
            Group group = groups.get(groupPosition);
            Scene scene = (Scene) group.getSceneList().get(childPosition);

            // A scene row is highlighted when its id equals its group's mScheSceneId, so at most
            // one row per group is marked.
            if (group.mScheSceneId == scene.id) {
                viewHolder.nameText.setSelected(true);
                viewHolder.subtitleText.setSelected(true);
            } else {
                viewHolder.nameText.setSelected(false);
                viewHolder.subtitleText.setSelected(false);
            }

            viewHolder.subtitleText.setText(scene.name);
            viewHolder.iconView.setImageResource(IconUtils.getIconRes(SchedulingTAddActivity.this, scene.icon));
            viewHolder.iconView.setSelected(true);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Group结构
         */
        class GroupViewHolder {
            TextView titleText;
            ImageView iconView;
        }

        class SceneViewHolder {
            TextView nameText;
            ImageView iconView;
            TextView subtitleText;
        }

    }


    /**
     * 发送周定时
     */
    private void sendWeeklyScheduling(int scheId, int sceneId, int enable, int week, int hour, int min, int actionType) {
        // Packet layout: [0] 0x02, [1] schedule id low byte, [2] flags, [3] 0, [4] weekday mask,
        // [5] hour, [6] minute, [7] 0, [8] scene id. Ids above 255 wrap, for example 257 becomes
        // 1.
        byte[] data = new byte[9];
        data[0] = 0x02;
        data[1] = (byte) (scheId & 0xFF);
        byte b = 0;
        b |= (byte) (actionType & 0x0F);
        b |= 0x10;
        // Flags keep actionType in bits 0-3, set 0x10 to mark a weekly packet, and put enable in
        // bit 7. For example, enable 1 and type 2 give 0x80|0x10|0x02 = 0x92.
        b |= (byte) (enable << 7);
        data[2] = b;
        data[3] = 0;
        // Only bits 0-6 are sent, matching the seven weekday checkboxes.
        data[4] = (byte) (week & 0x7F);
        data[5] = (byte) (hour & 0xFF);
        data[6] = (byte) (min & 0xFF);
        data[7] = 0;
        data[8] = (byte) (sceneId & 0xFF);

        // In group mode, every light of each chosen group gets the packet. Every light of the
        // remaining groups gets a delete for this id, so a light does not keep an older copy of
        // this schedule.
        if (idTb.getChooseIndex() == 0) {
            for (int meshAddress : scheduling.mScheGroup) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int j = 0; j < group.getLightList().size(); j++) {
                    DeviceCommands.setScheduling(((Light) group.getLightList().get(j)).meshAddress,
                            data, 200);
                }
            }

            // 移除不要的灯
            List<Integer> meshAddresses = new ArrayList<>();
            for (int j = 0, n = Groups.getInstance().size(); j < n; j++) {
                meshAddresses.add(((Group) Groups.getInstance().get(j)).meshAddress);
            }
            // What remains after removeAll are the groups that were not chosen.
            meshAddresses.removeAll(scheduling.mScheGroup);
            // 被移除的
            for (int meshAddress : meshAddresses) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int k = 0; k < group.getLightList().size(); k++) {
                    DeviceCommands.deleteSchedule(((Light) group.getLightList().get(k)).meshAddress, scheId, 200);
                }
            }

        } else if (idTb.getChooseIndex() == 1) {
            // 情景的下发
            List<Group> groups = Groups.getInstance().get();
            for (Group group : groups) {
                // In scene mode, data[8] is rewritten with each group's own scene id before
                // sending. Groups without a scene get a delete for this schedule id on all their
                // lights.
                if (group.mScheSceneId != 0) {
                    for (int k = 0; k < group.getLightList().size(); k++) {
                        Light device = (Light) group.getLightList().get(k);
                        data[8] = (byte) (group.mScheSceneId & 0xFF);
                        DeviceCommands.setScheduling(device.meshAddress, data, 200);
                    }
                } else {
                    // 清除该定时
                    for (int k = 0; k < group.getLightList().size(); k++) {
                        DeviceCommands.deleteSchedule(((Light) group.getLightList().get(k)).meshAddress, scheId, 200);
                    }
                }
            }
        }
    }

    /**
     * 发送单次定时
     */
    private void sendDatedScheduling(int scheId, int sceneId, int enable, int month, int day, int hour, int min, int actionType) {
        // This uses the same 9-byte layout as the weekly packet, but without the 0x10 flag. Byte 3
        // carries the month and byte 4 the day, instead of 0 and the weekday mask.
        byte[] data = new byte[9];
        data[0] = 0x02;
        data[1] = (byte) (scheId & 0xFF);
        byte b = 0;
        b |= (byte) (actionType & 0x0F);
        b |= (byte) (enable << 7);
        data[2] = b;
        data[3] = (byte) (month & 0xFF);
        data[4] = (byte) (day & 0xFF);
        data[5] = (byte) (hour & 0xFF);
        data[6] = (byte) (min & 0xFF);
        data[7] = 0;
        data[8] = (byte) (sceneId & 0xFF);

        // Targeting is the same as in the weekly sender: chosen groups get the packet, and the
        // lights of all other groups get a delete.
        if (idTb.getChooseIndex() == 0) {
            for (int meshAddress : scheduling.mScheGroup) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int j = 0; j < group.getLightList().size(); j++) {
                    DeviceCommands.setScheduling(((Light) group.getLightList().get(j)).meshAddress,
                            data, 200);

                }
            }

            // 移除不要的灯
            List<Integer> meshAddresses = new ArrayList<>();
            for (int j = 0, n = Groups.getInstance().size(); j < n; j++) {
                meshAddresses.add(((Group) Groups.getInstance().get(j)).meshAddress);
            }
            meshAddresses.removeAll(scheduling.mScheGroup);
            // 被移除的
            for (int meshAddress : meshAddresses) {
                Group group = Groups.getInstance().getByMeshAddress(meshAddress);
                for (int k = 0; k < group.getLightList().size(); k++) {
                    DeviceCommands.deleteSchedule(((Light) group.getLightList().get(k)).meshAddress, scheId, 200);
                }
            }

        } else if (idTb.getChooseIndex() == 1) {
            // 情景的下发
            List<Group> groups = Groups.getInstance().get();
            for (Group group : groups) {


                // Each group with a scene gets a packet whose last byte is that group's scene id.
                // All other groups have this schedule removed from their lights.
                if (group.mScheSceneId != 0) {
                    for (int k = 0; k < group.getLightList().size(); k++) {
                        Light device = (Light) group.getLightList().get(k);
                        data[8] = (byte) (group.mScheSceneId & 0xFF);
                        DeviceCommands.setScheduling(device.meshAddress,
                                data, 200);


                    }
                } else {

                    // 清除该定时
                    for (int k = 0; k < group.getLightList().size(); k++) {
                        DeviceCommands.deleteSchedule(((Light) group.getLightList().get(k)).meshAddress, scheId, 200);
                    }
                }
            }


        }

    }

    private void applySchedule() {
        // The pickers return text, and Integer.parseInt throws NumberFormatException if a value is
        // not a plain decimal number. For that reason the Scheduling fields are only set after all
        // the values have been parsed.
        scheduling.enable = 1;
        // 设置不同的类型，每周和单次，应用不同的模板
        if (idCbRepeat.isChecked()) {
            // Repeat mode takes the hour and minute from the time picker and the days from
            // weekBits, and marks the schedule weekly with dayOrWeek 1.
            int mHour = Integer.parseInt(timePicker.getSelectedHour());
            int mMin = Integer.parseInt(timePicker.getSelectedMinute());
            //代表每周循环
            scheduling.hour = mHour;
            scheduling.min = mMin;
            scheduling.weeks = weekBits;
            scheduling.dayOrWeek = 1;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            // The toggle index picks the action type: 0 for light groups, 2 for scenes. The scene
            // id argument is 0 because scene mode writes each group's scene into the packet later.
            if (idTb.getChooseIndex() == 0)
                sendWeeklyScheduling(scheId, 0, 1, weekBits, scheduling.hour, scheduling.min, 0);
            else sendWeeklyScheduling(scheId, 0, 1, weekBits, scheduling.hour, scheduling.min, 2);

        } else {
            // One-time mode takes month, day, hour and minute from the date picker. The icon is
            // recomputed after the fields change so that it matches the new values.
            int mMonth = Integer.parseInt(datePicker.getSelectedMonth());
            int mDay = Integer.parseInt(datePicker.getSelectedDay());
            int mHour = Integer.parseInt(datePicker.getSelectedHour());
            int mMin = Integer.parseInt(datePicker.getSelectedMinute());
            //不循环方式
            scheduling.dayOrWeek = 0;
            scheduling.month = mMonth;
            scheduling.day = mDay;
            scheduling.hour = mHour;
            scheduling.min = mMin;
            scheduling.icon = Scheduling.getIconBySche(scheduling);
            if (idTb.getChooseIndex() == 0)
                sendDatedScheduling(scheId, 0, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 0);
            else
                sendDatedScheduling(scheId, 0, 1, scheduling.month, scheduling.day, scheduling.hour, scheduling.min, 2);
        }
    }
}

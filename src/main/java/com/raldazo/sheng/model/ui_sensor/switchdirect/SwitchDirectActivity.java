/*
 * Shows one direct switch, looked up by the mesh address in the intent, alongside a grid of the
 * stored groups, and lets the user bind the switch to at most one group. initData lays out the
 * grid, closes the screen when the switch is unknown, and then asks the device for its status. The
 * scene-list callback installed in onStart highlights the group the device reports and copies the
 * reported scene ids into the switch. Tapping a group toggles switchDirect.ctrAddress, and
 * long-pressing opens SwitchDirectSettingActivity for that group. Saving, or confirming the back
 * dialog, sends ctrAddress to the device and then closes the screen.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.IconUtils;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class SwitchDirectActivity extends BaseSensorActivity {

    private ComTitleBar titleBar;

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;


    /**
     * Read from the "SwitchDirectMeshAddress" extra, which defaults to -1 when missing, and passed
     * on unchanged to the setting screen.
     */
    private int meshAddress;//设备的地址
    private GroupAdapter adapter;
    /**
     * The record held by SwitchDirects; ctrAddress and mCtrSceneIndexList are edited in place on
     * it, and a ctrAddress of -1 means no group is chosen.
     */
    SwitchDirect switchDirect;

    /**
     * Confirming the back dialog takes the same save path as the save button, so leaving either
     * sends the chosen group or stops at the "select a room" prompt.
     */
    @Override
    protected void onBackConfirmed() {
        saveAddress();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        //设置背景
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        //获取操作
        showTitleBar();
        titleBar = getTitleBar();
        //设置标题栏信息
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        //设置监听
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });
        // Integer division truncates, so partial columns are dropped: at a scale of 3 on a 1080 px
        // screen, (1080 - 120 - 102) / 300 = 858 / 300 = 2 columns.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int colParentMargin = DisplayUtils.dp2px(this, 40);
        int colMargin = DisplayUtils.dp2px(this, 34);
        int colItem = DisplayUtils.dp2px(this, 100);
        int columns = (screenWidth - colParentMargin - colMargin) / colItem;

        int padding = DisplayUtils.dp2px(this, 20);
        int vertical = DisplayUtils.dp2px(this, 15);

        idGvGroup.setPadding(padding, vertical, padding, vertical);
        idGvGroup.setNumColumns(columns);
        // Starts with no data, so the grid is attached before the switch lookup; the groups are
        // filled in further down and again on every resume.
        adapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(adapter);

        meshAddress = getIntent().getIntExtra("SwitchDirectMeshAddress", -1);
        switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
        //判断为空则关闭掉页面
        if(switchDirect==null){
            finish();
            return;
        }
        // Copied into the base class fields; sensorType decides in onStart and onDestroy whether
        // modes 53 and 56 get the separate scene-list callback.
        sensorMeshAddress=meshAddress;
        sensorType=switchDirect.mode;
        idTvName.setText(switchDirect.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_switch_direct_on);

        adapter.setData(Groups.getInstance().get());

        //显示加载框
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the status request is sent three times in a row, and SwitchDirectRunnable
        // is posted 2 s after that; the loading dialog shown above is not closed here.
        handler.postDelayed(() -> {
            DeviceCommands.requestStatus(meshAddress);
            DeviceCommands.requestStatus(meshAddress);
            DeviceCommands.requestStatus(meshAddress);
            handler.postDelayed(new SwitchDirectRunnable(this), 2000);
        }, 500);
    }


    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    /**
     * While ctrAddress is -1 it only shows the "select a room" prompt and sends nothing. Otherwise
     * it sends the switch and group addresses, shows success after 1 s and finishes 1 s later, so
     * the screen closes about 2 s after the command without waiting for any reply.
     */
    private void saveAddress() {
        if (switchDirect.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_sceneswitch_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setSwitchDirectAddress(meshAddress, switchDirect.ctrAddress);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    public void onViewClickedBySave() {
        saveAddress();
    }

    /**
     * Draws each group as a grid cell. At most one cell is highlighted: the one whose meshAddress
     * equals selectedMeshAddress, where -1 highlights none. Every change of the selection redraws
     * the whole grid.
     */
    class GroupAdapter extends BaseListAdapter<Group> {
        private int selectedMeshAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> listBeans) {
            super(context, layoutId, listBeans);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            return count;
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(SwitchDirectActivity.this, group.icon));
            if (group.meshAddress == selectedMeshAddress) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        @Override
        public Group getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Called from both the tap handler and the scene-list callback with
         * switchDirect.ctrAddress, which keeps the highlight in step with the stored choice.
         */
        public void setSelectedMeshAddress(int selectedMeshAddress) {
            this.selectedMeshAddress = selectedMeshAddress;
            notifyDataSetChanged();
        }

        public int getSelectedMeshAddress() {
            return selectedMeshAddress;
        }
    }


    /**
     * Runs on every start, including the return from the setting screen, so the name is refreshed
     * and this screen's login and sensor callbacks are installed again. If either idTvName or
     * switchDirect is null, the name is left as it was.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(idTvName!=null){
            if(switchDirect!=null){
                idTvName.setText(switchDirect.name);
            }
        }
        //登录的回调
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }
            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }
            @Override
            public void onLightsUpdated() {

            }
            @Override
            public void onDeviceNotified() {

            }
            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }
            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }
            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }
            @Override
            public void onRetry() {

            }
            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }
        });

        //添加传感器的回调
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onSensorValueReceived(int value) {

            }
            @Override
            public void onAlertReceived(int powerType, int alarmStatus, int cloudMessageFlag, int alertStatus) {

            }
            @Override
            public void onDynamicSceneReceived(int meshAddress, int mode, int loopInterval, List<DynamicScene.ColorBean> colorBeanList) {

            }
            @Override
            public void onPowerReceived(int meshAddress, int nbStatus, int disStatus, int bleStatus) {

            }
            @Override
            public void onTimeReceived(Calendar calendar) {

            }
            @Override
            public void onStatusReceived(int meshAddress, int power, int speed, int color) {

            }
            @Override
            public void onSceneReceived(int sceneSelect) {

            }
            @Override
            public void onExtendedStatusReceived(int meshAddress, int power, int speed, int color, int panelOn, int panelPolling) {

            }
            @Override
            public void onPlaybackStatusReceived(int meshAddress, int sceneId, boolean isUiPlaying, int ctrAddress, int time1, int time2) {

            }
            @Override
            public void onSceneListReceived(int meshAddress, List<Integer> sceneIdList, int cmdId) {
                // The update is moved onto the UI thread before it touches the switch and the
                // adapter.
                runOnUiThread(() -> {
                    if (switchDirect != null) {
                        // For example, a report of 0 stores -1 and clears the highlight. Any other
                        // value is stored as it is and highlights the group with that address if
                        // the grid holds one.
                        switchDirect.ctrAddress = meshAddress == 0 ? -1 : meshAddress;//比如选中了0，就表示没选中呗
                        adapter.setSelectedMeshAddress(switchDirect.ctrAddress);
                        // For modes other than 53 and 56, the ids in this message replace the
                        // switch's scene list; those two modes receive their list through the list
                        // callback below instead.
                        if (sensorType != 53 && sensorType != 56) {
                            switchDirect.mCtrSceneIndexList.clear();
                            switchDirect.mCtrSceneIndexList.addAll(sceneIdList);
                        }
                    }
                });
            }
        });

        //模式 53、56 的开关单独回传场景列表
        if (sensorType == 53 || sensorType == 56) {
            // Registered only for these modes, and cleared in onDestroy under the same test; each
            // delivered list replaces the switch's scene ids on the UI thread.
            SensorNotifier.getInstance().setListCallback(sceneIdList -> runOnUiThread(() -> {
                if (sensorType == 53 || sensorType == 56) {
                    switchDirect.mCtrSceneIndexList.clear();
                    switchDirect.mCtrSceneIndexList.addAll(sceneIdList);
                }
            }));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the groups on every resume, so the grid reflects the current contents of Groups
        // after the user returns from another screen.
        refreshGroups();
    }

    public void refreshGroups() {
        if (adapter != null) {
            adapter.setData(Groups.getInstance().get());
        }
    }

    /**
     * A tap selects a group, and a tap on the already selected group clears it. For example, with
     * 5 selected, tapping 5 sets ctrAddress to 5, finds it equal to the adapter's selection and
     * resets it to -1, while tapping 7 leaves 7. The adapter must still hold the old selection at
     * the comparison, which is why it is updated last.
     */
    public void onViewItemClicked(int position) {
        Group group = adapter.getItem(position);
        switchDirect.ctrAddress = group.meshAddress;//包含了0，就表示没选中呗
        if (switchDirect.ctrAddress == adapter.getSelectedMeshAddress()) {
            switchDirect.ctrAddress = -1;
        }
        adapter.setSelectedMeshAddress(switchDirect.ctrAddress);
    }

    /**
     * Opens the per-group setting screen with both addresses in the intent. Returning true marks
     * the long press as handled, so no item click follows it.
     */
    public boolean onViewItemLongClicked(int position) {
        int groupMeshAddress = adapter.getItem(position).meshAddress;
        Intent sceneSwitchSetting = new Intent(SwitchDirectActivity.this, SwitchDirectSettingActivity.class);
        sceneSwitchSetting.putExtra("SwitchDirectMeshAddress", meshAddress);
        sceneSwitchSetting.putExtra("GroupMeshAddress", groupMeshAddress);
        startActivity(sceneSwitchSetting);
        return true;
    }


    /**
     * Clears the list callback under the same mode test that registered it in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sensorType==53 || sensorType==56){
            SensorNotifier.getInstance().setListCallback(null);
        }
    }
}

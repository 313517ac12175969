/*
 * Screen for choosing which room group a voice controller on the mesh targets, with an extra "All"
 * choice. On setup it looks up the controller by the mesh address passed in the intent and fills a
 * grid with the known groups. After a short delay it asks the device for its current target, and
 * the answer comes back through the sensor notifier and marks the matching cell. Taps on the grid
 * toggle the chosen address held in voice.ctrAddress, where -1 means nothing chosen and 65535
 * means all. Saving, from the button or a confirmed back press, sends that address to the device
 * and closes the screen after two timed steps.
 */
package com.raldazo.sheng.model.ui_sensor.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class VoiceActivity extends BaseSensorActivity {

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;
    // 顶部ComTitleBar
    private ComTitleBar titleBar48;

    /**
     * Mesh address of the voice controller, read from the intent and also copied into the base
     * class's sensorMeshAddress.
     */
    private int meshAddress;
    private VoiceActivity.GroupAdapter groupAdapter;
    /**
     * Controller record from Voices; its ctrAddress is the working selection that taps, device
     * replies and saving all read or write.
     */
    private Voice voice;


    public void onViewClickedByMenu() {//点击了设置
        showSettingsMenu();
    }

    public void onViewClickedBySave() {//点击了保存
        saveSettings();
    }

    /**
     * Position 0 is the synthetic All cell and maps to 65535, the same value as the 0xffff the
     * adapter tests; any other position maps to that group's address. Tapping the cell that is
     * already selected clears it to -1, e.g. tapping a group at 32769 twice first selects it, then
     * clears it.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            voice.ctrAddress = 65535;
            if (voice.ctrAddress == groupAdapter.getSelectedMeshAddress()) {//之前的地址和点击的相同
                voice.ctrAddress = -1;
            }
            groupAdapter.setSelectedMeshAddress(voice.ctrAddress);
            return;
        }
        // Never gets the null that getItem returns for position 0, since that case returned above.
        Group group = groupAdapter.getItem(position);
        voice.ctrAddress = group.meshAddress;
        if (voice.ctrAddress == groupAdapter.getSelectedMeshAddress()) {//之前的地址和点击的相同
            voice.ctrAddress = -1;
        }
        groupAdapter.setSelectedMeshAddress(voice.ctrAddress);
    }

    /**
     * With no selection (-1) it shows a prompt and sends nothing; otherwise it sends the address,
     * then after 1 s shows the success text and after another 1 s closes, about 2 s in all,
     * without waiting for any reply.
     */
    private void saveSettings() {//保存
        if (voice.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_voicecontroller_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setVoiceControlAddress(meshAddress, voice.ctrAddress);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    /**
     * A confirmed back press saves instead of leaving at once, so with no selection the user sees
     * the room prompt and stays.
     */
    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar48 = getTitleBar();
        titleBar48.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar48.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled; other ids fall through and do nothing.
        titleBar48.setOnTitleItemListener(cId -> {
            switch (cId.getId()) {
                case R.id.id_tv_base_titleleft:// 点击了返回键
                    showBackErrorDialog();
                    break;
            }
        });
        int width = DisplayUtils.getScreenWidth(this);
        // Usable width is the screen minus 40 dp and 34 dp; integer division by 100 dp gives whole
        // columns, e.g. a 360 dp screen leaves 286 dp, which gives 2 columns.
        int screenWidth =  width - DisplayUtils.dp2px(this,40.0F)- DisplayUtils.dp2px(this,34.0F);
        int numColumns = screenWidth / DisplayUtils.dp2px(this,100.0F);
        int padding = DisplayUtils.dp2px(this,20.0F);
        int paddingTop = DisplayUtils.dp2px(this,15.0F);
        idGvGroup.setPadding(padding, paddingTop, padding, paddingTop);
        idGvGroup.setNumColumns(numColumns);
        // Created with no data; the groups are set once the controller record is found.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // Without the extra, -1 is looked up; if Voices has no matching record the screen finishes
        // before any request is sent.
        meshAddress = getIntent().getIntExtra("VoiceMeshAddress", -1);
        voice = Voices.getInstance().getByMeshAddress(meshAddress);
        if (voice == null) {
            finish();
            return;
        }
        // Hands the address and the voice mode to the base sensor screen through its shared
        // fields.
        sensorMeshAddress = meshAddress;
        sensorType = voice.mode;
        idTvName.setText(voice.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_voice_on);
        groupAdapter.setData(Groups.getInstance().get());
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read request goes out three times in a row; the success text appears 2
        // s later whether or not a reply has arrived, and any reply is applied by the sensor
        // callback set in onStart.
        handler.postDelayed(() -> {
            DeviceCommands.requestVoiceControlAddress(meshAddress);
            DeviceCommands.requestVoiceControlAddress(meshAddress);
            DeviceCommands.requestVoiceControlAddress(meshAddress);
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Covers an onStart that runs after initData finished early with no record, when voice is
        // null.
        if (idTvName != null && voice != null) {
            idTvName.setText(voice.name);
        }
        // 登录通知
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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onRetry() {

            }
        });

        // sensor状态通知
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onSensorValueReceived(int address) {
                // Runs on the UI thread because it changes the adapter and redraws the grid. A
                // reply of 0 becomes -1, no selection, so save will prompt; 65535 highlights All,
                // and any other value highlights the group with that address if one is listed.
                runOnUiThread(() -> {
                    if (voice != null) {
                        voice.ctrAddress = address == 0 ? -1 : address;
                        groupAdapter.setSelectedMeshAddress(voice.ctrAddress);
                    }
                });
            }

            @Override public void onSceneReceived(int mode) {}//下面的方法也都为空
            @Override public void onStatusReceived(int srcAddress, int dstAddress, int highParam, int lowParam) {}
            @Override public void onExtendedStatusReceived(int srcAddress, int dstAddress, int highParam, int lowParam, int arg4, int arg5) {}
            @Override public void onDynamicSceneReceived(int srcAddress, int ledNumber, int timeSlice, List<DynamicScene.ColorBean> BaseColorBeans) {}
            @Override public void onPlaybackStatusReceived(int srcAddress, int state, boolean onOff, int FRDM, int nextPageNum, int audioID) {}
            @Override public void onSceneListReceived(int srcAddress, List<Integer> sceneAndID, int curIndex) {}
            @Override public void onTimeReceived(Calendar calendar) {}
            @Override public void onAlertReceived(int srcAddress, int type, int alarmInfo, int index) {}
            @Override public void onPowerReceived(int srcAddress, int voltage, int current, int power) {}
        });
    }

    /**
     * Reloads the grid from the current Groups list; does nothing before initData has created the
     * adapter.
     */
    public void refreshGroups() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each resume so group changes made on other screens show up.
        refreshGroups();
    }

    /**
     * Grid adapter that puts a synthetic All cell at position 0 ahead of the real groups, so
     * adapter positions are one more than list indexes, and highlights the cell whose address
     * equals selectedMeshAddress.
     */
    class GroupAdapter extends BaseListAdapter<Group> {

        /**
         * -1 means nothing selected, 0xffff means All, and any other value is a group's mesh
         * address.
         */
        private int selectedMeshAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getCount() {
            // One extra cell for All.
            return super.getCount() + 1;
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {
            // The All cell ignores the group argument and draws from fixed text and a fixed icon.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(VoiceActivity.this, "xml_group_on_or_off"));
                if (selectedMeshAddress == 0xffff) {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else{
                holder.setText(R.id.id_tv_adapter_com, group.name);
                holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(VoiceActivity.this, group.icon));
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
        }

        /**
         * Returns null for the All cell and shifts the rest down by one, e.g. position 3 returns
         * the group at list index 2.
         */
        @Override
        public Group getItem(int position) {
            if (position == 0) {
                return null;
            }
            return super.getItem(position - 1);
        }

        public void setSelectedMeshAddress(int selectedMeshAddress) {
            this.selectedMeshAddress = selectedMeshAddress;
            // Redraws every cell so the old highlight is cleared and the new one shown.
            notifyDataSetChanged();
        }

        public int getSelectedMeshAddress() {
            return selectedMeshAddress;
        }
    }
}

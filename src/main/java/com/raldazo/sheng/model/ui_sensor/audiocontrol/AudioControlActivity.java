/*
 * Lets the user pick which room (group) an audio relay device controls, then writes that choice to
 * the device. initData looks the device up by the mesh address passed in the intent, fills a grid
 * of groups sized to the screen width, and sends status requests after a short delay. onStart
 * registers a sensor callback whose extended-status reply records the device's current control
 * address and highlights it in the grid. Grid clicks change the same audioAdapter.ctrAddress
 * field. The save button sends it and closes the screen on a timer. In that field, -1 means no
 * room is chosen.
 */
package com.raldazo.sheng.model.ui_sensor.audiocontrol;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.AudioAdapter;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import app.ui.adapter.AllGroupAdapter;

import java.util.Calendar;
import java.util.List;

/**
 *  音频中继
 */
public class AudioControlActivity extends BaseSensorActivity {

    /**
     * Assigned by AudioControlActivity_ViewBinding; must be bound before initData touches them.
     */
    public GridView idGvGroup;
    public TextView idTvName;
    public ImageView idIvIcon;


    private ComTitleBar titleBar23;

    /**
     * Null until initData builds it, so refreshGroups can be called earlier without effect.
     */
    private AllGroupAdapter adapter;
    /**
     * Device record looked up in initData; its ctrAddress is the working selection that clicks,
     * callbacks and save all share.
     */
    AudioAdapter audioAdapter;
    private void saveData() {
        System.out.println(" audioadapterac savedata clcik == : " + "save");
        // -1 means nothing is selected: the dialog shows a "select a room" prompt and no command
        // is sent.
        if (audioAdapter.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_pir_please_select_a_room));
            return;
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // Sends whatever ctrAddress holds, including 65535 when the first grid item was picked.
        DeviceCommands.setAudioAdapterCtrAddress(audioAdapter.meshAddress,audioAdapter.ctrAddress);   //  配置设备
        // The success text is shown on a fixed 1 s timer and the screen finishes 1 s after that,
        // about 2 s in all; nothing here waits for a device reply.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    //  更新房间数据
    public void refreshGroups() {

        // Replaces the grid's data with the current Groups list; does nothing before initData has
        // created the adapter.
        if (adapter != null) {
            adapter.setData(Groups.getInstance().get());
        }

    }

    /**
     * Runs on every start, so the callback below is registered again each time the screen becomes
     * visible.
     */
    @Override
    protected void onStart() {

        // 设置设备名
        idTvName.setText(audioAdapter.name);

        super.onStart();


        //  传感器回调
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            // Only onExtendedStatusReceived acts; the other callbacks are intentionally empty.
            @Override
            public void onStatusReceived(int meshAddr, int red, int green, int blue) {

            }

            //  传感器 Extended状态 回调
            @Override
            public void onExtendedStatusReceived(int meshAddr, int onOff, int lightness, int temperature, int ctrAddr, int trigCtrTime) {

                System.out.println(" audioc ac sensor pir data = : " + meshAddr);

                // The adapter and its views are changed, so the work is posted to the UI thread.
                runOnUiThread(() -> {
                    if (audioAdapter != null) {
                        // Stores the callback's meshAddr argument, not ctrAddr; 0 maps to -1
                        // (nothing chosen). For example, 0x8003 selects the group with that
                        // address.
                        audioAdapter.ctrAddress = meshAddr == 0 ? -1 : meshAddr;
                        adapter.setChoiceAddress(audioAdapter.ctrAddress);
                    }
                });
            }

            @Override
            public void onDynamicSceneReceived(int meshAddr, int totalStep, int curStep, List<DynamicScene.ColorBean> colorList) {

            }

            @Override
            public void onSceneReceived(int scene) {

            }

            @Override
            public void onSceneListReceived(int meshAddr, List<Integer> recallSceneIndexList, int scene) {

            }

            @Override
            public void onPlaybackStatusReceived(int meshAddr, int mode, boolean isPlaying, int trackNumber, int minutes, int seconds) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            //  Alert
            @Override
            public void onAlertReceived(int meshAddr, int state, int mode, int callback) {

            }

            @Override
            public void onPowerReceived(int meshAddr, int power, int temperature, int time) {

            }
        });


    }

    public void onViewClickedByMenu() {

        showSettingsMenu();
    }


    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * Position 0 always maps to 65535 whatever group sits there; other positions use that group's
     * mesh address. Clicking the item that is already chosen clears it: picking group 0x8002 twice
     * ends with -1. Picking position 0 twice also ends with -1.
     */
    public void onViewItemClicked(int position) {

        if (position == 0) {
            audioAdapter.ctrAddress = 65535;
        } else {
            Group group = adapter.getItem(position);

            audioAdapter.ctrAddress = group.meshAddress;
        }

        if (audioAdapter.ctrAddress == adapter.getChoiceAddress()) {
            audioAdapter.ctrAddress = -1;
        }

        adapter.setChoiceAddress(audioAdapter.ctrAddress);

    }

    /**
     * Left empty, so a confirmed back triggers no save from this class.
     */
    @Override
    protected void onBackConfirmed() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The layout must be set before the grid, name and icon views below are used.
        setContentView(R.layout.activity_sensor_first_page);

        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        showTitleBar();

        titleBar23 = getTitleBar();
        titleBar23.setTitleLeftResource(R.drawable.ic_all_back);

        titleBar23.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        // Only the left title item is handled; it opens the back dialog instead of leaving
        // directly.
        titleBar23.setOnTitleItemListener(view -> {
            switch (view.getId()) {

                case R.id.id_tv_base_titleleft:

                    showBackErrorDialog();
                    break;
            }
        });


        // 根据屏幕宽度计算每行的列数
        int gvNumColumns = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 20 * 2) - DisplayUtils.dp2px(this, 17 * 2)) / DisplayUtils.dp2px(this, 100);

        int gvPaddingHor = DisplayUtils.dp2px(this, 20);
        int gvPaddingVer = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(gvPaddingHor, gvPaddingVer, gvPaddingHor, gvPaddingVer);

        // Columns are (screen width − 2×20dp padding − 2×17dp) / 100dp, floored by integer
        // division. At 1080 px and 3 px/dp this is (1080 − 120 − 102) / 300 = 858 / 300 = 2.
        idGvGroup.setNumColumns(gvNumColumns);

        //  获取传参数
        int meshAdress = getIntent().getIntExtra("AudioAdapterMeshAdress", -1);

        // An unknown address, including the -1 default when the extra is missing, finishes the
        // screen, and nothing after the return runs.
        audioAdapter = AudioAdapters.getInstance().getByMeshAddress(meshAdress);
        if (audioAdapter == null) {
            finish();
            return;
        }

        // Base-class fields, filled from the device record so BaseSensorActivity knows which
        // device it serves.
        sensorMeshAddress = audioAdapter.meshAddress;
        sensorType = audioAdapter.mode;

        System.out.println(" audiocontrolac sensor mode = : " + sensorType);

        // Created with no data; refreshGroups fills it right after.
        adapter = new AllGroupAdapter(AudioControlActivity.this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(adapter);

        //  更新房间数据
        refreshGroups();

        idTvName.setText(audioAdapter.name);

        // 设置ICON
        idIvIcon.setImageResource(R.drawable.ic_audio_repeater_on);

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));

        // After 500 ms the same status request is sent three times in a row.
        handler.postDelayed(() -> {
            //  请求状态
            DeviceCommands.requestAudioAdapterStatus(audioAdapter.meshAddress); //  1
            DeviceCommands.requestAudioAdapterStatus(audioAdapter.meshAddress); //  2
            DeviceCommands.requestAudioAdapterStatus(audioAdapter.meshAddress); //  3

            // The success text appears on a fixed 2 s timer, about 2.5 s after initData, whether
            // or not a reply arrived.
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2 * 1000);
        }, 500);





    }


}

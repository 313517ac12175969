/*
 * Shows and edits the timer schedule of one socket device, found by the mesh address passed in the
 * intent, and writes the changes to the device. initData looks up the Socket, binds its
 * timeSettingList to TimeSettingAdapter and asks the device for its schedules after a short delay.
 * Replies arrive through socketTimeCallback, which redraws the list. Adding, editing, toggling and
 * deleting entries change socket.timeSettingList in place, and deleted entries are also kept in
 * removedSettings. Nothing reaches the device until save, which sends a delete command for each
 * removed entry and then a schedule write for each remaining one.
 */
package com.raldazo.sheng.model.ui_sensor.socket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_wheelpicker.base.WheelPicker;
import com.dalvora.widget.snackbar.SnackbarFactory;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SocketActivity extends BaseSensorActivity {
    //region 变量
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public Button idBtSave;
    public ListView idLvTime;

    private ComTitleBar titleBar45;

    private TimeSettingAdapter adapter;
    private int meshAddress;
    /**
     * Looked up in initData. Its timeSettingList is the list the adapter shows and the list that
     * every edit on this screen changes.
     */
    private Socket socket;
    /**
     * Holds the entries deleted since the screen opened, and saveSettings sends one delete command
     * for each. It is created only after the socket lookup succeeds.
     */
    private List<Socket.TimeSetting> removedSettings;
    //endregion

    //region 适配器
    class TimeSettingAdapter extends BaseListAdapter<Socket.TimeSetting> {
        public TimeSettingAdapter(Context context, int layoutId, List<Socket.TimeSetting> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one schedule row. The listeners write straight into the TimeSetting objects of
         * socket.timeSettingList, so the list already holds the user's edits when save runs.
         */
        @Override
        protected void convert(final ViewHolder holder, Socket.TimeSetting timeSetting, int position) {
            // Shows the time as HH:MM, so hour 7 and min 5 appear as "07:05".
            holder.setText(R.id.id_tv_adapter_bleplug_2, formatTwoDigits(timeSetting.hour) + ":"
                    + formatTwoDigits(timeSetting.min));
            //开关按钮
            SwitchButtonX idSb = (SwitchButtonX) holder.getView(R.id.id_sb_adapter_bleplug);
            // The row position is stored on the switch so its checked listener can look up the
            // matching item through adapter.getItem.
            idSb.setTag(position);
            idSb.setBackColor(getResources().getColorStateList(R.drawable.xml_socket_sbx_bg));
            if (timeSetting.enable == 1) {
                idSb.setChecked(true);
            } else {
                idSb.setChecked(false);
            }
            //编辑时间
            holder.getView(R.id.id_tv_adapter_bleplug_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WheelPicker wheelPicker = new WheelPicker(SocketActivity.this, 3);
                    wheelPicker.setOnPickListener(new WheelPicker.OnPickListener() {
                        @Override
                        public void onPicked(String pickAt1, String pickAt2) {
                            Calendar calendar = Calendar.getInstance();
                            int cMonth = calendar.get(Calendar.MONTH);
                            int cDay = calendar.get(Calendar.DAY_OF_MONTH);
                            // Calendar.MONTH counts from zero, hence the +1. Editing the time also
                            // resets the entry's date to today, so a pick made in March stores
                            // month 3.
                            timeSetting.month = cMonth + 1;
                            timeSetting.day = cDay;
                            timeSetting.hour = Integer.valueOf(pickAt1);
                            timeSetting.min = Integer.valueOf(pickAt2);
                            refreshAdapter();
                        }
                    });
                    wheelPicker.show();
                    // The picker opens on the entry's current hour and minute.
                    wheelPicker.setSelectedTime(timeSetting.hour, timeSetting.min);
                }
            });
            //开关启用状态事件
            idSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position comes from the tag set during binding, not from the captured
                    // convert argument.
                    int position = (int) buttonView.getTag();
                    Socket.TimeSetting tempSetting = (Socket.TimeSetting) adapter.getItem(position);
                    if (isChecked) {
                        tempSetting.enable = 1;
                    } else {
                        tempSetting.enable = 0;
                    }
                }
            });
            //删除
            holder.getView(R.id.id_tv_adapter_bleplug_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeMenuLayout) holder.getView(R.id.id_tv_adapter_bleplug_3).getParent()).closeMenu();
                    // An entry is removed by its schedule index, not by its row position, and only
                    // if the socket holds that index. The removed item is kept in removedSettings
                    // so that save can delete it on the device.
                    int scheId = timeSetting.index;
                    if (socket.containsScheId(scheId)) {
                        Socket.TimeSetting removeItem = socket.getByScheIndex(scheId);
                        if (removeItem != null) {
                            removedSettings.add(removeItem);
                            socket.timeSettingList.remove(removeItem);
                            refreshAdapter();
                        }
                    }
                }
            });
        }

        /**
         * Pads to two digits: 9 becomes "09" and 12 stays "12".
         */
        private String formatTwoDigits(int value) {
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    }
    //endregion

    //region 生命周期
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_socket);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        this.showTitleBar();
        this.titleBar45 = this.getTitleBar();
        this.titleBar45.setTitleLeftResource(R.drawable.ic_all_back);
        this.titleBar45.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        this.titleBar45.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        // The adapter starts with no data, and the real list is attached further down once the
        // socket is known.
        adapter = new TimeSettingAdapter(this, R.layout.adapter_item_bleplug, null);
        idLvTime.setAdapter(adapter);

        // A missing extra gives -1. If no socket matches, the activity finishes before any field
        // below is set.
        meshAddress = getIntent().getIntExtra("SocketMeshAddress", -1);
        socket = Sockets.getInstance().getByMeshAddress(meshAddress);
        if (socket == null) {
            finish();
            return;
        }
        //赋值
        sensorMeshAddress = meshAddress;
        sensorType = socket.mode;
        idTvName.setText(socket.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_socket_on);

        adapter.setData(socket.timeSettingList);
        removedSettings = new ArrayList<>();

        //加载数据
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the scheduling listener is marked busy and the device is asked for its
        // schedules. Another 3000 ms later the dialog switches to the success text, whether or not
        // a reply has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SchedulingListener.getInstance().setBusy(true);
                DeviceCommands.getSchedules(meshAddress);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLoading(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 3000);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the socket callback so the listener stops calling into this activity after it is
        // destroyed.
        SchedulingListener.getInstance().setSocketCallback((SchedulingListener.SocketTimeCallback) null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard covers an initData that finished early with no socket.
        if (idTvName != null && socket != null) {
            idTvName.setText(socket.name);
        }
        // Both callbacks are registered on every start, so connection progress and schedule
        // replies drive this screen while it is visible.
        LoginListener.getInstance().setLoginCallback(loginCallback);
        SchedulingListener.getInstance().setSocketCallback(socketTimeCallback);
    }
    //endregion

    //region UI事件
    public void onViewClickedByAdd() {
        // Adding is refused once the list holds more than five entries, so the list is capped at
        // six; with six entries, only the snackbar appears.
        if (socket.timeSettingList.size() > 5){
            SnackbarFactory.makeSnackbar(getWindow().findViewById(R.id.id_ll_base_wrap)
                    , getString(R.string.snack_ac_socket_alarm_count_must_be_6)
                    ,getResources().getColor(R.color.red)
                    ,getResources().getColor(R.color.black)).show();
            return;
        }
        //添加一条数据
        WheelPicker wheelPicker = new WheelPicker(this, 3);
        wheelPicker.setOnPickListener(new WheelPicker.OnPickListener() {
            @Override
            public void onPicked(String pickAt1, String pickAt2) {
                Calendar calendar = Calendar.getInstance();
                int cMonth = calendar.get(Calendar.MONTH);
                int cDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The indexes of the existing entries are passed to a helper, and its return value
                // becomes the new entry's schedule index.
                List<Integer> scheIndexs = new ArrayList<>();

                for(Socket.TimeSetting setting : socket.timeSettingList){
                    scheIndexs.add(setting.index);
                }
                int unusedId = com.telink.b.b_2.a(scheIndexs);

                // A new entry is enabled (1), dated today and set to the picked hour and minute.
                Socket.TimeSetting timeSetting = new Socket.TimeSetting(1, cMonth + 1, cDay
                        , Integer.valueOf(pickAt1), Integer.valueOf(pickAt2),unusedId);
                socket.timeSettingList.add(timeSetting);
                refreshAdapter();
            }
        });
        wheelPicker.show();
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current time of day.
        wheelPicker.setSelectedTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedBySave() {
        saveSettings();
    }
    //endregion

    //region 逻辑方法
    /**
     * 更新显示的列表
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(socket.timeSettingList);
        }
    }

    /**
     * 保存定时配置到设备
     */
    private void saveSettings() {
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // The size is read before any command is sent and also sets the wait below.
        int scheSize = socket.timeSettingList.size();
        // Deletes go out before the writes.
        for (Socket.TimeSetting setting : removedSettings) {
            DeviceCommands.deleteSchedule(meshAddress, setting.index, 200);
        }
        for (int i = 0; i < scheSize; i++) {
            writeTimeSetting(socket.timeSettingList.get(i));
        }
        // The wait grows with the number of entries kept: with 3 entries the success text appears
        // after 1900 ms, and the activity finishes 1000 ms after that. Removed entries do not add
        // to this wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }, 300 * scheSize + 1000);
    }

    /**
     * @param setting 时间
     */
    private void writeTimeSetting(Socket.TimeSetting setting) {
        // Packs one entry into a 10-byte buffer in this order: opcode, schedule index, enable
        // flag, month, day, hour, minute. Bytes 7 to 9 stay zero. Each & 0xFF keeps the low eight
        // bits, so index 3 is sent as 0x03. Enabled and disabled entries get two different flag
        // bytes.
        byte opcode;
        byte scheIdx, enable, month, day, hour, minute;
        opcode = (byte) 0x02;
        scheIdx = (byte) (setting.index & 0xFF);
        if (setting.enable == 1) {
            enable = (byte) 0x81;
        } else {
            enable = (byte) 0x80;
        }
        month = (byte) (setting.month & 0xFF);
        day = (byte) (setting.day & 0xFF);
        hour = (byte) (setting.hour & 0xFF);
        minute = (byte) (setting.min & 0xFF);
        byte[] params = new byte[10];

        params[0] = opcode;
        params[1] = scheIdx;
        params[2] = enable;
        params[3] = month;
        params[4] = day;
        params[5] = hour;
        params[6] = minute;

        DeviceCommands.setScheduling(meshAddress, params, 200);
    }
    //endregion

    //region 接口回调
    private SchedulingListener.SocketTimeCallback socketTimeCallback
            = new SchedulingListener.SocketTimeCallback() {
        @Override
        public void onSocketTimeChanged() {
            // The callback may arrive off the main thread, while the adapter must be updated on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                }
            });
        }
    };

    /**
     * Maps each connection stage to a loading-dialog message. Offline and error-limit events show
     * the login-failure text.
     */
    private LoginListener.LoginCallback loginCallback = new LoginListener.LoginCallback() {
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
        public void onLoginSucceeded() {
            showLoadingMessage(getString(R.string.loading_login_success));
        }

        @Override
        public void onConnected() {
            showLoadingMessage(getString(R.string.loading_connected));
        }

        @Override
        public void onDataLoaded() {
            updateLoading(getString(R.string.loading_get_data_success));
        }

        @Override
        public void onRetry() {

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
        public void onLightsUpdated() {

        }

        @Override
        public void onDeviceNotified() {

        }
    };
    //endregion

    @Override
    protected void onBackConfirmed() {

    }
}

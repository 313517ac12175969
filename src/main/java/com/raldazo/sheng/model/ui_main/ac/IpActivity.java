/*
 * Shows the lights that are not offline in a grid, lets the user pick one that has a known MAC
 * address, and reassigns that light's mesh address after a confirmation dialog. initData builds
 * the grid and DeviceAdapter. onStart fills the grid through reloadLights and registers
 * LoginListener callbacks, and the MAC-map callback feeds DeviceAdapter.setMacAddresses.
 * onItemClick toggles the adapter's selected address, and the OK button's onClick checks that
 * selection before showRepairDialog calls DeviceCommands.updateMeshAddress. The adapter's selected
 * address and MAC map are the state these steps share, with -1 meaning nothing is selected.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.telink.bluetooth.light.model.DeviceStatus;

import app.util.DisplayUtils;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public TextView idTvShow;
    private ComTitleBar titleBar8;
    public Button idBtOk;
    public GridView idGvLight;

    /**
     * Created in initData; the callbacks registered in onStart check it for null before using it.
     */
    private DeviceAdapter deviceAdapter;

    /**
     * Draws each device with a selection mark and with a marker when the device is missing from
     * the MAC map. Selection is tracked by mesh address rather than by position, so it survives
     * setData reloading the list.
     */
    class DeviceAdapter extends BaseListAdapter<IDevice> {

        /**
         * Mesh address of the chosen device, or -1 when none is chosen.
         */
        private int selectedAddress = -1;
        /**
         * Maps mesh address to MAC string. ConcurrentHashMap accepts no null keys or values, so
         * setMacAddresses throws NullPointerException if the incoming map holds any.
         */
        private Map<Integer, String> macAddresses = new ConcurrentHashMap<>();

        public DeviceAdapter(Context context, int layoutId, List<IDevice> mData) {
            super(context, layoutId, mData);
        }

        public Map<Integer, String> getMacAddresses() {
            return macAddresses;
        }

        public void setMacAddresses(Map<Integer, String> macAddresses) {
            // Skips the copy when handed its own map, because clearing first would empty the very
            // map being copied from.
            if (this.macAddresses != macAddresses) {
                this.macAddresses.clear();
                this.macAddresses.putAll(macAddresses);
            }
            // Redraws in both cases so the no-MAC markers follow the new map.
            DeviceAdapter.this.notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, IDevice item, int position) {
            holder.setText(R.id.id_tv_adapter_com, item.getName());
            holder.setImageResource(R.id.id_iv_adapter_com, item.getIcon());
            //如果被选中
            if (selectedAddress == item.getMeshAddress()) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
            // Devices without a MAC entry show the marker and cannot be selected, because
            // onItemClick ignores taps on them.
            if (macAddresses.containsKey(item.getMeshAddress())) {
                holder.getView(R.id.id_iv_adapter_com_no_macaddress).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.id_iv_adapter_com_no_macaddress).setVisibility(View.VISIBLE);
            }
        }

        void setSelectedAddress(int address) {
            this.selectedAddress = address;
            DeviceAdapter.this.notifyDataSetChanged();
        }


        int getSelectedAddress() {
            return this.selectedAddress;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_ip);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar8 = getTitleBar();
        titleBar8.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar8.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar8.setOnTitleItemListener((view) -> {
            //左侧图标
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        idTvShow.setText(getString(R.string.ac_ip_title_info));

        setRoundBackground(idBtOk, 2, R.color.ac_electrician_mode_bt_bg_box_color, R.color.ac_electrician_mode_bt_bg_inner_color);
        idBtOk.setOnClickListener(this);

        // Counts how many 100dp columns fit the screen once the 20dp padding on each side is taken
        // off, using integer division. For a 1080px screen at density 3 this is (1080 − 120) / 300
        // = 3.
        int deviceCount = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40F)) / DisplayUtils.dp2px(this, 100F);

        int innerPadding = DisplayUtils.dp2px(this, 20F);
        idGvLight.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        idGvLight.setNumColumns(deviceCount);
        // Starts with no data; reloadLights in onStart supplies the list.
        deviceAdapter = new DeviceAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvLight.setAdapter(deviceAdapter);
        idGvLight.setOnItemClickListener(this);

        // Issued once the grid and adapter exist; the confirm button of the repair dialog repeats
        // the same query.
        DeviceCommands.queryAllStatus(0xffff);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IDevice item = deviceAdapter.getItem(position);
        // Devices without a MAC cannot be repaired, so taps on them change nothing.
        if (!deviceAdapter.getMacAddresses().containsKey(item.getMeshAddress())) {
            return;
        }
        // Tapping the selected device again clears the selection; tapping another device moves it
        // there.
        if (deviceAdapter.getSelectedAddress() == item.getMeshAddress()) {
            deviceAdapter.setSelectedAddress(-1);
        } else {
            deviceAdapter.setSelectedAddress(item.getMeshAddress());
        }
    }

    @Override
    public void onClick(View v) {
        int selectedMeshAddress = deviceAdapter.getSelectedAddress();
        if (selectedMeshAddress == -1) {
            Toast.makeText(this, getString(R.string.ac_ip_please_choose_device), Toast.LENGTH_SHORT).show();
            return;
        }
        final Map<Integer, String> map = deviceAdapter.getMacAddresses();
        // Checked again here because setMacAddresses may have replaced the map after the device
        // was selected.
        if (!map.containsKey(selectedMeshAddress)) {
            Toast.makeText(this, getString(R.string.ac_ip_this_device_can_no_repair), Toast.LENGTH_SHORT).show();
            return;
        }
        String mac = map.get(selectedMeshAddress);
        showRepairDialog(selectedMeshAddress, mac);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refills the grid before registering callbacks, so the screen shows the current list each
        // time it returns to the foreground.
        reloadLights();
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
            public void onLightsUpdated() {
                if (isFinishing()) {
                    return;
                }
                // Posted to the UI thread because it touches the adapter; skipped when the screen
                // is closing.
                runOnUiThread(IpActivity.this::reloadLights);
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onRetry() {

            }
        });

        // Each new MAC map first reloads the device list and then copies the map into the adapter,
        // and both steps redraw the grid.
        LoginListener.getInstance().setMacMapCallback(macAddressMap -> {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (deviceAdapter != null) {
                    reloadLights();
                    deviceAdapter.setMacAddresses(macAddressMap);
                }
            });
        });
    }

    /**
     * Builds the grid from a copy of the shared light list with devices whose status is
     * DeviceStatus.OFFLINE removed. Removal happens on the copy, so the shared list is untouched.
     */
    public void reloadLights() {

        List<IDevice> allDevices = new ArrayList<>();

        // Holds the Lights singleton's lock while copying, so code that also locks it cannot
        // change the list mid-copy. The iterator's remove filters the copy without a
        // ConcurrentModificationException.
        synchronized (Lights.getInstance()) {
            List<Light> lights = Lights.getInstance().get();
            allDevices.addAll(lights);

            Iterator<IDevice> iterator = allDevices.iterator();
            while (iterator.hasNext()) {
                IDevice item = iterator.next();
                if (item.getStatus() == DeviceStatus.OFFLINE) {
                    iterator.remove();
                }
            }

        }

        if (deviceAdapter != null) {
            deviceAdapter.setData(allDevices);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the MAC-map lambda so the LoginListener singleton no longer refers to this
        // finished activity.
        LoginListener.getInstance().setMacMapCallback(null);
    }

    protected void showRepairDialog(final int meshAddress, final String mac) {
        Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds, DisplayUtils.dp2px(this, 180F));
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1)).setText(getString(R.string.ac_ip_warning));
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2)).setText(getString(R.string.ac_ip_is_sure_repair_this_device));
        // Outside taps are disabled and the key listener consumes the back key, so the dialog
        // closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener((v) -> {
            dialog.dismiss();
            // Clears the selection first, since the selected mesh address is the one being
            // replaced.
            deviceAdapter.setSelectedAddress(-1);
            final int dstAddress;
            // Takes the new address from LoginListener.allocateMeshAddress over the online
            // addresses; the old address and the MAC identify the device to update.
            dstAddress = LoginListener.getInstance().allocateMeshAddress(LoginListener.getInstance().onlineMeshAddresses);
            DeviceCommands.updateMeshAddress(meshAddress, mac, dstAddress);
            // Repeats the initData status query one second later through the activity's handler.
            handler.postDelayed(() -> DeviceCommands.queryAllStatus(0xffff), 1000);
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}

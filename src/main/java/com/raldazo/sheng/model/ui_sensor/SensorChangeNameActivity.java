/*
 * Screen for renaming a sensor-type device. initData reads the mesh address and type extras,
 * chooses the device registry for that type, looks the device up, and pre-fills the name field
 * with its current name, finishing early if any step fails. On save, the trimmed name is checked,
 * written to the in-memory device, and copied into the first matching stored SensorData row before
 * the screen closes. onStart installs a login callback that turns mesh connection events into
 * loading messages on this screen. The button and edit text are filled in by
 * SensorChangeNameActivity_ViewBinding.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * desc : 传感器更名
 */
public class SensorChangeNameActivity extends BaseActivity {

    /**
     * Public so the binding class can assign them; they are null before binding and after unbind.
     */
    public Button idBtSave;
    public EditText idEtName;
    private ComTitleBar titleBar;
    /**
     * Holds -1 when the extra is absent; it is also used as the meshAddress value in the save
     * query.
     */
    private int meshAddress;
    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the shared LoginListener instance on every start, so connection progress
        // is shown by whichever screen started last.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {

            @Override
            public void onMeshOffline() {
                // A mesh that goes offline is reported with the same login-failure message as
                // onErrorLimit.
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
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            // These three events are received but change nothing on this screen.
            @Override
            public void onLightsUpdated() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onDeviceNotified() {
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_light_change_name);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);

        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(v -> {
            // Only the left title item reacts; taps on other title items are ignored.
            if (v.getId() == R.id.id_tv_base_titleleft) finish();
        });


        hideView(R.id.id_v_top_line);
        hideView(R.id.id_v_bottom_line);



        // Both extras default to -1 when missing; only a missing type is checked explicitly.
        meshAddress = getIntent().getIntExtra("SensorMeshAddress", -1);
        int type = getIntent().getIntExtra("SensorType", -1);
        System.out.println(" sensorcnac meshadr = : " + meshAddress + " type = : " + type);
        // Without a type no registry can be chosen, so the screen closes before touching the
        // views.
        if (type == -1) {
            System.out.println(" sensorcnac type == : " + (-1));
            finish();
            return;
        }

        IDevice device;
        // Each type value selects the registry to search, and several values share one registry.
        // Any value not listed leaves device null and ends the screen below.
        switch (type) {
            case 31:
                device = Switchs.getInstance().getByMeshAddress(meshAddress);
                break;
            case 45:
            case 47:
            case 53:
            case 56:
                device = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                break;
            case 32:
            case 58:
                device = Pirs.getInstance().getByMeshAddress(meshAddress);
                break;
            case 33:
                device = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                break;
            case 34:
                device = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                break;
            case 35:
            case 43:
                device = Hcls.getInstance().getByMeshAddress(meshAddress);
                break;
            case 36:
                device = LightSensors.getInstance().getByMeshAddress(meshAddress);
                break;
            case 37:
            case 39:
                device = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                break;
            case 38:
                device = Repeaters.getInstance().getByMeshAddress(meshAddress);
                break;
            case 40:
                device = Detectors.getInstance().getByMeshAddress(meshAddress);
                break;
            case 41:
                device = Sockets.getInstance().getByMeshAddress(meshAddress);
                break;
            case 42:
                device = FanControls.getInstance().getByMeshAddress(meshAddress);
                break;
            case 44:
                device = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                break;
            case 48:
                device = Curtains.getInstance().getByMeshAddress(meshAddress);
                break;
            case 49:
                device = Voices.getInstance().getByMeshAddress(meshAddress);
                break;
            case 62:
                device = AudioAdapters.getInstance().getByMeshAddress(meshAddress);
                break;
            default:
                device = null;
                break;
        }
        // The device is not found in the chosen registry, or the type was unknown; the device
        // field stays null in this case.
        if (device == null) {
            System.out.println(" sensorcnac SENSOR == :NULL");
            finish();
            return;
        }
        this.device = device;
        idEtName.setText(device.getName());
        // Places the cursor after the last character of the pre-filled name.
        idEtName.setSelection(device.getName().length());

    }

    /**
     * Assigned only after a successful lookup in initData; onViewClickedBySave relies on it.
     */
    private IDevice device;

    public void onViewClickedBySave() {
        // Trimming means a whitespace-only entry counts as empty and is rejected.
        String newName = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            showSnackbarRes(R.string.snack_ac_light_change_name_the_name_is_not_empty);
            return;
        }
        // The in-memory device is renamed even if no stored row matches the query below.
        device.setName(newName);
        // Matches the row by current account, mesh address and device mode, with the numbers
        // passed as strings for the placeholders.
        List<SensorData> list = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ? ",
                MainActivity.accountName, String.valueOf(meshAddress),
                String.valueOf(device.getMode())).find(SensorData.class);
        // If several rows match, only the first is updated.
        if (list != null && list.size() > 0) {
            SensorData sensorData = list.get(0);
            sensorData.setName(device.getName());
            sensorData.save();
        }
        // The screen closes whether or not a stored row was found.
        finish();
    }

}

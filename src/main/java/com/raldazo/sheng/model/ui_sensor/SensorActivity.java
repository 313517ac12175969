/*
 * Shows the mesh accessories in a grid and lets the user act on them. reloadDevices joins the
 * lists of fifteen device collections, sorts them, and hands them to DeviceAdapter, which drops
 * offline entries. A tap either sends a command, opens a dialog, or starts pairing; a long press
 * opens the device's own screen. Pairing is shared between three threads of control: a click
 * handler sets pairingAddress, pairingTarget and the synchronized pairing flag, then starts a
 * PairingPoller. Either the SensorNotifier alert callback (result 1) or the poller's ten-poll
 * limit then clears the flag and stops pairing. onStart installs both listener callbacks and
 * onDestroy removes the notifier's.
 */
package com.raldazo.sheng.model.ui_sensor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.util.FieldSorter;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.AudioAdapter;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.audiocontrol.AudioControlActivity;
import com.raldazo.sheng.model.ui_sensor.comboswitch.ComboSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.detector.DetectorActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneNewActivity;
import com.raldazo.sheng.model.ui_sensor.fan.FanControlActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclActivity;
import com.raldazo.sheng.model.ui_sensor.lightsensor.LightSensorActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirActivity;
import com.raldazo.sheng.model.ui_sensor.pir.PirChooseActivity;
import com.raldazo.sheng.model.ui_sensor.repeater.RepeaterActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.socket.SocketActivity;
import com.raldazo.sheng.model.ui_sensor.switchdirect.SwitchDirectActivity;
import com.raldazo.sheng.model.ui_sensor.voice.VoiceActivity;
import com.raldazo.sheng.model.ui_sensor.walkswitch.SwitchActivity;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SensorActivity extends BaseActivity {

    /**
     * Combined device list, rebuilt as a new list on every reloadDevices call. The adapter copies
     * it into its own items and filters those, so this list can still hold offline devices that
     * the grid does not show.
     */
    public List<IDevice> devices;

    /**
     * Created in initData. reloadDevices does nothing while it is null. The click handlers index
     * into it with the grid position, so positions refer to its filtered items rather than to
     * devices.
     */
    private DeviceAdapter adapter;

    private ComTitleBar titleBar21;

    /**
     * Grid that shows the devices. initData sets its side padding and its column count.
     */
    public AllShowGridView idGvSensor;

    /**
     * True while a pairing or unpairing run is active. It is read by the PairingPoller thread and
     * written from the UI thread, so it is only touched through the synchronized isPairing and
     * setPairing. Clearing it ends any running poller loop at its next check.
     */
    private boolean pairing = false;

    /**
     * True only when the combo switch dialog's pair button started the run; both unpair buttons
     * set it false. The alert callback and the poller read it to choose between pairing and
     * un-pairing messages.
     */
    private boolean pairingMode = false;

    /**
     * Only affects combo switch results. When true, the alert callback shows a detailed message
     * per target and code, then dismisses the loading after one second. When false, it just
     * updates the loading text.
     */
    private boolean useToast = true;

    /**
     * Mesh address of the device being paired, set by the tap handler before pairing starts. The
     * alert callback sends stopPairing to this address, not to any address carried by the alert.
     */
    private int pairingAddress;

    /**
     * Kind of device whose pairing is running. Only ComboSwitch changes which messages the alert
     * callback and the poller show.
     */
    public DeviceKind pairingTarget;

    /**
     * Unregisters from the notifier and clears the callback that onStart installed, so later
     * alerts no longer run this activity's handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        SensorNotifier.getInstance().unregister();
        SensorNotifier.getInstance().setCallback(null);
    }

    /**
     * Rebuilds the grid on every return to the screen, so changes made on a detail screen opened
     * by a long press show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadDevices();
    }

    /**
     * Subscribes to notifier events and hands both listeners callbacks that belong to this
     * activity. This runs on every start, so the callbacks are installed again after the activity
     * returns from the background.
     */
    @Override
    protected void onStart() {
        super.onStart();

        SensorNotifier.getInstance().subscribeEvents();
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {

            // May be called off the UI thread, so all handling is posted with runOnUiThread. Only
            // result 1 is acted on. Any other result leaves the pairing flag set, so the poller
            // keeps polling until its limit.
            @Override
            public void onAlertReceived(final int result, final int target, final int controllerCode, final int switchCode) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The flag is cleared before stopPairing so a running poller leaves its
                        // loop at its next check and does not also report failure.
                        if (result == 1) {
                            setPairing(false);
                            DeviceCommands.stopPairing(pairingAddress);
                            // Only combo switches report per-target counts. Wall and scene
                            // switches fall to the else branch below and just get the generic
                            // success text.
                            if (pairingTarget == DeviceKind.ComboSwitch) {
                                if (pairingMode) {
                                    if (useToast) {
                                        // target 0x01 is the remote controller, 0x10 the switch
                                        if (target == 0x01) {
                                            // A code of 0 for the reporting target shows no
                                            // message. An unknown target value also shows nothing.
                                            if (controllerCode != 0) {
                                                // 255 and 204 pick the "maximum pairs" and
                                                // "repeated" texts. Any other nonzero code is
                                                // appended to the success text; for example,
                                                // controllerCode 3 shows the success string followed
                                                // by "3".
                                                if (controllerCode == 255) {
                                                    showLoadingMessage(getString(R.string.ac_assessories_the_remote_has_reached_the_maximum_number_of_pairs));
                                                } else if (controllerCode == 204) {
                                                    showLoadingMessage(getString(R.string.ac_assessories_the_remote_control_pairing_is_repeated));
                                                } else {
                                                    showLoadingMessage(getString(R.string.ac_assessories_coltroller_pairing_successful) + controllerCode);
                                                }
                                            }
                                        } else if (target == 0x10) {
                                            // Same decoding as for the controller: 255 and 204 are
                                            // special, and any other nonzero switchCode is
                                            // appended as a number.
                                            if (switchCode != 0) {
                                                if (switchCode == 255) {
                                                    showLoadingMessage(getString(R.string.ac_assessories_the_switch_has_reached_the_maximum_number_of_pairs));
                                                } else if (switchCode == 204) {
                                                    showLoadingMessage(getString(R.string.ac_assessories_the_switch_pairing_is_repeated));
                                                } else {
                                                    showLoadingMessage(getString(R.string.ac_assessories_switch_pairing_successful) + switchCode);
                                                }
                                            }
                                        }
                                    } else {
                                        updateLoading(getString(R.string.ac_assessories_pairing_successful));
                                    }
                                } else {
                                    // Un-pairing results. 238 picks the "not paired" text. Any
                                    // other nonzero code is shown after the un-pairing success
                                    // text, a comma and the count label; for example, 2 gives
                                    // "success,<label>2". A code of 0 shows the plain success
                                    // text.
                                    if (useToast) {
                                        if (target == 0x01) {
                                            if (controllerCode != 0) {
                                                if (controllerCode == 238) {
                                                    showLoadingMessage(getString(R.string.sensor_combo_switch_controller_no_paired));
                                                } else {
                                                    showLoadingMessage(getString(R.string.ac_assessories_un_pairing_successful) + "," + getString(R.string.ac_assessories_number_of_controller_pair) + controllerCode);
                                                }
                                            } else {
                                                showLoadingMessage(getString(R.string.ac_assessories_un_pairing_successful));
                                            }
                                        } else if (target == 0x10) {
                                            if (switchCode != 0) {
                                                if (switchCode == 238) {
                                                    showLoadingMessage(getString(R.string.sensor_combo_switch_switch_no_paired));
                                                } else {
                                                    showLoadingMessage(getString(R.string.ac_assessories_un_pairing_successful) + "," + getString(R.string.ac_assessories_number_of_switch_pair) + switchCode);
                                                }
                                            } else {
                                                showLoadingMessage(getString(R.string.ac_assessories_un_pairing_successful));
                                            }
                                        }
                                    } else {
                                        updateLoading(getString(R.string.ac_assessories_un_pairing_successful));
                                    }
                                }

                                // Leaves the result on screen for 1000 ms before dismissing it,
                                // using the handler inherited from the base activity.
                                if (useToast) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoading();
                                        }
                                    }, 1000L);
                                }
                            } else {
                                updateLoading(getString(R.string.ac_assessories_pairing_successful));
                            }
                        }
                    }
                });
            }

            @Override
            public void onSceneReceived(int i) {

            }

            @Override
            public void onStatusReceived(int i, int i1, int i2, int i3) {

            }

            @Override
            public void onExtendedStatusReceived(int i, int i1, int i2, int i3, int i4, int i5) {

            }

            @Override
            public void onDynamicSceneReceived(int i, int i1, int i2, List<DynamicScene.ColorBean> list) {

            }

            @Override
            public void onPlaybackStatusReceived(int i, int i1, boolean b, int i2, int i3, int i4) {

            }

            @Override
            public void onSceneListReceived(int i, List<Integer> list, int i1) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int i) {

            }

            @Override
            public void onPowerReceived(int i, int i1, int i2, int i3) {

            }
        });

        // Maps connection and login stages to loading messages. onConnecting is the only stage
        // that opens the loading dialog first; the others only set the message or show the failure
        // text.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onMeshOffline() {

                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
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
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            // Device lists changed, so the grid is rebuilt on the UI thread because reloadDevices
            // touches the adapter.
            @Override
            public void onLightsUpdated() {
                //刷新列表
                runOnUiThread(() -> {
                    reloadDevices();
                });
            }

            @Override
            public void onDeviceNotified() {
                runOnUiThread(() -> {
                    reloadDevices();
                });
            }

        });
    }

    /**
     * arg2 is the grid position, so the device comes from the adapter's online-only list. Audio
     * adapters (62), combo switches (33) and repeaters (38) are handled before the try block.
     * Every other type runs inside a try that swallows any exception, so a failing lookup or
     * command simply ends the tap with no message.
     */
    public void onViewItemClicked(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        IDevice device = adapter.getItem(arg2);
        int address = device.getMeshAddress();
        int deviceType = device.getMode();

        // These device types let lookup failures propagate
        switch (deviceType) {
            case 62:
                // Opens a dialog with power and two item buttons instead of sending a command
                // directly.
                showAudioControlDialog(address);
                return;
            case 33: {
                // The address and kind are stored before the dialog opens, because the dialog's
                // buttons and the later alert callback use pairingAddress and pairingTarget.
                ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(address);
                pairingAddress = comboSwitch.meshAddress;
                pairingTarget = DeviceKind.ComboSwitch;
                showComboSwitchDialog();
            }
            return;
            case 38: {
                Repeater repeater = Repeaters.getInstance().getByMeshAddress(address);
                // Offline repeaters ignore the tap. When enable is 10 the device is reset;
                // otherwise repeater mode is set first and then the device is enabled, in that
                // order.
                if (repeater.status != DeviceStatus.OFFLINE) {
                    if (repeater.enable == 10) {
                        DeviceCommands.resetDevice(repeater.meshAddress);
                    } else {
                        DeviceCommands.setRepeaterMode(repeater.meshAddress);
                        DeviceCommands.enableDevice(repeater.meshAddress);
                    }
                }
            }
            return;
            default:
                break;
        }

        try {
            switch (deviceType) {
                case 31: {
                    // The flag is set before the poller starts. The poller's loop tests it first
                    // and would end at once if it were still false. Starting with the flag already
                    // set also lets an early alert clear it.
                    Switch wallSwitch = Switchs.getInstance().getByMeshAddress(address);
                    pairingAddress = wallSwitch.meshAddress;
                    pairingTarget = DeviceKind.WallSwitch;
                    setPairing(true);
                    DeviceCommands.startPairing(pairingAddress);
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.ac_assessories_device_pairing_mode_initiated));
                    new PairingPoller(pairingAddress).start();
                }
                break;
                case 35:
                case 43: {
                    Hcl hcl = Hcls.getInstance().getByMeshAddress(address);

                    // Toggle by enable: 10 sends resetDevice, and any other value sends
                    // enableDevice. Offline devices are left alone. Dynamic scenes below follow
                    // the same pattern.
                    if (hcl.status != DeviceStatus.OFFLINE) {
                        if (hcl.enable == 10) {
                            DeviceCommands.resetDevice(hcl.meshAddress);
                        } else {
                            DeviceCommands.enableDevice(hcl.meshAddress);
                        }
                    }
                }
                break;
                case 32:
                case 58: {
                    Pir pir = Pirs.getInstance().getByMeshAddress(address);

                    // enable 10 sends activatePir and any other value sends deactivatePir. The
                    // grid draws enable 10 in the pressed text color. The photocell PIR (44) uses
                    // the same mapping.
                    if (pir.status != DeviceStatus.OFFLINE) {
                        if (pir.enable == 10) {
                            DeviceCommands.activatePir(pir.meshAddress);
                        } else {
                            DeviceCommands.deactivatePir(pir.meshAddress);
                        }
                    }
                }
                break;
                case 36: {
                    LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(address);

                    if (lightSensor.status != DeviceStatus.OFFLINE) {
                        // Light sensors use 65535 as their enable marker, matching the 0xFFFF
                        // check in convert.
                        if (lightSensor.enable == 65535) {
                            DeviceCommands.activateSensor(lightSensor.meshAddress);
                        } else {
                            DeviceCommands.deactivateSensor(lightSensor.meshAddress);
                        }
                    }
                }
                break;
                case 37:
                case 39: {
                    DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(address);

                    if (dynamicScene.status != DeviceStatus.OFFLINE) {
                        if (dynamicScene.enable == 10) {
                            DeviceCommands.resetDevice(dynamicScene.meshAddress);
                        } else {
                            DeviceCommands.enableDevice(dynamicScene.meshAddress);
                        }
                    }
                }
                break;

                case 41: {
                    Socket socket = Sockets.getInstance().getByMeshAddress(address);
                    // Toggles by reported status. A socket whose status is neither ON nor OFF gets
                    // no command.
                    if (socket.status == DeviceStatus.ON) {
                        DeviceCommands.turnOffSocket(socket.meshAddress);
                    } else if (socket.status == DeviceStatus.OFF) {
                        DeviceCommands.turnOnSocket(socket.meshAddress);
                    }
                }
                break;

                case 34: {
                    // Same pairing start as the wall switch, but with SceneSwitch as the target,
                    // so success shows the generic text.
                    SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(address);
                    pairingAddress = sceneSwitch.meshAddress;
                    pairingTarget = DeviceKind.SceneSwitch;
                    setPairing(true);
                    DeviceCommands.startPairing(pairingAddress);
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.ac_assessories_device_pairing_mode_initiated));
                    new PairingPoller(pairingAddress).start();
                }
                break;
                case 44: {
                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(address);

                    if (photoCellPir.status != DeviceStatus.OFFLINE) {
                        if (photoCellPir.enable == 10) {
                            DeviceCommands.activatePir(photoCellPir.meshAddress);
                        } else {
                            DeviceCommands.deactivatePir(photoCellPir.meshAddress);
                        }
                    }
                }
                break;

                // Detectors, fan controls, voice devices and the switch-direct types have no tap
                // action; a long press is their only action.
                default:
                    break;

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the device's own screen and passes the mesh address under a type-specific extra name.
     * Some types first get a command or a local reset. Any exception is swallowed, and the method
     * returns true in every case, so the long press is always consumed.
     */
    public boolean onViewItemLongClicked(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        IDevice device = adapter.getItem(arg2);
        int address = device.getMeshAddress();
        int deviceType = device.getMode();

        try {
            switch (deviceType) {
                case 31: {
                    Switch wallSwitch = Switchs.getInstance().getByMeshAddress(address);
                    Intent intent = new Intent(SensorActivity.this, SwitchActivity.class);
                    intent.putExtra("SwitchMeshAddress", wallSwitch.meshAddress);
                    startActivity(intent);
                }
                break;
                case 35:
                case 43: {
                    Hcl hcl = Hcls.getInstance().getByMeshAddress(address);
                    // Both the local object and the device are reset before the HCL screen opens.
                    hcl.reset();
                    DeviceCommands.resetDevice(hcl.meshAddress);

                    Intent intent = new Intent(SensorActivity.this, HclActivity.class);
                    intent.putExtra("HclMeshAddress", hcl.meshAddress);
                    startActivity(intent);
                }
                break;
                case 32:
                case 58: {
                    Pir pir = Pirs.getInstance().getByMeshAddress(address);
                    // The PIR is activated before its screen opens. Light sensors and photocell
                    // PIRs below do the same with their own commands.
                    DeviceCommands.activatePir(pir.meshAddress);

                    Intent intent = new Intent(SensorActivity.this, PirChooseActivity.class);
                    intent.putExtra("PirMeshAddress", pir.meshAddress);
                    startActivity(intent);
                }
                break;
                case 36: {
                    LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(address);
                    DeviceCommands.activateSensor(lightSensor.meshAddress);

                    Intent intent = new Intent(SensorActivity.this, LightSensorActivity.class);
                    intent.putExtra("LightSensorMeshAddress", lightSensor.meshAddress);
                    startActivity(intent);
                }
                break;
                case 45:
                case 53:
                case 56:
                case 47: {
                    // Four modes (45, 47, 53, 56) share one collection and one screen.
                    SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, SwitchDirectActivity.class);
                    intent.putExtra("SwitchDirectMeshAddress", switchDirect.meshAddress);
                    startActivity(intent);
                }
                break;
                case 33: {
                    ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, ComboSwitchActivity.class);
                    intent.putExtra("ComboSwitchMeshAddress", comboSwitch.meshAddress);
                    startActivity(intent);
                }
                break;
                case 34: {
                    SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, SceneSwitchActivity.class);
                    intent.putExtra("SceneSwitchMeshAddress", sceneSwitch.meshAddress);
                    startActivity(intent);
                }
                break;
                case 37:
                case 39: {
                    DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(address);
                    // Same local and device reset as the HCL case before the screen opens.
                    dynamicScene.reset();
                    DeviceCommands.resetDevice(dynamicScene.meshAddress);

                    // Each dynamic scene mode has its own screen
                    Intent intent = null;
                    // The case label came from the list item's getMode, but the screen is chosen
                    // from the mode field of the object looked up by address.
                    if (dynamicScene.mode == 37) {
                        intent = new Intent(SensorActivity.this, DynamicSceneActivity.class);
                        intent.putExtra("DynamicSceneMeshAddress", dynamicScene.meshAddress);
                    } else if (dynamicScene.mode == 39) {
                        intent = new Intent(SensorActivity.this, DynamicSceneNewActivity.class);
                        intent.putExtra("DynamicSceneMeshAddress", dynamicScene.meshAddress);
                    }

                    startActivity(intent);
                }
                break;
                case 40: {
                    Detector detector = Detectors.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, DetectorActivity.class);
                    intent.putExtra("DetectorMeshAddress", detector.meshAddress);
                    startActivity(intent);
                }
                break;
                case 41: {
                    Socket socket = Sockets.getInstance().getByMeshAddress(address);
                    // The socket's time list is emptied before its screen opens, so that screen
                    // starts from an empty list.
                    socket.timeSettingList.clear();

                    Intent intent = new Intent(SensorActivity.this, SocketActivity.class);
                    intent.putExtra("SocketMeshAddress", socket.meshAddress);
                    startActivity(intent);
                }
                break;
                case 38: {
                    Repeater repeater = Repeaters.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, RepeaterActivity.class);
                    intent.putExtra("RepeaterMeshAddress", repeater.meshAddress);
                    startActivity(intent);
                }
                break;

                case 49: {
                    Voice voice = Voices.getInstance().getByMeshAddress(address);
                    Intent intent = new Intent(SensorActivity.this, VoiceActivity.class);
                    intent.putExtra("VoiceMeshAddress", voice.meshAddress);
                    startActivity(intent);
                }
                break;
                case 42: {
                    FanControl fanControl = FanControls.getInstance().getByMeshAddress(address);

                    Intent intent = new Intent(SensorActivity.this, FanControlActivity.class);
                    // The fan control's address goes under the extra name "RemoteMeshAddress", not
                    // under a name built from its type.
                    intent.putExtra("RemoteMeshAddress", fanControl.meshAddress);
                    startActivity(intent);
                }
                break;
                case 44: {
                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(address);
                    DeviceCommands.activatePir(photoCellPir.meshAddress);

                    Intent intent = new Intent(SensorActivity.this, PhotoCellPirActivity.class);
                    intent.putExtra("PhotoCellPirMeshAddress", photoCellPir.meshAddress);
                    startActivity(intent);
                }
                break;

                case 62: {
                    AudioAdapter audioAdapter = AudioAdapters.getInstance().getByMeshAddress(address);
                    // Audio is switched off before the control screen opens.
                    DeviceCommands.turnOffAudio(audioAdapter.meshAddress);
                    Intent intent = new Intent(SensorActivity.this, AudioControlActivity.class);
                    intent.putExtra("AudioAdapterMeshAdress", audioAdapter.meshAddress);
                    startActivity(intent);
                }
                break;

                default:
                    break;

            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Uses the same monitor as setPairing, so the PairingPoller thread sees writes made on the UI
     * thread.
     */
    private synchronized boolean isPairing() {
        return pairing;
    }

    /**
     * Concatenates the fifteen collections, then orders them by mode and then meshAddress, so
     * devices of one type sit together in the grid. The adapter later removes offline entries from
     * its copy.
     */
    private void reloadDevices() {

        if (adapter != null) {
            devices = new ArrayList<>();
            devices.addAll(Switchs.getInstance().get());
            devices.addAll(Pirs.getInstance().get());
            devices.addAll(ComboSwitchs.getInstance().get());
            devices.addAll(SceneSwitchs.getInstance().get());
            devices.addAll(Hcls.getInstance().get());
            devices.addAll(LightSensors.getInstance().get());
            devices.addAll(DynamicScenes.getInstance().get());
            devices.addAll(Repeaters.getInstance().get());
            devices.addAll(Detectors.getInstance().get());
            devices.addAll(Sockets.getInstance().get());
            devices.addAll(Voices.getInstance().get());
            devices.addAll(FanControls.getInstance().get());
            devices.addAll(PhotoCellPirs.getInstance().get());
            devices.addAll(SwitchDirects.getInstance().get());
            devices.addAll(AudioAdapters.getInstance().get());
            // Field names are passed as strings, so renaming mode or meshAddress on the device
            // classes would silently change this sort.
            FieldSorter.sortByFields(devices,
                    new String[]{"mode", "meshAddress"},
                    new boolean[]{true, true});
            adapter.setData(devices);
        }
    }


    /**
     * Offers pair, unpair and unpair-all for the combo switch whose address the tap stored. Each
     * button sets pairingMode, dismisses the dialog, sets the pairing flag, sends its command,
     * shows the loading text and starts a poller on pairingAddress. The steps follow the same
     * order as the wall switch pairing.
     */
    private void showComboSwitchDialog() {

        final Dialog dialog = DialogFactory.show(this, R.layout.ppw_ac_sensor_switch, R.style.LightNoInAnim2);

        Button button1 = (Button) dialog.findViewById(R.id.id_bt_pop_1);
        Button button2 = (Button) dialog.findViewById(R.id.id_bt_pop_2);
        Button button3 = (Button) dialog.findViewById(R.id.id_bt_pop_3);

        setRoundBackground(button1, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRoundBackground(button2, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        setRoundBackground(button3, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);

        dialog.show();

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Only this button sets pairingMode true, so success and failure are reported
                    // as pairing rather than un-pairing.
                    pairingMode = true;
                    dialog.dismiss();
                    setPairing(true);
                    DeviceCommands.startPairing(pairingAddress);
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.ac_assessories_device_pairing_mode_initiated));
                    new PairingPoller(pairingAddress).start();

                } catch (Exception ignored) {
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Unpairing runs through the same flag, poller and alert callback as pairing;
                    // only the command and pairingMode differ.
                    pairingMode = false;
                    dialog.dismiss();
                    setPairing(true);
                    DeviceCommands.startUnpairing(pairingAddress);
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.ac_assessories_device_unpairing_mode_initiated));
                    new PairingPoller(pairingAddress).start();

                } catch (Exception ignored) {
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    pairingMode = false;
                    dialog.dismiss();
                    setPairing(true);
                    // Unpair-all differs from the second button only in the command sent.
                    DeviceCommands.startUnpairingAll(pairingAddress);
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.ac_assessories_device_unpairing_mode_initiated));
                    new PairingPoller(pairingAddress).start();

                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Dialog for an audio adapter at the given address. The first button toggles power; the other
     * two send item commands straight to the address without looking up the device.
     */
    private void showAudioControlDialog(final int address) {

        final Dialog dialog = DialogFactory.createDialog(this, R.layout.dialog_audiocontrol, DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DialogFactory.DEFAULT_HEIGHT);

        Button button1 = (Button) dialog.findViewById(R.id.id_bt_dialog_audiocontrol_onoff);
        Button button2 = (Button) dialog.findViewById(R.id.id_bt_dialog_audiocontrol_item1);
        Button button3 = (Button) dialog.findViewById(R.id.id_bt_dialog_audiocontrol_item2);

        setRoundBackground(button1, 2, R.color.ac_about_bt_bg_box_color, R.color.ac_about_bt_bg_inner_color);
        setRoundBackground(button2, 2, R.color.ac_about_bt_bg_box_color, R.color.ac_about_bt_bg_inner_color);
        setRoundBackground(button3, 2, R.color.ac_about_bt_bg_box_color, R.color.ac_about_bt_bg_inner_color);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    AudioAdapter audioAdapter = AudioAdapters.getInstance().getByMeshAddress(address);
                    // If the device is offline, or if the lookup throws, the dialog stays open and
                    // nothing is sent.
                    if (audioAdapter.status != DeviceStatus.OFFLINE) {
                        // Here enable 1 means on. convert uses the same value to draw the pressed
                        // text color.
                        if (audioAdapter.enable == 0x01) {
                            DeviceCommands.turnOffAudio(audioAdapter.meshAddress);
                            dialog.dismiss();
                        } else {
                            DeviceCommands.turnOnAudio(audioAdapter.meshAddress);
                            dialog.dismiss();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DeviceCommands.setAudioItem1(address);
                dialog.dismiss();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DeviceCommands.setAudioItem2(address);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the screen: layout, title bar, grid columns and an adapter that starts with no data.
     * It then fills the grid and asks every device for its status.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_sensor);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        showTitleBar();
        titleBar21 = getTitleBar();

        titleBar21.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar21.setTitleCenter(getString(R.string.ac_assessories_title_center));
        titleBar21.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        // Only the left title item, the back icon, reacts; it closes the screen.
        titleBar21.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });

        // As many 100dp columns as fit between 20dp paddings on the left and right
        int columnNum = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(SensorActivity.this, 40.0F)) / DisplayUtils.dp2px(SensorActivity.this, 100.0F);
        // Side padding of 20 dp each matches the 40 dp subtracted above. For example, assuming
        // dp2px multiplies by a density of 3, a 1080 px screen gives (1080 - 120) / 300 = 3
        // columns, with the leftover 60 px dropped by integer division. A screen under 140 dp wide
        // gives 0.
        idGvSensor.setPadding(DisplayUtils.dp2px(SensorActivity.this, 20.0F),
                0, DisplayUtils.dp2px(SensorActivity.this, 20.0F),
                0);

        idGvSensor.setNumColumns(columnNum);
        // Created with null data. The first real list arrives from reloadDevices just below.
        adapter = new DeviceAdapter(SensorActivity.this, R.layout.adapter_item_com_gv, null);
        idGvSensor.setAdapter(adapter);

        reloadDevices();
        // Sent after the first reload, so the grid first reflects the collections as they are now.
        DeviceCommands.requestAllStatus();
    }


    /**
     * Writer for the pairing flag. It shares the activity monitor with isPairing, because the
     * PairingPoller thread and the UI thread both use the flag.
     */
    private synchronized void setPairing(boolean isPairing) {
        pairing = isPairing;
    }

    /**
     * Asks for the pairing status once a second; gives up after ten tries.
     */
    class PairingPoller extends Thread {

        /**
         * Number of status requests sent so far. At 10 the next loop pass reports failure.
         */
        int pollCounts = 0;

        /**
         * Captured at construction, so a later change to pairingAddress does not redirect this
         * poller's requests.
         */
        int meshAddress;

        PairingPoller(int meshAddress) {
            this.meshAddress = meshAddress;
        }

        /**
         * Each pass sends a status request, sleeps one second and counts. Starting from 0,
         * requests go out at counts 0 to 9, and the pass that sees 10 (about ten seconds in)
         * clears the flag, stops pairing and shows a failure. If the alert callback clears the
         * flag during a sleep, the loop ends quietly after waking. An interrupted sleep is printed
         * and still counted.
         */
        @Override
        public void run() {

            while (isPairing()) {
                if (pollCounts < 10) {
                    DeviceCommands.requestPairingStatus(meshAddress);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pollCounts++;
                } else {
                    setPairing(false);
                    DeviceCommands.stopPairing(meshAddress);
                    // pairingTarget and pairingMode are read when the limit is hit, not when the
                    // poller was started.
                    if (pairingTarget == DeviceKind.ComboSwitch) {
                        if (pairingMode) {
                            showLoading(getString(R.string.ac_assessories_pairing_failure));
                        } else {
                            showLoading(getString(R.string.ac_assessories_un_pairing_failure));
                        }
                    } else {
                        showLoading(getString(R.string.ac_assessories_pairing_failure));
                    }
                }
            }
        }
    }


    /**
     * Grid adapter over IDevice. items is inherited from BaseListAdapter and holds only the online
     * devices that the click handlers index into.
     */
    class DeviceAdapter extends BaseListAdapter<IDevice> {

        public DeviceAdapter(Context context, int itemLayoutId, List<IDevice> devices) {
            super(context, itemLayoutId, devices);
        }

        @Override
        public void setData(List<IDevice> data) {
            // A null list leaves the current items unchanged instead of clearing the grid.
            if (data == null || data.size() < 0) {
                return;
            }
            // The adapter keeps its own copy, so removing offline devices below does not alter the
            // caller's list.
            items.clear();
            items.addAll(data);

            // Offline devices are not shown
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                IDevice deviceInfo = (IDevice) iterator.next();
                if (deviceInfo.getStatus() == DeviceStatus.OFFLINE) {
                    iterator.remove();
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Sets name and icon and uses the text color to show whether the device is enabled. The
         * enabled marker differs by type: 10 for PIR, HCL, dynamic scene, repeater and photocell
         * PIR; 0xFFFF for the light sensor; 1 for the audio adapter; status ON for the socket.
         * Modes in the first group always get the pressed color.
         */
        @Override
        protected void convert(ViewHolder holder, IDevice deviceInfo, int position) {
            int deviceType = deviceInfo.getMode();

            switch (deviceType) {

                case 31:
                case 33:
                case 34:
                case 40:
                case 42:
                case 45:
                case 47:
                case 49:
                case 53:
                case 56:
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                    break;

                case 32:
                case 58: {
                    System.out.println("sensorac 0x3A === : ");
                    // The enable value comes from the PIR collection, not from the list item, so
                    // both must refer to the same address.
                    Pir pir = Pirs.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    if (pir.enable == 10) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 62: {
                    System.out.println("SensorActivityt mc run == ");

                    AudioAdapter audioAdapter = AudioAdapters.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    System.out.println("SensorActivityt mc run enable == " + audioAdapter.enable);
                    if (audioAdapter.enable == 1) {
                        System.out.println("SensorActivityt mc run enable == 0x0A 開");
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        System.out.println("SensorActivityt mc run enable == 0x0A ELSE 關");
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 35:
                case 43: {
                    Hcl hcl = Hcls.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    // For example, an HCL with enable 10 shows its name in the pressed color, and
                    // any other value shows the normal color.
                    if (hcl.enable == 10) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 36: {
                    LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    if (lightSensor.enable == 0xFFFF) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 37:
                case 39: {
                    DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    if (dynamicScene.enable == 10) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 38: {
                    Repeater repeater = Repeaters.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    if (repeater.enable == 10) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 41: {
                    Socket socket = Sockets.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    // Sockets are colored by status, not by an enable field, the same field the
                    // tap handler toggles on.
                    if (socket.status == DeviceStatus.ON) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                case 44: {
                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(deviceInfo.getMeshAddress());
                    if (photoCellPir.enable == 10) {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    } else {
                        holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    }
                    holder.setText(R.id.id_tv_adapter_com, deviceInfo.getName());
                    holder.setImageResource(R.id.id_iv_adapter_com, deviceInfo.getIcon());
                }
                break;

                // Modes not listed, such as unknown types, get no text, color or icon set here.
                default:
                    break;
            }

            // The device the app is connected through is marked red
            if (deviceInfo.getMeshAddress() == LoginListener.localMeshAddress) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.red);
            }
        }
    }

    /**
     * Records which kind of device started pairing. Only ComboSwitch changes the messages shown;
     * WallSwitch and SceneSwitch are handled alike.
     */
    public enum DeviceKind {
        WallSwitch,

        SceneSwitch,

        ComboSwitch
    }

}

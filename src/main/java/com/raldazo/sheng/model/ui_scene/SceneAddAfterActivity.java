/*
 * Builds a new scene for one light group and programs it into the group's devices. initData reads
 * the group mesh address and scene id from the launching intent. It copies every light of the
 * group into a fresh Scene whose default name and icon are picked by the scene id, then lists
 * those lights. Per-light values come back from SceneAddAfterSettingActivity through
 * onActivityResult (request 1002), and the row switches for modes 81 and 83 record on/off choices
 * in selectedMeshAddresses. saveScene stores the scene in the group's scene list and in a
 * SceneData row, sends one scene command per light, and closes the screen after a delay that grows
 * with the light count.
 */
package com.raldazo.sheng.model.ui_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.util.FieldSorter;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SceneListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SceneAddAfterActivity extends BaseActivity {

    /**
     * Prefix for the console log lines printed in saveScene, onActivityResult and the adapter.
     */
    public final static String TAG = com.raldazo.sheng.model.ui_scene.SceneAddAfterActivity.class.getSimpleName();

    /**
     * These five views are never assigned in this class, yet initData and the adapter dereference
     * them, so they must be bound before initData runs.
     */
    public TextView idTvName;
    public EditText idEtName;
    public ListView idLvLight;
    public Button idBtSave;
    public TouchButton idTbChoose;

    private ComTitleBar titleBar;

    private LightAdapter lightAdapter;

    /**
     * Read from the "GroupMeshAddress" extra (default -1); it is also the key used for the
     * SceneData query and the settings intent.
     */
    private int groupMeshAddress;
    /**
     * Group looked up by groupMeshAddress; initData finishes the activity when it is null, so
     * later code assumes it is set.
     */
    private Group group;
    /**
     * One-based scene number from the "SceneId" extra; initData uses sceneId - 1 to index the name
     * and icon tables, and the value is sent with every device command.
     */
    private int sceneId;
    /**
     * Working scene built in initData; its lightList holds the copies that the adapter shows and
     * that onActivityResult edits.
     */
    private Scene scene;

    /**
     * Mesh addresses whose on/off switch is on; saveScene reads it for modes 81 and 83. Adds are
     * guarded by contains, so each address appears at most once, and removal uses Integer.valueOf
     * so it removes by value rather than by index.
     */
    private List<Integer> selectedMeshAddresses = new ArrayList<>();


    /**
     * Re-feeds the adapter from scene.lightList so edits made by onActivityResult show up; it
     * dereferences scene, so it relies on initData having built it.
     */
    private void refreshLightAdapter() {
        if (lightAdapter != null) lightAdapter.setData(scene.lightList);
    }

    /**
     * Order matters here: the scene is validated, stored locally and recorded in SceneData before
     * any device command is sent.
     */
    private void saveScene() {
        String name = idEtName.getText().toString().trim();
        // An empty or whitespace-only name stops the save with a snackbar; nothing is stored and
        // no command is sent.
        if (TextUtils.isEmpty(name)) {
            showSnackbarRes(R.string.snack_ac_scene_the_name_is_not_empty);
            return;
        }
        scene.name = name;
        // The scene is appended to the group's own list, re-sorted by its id field, and the whole
        // group's scene list is then saved for the current account.
        group.getSceneList().add(scene);
        FieldSorter.sortByFields(group.getSceneList(), new String[]{"id"}, new boolean[]{true});
        LocalDataStore.saveGroupScenes(MainActivity.accountName, group);

        // SceneData is keyed by account, group address and scene id, passed as strings. For
        // example, group 32769 with scene 3 queries with "32769" and "3". An existing row only
        // gets its name and icon updated; otherwise a new row is created with all three keys.
        List<SceneData> list = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                MainActivity.accountName, String.valueOf(groupMeshAddress), String.valueOf(sceneId)).find(SceneData.class);
        SceneData sceneData = null;
        if (list != null && list.size() > 0) {
            sceneData = list.get(0);
        }
        if (sceneData != null) {
            sceneData.setName(scene.name);
            sceneData.setIcon(scene.icon);
            sceneData.save();
        } else {
            sceneData = new SceneData();
            sceneData.setAccountName(MainActivity.accountName);
            sceneData.setSceneId(scene.id);
            sceneData.setGroupMeshAddress(groupMeshAddress);
            sceneData.setName(scene.name);
            sceneData.setIcon(scene.icon);
            sceneData.save();
        }

        // The loading dialog opens before the command loop so that it covers the whole send phase.
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_scene_saving_scene_details));

        // Each light in the scene gets exactly one command, chosen by its mode, and every command
        // ends with the same value of 200.
        for (Light light : scene.getLightList()) {
            switch (light.mode) {
                // socket and relay devices: on or off only
                case 81:
                case 83: {
                    // An on/off device gets level 100 when its switch was left on and 0 otherwise,
                    // so unselected sockets and relays are stored as off in the scene.
                    if (selectedMeshAddresses.contains(light.meshAddress)) {
                        //调节继电器的场景状态
                        DeviceCommands.addScene(light.meshAddress, sceneId,
                                100, 0, 0, 200);
                    } else {
                        DeviceCommands.addScene(light.meshAddress, sceneId,
                                0, 0, 0, 200);
                    }
                }
                break;
                case 86: {
                    System.out.println(TAG + " meshadr == : " + light.meshAddress + " upper lux = : "
                            + light.upperlux + "  t  " + light.uppertemp + " lower = : " + light.lowerlux + "  t  " + light.lowertemp);
                    // Argument order differs from the field order: upperlux, lowerlux, then
                    // lowertemp before uppertemp.
                    DeviceCommands.addSceneUpperLower(light.meshAddress, sceneId,
                            light.upperlux, light.lowerlux, light.lowertemp, light.uppertemp, 200);
                }
                break;
                case 87: {
                    DeviceCommands.addSceneColor(light.meshAddress, sceneId,
                            light.upperlux, light.color, light.uppertemp, light.lowerlux, 200);
                }
                break;
                // The curtain value is sent in the level position, with zeros for temperature and
                // color.
                case 0x30://curtain
                    DeviceCommands.addScene(light.getMeshAddress(), sceneId,
                            light.curtainconer, 0, 0, 200);
                    break;
                default: {
                    // Any other mode sends its brightness, temperature and color as edited through
                    // the settings screen.
                    DeviceCommands.addScene(light.meshAddress, sceneId,
                            light.brightness, light.temperature, light.color, 200);
                }
                break;
            }
        }
        // The first delay is 1000 ms plus 200 ms per light; with 5 lights that is 2000 ms before
        // the success text, then another 1000 ms before finish, so 3000 ms in total.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_scene_scene_details_successfully_saved));
            handler.postDelayed(() -> {
                finish();
            }, 1000);
        }, 1000 + scene.getLightList().size() * 200);
    }

    /**
     * Confirmation for abandoning the new scene. Because the scene is only stored in saveScene,
     * confirming just closes the screen and nothing is persisted.
     */
    private void showDeleteDialog() {
        Dialog dialog = DialogFactory.createDialog(
                this,
                R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180.0F));

        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1))
                .setText(R.string.dialog_ac_scene_warning);
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2))
                .setText(R.string.dialog_ac_scene_do_you_want_to_delete_this_scene);

        // Outside touches are ignored and the key listener consumes the back key, so only the two
        // buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // The first button confirms the delete by leaving the screen.
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
            finish();
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Offered when the title bar's back item is pressed. The first button saves and the second
     * discards.
     */
    private void showBackDialog() {
        Dialog dialog = DialogFactory.createDialog(
                this,
                R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180.0F));

        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1))
                .setText(R.string.custom_error_back_show_title);
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2))
                .setText(R.string.custom_error_back_show_info);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first; if saveScene then rejects an empty name, the user
            // stays on this screen with the snackbar.
            saveScene();
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> {
            dialog.dismiss();
            // Discard path: the activity closes with nothing stored and no command sent.
            finish();
        });
        dialog.show();
    }

    /**
     * Applies values returned by SceneAddAfterSettingActivity to the scene's light copies.
     * resultCode is not checked, so any result that carries the "LightChange" bundle is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002: {
                // A result without data or without the bundle is ignored and leaves the scene
                // unchanged.
                if (data == null) return;
                Bundle bundle = data.getBundleExtra("LightChange");
                if (bundle == null) return;
                boolean allLight = bundle.getBoolean("AllControl");
                int changeAddress = bundle.getInt("LightChangeAddress");
                // Keys missing from the bundle read as 0, so a returned bundle overwrites every
                // field listed here, including ones the settings screen did not set.
                int changeLum = bundle.getInt("LightChangeLum", 0);
                int changeTemp = bundle.getInt("LightChangeTemp", 0);
                int upperlum = bundle.getInt("LightUpperLum", 0);
                int lowerlum = bundle.getInt("LightLowerLum", 0);
                int uppertemp = bundle.getInt("LightUpperTemp", 0);
                int lowertemp = bundle.getInt("LightLowerTemp", 0);
                int color = bundle.getInt("LightChangeColor", 0);
                int curtainconer = bundle.getInt("LightCurtainConer", 0);
                // When "AllControl" is true, every light except modes 81 and 83 gets the same
                // values.
                if (allLight) {
                    for (Light light : scene.getLightList()) {
                        // socket and relay devices keep their on/off state
                        if (light.mode == 81 || light.mode == 83)
                            continue;
                        light.brightness = changeLum;
                        light.temperature = changeTemp;
                        light.color = color;
                        light.upperlux = upperlum;
                        light.uppertemp = uppertemp;
                        light.lowerlux = lowerlum;
                        light.lowertemp = lowertemp;
                        light.curtainconer = curtainconer;
                    }
                } else {

                    // Per-light mode touches only the light whose mesh address matches; an address
                    // not in the scene changes nothing.
                    if (scene.contains(changeAddress)) {
                        Light light = scene.getBymess(changeAddress);
                        light.brightness = changeLum;
                        light.temperature = changeTemp;
                        light.color = color;
                        light.upperlux = upperlum;
                        light.uppertemp = uppertemp;
                        light.lowerlux = lowerlum;
                        light.lowertemp = lowertemp;
                        light.curtainconer = curtainconer;
                    }

                    System.out.println(TAG + "result === : upperlum" + " == : " + upperlum);
                    System.out.println(TAG + "result === : uppertemp" + " == : " + uppertemp);
                    System.out.println(TAG + "result === : lowerlum" + " == : " + lowerlum);
                    System.out.println(TAG + "result === : lowertemp" + " == : " + lowertemp);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Redraws the list after returning from the settings screen so the values set in
     * onActivityResult are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLightAdapter();
    }

    /**
     * Registers this screen's handlers with the shared LoginListener and SceneListener each time
     * it starts, so mesh connection progress is shown in this screen's loading dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                // Going offline and hitting the error limit both show the login-failure text.
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                // Connecting is the only login event that opens the dialog; the other events only
                // change its message.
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

            // Retry, light-update and device-notify events get no UI reaction here.
            @Override
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onDeviceNotified() {

            }
        });
        // runOnUiThread makes sure the adapter refresh runs on the main thread, whichever thread
        // SceneListener calls back on.
        SceneListener.getInstance().setCallback(changed -> runOnUiThread(() -> refreshLightAdapter()));
    }

    /**
     * Public entry for the save action; it validates and saves exactly like the back-dialog save
     * button.
     */
    public void onViewClickedBySave() {
        saveScene();
    }

    /**
     * Sets up the UI, then validates the intent extras and builds the scene. The views are
     * configured before validation, so an invalid intent still finishes after the layout is set.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_scene);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleRight2(getString(R.string.ac_scene_delete));
        titleBar.setTitleAllTextColor(R.color.black);
        // The left title item asks whether to save before leaving; the right item ("delete") asks
        // whether to drop the new scene.
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showBackDialog();
            } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                showDeleteDialog();
            }
        });
        // The chosen index of this touch button decides later whether a settings result applies to
        // all lights (any index other than 0) or to one light.
        idTbChoose.setItems(getResources().getStringArray(R.array.ac_touchbutton_scene_select));
        // The adapter starts with a null list; setData at the end of this method fills it.
        lightAdapter = new LightAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(lightAdapter);

        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // An unknown group or a missing scene id ends the screen before any scene is built.
        if (group == null) {
            finish();
            return;
        }
        sceneId = getIntent().getIntExtra("SceneId", -1);
        if (sceneId == -1) {
            finish();
            return;
        }
        // The name and icon tables run in parallel and are indexed by sceneId - 1. For example,
        // sceneId 3 gives the reading name and "xml_scene_3", and sceneId 16 gives the default
        // name and "xml_scene_default".
        String[] names = new String[16];
        names[0] = getString(R.string.fm_scenes_welcome);
        names[1] = getString(R.string.fm_scenes_leave);
        names[2] = getString(R.string.fm_scenes_reading);
        names[3] = getString(R.string.fm_scenes_tv);
        names[4] = getString(R.string.fm_scenes_working);
        names[5] = getString(R.string.fm_scenes_bathing);
        names[6] = getString(R.string.fm_scenes_sleeping);
        names[7] = getString(R.string.fm_scenes_wake_up);
        names[8] = getString(R.string.fm_scenes_makeup);
        names[9] = getString(R.string.fm_scenes_cozy);
        names[10] = getString(R.string.fm_scenes_romantic);
        names[11] = getString(R.string.fm_scenes_party);
        names[12] = getString(R.string.fm_scenes_meeting);
        names[13] = getString(R.string.fm_scenes_summer);
        names[14] = getString(R.string.fm_scenes_winter);
        names[15] = getString(R.string.scenes_default_name);
        String[] icons = new String[]{
                "xml_scene_1",
                "xml_scene_2",
                "xml_scene_3",
                "xml_scene_4",
                "xml_scene_5",
                "xml_scene_6",
                "xml_scene_7",
                "xml_scene_8",
                "xml_scene_9",
                "xml_scene_10",
                "xml_scene_11",
                "xml_scene_12",
                "xml_scene_13",
                "xml_scene_14",
                "xml_scene_15",
                "xml_scene_default"
        };
        scene = new Scene();
        scene.name = names[sceneId - 1];
        scene.icon = icons[sceneId - 1];
        scene.id = sceneId;
        idTvName.setText(group.name);
        idEtName.setText(scene.name);
        // Places the cursor after the prefilled name.
        idEtName.setSelection(scene.name.length());
        scene.lightList.clear();
        // Copying happens while holding the group list's monitor, so other code that synchronizes
        // on that list cannot change it mid-loop; each entry goes into the scene through copy().
        synchronized (group.getLightList()) {
            List<Light> list = group.getLightList();
            for (int i = 0; i < list.size(); i++) {
                scene.lightList.add(list.get(i).copy());
            }
        }
        lightAdapter.setData(scene.lightList);

    }

    /**
     * Inner adapter that renders the scene's lights. It reads and writes the activity's scene,
     * selectedMeshAddresses, groupMeshAddress and idTbChoose.
     */
    class LightAdapter extends BaseListAdapter<Light> {

        public LightAdapter(Context context, int layoutId, List<Light> list) {
            super(context, layoutId, list);
        }

        /**
         * A null list leaves the current rows unchanged. Otherwise items are replaced, passed to
         * Lights.clearOffLineLight, and the list is redrawn.
         */
        @Override
        public void setData(List<Light> list) {
            if (list == null || list.size() < 0) return;
            items.clear();
            items.addAll(list);
            Lights.clearOffLineLight(items);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, Light light, int position) {
            holder.setTextColorRes(R.id.id_tv_adapter_ac_scene_item_1, R.color.ac_scene_setting_item_tv_name_text_color);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, light.name);
            switch (light.mode) {
                // smart socket
                case 81: {
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                    SwitchButtonX switchButtonX = (SwitchButtonX) holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                    // The old listener is cleared before setChecked, so restoring a recycled row's
                    // state does not fire a toggle and send a command.
                    switchButtonX.setOnCheckedChangeListener(null);
                    switchButtonX.setTag(position);
                    switchButtonX.setChecked(selectedMeshAddresses.contains(light.meshAddress));
                    // A toggle records the choice for saveScene and immediately turns the device
                    // on or off.
                    switchButtonX.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        Light l = scene.getBymess(light.meshAddress);
                        if (isChecked) {
                            if (!selectedMeshAddresses.contains(l.getMeshAddress())) {
                                selectedMeshAddresses.add(l.getMeshAddress());
                            }
                            DeviceCommands.turnOnLight(l.getMeshAddress());
                        } else {
                            if (selectedMeshAddresses.contains(l.getMeshAddress())) {
                                selectedMeshAddresses.remove(Integer.valueOf(l.getMeshAddress()));
                            }
                            DeviceCommands.turnOffLight(l.getMeshAddress());
                        }
                    });
                    switchButtonX.setVisibility(View.VISIBLE);
                    switchButtonX.setBackColor(getResources().getColorStateList(R.drawable.xml_socket_sbx_bg));
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                }
                break;
                // relay
                case 83: {
                    System.out.println(TAG + "scene ac switch relay === ");
                    // The relay's live entry from Lights decides its layout: in Light mode the
                    // settings icon replaces the switch, and in Relay mode the switch is shown
                    // instead.
                    Light rl = Lights.getInstance().getByMeshAddress(light.getMeshAddress());
                    SwitchButtonX switchButtonX = (SwitchButtonX) holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                    switchButtonX.setBackColor(getResources().getColorStateList(R.drawable.xml_socket_sbx_bg));
                    switchButtonX.setOnCheckedChangeListener(null);
                    switchButtonX.setTag(position);
                    Light sceneLight = scene.getBymess(light.getMeshAddress());
                    if (rl.relayMode == Light.RelayMode.Light) {
                        holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.VISIBLE);
                        switchButtonX.setVisibility(View.GONE);
                        holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);

                    } else if (rl.relayMode == Light.RelayMode.Relay) {
                        switchButtonX.setVisibility(View.VISIBLE);
                        holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                        holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                    }
                    // Every bind resets this address in selectedMeshAddresses to match the scene
                    // copy's relaySceneStatus and sets the switch to match.
                    if (sceneLight != null) {
                        System.out.println(TAG + " LIGHT!=NULL == ");
                        System.out.println(TAG + " LIGHT relay scene status == "  + sceneLight.relaySceneStatus);
                        switchButtonX.setChecked(sceneLight.relaySceneStatus == com.telink.bluetooth.light.model.DeviceStatus.ON);
                        if (sceneLight.relaySceneStatus == com.telink.bluetooth.light.model.DeviceStatus.ON) {
                            if (!selectedMeshAddresses.contains(sceneLight.getMeshAddress())) {
                                selectedMeshAddresses.add(sceneLight.getMeshAddress());
                            }
                        } else {
                            if (selectedMeshAddresses.contains(sceneLight.getMeshAddress())) {
                                selectedMeshAddresses.remove(Integer.valueOf(sceneLight.getMeshAddress()));
                            }
                        }
                    }
                    // Set after the state is restored, so only user toggles reach it. It updates
                    // selectedMeshAddresses and switches the relay right away.
                    switchButtonX.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (light.getMode() == 83) {
                            System.out.println(" SWITCH RELAY LIGHT INFO ===== ");
                            if (isChecked) {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 開");
                                if (!selectedMeshAddresses.contains(light.getMeshAddress())) {
                                    System.out.println(" SWITCH RELAY LIGHT INFO ===== 沒裝置新添加");
                                    selectedMeshAddresses.add(light.getMeshAddress());
                                }
                                DeviceCommands.turnOnLight(light.getMeshAddress());
                            } else {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 關");
                                if (selectedMeshAddresses.contains(light.getMeshAddress())) {
                                    System.out.println(" SWITCH RELAY LIGHT INFO ===== 有裝置移除");
                                    selectedMeshAddresses.remove(Integer.valueOf(light.getMeshAddress()));
                                }
                                DeviceCommands.turnOffLight(light.getMeshAddress());
                            }
                        } else {
                            System.out.println(" check === ");
                            if (isChecked) {
                                if (!selectedMeshAddresses.contains(light.getMeshAddress())) {
                                    selectedMeshAddresses.add(light.getMeshAddress());
                                }
                                DeviceCommands.turnOnLight(light.getMeshAddress());
                            } else {
                                if (selectedMeshAddresses.contains(light.getMeshAddress())) {
                                    selectedMeshAddresses.remove(Integer.valueOf(light.getMeshAddress()));
                                }
                                DeviceCommands.turnOffLight(light.getMeshAddress());
                            }
                        }
                    });
                }
                break;
                default: {
                    // Default rows show both icons and hide the switch. The three mode checks
                    // below set icons first, and the type switch after them can overwrite them.
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
                    if (light.mode == 86) {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_twlight);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                    } else if (light.mode == 87) {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_57);
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                    } else if (light.mode == 0x30) {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.ic_accessories_curtain_on);
                        holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    }
                    // icon by device type, four modes per type
                    int type = light.mode & 0xff;
                    // Buckets of four type values choose the device icon. For example, type 5
                    // gives 5 / 4 = 1 and is not 4, so it gets icon_scene_b, and type 100 gives 25
                    // and gets icon_scene_a. Modes 86 and 87 give 21 and 0x30 gives 12; none of
                    // these has a case, so the icons set above remain.
                    switch (type / 4) {
                        case 0:
                        case 24: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        }
                        break;
                        case 1:
                        case 25: {
                            if (type == 4 || type == 100) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            }
                        }
                        break;
                        case 2:
                        case 26: {
                            if (type == 8 || type == 104) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            }
                        }
                        break;
                        case 3:
                        case 27: {
                            if (type == 12 || type == 108) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            }
                        }
                        break;
                        case 4: {
                            if (type == 16) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            }
                        }
                        break;
                        case 5: {
                            if (type == 20) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                            }
                        }
                        break;
                        case 6: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        }
                        break;
                        case 16: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                        }
                        break;
                        case 17: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        }
                        break;
                        case 18:
                            if (type == 72) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            }
                            break;
                        case 19: {
                            if (type == 76) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            } else {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            }
                        }
                        break;
                        case 20: {
                            if (type == 80) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            } else if (type == 81) {
                                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    // color capability icon
                    switch ((light.mode & 0xff) % 4) {
                        case 0: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                        }
                        break;
                        case 1: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        }
                        break;
                        case 2: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                        }
                        break;
                        case 3: {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_2, light.mode == 87 ? R.drawable.ic_scene_color_rgbcx : R.drawable.ic_scene_color_rgb);
                        }
                        break;
                    }
                }
                break;
            }
            // Every row's settings icon opens the settings screen for request 1002 with this
            // light's address, the group, and whether the touch button is on a non-zero index;
            // onActivityResult reads the reply.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setOnClickListener((v) -> {
                Intent intent = new Intent(mContext, SceneAddAfterSettingActivity.class);
                intent.putExtra("LightMeshAddress", light.meshAddress);
                intent.putExtra("GroupMeshAddress", groupMeshAddress);
                intent.putExtra("AllControl", idTbChoose.getChooseIndex() != 0);
                startActivityForResult(intent, 1002);
            });
            // The second text view is hidden on every row, whatever the mode.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setVisibility(View.GONE);
        }
    }
}

/*
 * Edits one scene of a light group and writes it to the devices and to local storage. initData
 * copies the group's lights into the scene, shows them in SceneLightAdapter and asks the devices
 * for their stored scene values; each SceneListener event redraws the list. Edits for one light,
 * or for all lights, come back from SceneLightSettingActivity through onActivityResult with
 * request code 1002. Switch rows keep their on/off choice in selectedMeshAddresses. saveScene
 * sends one scene command per light and closes the screen after a wait that grows with the number
 * of lights, while the delete dialog removes the scene from the database, the group address and
 * the group's scene list.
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

import app.util.DisplayUtils;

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
import com.telink.bluetooth.light.model.DeviceStatus;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SceneActivity extends BaseActivity {

    /**
     * Used as a prefix for the console traces printed from initData and from the adapter's switch
     * rows.
     */
    public static final String TAG = SceneActivity.class.getSimpleName();

    public EditText idEtName;
    public Button idBtSave;
    public TouchButton idTbChoose;
    public TextView idTvName;
    public ListView idLvLight;

    private SceneLightAdapter adapter;

    /**
     * Read from the "GroupMeshAddress" extra, defaulting to -1; initData finishes the screen when
     * no group has this address. It is also the target of loadScene and deleteScene and the key
     * for SceneData rows.
     */
    private int groupMeshAddress;
    private Group group;
    /**
     * Read from the "SceneId" extra, defaulting to -1; together with the group address it selects
     * the SceneData row and the scene stored in each device.
     */
    private int sceneId;
    /**
     * The Scene object taken from the group's own scene list, so renaming it and saving the group
     * with saveGroupScenes stores the new name. Its lightList holds copies of the group's lights,
     * which this screen edits freely.
     */
    private Scene scene;

    private ComTitleBar titleBar15;

    /**
     * Mesh addresses of switch rows (modes 81 and 83) that are set to on in this scene. saveScene
     * reads only this list to choose 100 or 0 for those devices. It is filled from
     * relaySceneStatus in setData and convert and changed by the row toggles. Entries are Integer
     * objects, so removals cast to Integer to call remove(Object) rather than remove(int index).
     */
    private List<Integer> selectedMeshAddresses = new ArrayList<>();

    /**
     * Pushes the scene's current light copies back into the list. It runs on resume, so values
     * changed in onActivityResult (which Android calls before onResume) appear, and on each
     * SceneListener event. The null check covers a call that arrives before initData has built the
     * adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(scene.lightList);
        }
    }

    /**
     * Stops with a snackbar when the trimmed name is empty, so nothing is stored or sent in that
     * case. Otherwise it stores the name in the group's scenes, updates the matching SceneData row
     * and then sends each light's values to its device under sceneId.
     */
    private void saveScene() {
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackbarRes(R.string.snack_ac_scene_the_name_is_not_empty);
            return;
        }
        scene.name = name;
        LocalDataStore.saveGroupScenes(MainActivity.accountName, group);
        // The query matches on account, group address and scene id, passed as strings. If no row
        // exists, none is created here; only the name and icon of an existing row are updated.
        List<SceneData> sceneDatas = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                MainActivity.accountName,
                groupMeshAddress + "", sceneId + "")
                .find(SceneData.class);
        SceneData sceneData = null;
        if (sceneDatas != null && sceneDatas.size() > 0) {
            sceneData = sceneDatas.get(0);
        }
        if (sceneData != null) {
            sceneData.setName(scene.name);
            sceneData.setIcon(scene.icon);
            sceneData.save();
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_scene_saving_scene_details));
        // The loop picks the command and the fields by mode. Each handled mode ends with continue,
        // so every light gets exactly one command.
        List<Light> temp_light_list = scene.getLightList();
        for (Light light : temp_light_list) {
            // Switch devices only store on (100) or off (0) in the scene
            if (light.mode == 81 || light.mode == 83) {
                // selectedMeshAddresses is filled in setData and bindView from relaySceneStatus and
                // from switch toggles. A switch device whose address is not in it is saved as 0.
                if (selectedMeshAddresses.contains(light.meshAddress))
                    DeviceCommands.addScene(light.meshAddress, sceneId, 100, 0, 0, 200);
                else
                    DeviceCommands.addScene(light.meshAddress, sceneId, 0, 0, 0, 200);
                continue;
            }
            // Mode 86 sends its lux and temperature bounds. The argument order is upperlux,
            // lowerlux, lowertemp, uppertemp, so it must match the addSceneUpperLower signature
            // when changed.
            if (light.mode == 86) {
                DeviceCommands.addSceneUpperLower(light.meshAddress, sceneId, light.upperlux, light.lowerlux, light.lowertemp, light.uppertemp, 200);
                continue;
            }
            // Mode 87 sends upperlux, color, uppertemp and lowerlux, in that order, through a
            // separate command.
            if (light.mode == 87) {
                DeviceCommands.addSceneColor(light.meshAddress, sceneId, light.upperlux, light.color, light.uppertemp, light.lowerlux, 200);
                continue;
            }
            // Mode 48 uses curtainconer as its only value, in the position where other lights pass
            // brightness.
            if (light.mode == 48) {
                DeviceCommands.addScene(light.getMeshAddress(), sceneId, light.curtainconer, 0, 0, 200);
                continue;
            }
            // Any other mode stores brightness, temperature and color.
            DeviceCommands.addScene(light.meshAddress, sceneId, light.brightness, light.temperature, light.color, 200);
        }
        // The success message waits 1000 ms plus 200 ms per light, so commands have time to go
        // out. For 5 lights that is 1000 + 5 × 200 = 2000 ms, and the screen then finishes 1000 ms
        // later, about 3 s after the save.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_scene_scene_details_successfully_saved));
            handler.postDelayed(() -> {
                finish();
            }, 1 * 1000);
        }, 1 * 1000 + temp_light_list.size() * 200);
    }

    /**
     * Asks for confirmation before deleting. The first button removes the scene everywhere and
     * closes the screen, and the second only closes the dialog.
     */
    private void showDeleteDialog() {
        Dialog dialog = DialogFactory.createDialog(this,
                R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180.0F));
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1)).setText(R.string.dialog_ac_scene_warning);
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2)).setText(R.string.dialog_ac_scene_do_you_want_to_delete_this_scene);
        // Taps outside the dialog are ignored. The key listener consumes the back key, so the
        // dialog can only be closed with its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
            // The SceneData rows are removed first, using the same account, group and scene keys
            // that saveScene uses for its query.
            DataSupport.deleteAll(SceneData.class, "AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                    MainActivity.accountName,
                    String.valueOf(groupMeshAddress),
                    String.valueOf(sceneId));

            // deleteScene is sent to the group address, so one command reaches every device in the
            // group rather than one command per light.
            DeviceCommands.deleteScene(groupMeshAddress, sceneId);
            // The scene is removed from the in-memory group only when the group still holds it,
            // and the group's scenes are then persisted again, so the list on other screens no
            // longer shows it.
            if (group.containsScene(sceneId)) {
                Scene tobeDeletedScene = group.getSceneById(sceneId);
                group.getSceneList().remove(tobeDeletedScene);
                LocalDataStore.saveGroupScenes(MainActivity.accountName, group);
            }
            dialog.dismiss();
            finish();
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Shown when the title bar's back item is tapped. The first button calls saveScene, which
     * keeps the screen open if the name is empty. The second button discards the edits, which
     * exist only in the scene's light copies, and closes the screen.
     */
    private void showUnsavedDialog() {
        Dialog dialog = DialogFactory.createDialog(this,
                R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180.0F));
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1)).setText(R.string.custom_error_back_show_title);
        ((TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2)).setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        // As in the delete dialog, back is consumed, so the user has to pick save or discard.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v -> {
            dialog.dismiss();
            saveScene();
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * Applies the values returned by SceneLightSettingActivity. Only request code 1002, the code
     * the adapter's edit button uses, with a "LightChange" bundle is handled. Each missing key
     * reads as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1002 || data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("LightChange");
        if (bundle == null) {
            return;
        }
        boolean allControl = bundle.getBoolean("AllControl");
        int changedLightMeshAddress = bundle.getInt("LightChangeAddress");
        int changedLightLum = bundle.getInt("LightChangeLum", 0);
        int changedLightTemp = bundle.getInt("LightChangeTemp", 0);
        int changedLightupperlux = bundle.getInt("LightUpperLum", 0);
        int changedLightlowerlux = bundle.getInt("LightLowerLum", 0);
        int changedLightuppertemp = bundle.getInt("LightUpperTemp", 0);
        int changedLightlowertemp = bundle.getInt("LightLowerTemp", 0);
        int changedLightColor = bundle.getInt("LightChangeColor", 0);
        int changedLightCurtainConer = bundle.getInt("LightCurtainConer", 0);

        // In all-control mode every light except switch modes 81 and 83 gets the same values.
        // Switch rows keep their own on/off state in selectedMeshAddresses. Lights for which a
        // field has no meaning still receive it, but saveScene only sends the fields that fit each
        // mode.
        if (allControl) {
            for (Light light : scene.getLightList()) {
                if (light.mode != 81 && light.mode != 83) {
                    light.brightness = changedLightLum;
                    light.temperature = changedLightTemp;
                    light.color = changedLightColor;
                    light.upperlux = changedLightupperlux;
                    light.uppertemp = changedLightuppertemp;
                    light.lowerlux = changedLightlowerlux;
                    light.lowertemp = changedLightlowertemp;
                    light.curtainconer = changedLightCurtainConer;
                }
            }
        } else {
            // In single mode only the light with the returned address changes, and an address the
            // scene does not contain is ignored. The changes go into the scene's copy and become
            // visible when onResume calls refreshAdapter.
            if (scene.contains(changedLightMeshAddress)) {
                Light light = scene.getBymess(changedLightMeshAddress);
                light.brightness = changedLightLum;
                light.temperature = changedLightTemp;
                light.color = changedLightColor;
                light.upperlux = changedLightupperlux;
                light.uppertemp = changedLightuppertemp;
                light.lowerlux = changedLightlowerlux;
                light.lowertemp = changedLightlowertemp;
                light.curtainconer = changedLightCurtainConer;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered again on each onStart. The mesh connection steps are mirrored into the
        // loading dialog: onConnecting opens it, later steps change its message, and offline or
        // too many errors show a failure message.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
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
            public void onRetry() {

            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLightsUpdated() {
            }
        });

        // SceneListener events can arrive off the main thread, so the list refresh is posted with
        // runOnUiThread before the adapter is touched.
        SceneListener.getInstance().setCallback(event -> {
            runOnUiThread(() -> refreshAdapter());
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_scene);
        System.out.println(TAG + " sceneactivity run === ");
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar15 = getTitleBar();
        titleBar15.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar15.setTitleRight2(getString(R.string.ac_scene_delete));
        titleBar15.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item opens the unsaved-changes dialog rather than closing directly, and
        // the second right item opens the delete dialog.
        titleBar15.setOnTitleItemListener((titleItem) -> {
            if (titleItem.getId() == R.id.id_tv_base_titleleft) {
                showUnsavedDialog();
            } else if (titleItem.getId() == R.id.id_tv_base_titleright_2) {
                showDeleteDialog();
            }
        });
        // The chosen index of this button decides whether the edit screen works on one light
        // (index 0) or on all lights (any other index).
        idTbChoose.setItems(getResources().getStringArray(R.array.ac_touchbutton_scene_select));

        // The adapter starts with no data; its rows appear only after the scene's light list is
        // set further down.
        adapter = new SceneLightAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(adapter);

        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        sceneId = getIntent().getIntExtra("SceneId", -1);
        scene = group.getSceneById(sceneId);
        if (scene == null) {
            finish();
            return;
        }
        idTvName.setText(group.name);
        idEtName.setText(scene.name);
        // The cursor is placed after the last character of the current name so typing appends to
        // it.
        idEtName.setSelection(scene.name.length());


        // The scene's list is rebuilt from copies of the group's lights. Edits therefore stay off
        // the group's live Light objects until they are saved. The copy runs while holding the
        // lock on the group's list object, so code that locks the same list cannot change it
        // during the loop.
        scene.lightList.clear();
        synchronized (group.getLightList()) {
            List<Light> shadoLightList = group.getLightList();
            for (int i = 0; i < shadoLightList.size(); i++) {
                scene.lightList.add(shadoLightList.get(i).copy());
            }
        }
        adapter.setData(scene.lightList);
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_scene_fetching_scene_details));
        // The listener is told which group this screen shows before loadScene is sent, so the
        // answers from the devices can be matched to the group and trigger refreshAdapter.
        SceneListener.getInstance().setCurrentGroupMeshAddress(groupMeshAddress);
        DeviceCommands.loadScene(groupMeshAddress, sceneId);
        // The loading message changes to "loaded" after a fixed 3 s, whether or not any device has
        // answered by then.
        handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_scene_scene_details_successfully_loaded)), 3 * 1000);
    }

    /**
     * Public entry for the save button; it does the same as choosing save in the unsaved dialog.
     */
    public void onViewClickedBySave() {
        saveScene();
    }

    /**
     * Inner class, so it reads the activity's scene, selectedMeshAddresses, groupMeshAddress,
     * sceneId and idTbChoose directly.
     */
    class SceneLightAdapter extends BaseListAdapter<Light> {

        public SceneLightAdapter(Context context, int layoutId, List<Light> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void setData(List<Light> lights) {
            if (lights == null || lights.size() < 0) {
                return;
            }
            for (Light light : lights) {
                if ((light.mode == 81 || light.mode == 83) && light.relaySceneStatus == DeviceStatus.ON
                        && !selectedMeshAddresses.contains(light.meshAddress)) {
                    selectedMeshAddresses.add(light.meshAddress);
                }
            }
            items.clear();
            items.addAll(lights);
            Lights.clearOffLineLight(items);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, Light light, int position) {
            holder.setTextColorRes(R.id.id_tv_adapter_ac_scene_item_1, R.color.ac_scene_setting_item_tv_name_text_color);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, light.name);

            if (light.mode == 81) {
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                SwitchButtonX sbx = (SwitchButtonX) holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                // The old listener is detached before setChecked, because rows are recycled.
                // Without this, setting the checked state on a reused row would fire the previous
                // row's listener and send a socket command.
                sbx.setOnCheckedChangeListener(null);
                sbx.setTag(position);

                // The checked state and the selection list follow the scene's copy of this light,
                // so the list matches what saveScene will send.
                Light light1 = scene.getBymess(light.getMeshAddress());
                if (light1 != null) {
                    System.out.println(TAG + " LIGHT!=NULL == ");
                    System.out.println(TAG + " LIGHT relay scene status == " + light1.relaySceneStatus);
                    sbx.setChecked(light1.relaySceneStatus == DeviceStatus.ON);
                    if (light1.relaySceneStatus == DeviceStatus.ON) {
                        if (!selectedMeshAddresses.contains(light1.getMeshAddress())) {
                            selectedMeshAddresses.add(light1.getMeshAddress());
                        }
                    } else if (selectedMeshAddresses.contains(light1.getMeshAddress())) {
                        selectedMeshAddresses.remove((Integer) light1.getMeshAddress());
                    }
                }
                // Toggling updates selectedMeshAddresses for saveScene and also sends turnOnSocket
                // or turnOffSocket right away, so the device changes state before the scene is
                // saved.
                sbx.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    Light _current_light = scene.getBymess(light.meshAddress);
                    if (isChecked) {
                        if (!selectedMeshAddresses.contains(_current_light.getMeshAddress())) {
                            selectedMeshAddresses.add(_current_light.getMeshAddress());
                        }
                        DeviceCommands.turnOnSocket(light.getMeshAddress());
                    } else {
                        if (selectedMeshAddresses.contains(_current_light.getMeshAddress())) {
                            selectedMeshAddresses.remove((Integer) _current_light.getMeshAddress());
                        }
                        DeviceCommands.turnOffSocket(light.getMeshAddress());
                    }
                });
                sbx.setVisibility(View.VISIBLE);
                sbx.setBackColor(getResources().getColorStateList(R.drawable.xml_socket_sbx_bg));
                holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
            } else if (light.mode == 83) {
                System.out.println(TAG + "scene ac switch relay === ");
                // The live device from Lights, not the scene copy, supplies relayMode. Both relay
                // modes show the same icon and hide the capability icon.
                Light lightz = Lights.getInstance().getByMeshAddress(light.getMeshAddress());
                SwitchButtonX sbx5 = (SwitchButtonX) holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                sbx5.setBackColor(getResources().getColorStateList(R.drawable.xml_socket_sbx_bg));
                // As for mode 81, the listener is removed before the checked state is set, so a
                // recycled row sends no command.
                sbx5.setOnCheckedChangeListener(null);
                Light light1 = scene.getBymess(light.getMeshAddress());
                sbx5.setVisibility(View.VISIBLE);
                holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                if (lightz.relayMode == Light.RelayMode.Light) {
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                } else if (lightz.relayMode == Light.RelayMode.Relay) {
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                }
                if (light1 != null) {
                    System.out.println(TAG + " LIGHT!=NULL == ");
                    System.out.println(TAG + " LIGHT relay scene status == " + light1.relaySceneStatus);
                    sbx5.setChecked(light1.relaySceneStatus == DeviceStatus.ON ? true : false);
                    if (light1.relaySceneStatus == DeviceStatus.ON) {
                        if (!selectedMeshAddresses.contains(light1.getMeshAddress())) {
                            selectedMeshAddresses.add(light1.getMeshAddress());
                        }
                    } else if (selectedMeshAddresses.contains(light1.getMeshAddress())) {
                        selectedMeshAddresses.remove((Integer) light1.getMeshAddress());
                    }
                }
                // The toggle keeps selectedMeshAddresses in step and drives the socket directly,
                // the same as the mode 81 row.
                sbx5.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (light.getMode() == 83) {
                        System.out.println(" SWITCH RELAY LIGHT INFO ===== ");
                        if (isChecked) {
                            System.out.println(" SWITCH RELAY LIGHT INFO ===== 開");
                            if (!selectedMeshAddresses.contains(light.getMeshAddress())) {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 沒裝置新添加");
                                selectedMeshAddresses.add(light.getMeshAddress());
                            }
                            DeviceCommands.turnOnSocket(light.getMeshAddress());
                        } else {
                            System.out.println(" SWITCH RELAY LIGHT INFO ===== 關");
                            if (selectedMeshAddresses.contains(light.getMeshAddress())) {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 有裝置移除");
                                selectedMeshAddresses.remove((Integer) light.getMeshAddress());
                            }
                            DeviceCommands.turnOffSocket(light.getMeshAddress());
                        }
                    }
                });
            } else {
                // Non-switch rows show both icons and the edit button and hide the switch, which
                // resets what a recycled switch row had set.
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.VISIBLE);
                holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);


                // These mode branches set icons first, and the two switches below can overwrite
                // them. Mode 86 (low byte 86, 86 / 4 = 21) and mode 48 (48 / 4 = 12) match no case
                // in the first switch, so their device icons stay.
                if (light.mode == 86) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_twlight);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                } else if (light.mode == 87) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_57);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                } else if (light.mode == 48) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.ic_accessories_curtain_on);
                    holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                }

                // Device icon is picked by the mode's low byte in groups of four
                switch ((light.mode & 0xff) / 4) {
                    case 0: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    }
                    case 1: {
                        if ((light.mode & 0xff) == 0x04 || (light.mode & 0xff) == 0x64)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        break;
                    }
                    case 2: {
                        if ((light.mode & 0xff) == 0x08 || (light.mode & 0xff) == 0x68)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        break;
                    }
                    case 3: {
                        if ((light.mode & 0xff) == 0x0c || (light.mode & 0xff) == 0x6c)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        break;
                    }
                    case 4: {
                        if ((light.mode & 0xff) == 0x10)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        break;
                    }
                    case 5: {
                        if ((light.mode & 0xff) == 0x14)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        break;
                    }
                    case 6: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        break;
                    }
                    case 16: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                        break;
                    }
                    case 17: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        break;
                    }
                    case 18: {
                        if ((light.mode & 0xff) == 0x48)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        break;
                    }
                    case 19: {
                        if ((light.mode & 0xff) == 0x4c)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        break;
                    }
                    // Only low bytes 0x50 and 0x51 pick an icon in this case; 0x52 and 0x53 set no
                    // icon here.
                    case 20: {
                        if ((light.mode & 0xff) == 0x50)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        else if ((light.mode & 0xff) == 0x51)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                        break;
                    }
                    case 24: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    }
                    case 25: {
                        if ((light.mode & 0xff) == 0x04 || (light.mode & 0xff) == 0x64)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        break;
                    }
                    case 26: {
                        if ((light.mode & 0xff) == 0x08 || (light.mode & 0xff) == 0x68)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        break;
                    }
                    case 27: {
                        if ((light.mode & 0xff) == 0x0c || (light.mode & 0xff) == 0x6c)
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        else
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        break;
                    }
                }

                // Color capability icon comes from the two lowest bits of the mode
                switch ((light.mode & 0xff) % 4) {
                    case 0: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                        break;
                    }
                    case 1: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        break;
                    }
                    case 2: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                        break;
                    }
                    case 3: {
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, light.mode == 87 ? R.drawable.ic_scene_color_rgbcx : R.drawable.ic_scene_color_rgb);
                        break;
                    }
                }
            }

            // The edit button opens the settings screen for this light, with request code 1002 so
            // onActivityResult picks up the result. AllControl is true for every choice on
            // idTbChoose except index 0. Switch rows hide this button, so the listener is only
            // reachable on other rows.
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, SceneLightSettingActivity.class);
                intent.putExtra("LightMeshAddress", light.meshAddress);
                intent.putExtra("GroupMeshAddress", groupMeshAddress);
                intent.putExtra("SceneId", sceneId);
                intent.putExtra("AllControl", idTbChoose.getChooseIndex() == 0 ? false : true);
                startActivityForResult(intent, 1002);
            });
            // This text view is hidden on every row, whatever the mode.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setVisibility(View.GONE);
        }
    }
}

/*
 * Lets the user edit one PIR sensor's settings: a hold time from hour, minute and second pickers,
 * on and off brightness from a two-thumb bar, and, in mode 5, one scene for the on trigger and one
 * for the off trigger, chosen from a group's scenes. initData reads the sensor, the group and the
 * choose mode from the intent bundle, splits the stored time across the pickers and picks which
 * layout is shown. The picker and bar callbacks then keep the hour, minute, second and pir fields
 * current. saveSettings checks those fields, writes them into pir, sends the matching device
 * command, shows progress and finishes; it runs from the save button or after the back dialog is
 * confirmed.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;
import app.IconUtils;
import app.util.ToastUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTimeWithHour;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import base.recycler.BaseRecyclerAdapter;
import app.ui.adapter.SceneAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class PirSettingHasSceneActivity extends BaseSensorActivity
        implements NumChoiceTimeWithHour.OnHourTimeChangeListener, DoubleBubblerBar.OnSeekBarChangeListener {

    public EditText idEtName;
    public NumChoiceTimeWithHour idNct;
    public TouchButton idTbMode;
    public LinearLayout idLlLayoutNormal;
    public LinearLayout idLlLayoutScene;
    public LinearLayout idLlSceneTriggerOn;
    public ImageView idIvSceneOnIcon;
    public TextView idTvSceneOnName;
    public LinearLayout idLlSceneTriggerOff;
    public ImageView idIvSceneOffIcon;
    public TextView idTvSceneOffName;
    public DoubleBubblerBar idSbd;
    public Button idBtSave;


    /**
     * Sensor being edited, looked up by mesh address in initData; the bar callbacks and
     * saveSettings write into it directly.
     */
    private Pir pir;
    /**
     * Target of the brightness previews sent while a thumb moves; also used to load the group when
     * chooseMode is 2.
     */
    private int groupMeshAddress;
    private int initialTime;
    private String pirGroupName;
    /**
     * Stored brightness values copied at start and clamped to 0..100 before they are put on the
     * bar.
     */
    private int initialOnProgress, initialOffProgress;
    /**
     * Picker state in whole units; saveSettings turns it into seconds.
     */
    private int hour, minute, second;

    /**
     * Loaded only when chooseMode is 2 and scene mode is not forced; the scene picker needs it.
     */
    private Group group;
    /**
     * Scene picked for the on trigger (sceneOff likewise for off); null means none and blocks
     * saving in mode 5.
     */
    private Scene sceneOn;
    private Scene sceneOff;

    private ComTitleBar titleBar41;

    //模式
    private int mode = 0;

    /**
     * Read from the bundle: 2 forces the scene layout, 1 forces the normal layout, and any other
     * value shows the mode toggle. The mode field holds 0 for the normal layout and 5 for the
     * scene layout.
     */
    private int chooseMode = 1;

    /**
     * Clamps the time shown by the pickers, then writes the fields back into all three. If hour
     * and minute both show 0, seconds are raised to at least 5, so 0:00:02 becomes 0:00:05. If
     * hour shows 18 or more, the time becomes 18:00:00. The checks read the picker values rather
     * than the fields.
     */
    private void syncTimePickers() {

        if (idNct.getHouriew().getValue() == 0 && idNct.getMinView().getValue() == 0) {
            if (second < 5) {
                second = 5;
            }
        }
        if (idNct.getHouriew().getValue() >= 18) {
            hour = 18;
            minute = 0;
            second = 0;
        }
        idNct.getHouriew().setValue(hour);
        idNct.getMinView().setValue(minute);
        idNct.getSecView().setValue(second);
    }

    public void onViewClickedBySave() {
        saveSettings();
    }

    private void saveSettings() {
        // Total seconds, e.g. 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723.
        int newTime = this.hour * 60 * 60 + this.minute * 60 + this.second;
        // Same 5 s floor that syncTimePickers applies; nothing is written to pir when the time is
        // rejected.
        if (newTime < 5) {
            showSnackbarRes(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        //新的模式

        if (mode == 5) {
            // Scene mode needs both triggers. A missing one shows a toast and returns before
            // pir.time or the mode is changed.
            if (sceneOn != null) {
                pir.ctrSceneId = sceneOn.id;
            } else {
                ToastUtils.show("不存在");
                return;
            }

            if (sceneOff != null) {
                pir.ctrSceneIdOff = sceneOff.id;
            } else {
                ToastUtils.show("不存在");
                return;
            }
        }
        pir.time = newTime;
        pir.normalOrOtherMode = mode;

        // Mode 0 sends the time with the on and off brightness; any other mode sends the time with
        // the two scene ids and no brightness.
        if (mode == 0) {
            DeviceCommands.setPirParams(pir.meshAddress, pir.time, pir.OnProgress, pir.OffProgress);
        }else {
            DeviceCommands.setPirSceneSettings(pir.meshAddress, pir.time, pir.ctrSceneId, pir.ctrSceneIdOff , 0, 0);
        }
        // The progress UI runs on timers, not on a device reply: the success text appears after 1
        // s and the screen finishes after another 1 s.
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(this::finish, 1000);
        }, 1000);
    }

    /**
     * Shows each trigger's icon and name. A null scene hides the icon with INVISIBLE, which keeps
     * its space, and shows placeholder text. Returns early when no sensor is loaded.
     */
    private void refreshSceneViews() {
        if (pir == null) {
            return;
        }
        if (sceneOn == null) {
            idIvSceneOnIcon.setVisibility(View.INVISIBLE);
            idTvSceneOnName.setText("无");
        } else {
            idIvSceneOnIcon.setImageResource(IconUtils.getIconRes(this, sceneOn.icon));
            idIvSceneOnIcon.setSelected(true);
            idIvSceneOnIcon.setVisibility(View.VISIBLE);
            idTvSceneOnName.setText(sceneOn.name);
        }

        if (sceneOff == null) {
            idIvSceneOffIcon.setVisibility(View.INVISIBLE);
            idTvSceneOffName.setText("无");
        } else {
            idIvSceneOffIcon.setImageResource(IconUtils.getIconRes(this, sceneOff.icon));
            idIvSceneOffIcon.setSelected(true);
            idIvSceneOffIcon.setVisibility(View.VISIBLE);
            idTvSceneOffName.setText(sceneOff.name);
        }
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
        showBackErrorDialog();
    }

    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_sensor_second_page_pir_scene);

        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        showTitleBar();
        titleBar41 = getTitleBar();
        titleBar41.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar41.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The title bar's left item goes through the same back dialog as the back key.
        titleBar41.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });

        hideView(R.id.id_v_bottom_line);

        setFocusOnTouch(idEtName);
        // The name is shown but cannot be edited.
        idEtName.setEnabled(false);

        final Bundle bundle = getIntent().getBundleExtra("PirChoiceInfo");
        // A missing bundle or an unknown sensor closes the screen at once.
        if (bundle == null) {
            finish();
            return;
        }

        final int pirMeshAddress = bundle.getInt("PirMeshAddress");
        groupMeshAddress = bundle.getInt("GroupMeshAddress");
        pirGroupName = bundle.getString("PirGroupName");

        chooseMode = bundle.getInt("PirChooseMode");

        pir = Pirs.getInstance().getByMeshAddress(pirMeshAddress);
        if (pir == null) {
            finish();
            return;
        }

        initialTime = pir.time;
        initialOnProgress = pir.OnProgress;
        initialOffProgress = pir.OffProgress;

        mode = pir.normalOrOtherMode;

        // The static flag from PirActivity forces normal mode and skips the group lookup, so group
        // stays null on that path.
        if (PirActivity.sceneMode) {
            mode = 0;
        } else {
            if (chooseMode == 2) {
                group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
                if (group == null) {
                    finish();
                    return;
                }
            }
        }

        idEtName.setText(pirGroupName);
        idEtName.setSelection(pirGroupName.length());


        // Splits the stored seconds, e.g. 3725 gives hour 1, minute (3725 - 3600) / 60 = 2 and
        // second 3725 - 3600 - 120 = 5.
        this.hour = initialTime / 3600;
        this.minute = (initialTime - this.hour * 3600) / 60;
        this.second = initialTime - this.hour * 3600 - this.minute * 60;
        idNct.getHouriew().setValue(hour);
        idNct.getMinView().setValue(minute);
        idNct.getSecView().setValue(second);
        // Applies the 5 s floor and the 18 h cap to the stored value as well.
        syncTimePickers();

        // Runs after the bar has been laid out; the stored values are clamped to 0..100 first.
        idSbd.post(() -> {
            if (initialOnProgress > 100) {
                initialOnProgress = 100;
            }
            if (initialOnProgress < 0) {
                initialOnProgress = 0;
            }

            if (initialOffProgress > 100) {
                initialOffProgress = 100;
            }
            if (initialOffProgress < 0) {
                initialOffProgress = 0;
            }
            idSbd.setProgressHigh(initialOnProgress);
            idSbd.setProgressLow(initialOffProgress);
        });

        // The activity becomes the listener only after the initial values are in place, so the
        // setup writes do not reach its callbacks.
        idNct.setOnNumChoiceTime(this);
        idSbd.setOnSeekBarChangeListener(this);


        // Layout choice: forced normal; chooseMode 2, scene layout with the group's saved scenes;
        // 1, normal layout; otherwise a toggle whose starting index follows the stored mode.
        if (PirActivity.sceneMode) {
            idTbMode.setVisibility(View.GONE);
            idLlLayoutNormal.setVisibility(View.VISIBLE);
            idLlLayoutScene.setVisibility(View.GONE);
        } else {
            if (chooseMode == 2) {
                mode = 5;
                idTbMode.setVisibility(View.GONE);
                // Scenes are found in the group by the sensor's stored ids; a null result shows as
                // none.
                sceneOn = group.getSceneById(pir.ctrSceneId);
                sceneOff = group.getSceneById(pir.ctrSceneIdOff);
                refreshSceneViews();
            } else if (chooseMode == 1) {
                mode = 0;
                idTbMode.setVisibility(View.GONE);
            } else {
                idTbMode.setItems(new String[]{"正常模式", "场景模式"});
                idTbMode.setOnChooseItemListener((index, text) -> {
                    if (index == 0) {
                        mode = 0;
                        idLlLayoutNormal.setVisibility(View.VISIBLE);
                        idLlLayoutScene.setVisibility(View.GONE);
                    } else {
                        mode = 5;
                        idLlLayoutNormal.setVisibility(View.GONE);
                        idLlLayoutScene.setVisibility(View.VISIBLE);
                    }
                });
                if (mode == 5) {
                    idTbMode.setIndex(1);
                } else {
                    idTbMode.setIndex(0);
                }
            }
            // Sets the layouts for the chooseMode 2 and 1 cases and for the toggle's starting
            // state.
            if (mode == 5) {
                idLlLayoutNormal.setVisibility(View.GONE);
                idLlLayoutScene.setVisibility(View.VISIBLE);
            } else {
                idLlLayoutNormal.setVisibility(View.VISIBLE);
                idLlLayoutScene.setVisibility(View.GONE);
            }
        }


        // Both rows open the scene picker for their own trigger; with no group loaded the picker
        // returns at once.
        idLlSceneTriggerOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSceneChoiceDialog(1, group);
            }
        });

        idLlSceneTriggerOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSceneChoiceDialog(2, group);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Maps each mesh login stage to the loading UI while the screen is visible; light updates,
        // device notifications and retries are ignored here.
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
            public void onLightsUpdated() {
            }

            @Override
            public void onDeviceNotified() {
            }

            @Override
            public void onRetry() {
            }
        });
    }


    @Override
    public void onHourChanged(int hour) {
        // Each picker change updates one field and then re-clamps all three pickers.
        this.hour = hour;
        syncTimePickers();
    }

    @Override
    public void onMinuteChanged(int minute) {
        this.minute = minute;
        syncTimePickers();
    }

    @Override
    public void onSecondChanged(int second) {
        this.second = second;
        syncTimePickers();
    }

    /**
     * Throttle for the drag callbacks, so a drag sends at most one brightness command per 200 ms.
     * Both thumbs share lastSentTime, so a send for one thumb holds back the other thumb for 200
     * ms.
     */
    long lastSeekTime = 0;
    long lastSentTime = 0;

    @Override
    public void onHighProgressReleased(DoubleBubblerBar easySeekBar, double progress) {
        // The on brightness never goes below 5; the off brightness has no floor.
        if (progress < 5) {
            progress = 5;
        }
        pir.OnProgress = (int) progress;
        // On release the value is stored and sent regardless of the throttle, so the final
        // position always reaches the group.
        DeviceCommands.setLum(groupMeshAddress, (int) progress);
    }

    @Override
    public void onLowProgressReleased(DoubleBubblerBar easySeekBar, double progress) {
        pir.OffProgress = (int) progress;
        DeviceCommands.setLum(groupMeshAddress, (int) progress);
    }

    @Override
    public void onHighProgressChanged(DoubleBubblerBar easySeekBar, double progress) {
        if (progress < 5) {
            progress = 5;
        }
        lastSeekTime = System.currentTimeMillis();
        // E.g. events at t = 1000, 1150 and 1250 ms: 1000 sends and sets lastSentTime, 1150 is
        // skipped (150 ≤ 200) and 1250 sends (250 > 200). Skipped events leave pir unchanged.
        if ((lastSeekTime - lastSentTime) > 200) {
            lastSentTime = lastSeekTime;

            pir.OnProgress = (int) progress;
            DeviceCommands.setLum(groupMeshAddress, (int) progress);
        }
    }

    @Override
    public void onLowProgressChanged(DoubleBubblerBar easySeekBar, double progress) {
        lastSeekTime = System.currentTimeMillis();
        if ((lastSeekTime - lastSentTime) > 200) {
            lastSentTime = lastSeekTime;

            pir.OffProgress = (int) progress;
            DeviceCommands.setLum(groupMeshAddress, (int) progress);
        }
    }

    /**
     * Opens a grid of the group's scenes for the on trigger (chooseType 1) or the off trigger (any
     * other value). Returns at once when group is null, which is the case unless chooseMode was 2.
     */
    private void showSceneChoiceDialog(int chooseType, Group group) {
        if (group == null) {
            return;
        }
        // The dialog is the screen width less 40 dp wide and two thirds of the screen height tall.
        Dialog dialog = DialogFactory.createDialog(this, R.layout.ppw_piruniversal_scene_choice, DialogFactory.DEFAULT_GRAVITY,
                R.style.SchedulingSettingAnim, DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40.0F), DisplayUtils.getScreenHeight(this) / 3 * 2);
        Button ok = dialog.findViewById(R.id.id_bt_pop_1);
        setRoundBackground(ok, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        Button cancel = dialog.findViewById(R.id.id_bt_pop_2);
        setRoundBackground(cancel, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
        RecyclerView rcv = dialog.findViewById(R.id.id_rcv);
        // Number of 100 dp columns that fit in the dialog width less 34 dp, rounded down, e.g.
        // 1080 px at 3 px per dp gives (1080 - 120 - 102) / 300 = 2.
        int column = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40.0F) - DisplayUtils.dp2px(this, 34.0F)) / (DisplayUtils.dp2px(this, 100.0F));

        int paddingLeftRight = DisplayUtils.dp2px(this, 20.0F);
        int paddingTopBottom = DisplayUtils.dp2px(this, 15.0F);
        rcv.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        rcv.setLayoutManager(new GridLayoutManager(this, column));
        SceneAdapter adapter = new SceneAdapter(this);
        adapter.setData(group.getSceneList());
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the current scene clears it and tapping another replaces it. The match
                // uses object identity, and the adapter highlights the one picked id or none.
                Scene scene = (Scene) adapter.getItem(position);

                if (chooseType == 1) {
                    if (sceneOn == null) {
                        sceneOn = scene;
                        adapter.setSelectedIds(Collections.singletonList(scene.id));
                    } else {
                        if (scene == sceneOn) {
                            sceneOn = null;
                            adapter.setSelectedIds(new ArrayList<>());
                        } else {
                            sceneOn = scene;
                            adapter.setSelectedIds(Collections.singletonList(scene.id));
                        }
                    }
                } else {
                    if (sceneOff == null) {
                        sceneOff = scene;
                        adapter.setSelectedIds(Collections.singletonList(scene.id));
                    } else {
                        if (scene == sceneOff) {
                            sceneOff = null;
                            adapter.setSelectedIds(new ArrayList<>());
                        } else {
                            sceneOff = scene;
                            adapter.setSelectedIds(Collections.singletonList(scene.id));
                        }
                    }
                }
            }
        });

        // OK, Cancel and the back key all keep the field as chosen. OK and Cancel refresh the row
        // views.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            refreshSceneViews();
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            refreshSceneViews();
        });

        // Back dismisses without refreshing the rows and returns true, so the dialog consumes the
        // key and the activity never sees it.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.show();
    }


}

/*
 * Edits a PIR sensor's hold time and its on and off brightness for a group, then writes them to
 * the device. initData reads the starting values from the "PirChoiceInfo" bundle, shows them in
 * the minute and second pickers and the double slider, and registers this class as both listeners.
 * Picker callbacks keep minutes and seconds current. Slider callbacks store brightness into pir
 * and send it live to the group. saveSettings, reached from the save button or a confirmed back,
 * combines the time, sends pir's values and closes the screen after a timed sequence.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

public class PirSettingActivity extends BaseSensorActivity implements NumChoiceTime.OnTimeChangeListener, DoubleBubblerBar.OnSeekBarChangeListener {
    private ComTitleBar titleBar;

    public EditText idEtName;
    public NumChoiceTime idNct;
    public DoubleBubblerBar idSbd;
    public Button idBtSave;

    /**
     * The second picker shows these 11 labels, and picker index i means timeOptions[i] seconds;
     * for example, index 2 means 15 s.
     */
    private String[] timeOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    private int meshAddress;
    private int groupMeshAddress;
    private Pir pir;
    /**
     * This is the total hold time in seconds from the bundle, split into minutes and seconds in
     * initData.
     */
    private int choiceTime;
    /**
     * These are the starting slider positions only. Saving uses pir.OnProgress and
     * pir.OffProgress, which the slider callbacks update.
     */
    private int onProgress;
    private int offProgress;
    private String groupName;
    /**
     * These hold the current picker selection and are combined as minutes * 60 + seconds on save.
     */
    private int minutes;
    private int seconds;

    public void onViewClickedBySave() {
        saveSettings();
    }

    /**
     * For example, 1 minute and 15 seconds gives 75. Anything under 5 seconds shows a snackbar and
     * sends nothing.
     */
    private void saveSettings() {
        int choiceTime = minutes * 60 + seconds;
        if (choiceTime < 5){
            showSnackbarRes(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        pir.time = choiceTime;
        // The progress values sent are whatever the slider callbacks last stored in pir, not the
        // starting values from the bundle.
        DeviceCommands.setPirParams(meshAddress, pir.time, pir.OnProgress, pir.OffProgress);
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // No reply is awaited. The success text appears after 1 s, and the screen closes 1 s after
        // that.
        handler.postDelayed(()-> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(()-> finish(),1000);
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is registered on each start so the login states drive this screen's loading dialog
        // while it is visible.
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

    /**
     * Confirming back goes through the same save, including the 5-second check.
     */
    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_pir);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Unlike the choose screen, the left title button asks through the back dialog instead of
        // closing immediately.
        titleBar.setOnTitleItemListener((buttonRes)-> {
            if (buttonRes.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });
        hideView(R.id.id_v_bottom_line);
        setFocusOnTouch(idEtName);
        // The group name is shown for display only, so the field is disabled.
        idEtName.setEnabled(false);
        Intent intent = getIntent();
        // Without the bundle, every value keeps its default of 0 or null before the sensor lookup.
        Bundle bundle = intent.getBundleExtra("PirChoiceInfo");
        if (bundle != null) {
            meshAddress = bundle.getInt("PirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PirChoiceTime");
            onProgress = bundle.getInt("PirONPro");
            offProgress = bundle.getInt("PirOFFPro");
            groupName = bundle.getString("PirGroupName");
        }
        pir = Pirs.getInstance().getByMeshAddress(meshAddress);
        if (pir == null) {
            finish();
            return;
        }
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());
        // For example, 75 seconds gives minutes 1 and seconds 15. A total of 0 is shown as 5
        // seconds.
        minutes = choiceTime / 60;
        seconds = choiceTime % 60;
        if (minutes == 0 && seconds == 0){
            seconds = 5;
        }
        final NumberPicker secPicker = idNct.getSecView();
        secPicker.setMinValue(0);
        secPicker.setMaxValue(timeOptions.length-1);
        secPicker.setDisplayedValues(timeOptions);
        // The picker defaults to index 0 ("5"). If seconds matches no label, the picker stays
        // there while the seconds field keeps its parsed value until the picker changes.
        secPicker.setValue(0);
        for (int i = 0; i < timeOptions.length; i++) {
            if (timeOptions[i].equals(String.valueOf(seconds))) {
                secPicker.setValue(i);
                break;
            }
        }
        final NumberPicker minPicker = idNct.getMinView();
        minPicker.setValue(minutes);
        secPicker.setWrapSelectorWheel(false);
        // Posted to the view's queue so the values are applied after the bar is laid out. Both
        // values are clamped to 0..100; the high thumb is on-brightness and the low thumb is
        // off-brightness.
        idSbd.post(()-> {
            if (onProgress > 100) {
                onProgress = 100;
            }
            if (onProgress < 0) {
                onProgress = 0;
            }
            if (offProgress > 100) {
                offProgress = 100;
            }
            if (offProgress < 0) {
                offProgress = 0;
            }
            idSbd.setProgressHigh(onProgress);
            idSbd.setProgressLow(offProgress);
        });
        idNct.setOnNumChoiceTime(this);
        idSbd.setOnSeekBarChangeListener(this);
    }

    /**
     * The callback gives a picker index, which is turned back into seconds through timeOptions.
     */
    @Override
    public void onSecondChanged(int second) {
        seconds = Integer.parseInt(timeOptions[second]);
    }

    /**
     * Both drag callbacks share these timestamps, so the two thumbs together send at most one
     * brightness command per 200 ms.
     */
    long now = 0;
    long lastSendTime = 0;

    @Override
    public void onHighProgressChanged(DoubleBubblerBar doubleBubbleBar, double onProgress) {
        // On-brightness never goes below 5. Because lastSendTime starts at 0, the first drag event
        // always sends; events at 150 ms and 250 ms after it are skipped and sent respectively.
        if (onProgress < 5) {
            onProgress = 5;
        }
        now = System.currentTimeMillis();
        if (now - lastSendTime > 200) {
            lastSendTime = now;
            pir.OnProgress = (int) onProgress;
            DeviceCommands.setLum(groupMeshAddress, pir.OnProgress);
        }
    }

    @Override
    public void onHighProgressReleased(DoubleBubblerBar doubleBubbleBar, double onProgress) {
        // Release always sends, so the final position reaches the group even if the last drag
        // event was throttled.
        if (onProgress < 5) {
            onProgress = 5;
        }
        pir.OnProgress = (int) onProgress;
        DeviceCommands.setLum(groupMeshAddress, pir.OnProgress);
    }

    @Override
    public void onLowProgressChanged(DoubleBubblerBar doubleBubbleBar, double offProgress) {
        // Off-brightness has no lower floor and uses the same 200 ms throttle.
        now = System.currentTimeMillis();
        if (now - lastSendTime > 200) {
            lastSendTime = now;
            pir.OffProgress = (int) offProgress;
            DeviceCommands.setLum(groupMeshAddress, pir.OffProgress);
        }
    }

    @Override
    public void onLowProgressReleased(DoubleBubblerBar doubleBubbleBar, double offProgress) {
        pir.OffProgress = (int) offProgress;
        DeviceCommands.setLum(groupMeshAddress, pir.OffProgress);
    }

    @Override
    public void onMinuteChanged(int slot) {
        // The minute picker's slot is stored directly as the number of minutes.
        minutes = slot;
    }
}

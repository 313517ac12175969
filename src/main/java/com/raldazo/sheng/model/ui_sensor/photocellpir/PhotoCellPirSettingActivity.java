/*
 * Edits the timeout, on and off brightness and lux threshold of one photocell PIR sensor for one
 * chosen group. initData reads the values the caller put in the "PhotoCellPirChoiceInfo" bundle
 * and looks up the sensor model by mesh address. If no model is found it closes at once; otherwise
 * it fills the name, the lux fields, the two time pickers and the two-thumb brightness bar.
 * Dragging the bar writes the brightness to the model and previews it on the group through
 * DeviceCommands.setLum. Saving, by the button or by confirming back, checks the time and lux and
 * sends all four parameters in one command; while the screen is visible, device notifications
 * refresh the measured lux.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

public class PhotoCellPirSettingActivity extends BaseSensorActivity
        implements NumChoiceTime.OnTimeChangeListener, DoubleBubblerBar.OnSeekBarChangeListener {

    public EditText idEtName;
    public NumChoiceTime idNct;
    public DoubleBubblerBar idSbd;
    public Button idBtSave;
    public TextView idTvLux;
    public EditText idEtLux;
    public ScrollView idSc;

    private ComTitleBar titleBar;

    private String groupName;
    private int pirMeshAddress;
    private int groupMeshAddress;
    /**
     * Timeout as received, split below into choiceHour (choiceTime / 60) and choiceMinute (the
     * remainder); saveSettings joins them again as choiceHour * 60 + choiceMinute.
     */
    private int choiceTime;
    private int choiceHour;
    private int choiceMinute;
    private int onProgress;
    private int offProgress;
    private PhotoCellPir photoCellPir;
    /**
     * Labels for the second picker. Its index is turned back into a number through this array, so
     * that picker only yields multiples of 5 from 5 to 55.
     */
    private String[] minuteOptions;

    public PhotoCellPirSettingActivity() {
        minuteOptions = new String[]{
                "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_photo_cell_pir);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });
        hideView(R.id.id_v_bottom_line);

        setRoundBackground(idTvLux, 0, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRoundBackground(idEtLux, 0, R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);

        setFocusOnTouch(idEtName);
        idEtName.setEnabled(false);
        // Without the bundle every int keeps its default of 0, so the lookup below runs with mesh
        // address 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("PhotoCellPirChoiceInfo");
        if (bundle != null) {
            pirMeshAddress = bundle.getInt("PhotoCellPirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PhotoCellPirChoiceTime");
            onProgress = bundle.getInt("PhotoCellPirONPro");
            offProgress = bundle.getInt("PhotoCellPirOFFPro");
            groupName = bundle.getString("PhotoCellPirGroupName");
        }

        // Every later handler dereferences photoCellPir, so a missing model ends the screen here,
        // before any listener is attached.
        photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(pirMeshAddress);
        if (photoCellPir == null) {
            finish();
            return;
        }
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());

        // The measured lux is shown read-only in a TextView; the editable field holds the
        // threshold that saveSettings sends.
        idTvLux.setText(photoCellPir.lux + "");
        idEtLux.setText(photoCellPir.setLux + "");

        choiceHour = choiceTime / 60;
        choiceMinute = choiceTime % 60;
        // A zero timeout is shown as 0 hours and 5, the smallest value the second picker offers.
        if (choiceHour == 0 && choiceMinute == 0) {
            choiceMinute = 5;
        }

        //将秒的选择器单独拿出来
        NumberPicker np = idNct.getSecView();
        np.setMinValue(0);
        np.setMaxValue(minuteOptions.length - 1);
        np.setDisplayedValues(minuteOptions);
        np.setValue(0);
        // Selects the option whose label equals choiceMinute; with no match the index stays 0.
        // Example: choiceTime 133 gives hour 2 and minute 13, which has no label, so the picker
        // shows 5.
        for (int a = 0; a < minuteOptions.length; a++) {
            if (minuteOptions[a].equals(String.valueOf(choiceMinute))) {
                np.setValue(a);
                break;
            }
        }
        // Reads the minute back from the picker so the stored value matches what is shown, which
        // is 5 in the example above.
        choiceMinute = Integer.parseInt(minuteOptions[np.getValue()]);
        idNct.getMinView().setValue(choiceHour);
        np.setWrapSelectorWheel(false);

        //设置开和关的时候亮度的值
        idSbd.post(() -> {
            // Runs later from the view's message queue through View.post, not during initData.
            // Both values are clamped to 0..100, so an incoming 130 becomes 100 and -5 becomes 0.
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


        // Listeners are attached last, after the starting picker values have been set above.
        idNct.setOnNumChoiceTime(this);
        idSbd.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onMinuteChanged(int hour) {
        // Stores the value from the widget's first picker, the one initData filled with
        // choiceHour.
        choiceHour = hour;
    }

    @Override
    public void onSecondChanged(int minute) {
        // minute is the picker index, not the value: index 2 maps to the label "15", so
        // choiceMinute becomes 15.
        String secStr = minuteOptions[minute];
        choiceMinute = Integer.parseInt(secStr);
    }

    /**
     * Shared by all four bar handlers. Both drag handlers read and update lastSentTime, so
     * together they send at most one setLum per 200 ms across both thumbs.
     */
    long lastEventTime = 0;
    long lastSentTime = 0;

    @Override
    public void onHighProgressChanged(DoubleBubblerBar doubleSeekBar, double high) {
        // The on-brightness is raised to at least 5 before it is stored or sent; the
        // off-brightness has no such floor.
        if (high < 5) {
            high = 5;
        }
        lastEventTime = System.currentTimeMillis();
        // Example: after a send at 0 ms, an event at 150 ms is dropped, which leaves the model
        // unchanged too; one at 250 ms passes because 250 > 200.
        if (lastEventTime - lastSentTime > 200) {
            lastSentTime = lastEventTime;
            photoCellPir.OnProgress = (int) high;
            DeviceCommands.setLum(groupMeshAddress, (int) high);
        }
    }

    @Override
    public void onLowProgressChanged(DoubleBubblerBar doubleSeekBar, double low) {
        lastEventTime = System.currentTimeMillis();
        if (lastEventTime - lastSentTime > 200) {
            lastSentTime = lastEventTime;
            photoCellPir.OffProgress = (int) low;
            DeviceCommands.setLum(groupMeshAddress, (int) low);
        }
    }

    @Override
    public void onHighProgressReleased(DoubleBubblerBar doubleSeekBar, double high) {
        // On release the value is stored and sent without throttling, so the final thumb position
        // reaches the model and the group even when the last drag events were dropped.
        if (high < 5) {
            high = 5;
        }
        photoCellPir.OnProgress = (int) high;
        DeviceCommands.setLum(groupMeshAddress, (int) high);
    }

    @Override
    public void onLowProgressReleased(DoubleBubblerBar doubleSeekBar, double low) {
        photoCellPir.OffProgress = (int) low;
        DeviceCommands.setLum(groupMeshAddress, (int) low);
    }

    public void onViewClickedBySave() {
        saveSettings();
    }

    /**
     * #######################################################################
     * ################################以下为功能方法####################################
     * ######################################################################
     */

    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    private void saveSettings() {
        // Total from the two pickers, e.g. 1 hour and 15 gives 75.
        int time = choiceHour * 60 + choiceMinute;
        if (time < 5) {
            showSnackbarRes(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        // This is stored on the model before the lux checks, so an early return below keeps the
        // new time in the model but sends nothing.
        photoCellPir.time = time;

        String lux = idEtLux.getText().toString().trim();
        if (TextUtils.isEmpty(lux)) {
            Toast.makeText(this, getString(R.string.snack_ac_lightsensor_setting_please_input_you_setting), Toast.LENGTH_SHORT).show();
            return;
        }
        Integer current;
        try {
            // Non-numeric text and numbers too large for an int both land in the catch and get the
            // same range message as a value outside 0..65535; negative input parses and is then
            // rejected by the range check.
            current = Integer.valueOf(lux);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.ac_photo_cell_pir_set_range_beyond), Toast.LENGTH_SHORT).show();
            return;
        }
        if (current >= 0 && current <= 65535) {
        } else {
            Toast.makeText(this, getString(R.string.ac_photo_cell_pir_set_range_beyond), Toast.LENGTH_SHORT).show();
            return;
        }

        //保存
        DeviceCommands.setPhotoCellPirParams(pirMeshAddress, photoCellPir.time,
                photoCellPir.OnProgress, photoCellPir.OffProgress, current);

        // Success is shown on a timer, not on a reply: 1 s after the send the loading text
        // changes, and 1 s after that the screen finishes.
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> {
                finish();
            }, 1000L);
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered each time the screen starts, so login progress shows in this screen's loading
        // dialog; going offline and hitting the error limit both show the login-failure text.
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
            }

            @Override
            public void onDeviceNotified() {
                // Posted with runOnUiThread so the TextView is changed on the main thread. It
                // reads photoCellPir.lux again instead of taking a value from the callback.
                runOnUiThread(() -> {
                    if (photoCellPir != null) {
                        idTvLux.setText(photoCellPir.lux + "");
                    }
                });
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
            }
        });
    }
}

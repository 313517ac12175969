/*
 * Goes through the detail screens of each accessory type, opened from the accessory list with
 * accessories from mesh address 20 up. It checks what the simulated SimMesh device ends up holding
 * (frames, fields, alarms) and what the screens show when opened again. The helpers here differ
 * from AccessoryJobsTest's: longPress climbs only to an AbsListView, click waits half a second,
 * and touch is one down and up at a point.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.Host;

import com.ixteren.lib.EasySeekBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_sensor.detector.MeterView;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Accessories, part 2: each device's screens from the accessories list, as the simulated device answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AccessoryPart2JobsTest {

    /**
     * The first accessory, at mesh address 20.
     */
    private static final String MAC = "A4:C1:38:5A:22:20";

    /** Logs in to the house with one accessory of each type from mesh address 20 on, and opens the accessories list. */
    private static Activity accessories(int... types) {
        return AccessoryJobsTest.openAccessoriesFrom(20, types);
    }

    /** A long press on the grid cell that shows the text, then the screen it opens, settled. */
    private static Activity longPress(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Only a list or grid parent ends the climb. An item of a recycler would climb past the
        // root and fail the cast.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        // The looper runs before Host.next, so that an intent started from a posted task has been
        // sent.
        Host.run(500);
        Activity next = Host.next(a);
        Host.run(3000);
        return next;
    }

    /** A finger down and up at x on the view (seek bars, segmented buttons, the edit that starts a measurement). */
    private static void touch(View v, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the vertical middle. Segmented buttons and seek bars pick by
        // x, so width × 1.5 / 3 hits the middle of the second of three segments.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        Host.run(500);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.run(500);
    }

    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>()).contains(text);
    }

    private static boolean dialogShows(String text) {
        // find gives null when the text is absent. A test that has never shown a dialog fails
        // here.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /**
     * The loading dialog shows the message for half a second, until the looper next runs after that: watches for it,
     * reading before each step.
     */
    private static boolean flashes(String text) {
        // Up to 40 checks, 100 ms apart (about four seconds), reading before each step so a
        // half-second message is not stepped over.
        for (int i = 0; i < 40; i++) {
            if (dialogShows(text)) {
                return true;
            }
            Host.run(100);
        }
        return dialogShows(text);
    }

    private static boolean chosen(Activity a, String cell) {
        // Unlike AccessoryJobsTest.chosen, looks for the tick only in the text's direct parent.
        return ((View) find(a.getWindow().getDecorView(), cell).getParent()).findViewById(R.id.id_iv_adapter_com_choose).isShown();
    }

    @Test
    public void hclTakesARoomAndAPresetTimetableWithItsColourTemperatureRange() {
        Activity list = accessories(43);
        Activity hcl = longPress(list, "HN20");
        SimMesh.Device device = SimMesh.get(MAC);
        // No wait after the click, so that flashes can catch the brief refusal.
        hcl.findViewById(R.id.id_bt_save).performClick();
        assertTrue(flashes(hcl.getString(R.string.ac_hcm_please_select_a_room)));

        Activity setting = longPress(hcl, "Room 1");
        // The title's right button opens the preset dialog. The first preset is checked and
        // confirmed.
        click(setting, R.id.id_tv_base_titleright_2);
        Dialog presets = ShadowDialog.getLatestDialog();
        ((RadioGroup) presets.findViewById(R.id.id_rg_hcl_preset)).check(R.id.id_rb_hcl_preset_1);
        presets.findViewById(R.id.id_bt_base_dialog_item_4_1).performClick();
        click(setting, R.id.id_bt_save);
        // The setting screen closes only after its frames have gone out, so 7.5 s are run before
        // isFinishing is checked.
        Host.run(7500);
        assertTrue(setting.isFinishing());
        assertEquals(80, device.hclBars.get(8)[5]); // 07:00 at 80 % and temperature step 19, as presetOne has it
        assertEquals(19, device.hclBars.get(8)[6]);
        // The colour temperature range for the account is stored in SettingData's JSON. 5000 is
        // its top, shown later as 3000K ~ 5000K.
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(SettingData.class).get(0).getHclCCTSettingMapJson().contains("5000"));

        tapCell(hcl, "Room 1");
        click(hcl, R.id.id_bt_save);
        assertEquals(0x8001, device.ctrAddress);

        // Opened again, the screens show the room and the timetable the sensor reports, and the range kept for it.
        Activity again = longPress(list, "HN20");
        Host.run(3000);
        assertTrue(chosen(again, "Room 1"));
        // The app's Hcls entry for address 20 has read bar 8's brightness back as 80.
        assertEquals(80, Hcls.getInstance().getByMeshAddress(20).mTimeSetMaps24.get(8).getBarLumSet());
        Activity settingAgain = longPress(again, "Room 1");
        assertTrue(shows(settingAgain, settingAgain.getString(R.string.ac_hcl_setting_color_temp_range) + "3000K ~ 5000K"));
        ListView bars = settingAgain.findViewById(R.id.id_lv_ac_hcm_setting);
        // The adapter builds row 11 directly, with no scrolling needed.
        View noon = bars.getAdapter().getView(11, null, bars); // presetOne's warmest bars are at 255
        assertEquals(255, (int) ((EasySeekBar) noon.findViewById(R.id.id_esb_adapter_hcm_temp)).getProgress());
    }

    @Test
    public void lightSensorCalibratesItsLuxAndTakesARoom() {
        Activity list = accessories(36);
        Activity sensor = longPress(list, "Lux20");
        Activity room = longPress(sensor, "Room 1");
        click(room, R.id.id_bt_save);
        // With nothing typed, no 0xB4 frame reaches the device.
        assertNull(SimMesh.get(MAC).config.get(0xB4)); // nothing typed: refused

        SimMesh.setLux(MAC, 400);
        EditText actual = room.findViewById(R.id.id_et_ac_lightsensor_group_second);
        // Touching the meter field starts the measurement, and the five-second run lets the
        // sensor's 400 arrive.
        touch(actual, 10); // the room's lights go full and the sensor's reading is taken
        Host.run(5000);
        actual.setText("0");
        ((EditText) room.findViewById(R.id.id_et_ac_lightsensor_group_third)).setText("300");
        click(room, R.id.id_bt_save);
        assertNull(SimMesh.get(MAC).config.get(0xB4)); // a meter reading of 0: refused
        actual.setText("200");
        click(room, R.id.id_bt_save);
        // Bytes 1 and 2 hold the target as an unsigned big-endian 16-bit number: 300 × 400 / 200 =
        // 600, sent as 0x02, 0x58.
        byte[] set = SimMesh.get(MAC).config.get(0xB4);
        assertEquals(600, (set[1] & 0xFF) << 8 | set[2] & 0xFF); // 300 lux wanted where a meter read 200 and the sensor 400

        tapCell(sensor, "Room 1");
        click(sensor, R.id.id_bt_save);
        assertEquals(0x8001, SimMesh.get(MAC).ctrAddress);
        Activity again = longPress(list, "Lux20");
        assertTrue(chosen(again, "Room 1"));
        Activity roomAgain = longPress(again, "Room 1");
        // The reopened room screen shows the stored target, 600.
        assertTrue(shows(roomAgain, roomAgain.getString(R.string.ac_lightsensor_desire_lux) + " : 600"));
    }

    @Test
    public void dynamicScenesTakeModeSpeedColoursAndRoom() {
        // Type 37 lands at 20 as D20, and type 39 at 21 as D21.
        Activity list = accessories(37, 39);
        Activity old = longPress(list, "D20");
        View mode = old.findViewById(R.id.id_tb_ac_controller_mode), speed = old.findViewById(R.id.id_tb_ac_controller_speed);
        touch(mode, mode.getWidth() * 1.5f / 3); // colour loop
        touch(speed, speed.getWidth() * 2.5f / 3); // fast
        old.findViewById(R.id.id_bt_save).performClick();
        assertTrue(flashes(old.getString(R.string.ac_controller_please_select_a_room)));
        tapCell(old, "Room 1");
        click(old, R.id.id_bt_save);
        assertEquals(0x8001, SimMesh.get(MAC).ctrAddress);
        // Byte 1 of the 0xA9 frame is the mode (2 for the colour loop) and byte 2 the speed (3 for
        // fast).
        assertEquals(2, SimMesh.get(MAC).config.get(0xA9)[1]);
        assertEquals(3, SimMesh.get(MAC).config.get(0xA9)[2]);

        Activity scene = longPress(list, "D21");
        Activity setting = longPress(scene, "Room 1");
        View loop = setting.findViewById(R.id.id_tb_ac_controller_mode);
        // A touch at three quarters of the width picks the loop mode, which shows the colour list
        // and the loop-speed bar.
        touch(loop, loop.getWidth() * 0.75f);
        RecyclerView colours = setting.findViewById(R.id.id_rcv);
        colours.getChildAt(0).performClick();
        Host.run(300);
        colours.getChildAt(2).performClick();
        EasySeekBar loopSpeed = setting.findViewById(R.id.id_esb_loop_color);
        touch(loopSpeed, loopSpeed.getWidth() * 0.5f);
        // The speed is read back from the bar rather than computed, because the bar maps touch
        // position to progress on its own scale.
        int chosenSpeed = (int) loopSpeed.getProgress();
        click(setting, R.id.id_bt_save);
        byte[] frame = SimMesh.get("A4:C1:38:5A:22:21").config.get(0xA9);
        assertEquals(2, frame[1]);
        assertEquals(chosenSpeed, frame[2]);
        assertEquals((byte) 0x81, frame[3]); // red and yellow in the loop, the others not
        assertEquals(0x02, frame[4]);
        assertEquals((byte) 0x83, frame[5]);
        tapCell(scene, "Room 1");
        click(scene, R.id.id_bt_save);

        Activity again = longPress(list, "D21");
        assertTrue(chosen(again, "Room 1"));
        Activity settingAgain = longPress(again, "Room 1");
        assertTrue(settingAgain.findViewById(R.id.id_ll_loop_mode).isShown());
        assertEquals(chosenSpeed, (int) ((EasySeekBar) settingAgain.findViewById(R.id.id_esb_loop_color)).getProgress());
    }

    @Test
    public void repeaterShowsTheTimeItKeeps() {
        Activity list = accessories(38);
        Calendar clock = Calendar.getInstance();
        // The offset makes the device keep a time different from the host's, so the screen must
        // show the device's own clock.
        clock.set(2031, Calendar.MAY, 6, 7, 8, 0);
        SimMesh.get(MAC).clockOffsetMs = clock.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(shows(longPress(list, "R20"), "2031-05-06  07:08"));
    }

    @Test
    public void powerMeterGaugesFollowTheMeterTheyPoll() {
        Activity list = accessories(40);
        // The readings set before the screen opens must show at once. After a change, five seconds
        // of polling must bring the new values.
        SimMesh.setMeter(MAC, 230, 4.5f, 1035);
        Activity meter = longPress(list, "Detector20");
        assertEquals(230, gauge(meter, R.id.dashboard_view_1), 0.001);
        assertEquals(4.5, gauge(meter, R.id.dashboard_view_2), 0.001);
        assertEquals(1035, gauge(meter, R.id.dashboard_view_3), 0.001);
        SimMesh.setMeter(MAC, 221, 0.25f, 55);
        Host.run(5000);
        assertEquals(221, gauge(meter, R.id.dashboard_view_1), 0.001);
        assertEquals(0.25, gauge(meter, R.id.dashboard_view_2), 0.001);
        assertEquals(55, gauge(meter, R.id.dashboard_view_3), 0.001);
    }

    private static float gauge(Activity a, int id) {
        return ((MeterView) a.findViewById(id)).getRealValue();
    }

    @Test
    public void smartPlugSwitchesFromTheListAndKeepsItsTimers() {
        Activity list = accessories(41);
        tapCell(list, "Socket20");
        assertFalse(SimMesh.isOn(MAC));
        tapCell(list, "Socket20");
        // Each tap on the cell switches the plug: the first turns it off, the second on again.
        assertTrue(SimMesh.isOn(MAC));

        Activity plug = longPress(list, "Socket20");
        click(plug, R.id.id_iv_ac_bleplug_add);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // The time dialog's OK adds one timer, and saving sends it. Exactly one alarm must reach
        // the device.
        click(plug, R.id.id_bt_save);
        Host.run(1500);
        assertEquals(1, SimMesh.get(MAC).alarms.size());
        byte[] timer = SimMesh.get(MAC).alarms.values().iterator().next(); // [flags, month, day, hour, minute]
        assertEquals((byte) 0x81, timer[0]);
        // %02d pads hour and minute, so 7 and 5 read 07:05.
        assertTrue(shows(longPress(list, "Socket20"), String.format("%02d:%02d", timer[3], timer[4])));
    }

    @Test
    public void fanRemoteSetsSpeedAndLightsAndLearnsTheHandRemote() {
        Activity list = accessories(42);
        Activity fan = longPress(list, "Remote20");
        SimMesh.Device device = SimMesh.get(MAC);
        EasySeekBar speed = fan.findViewById(R.id.id_esb_speed), dim = fan.findViewById(R.id.id_esb_dim);
        View type = fan.findViewById(R.id.id_tb);
        touch(speed, speed.getWidth() * 0.9f);
        // 2.5 / 4 of the width is the middle of the third of four segments, which gives
        // fanDownIndex 2.
        touch(type, type.getWidth() * 2.5f / 4);
        touch(dim, dim.getWidth() * 0.6f);
        // One button sends speed, light type and dimming together, all checked against the
        // device's fields.
        click(fan, R.id.id_bt_ac_remote_up_open);
        assertEquals((int) speed.getProgress(), device.fanSpeed);
        assertEquals(2, device.fanDownIndex);
        assertEquals((int) dim.getProgress(), device.fanDownDim);
        assertTrue(device.fanUpLight);

        click(fan, R.id.id_bt_ac_remote_study_1);
        // The learn request asks first, and the dialog's first button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        assertTrue(flashes(fan.getString(R.string.ac_assessories_pairing_successful)));
        assertEquals(1, device.study);

        Activity again = longPress(list, "Remote20");
        // The reopened screen reads its settings back from the device, so they match the first
        // screen's bars.
        assertEquals((int) speed.getProgress(), (int) ((EasySeekBar) again.findViewById(R.id.id_esb_speed)).getProgress());
        assertEquals((int) dim.getProgress(), (int) ((EasySeekBar) again.findViewById(R.id.id_esb_dim)).getProgress());
        assertEquals(2, ((TouchButton) again.findViewById(R.id.id_tb)).getChooseIndex());
    }

    @Test
    public void photocellPirTakesRoomDelayAndLux() {
        Activity list = accessories(44);
        Activity pir = longPress(list, "PP20");
        tapCell(pir, "Room 1");
        click(pir, R.id.id_bt_save);
        assertEquals(0x8001, SimMesh.get(MAC).ctrAddress);

        SimMesh.setLux(MAC, 321);
        Activity setting = longPress(pir, "Room 1");
        assertTrue(shows(setting, "321")); // what the sensor measures
        EditText lux = setting.findViewById(R.id.id_et_lux);
        // 70000 is beyond the accepted range, and no frame reaches the device.
        lux.setText("70000");
        click(setting, R.id.id_bt_save);
        assertNull(SimMesh.get(MAC).config.get(0xA4)); // out of range: refused
        // Eleven digits overflow an int, and the save is refused rather than failing.
        lux.setText("99999999999");
        click(setting, R.id.id_bt_save);
        assertNull(SimMesh.get(MAC).config.get(0xA4)); // beyond an int: refused too
        lux.setText("250");
        click(setting, R.id.id_bt_save);
        byte[] set = SimMesh.get(MAC).config.get(0xA4); // [A4, delay hi, lo, on, off, lux hi, lo]
        // The delay stays at 5 in bytes 1 and 2.
        assertEquals(5, set[1] << 8 | set[2]);
        // Masking stops sign extension: 250 is stored as 0xFA, which is -6 as a byte.
        assertEquals(250, (set[5] & 0xFF) << 8 | set[6] & 0xFF);

        // The setting screen is reached again through the list and then the room cell, and it
        // shows the stored 250.
        Activity again = longPress(longPress(list, "PP20"), "Room 1");
        assertEquals("250", ((EditText) again.findViewById(R.id.id_et_lux)).getText().toString());
    }
}


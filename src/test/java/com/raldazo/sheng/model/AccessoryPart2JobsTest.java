package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.openMainFromLauncher;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.tapMenu;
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
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.Host;

import com.ixteren.lib.EasySeekBar;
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

/** Accessories, part 2 (issue 12): each device's screens from the accessories list, as the simulated device answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AccessoryPart2JobsTest {

    private static final String MAC = "A4:C1:38:5A:22:20";

    /** Logs in to the house with one accessory of each type from mesh address 20 on, and opens the accessories list. */
    private static Activity accessories(int... types) {
        Host.installLights("Home", "secret1");
        for (int i = 0; i < types.length; i++) {
            SimMesh.addDevice("A4:C1:38:5A:22:" + (20 + i), 20 + i, "Home", "secret1", types[i]);
        }
        Activity main = openMainFromLauncher("Home", "secret1");
        Host.run(7000);
        tapMenu(main, R.string.drawer_menu_assessories);
        return Host.next(main);
    }

    /** A long press on the grid cell that shows the text, then the screen it opens, settled. */
    private static Activity longPress(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        Host.run(500);
        Activity next = Host.next(a);
        Host.run(3000);
        return next;
    }

    /** A finger down and up at x on the view (seek bars, segmented buttons, the edit that starts a measurement). */
    private static void touch(View v, float x) {
        long now = SystemClock.uptimeMillis();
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
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static boolean chosen(Activity a, String cell) {
        return ((View) find(a.getWindow().getDecorView(), cell).getParent()).findViewById(R.id.id_iv_adapter_com_choose).isShown();
    }

    @Test
    public void hclTakesARoomAndAPresetTimetableWithItsColourTemperatureRange() {
        Activity list = accessories(43);
        Activity hcl = longPress(list, "HN20");
        SimMesh.Device device = SimMesh.get(MAC);
        click(hcl, R.id.id_bt_save);
        assertTrue(dialogShows(hcl.getString(R.string.ac_hcm_please_select_a_room)));

        Activity setting = longPress(hcl, "Room 1");
        click(setting, R.id.id_tv_base_titleright_2);
        Dialog presets = ShadowDialog.getLatestDialog();
        ((RadioGroup) presets.findViewById(R.id.id_rg_hcl_preset)).check(R.id.id_rb_hcl_preset_1);
        presets.findViewById(R.id.id_bt_base_dialog_item_4_1).performClick();
        click(setting, R.id.id_bt_save);
        Host.run(7500);
        assertTrue(setting.isFinishing());
        assertEquals(80, device.hclBars.get(8)[5]); // 07:00 at 80 % and temperature step 19, as presetOne has it
        assertEquals(19, device.hclBars.get(8)[6]);
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(SettingData.class).get(0).getHclCCTSettingMapJson().contains("5000"));

        tapCell(hcl, "Room 1");
        click(hcl, R.id.id_bt_save);
        assertEquals(0x8001, device.ctrAddress);

        // Opened again, the screens show the room and the timetable the sensor reports, and the range kept for it.
        Activity again = longPress(list, "HN20");
        Host.run(3000);
        assertTrue(chosen(again, "Room 1"));
        assertEquals(80, Hcls.getInstance().getByMeshAddress(20).mTimeSetMaps24.get(8).getBarLumSet());
        Activity settingAgain = longPress(again, "Room 1");
        assertTrue(shows(settingAgain, settingAgain.getString(R.string.ac_hcl_setting_color_temp_range) + "3000K ~ 5000K"));
    }
}

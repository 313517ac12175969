/*
 * Tests the schedules tab and its add and edit screens against simulated mesh lights, reading
 * results from the lights' alarm tables, the local database and the tab's texts. openSchedules
 * seeds schedule 1 on both room lights, its local name, and a room with scene 1, then opens the
 * schedules tab. The helpers tap dialog rows, toggle halves and grid cells the way a finger would,
 * and each waits through Host.run before state is read. The add and edit tests compare the stored
 * alarm bytes with expected arrays, and they compare the local Scheduling objects read back with
 * loadSchedulings.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import app.Host;

import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTActivity;
import com.raldazo.sheng.model.ui_sche.SchedulingTAddActivity;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Schedules: the tab read back from the mesh, its switch, adding, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ScheduleJobsTest {

    /**
     * L1 and L2 belong to room 1; L3 does not, so it must never receive a schedule.
     */
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** Room 1's lights keep schedule 1 "Wake up" (enabled, once on 15 June 7:30, lights off); the room has scene 1 "Relax". */
    private static MainActivity openSchedules() {
        Host.installLights("Home", "secret1");
        for (String mac : new String[]{L1, L2}) {
            // Both room lights get identical alarm 1 and scene 1 entries, so any change made
            // through the app has to reach each light.
            SimMesh.get(mac).alarms.put(1, new byte[]{(byte) 0x80, 6, 15, 7, 30, 0, 0});
            SimMesh.get(mac).scenes.put(1, new byte[]{50, (byte) 255, (byte) 255, (byte) 255, 50, 0, 0});
        }
        // The mesh entries carry no name; this row ties "Wake up" to schedule id 1 for account
        // Home.
        ScheNameData name = new ScheNameData();
        name.setAccountName("Home");
        name.setScheId(1);
        name.setName("Wake up");
        name.save();
        // The room row at mesh address 0x8001 lists scene 1 "Relax", which is the entry picked in
        // the add test's scene dialog.
        GroupData room = new GroupData();
        room.setAccountName("Home");
        room.setMeshAddress(0x8001);
        room.setName("Room 1");
        room.setStrJsonScene("[{\"id\":1,\"icon\":\"xml_scene_1\",\"name\":\"Relax\"}]");
        room.save();
        MainActivity main = MainJobsTest.openMainFromLauncher("Home", "secret1");
        // Both waits let the login and the tab's read-back finish before a test looks at the
        // screen.
        Host.run(7000);
        main.findViewById(R.id.id_rb_ac_main_scheduling).performClick();
        Host.run(5000);
        return main;
    }

    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>()).contains(text);
    }

    /** The tab's texts after its refresh button read the schedules back from the mesh. */
    private static List<String> refreshed(MainActivity main) {
        main.findViewById(R.id.fragment_sche_right_refresh).performClick();
        Host.run(4500);
        return texts(main.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the row of the latest dialog's list that shows the text. */
    private static void tapInDialog(String text) {
        // The climb stops at the AbsListView's direct child, which is the row that
        // performItemClick needs along with its position.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
        Host.run(500);
    }

    /** Taps the action button's half: 0 lights off (room list), 1 scenes. */
    private static void tapAction(Activity a, int index) {
        View button = a.findViewById(R.id.id_tb_ac_sche);
        // The x value is the centre of the chosen half: index 0 gives 0.25 of the width, and index
        // 1 gives 0.75.
        float x = button.getWidth() * (index + 0.5f) / 2, y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(500);
    }

    /** Long-presses the tab's cell; the tab reads the schedule back and opens its screen. */
    private static Activity longPress(MainActivity main, String text) {
        View v = find(main.getWindow().getDecorView(), text);
        // Unlike the scene test's loop, this assumes the text's parent is the cell and its
        // grandparent is the grid.
        AbsListView grid = (AbsListView) v.getParent().getParent();
        View cell = (View) v.getParent();
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, grid.getPositionForView(cell), 0);
        // The wait covers the read-back from the mesh, which comes before the edit screen is taken
        // with Host.next.
        Host.run(4500);
        return Host.next(main);
    }

    @Test
    public void tabListsTheMeshSchedulesAndItsSwitchDisablesOne() {
        MainActivity main = openSchedules();
        assertTrue(shows(main, "Wake up"));
        tapCell(main, "Wake up");
        // Tapping the cell clears the top bit, 0x80, of the first alarm byte on both lights, and
        // the local icon switches to ic_sche_close.
        assertEquals(0, SimMesh.get(L1).alarms.get(1)[0] & 0x80);
        assertEquals(0, SimMesh.get(L2).alarms.get(1)[0] & 0x80);
        assertEquals("ic_sche_close", Schedulings.getInstance().getById(1).icon);
    }

    @Test
    public void addButtonStoresARepeatingSceneScheduleUnderAFreeId() {
        MainActivity main = openSchedules();
        main.findViewById(R.id.fragment_sche_right_add).performClick();
        Activity add = Host.next(main);
        assertTrue(add instanceof SchedulingTAddActivity);
        ((EditText) add.findViewById(R.id.id_et_ac_sche)).setText("Evening");
        add.findViewById(R.id.id_cb_ac_sche).performClick();
        // The time frame's first child holds the wheels; wheel 0 gives the hour and wheel 2 the
        // minute, and indices 21 and 45 come out as 21:45.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) add.findViewById(R.id.id_fl_ac_sche_time)).getChildAt(0);
        ((WheelView) wheels.getChildAt(0)).setSelectedIndex(21);
        ((WheelView) wheels.getChildAt(2)).setSelectedIndex(45);
        // Choosing the scene half opens the room dialog, then the scene dialog; the last dialog
        // left open is dismissed by hand.
        tapAction(add, 1);
        tapInDialog("Room 1");
        tapInDialog("Relax");
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.id_bt_ac_sche).performClick(); // no day chosen: refused
        Host.run(500);
        // The refused save must leave id 2 unused on the lights.
        assertFalse(SimMesh.get(L1).alarms.containsKey(2));
        add.findViewById(R.id.id_cb_fm_inscheone_mon).performClick();
        add.findViewById(R.id.id_bt_ac_sche).performClick();
        Host.run(3000);
        // Enabled, weekly, scene action; Mondays 21:45; scene 1.
        byte[] evening = {(byte) 0x92, 0, 0x02, 21, 45, 0, 1};
        assertArrayEquals(evening, SimMesh.get(L1).alarms.get(2));
        assertArrayEquals(evening, SimMesh.get(L2).alarms.get(2));
        // Only the chosen room's lights get the new alarm; id 2 is the first id the lights did not
        // hold.
        assertFalse(SimMesh.get(L3).alarms.containsKey(2));
        assertTrue(add.isFinishing());
        main.loadSchedulings(); // read back what was stored
        Scheduling stored = Schedulings.getInstance().getById(2);
        assertEquals(21, stored.hour);
        assertEquals(45, stored.min);
        // dayOrWeek 1 with weeks 0x02 matches the Monday box and the third stored byte.
        assertEquals(1, stored.dayOrWeek);
        assertEquals(0x02, stored.weeks);
        assertTrue(refreshed(main).contains("Evening"));
    }

    @Test
    public void longPressEditsAScheduleThenDeletesIt() {
        MainActivity main = openSchedules();
        Activity edit = longPress(main, "Wake up");
        assertTrue(edit instanceof SchedulingTActivity);
        edit.findViewById(R.id.id_cb_ac_sche).performClick();
        // Toggling the top box and adding Saturday is expected to leave 0x90 in L2's first byte
        // and 0x40 in its day byte.
        edit.findViewById(R.id.id_cb_fm_inscheone_sat).performClick();
        edit.findViewById(R.id.id_bt_ac_sche).performClick();
        Host.run(3000);
        assertEquals(0x90, SimMesh.get(L2).alarms.get(1)[0] & 0xFF);
        assertEquals(0x40, SimMesh.get(L2).alarms.get(1)[2]);

        edit = longPress(main, "Wake up");
        // Delete is the title's second right button, confirmed by the dialog's first button.
        edit.findViewById(R.id.id_tv_base_titleright_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        // Only schedule 1 existed, so both alarm tables end empty and Home has no name rows left.
        assertTrue(SimMesh.get(L1).alarms.isEmpty() && SimMesh.get(L2).alarms.isEmpty());
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(ScheNameData.class).isEmpty());
        // The tab still listing the name after a refresh would mean it was not deleted from the
        // lights.
        assertFalse(refreshed(main).contains("Wake up"));
    }
}

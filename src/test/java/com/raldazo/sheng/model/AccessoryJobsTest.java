/*
 * Drives the accessory screens under Robolectric against the simulated mesh. Each test installs
 * the house's lights plus accessories of the given type codes, logs in and opens the drawer's
 * accessory list. It then taps or long-presses cells and asserts both what the SimMesh device
 * stored (enable, pairing, ctrAddress, config frames keyed by sub-command) and what the screens
 * show. The static helpers are also used by AccessoryPart2JobsTest. hold, open and click run the
 * looper for fixed times, so that timers and worker threads finish before anything is asserted.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.dialogText;
import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.openMainFromLauncher;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.tapMenu;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Host;

import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Accessories, part 1: the list, rename/reset, wall, PIR, combo, scene and direct switches, voice and audio remotes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AccessoryJobsTest {

    /**
     * Both devices come from the default roster that installLights restores; the list labels them
     * P5 and Socket6.
     */
    private static final String PIR = "A4:C1:38:5A:21:15", SOCKET = "A4:C1:38:5A:21:16";

    /** The accessory with mesh address 11 + index of the given types, added to the house's mesh. */
    static SimMesh.Device device(int index) {
        // Valid only for accessories added by openAccessories, whose first address is 11: index 0
        // gives ...:22:11.
        return SimMesh.get("A4:C1:38:5A:22:" + (11 + index));
    }

    /** From the launcher to the drawer's accessory list, with accessories of the given types at addresses 11, 12, ... */
    static Activity openAccessories(int... types) {
        return openAccessoriesFrom(11, types);
    }

    /** The same, with the accessories at mesh addresses first, first + 1, ... (MAC A4:C1:38:5A:22:address). */
    static Activity openAccessoriesFrom(int first, int... types) {
        // The mesh is reset to its default roster first, so accessories added by an earlier test
        // do not remain in the shared static mesh.
        Host.installLights("Home", "secret1");
        for (int i = 0; i < types.length; i++) {
            // The MAC ends in the decimal address, so address 20 gives A4:C1:38:5A:22:20, the MAC
            // that AccessoryPart2JobsTest expects.
            SimMesh.addDevice("A4:C1:38:5A:22:" + (first + i), first + i, "Home", "secret1", types[i]);
        }
        Activity main = openMainFromLauncher("Home", "secret1");
        // A long run lets the main screen's mesh work settle before the drawer menu is tapped.
        Host.run(7000);
        tapMenu(main, R.string.drawer_menu_assessories);
        // The accessory list is whatever activity the menu tap started, or null if it started
        // none.
        return Host.next(main);
    }

    /** Room 1 holds the scenes "Read" (1), "Relax" (2) and "Party" (3), on its lights and in the app's group. */
    static void seedScenes() {
        // Scene ids 1 to 3 go both onto the first two lights, which installLights put in room
        // 0x8001, and into the app's Groups entry for that room, so device and app agree.
        for (int id = 1; id <= 3; id++) {
            SimMesh.devices().get(0).scenes.put(id, new byte[7]);
            SimMesh.devices().get(1).scenes.put(id, new byte[7]);
            // id - 1 indexes both the icon and the name, so id 2 gets icon 1 and the name Relax.
            Groups.getInstance().getByMeshAddress(0x8001).getSceneList()
                    .add(new Scene(id, Scene.getIconByIndex(id - 1), List.of("Read", "Relax", "Party").get(id - 1), false));
        }
    }

    /** Long-presses the grid cell that shows the text and returns the screen it opened, loaded. */
    static Activity hold(Activity a, String text) {
        // cell climbs from the text view to the list item, which is the view the long-click
        // listener expects.
        View v = cell(a.getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        // The listener is called directly with the item's position and id, as the list would call
        // it on a long press.
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        return open(a);
    }

    static Activity open(Activity from) {
        Activity next = Host.next(from);
        // The new screen is created first, then given three seconds to load its data from the
        // device.
        Host.run(3000);
        return next;
    }

    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.run(2500);
        return a;
    }

    /** The list or grid cell (or recycler item) showing the text. */
    static View cell(View root, String text) {
        View v = find(root, text);
        // Climbs until the parent is a list, grid or recycler. The text must be inside one, or the
        // climb runs past the root and the cast fails.
        while (!(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean chosen(Activity a, String text) {
        // The tick image in the cell marks a chosen room. isShown is also false when any parent of
        // the tick is hidden.
        return cell(a.getWindow().getDecorView(), text).findViewById(R.id.id_iv_adapter_com_choose).isShown();
    }

    /** Whether the loading dialog shows the text within three seconds (it shows a result only briefly). */
    static boolean shows(String text) {
        // Up to 30 polls, 100 ms apart, stopping as soon as the text appears. The last read
        // decides the result.
        for (int i = 0; i < 30 && !dialogText(R.id.id_tv_loadinghud_message).contains(text); i++) {
            Host.run(100);
        }
        return dialogText(R.id.id_tv_loadinghud_message).contains(text);
    }

    static byte[] stored(SimMesh.Device d, int sub, int length) {
        // Compares a fixed-length prefix of the frame stored under the sub-command: copyOf pads
        // with zeros or cuts. A sub-command never stored gives null, and copyOf throws.
        return Arrays.copyOf(d.config.get(sub), length);
    }

    /** Saves the room chosen on the accessory's screen: the device holds room 1 and its screen, opened again, shows it. */
    static void savesRoom1(Activity list, Activity screen, String name, SimMesh.Device d) {
        // 0x8001 is the group address of Room 1. Reopening the screen with hold checks that the
        // app reads the room back from the device.
        click(screen, R.id.id_bt_save);
        assertEquals(0x8001, d.ctrAddress);
        assertTrue(chosen(hold(list, name), "Room 1"));
    }

    /** A finger pressing the view at (x0, y0), after a pause moving to (x1, y1) and lifting. */
    static void drag(View v, float x0, float y0, float x1, float y1, long pauseMs) {
        // Every event carries the same down time t, as one gesture does. The pause before moving
        // lets a long press register, and a pause of 0 with equal start and end points is a plain
        // tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        Host.run(pauseMs);
        for (int i = 1; i <= 10; i++) {
            // The finger moves in ten equal steps with 50 ms between them. For example, 0 to 100
            // passes through 10, 20, ... 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            Host.run(50);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        Host.run(500);
    }

    @Test
    public void accessoryListTogglesSensorAndSocketAndPairsSwitches() {
        // Types 31 and 33 land at addresses 11 and 12 and show as S11 and S12, next to the
        // roster's P5 and Socket6.
        Activity list = openAccessories(31, 33);
        List<String> shown = texts(list.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("S11", "P5", "S12", "Socket6")));
        tapCell(list, "P5");
        // One tap on P5 sets enable to 11 both on the device and in the app's Pirs record.
        assertEquals(11, SimMesh.get(PIR).enable);
        assertEquals(11, Pirs.getInstance().getByMeshAddress(5).enable);
        tapCell(list, "Socket6");
        // A single tap leaves the socket off.
        assertFalse(SimMesh.isOn(SOCKET));

        tapCell(list, "S11"); // pairs, asks for the result and stops pairing on it
        assertEquals(1, device(0).paired);
        assertEquals(0, device(0).pairing);

        tapCell(list, "S12");
        // The type-33 switch asks first: the dialog's first button pairs and its second unpairs.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_1).performClick();
        // The expected text is the success string with the digit 1 appended to it.
        assertTrue(shows(list.getString(R.string.ac_assessories_switch_pairing_successful) + 1));
        assertEquals(1, device(1).paired);
        tapCell(list, "S12");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_2).performClick();
        assertTrue(shows(list.getString(R.string.ac_assessories_un_pairing_successful)));
        assertEquals(0, device(1).paired);
    }

    @Test
    public void renameIsRefusedEmptyAndResetStopsTheAccessory() {
        Activity list = openAccessories(31);
        Activity wall = hold(list, "S11");
        click(wall, R.id.id_iv_menu);
        // The menu is a PopupWindow, so its item is found through the application's latest popup
        // rather than through the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_ll_pop_lightsetting_menu_1).performClick();
        Activity rename = open(wall);
        EditText name = rename.findViewById(R.id.id_et_name);
        // A single space counts as empty: the warning appears on screen and the rename screen
        // stays open.
        name.setText(" ");
        click(rename, R.id.id_bt_save);
        assertTrue(texts(rename.getWindow().getDecorView(), new ArrayList<>())
                .contains(rename.getString(R.string.snack_ac_light_change_name_the_name_is_not_empty)));
        assertFalse(rename.isFinishing());
        name.setText("Hall");
        click(rename, R.id.id_bt_save);
        // The new name is stored in the SensorData row for account Home and address 11.
        assertEquals("Hall", DataSupport.where("AccountName = ? and meshAddress = ?", "Home", "11").find(SensorData.class).get(0).getName());

        click(wall, R.id.id_iv_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_ll_pop_lightsetting_menu_2).performClick();
        // The reset asks for confirmation, and the dialog's first button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        assertEquals(11, device(0).enable); // stopped; the screens that reset an accessory before opening read its room back
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallSwitchIsSetToARoomAndShowsIt() {
        Activity list = openAccessories(31);
        Activity wall = hold(list, "S11");
        assertFalse(chosen(wall, "Room 1"));
        // performClick is used without a wait so that the short-lived message is polled from the
        // start. Saving without a room leaves ctrAddress at 0.
        wall.findViewById(R.id.id_bt_save).performClick();
        assertTrue(shows(wall.getString(R.string.ac_switch_please_select_a_room)));
        assertEquals(0, device(0).ctrAddress);
        tapCell(wall, "Room 1");
        savesRoom1(list, wall, "S11", device(0));
    }

    @Test
    public void pirSetsDelayLevelsRoomAndScenes() {
        Activity list = openAccessories(58);
        seedScenes();
        // Index 2 of the frame holds the delay in seconds, 135 = 2 min 15 s. The bytes 80 and 20
        // must come back unchanged.
        SimMesh.get(PIR).config.put(0xA4, new byte[]{(byte) 0xA4, 0, (byte) 135, 80, 20});
        // The PIR's screen opens with a long press, and its dimming button opens the room list.
        Activity pir = open(click(hold(list, "P5"), R.id.id_bt_dimming));
        tapCell(pir, "Room 1");
        Activity setting = hold(pir, "Room 1");
        NumberPicker minutes = ((NumChoiceTime) setting.findViewById(R.id.id_nct_ac_pir_group)).getMinView();
        assertEquals(2, minutes.getValue()); // the delay the sensor reported: 2 min 15 s
        float x = minutes.getWidth() / 2f, y = minutes.getHeight() * 0.9f; // a tap on the next minute
        // A zero-length drag low on the picker is a tap on the row below, one minute more.
        drag(minutes, x, y, x, y, 0);
        click(setting, R.id.id_bt_save);
        // One minute added: 135 + 60 = 195 seconds, with the rest of the frame kept.
        assertArrayEquals(new byte[]{(byte) 0xA4, 0, (byte) 195, 80, 20}, stored(SimMesh.get(PIR), 0xA4, 5));
        click(pir, R.id.id_bt_save);
        assertEquals(0x8001, SimMesh.get(PIR).ctrAddress);

        // P11 is the type-58 accessory at address 11, which is device(0), not the roster PIR.
        Activity scenePir = open(click(hold(list, "P11"), R.id.id_bt_scene));
        Activity scenes = hold(scenePir, "Room 1");
        click(scenes, R.id.id_ll_scene_trigger_on);
        // The scene chooser is a dialog. Relax is picked for on and Read for off, each confirmed
        // with the dialog's first button.
        cell(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Relax").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_1).performClick();
        click(scenes, R.id.id_ll_scene_trigger_off);
        cell(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Read").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_1).performClick();
        assertEquals("Relax", ((TextView) scenes.findViewById(R.id.id_tv_scene_on_name)).getText().toString());
        assertEquals("Read", ((TextView) scenes.findViewById(R.id.id_tv_scene_off_name)).getText().toString());
        click(scenes, R.id.id_bt_save);
        // Relax (2) and Read (1) sit at indexes 3 and 4 of the 0xA4 frame stored on device(0).
        assertArrayEquals(new byte[]{(byte) 0xA4, 0, 5, 2, 1, 0, 0, 5}, stored(device(0), 0xA4, 8));
    }

    @Test
    public void comboSwitchShowsItsModeRoomAndScenesAndSavesThem() {
        Activity list = openAccessories(33);
        seedScenes();
        SimMesh.Device combo = device(0);
        // The device already reports room 0x8001, mode frame A7 with 2 and scene frame A5 with 2,
        // 1, so the screen must read these when it opens.
        combo.ctrAddress = 0x8001;
        combo.config.put(0xA7, new byte[]{(byte) 0xA7, 2});
        combo.config.put(0xA5, new byte[]{(byte) 0xA5, 2, 1});
        Activity screen = hold(list, "S11");
        assertTrue(chosen(screen, "Room 1"));
        TouchButton mode = screen.findViewById(R.id.id_tb_switch_choose);
        // Mode value 2 shows as choose index 1. The left segment, tapped later, saves value 1.
        assertEquals(1, mode.getChooseIndex());
        Activity setting = hold(screen, "Room 1");
        View scenes = setting.findViewById(R.id.id_gv_ac_scene_switch_setting);
        // The reported scenes come first in their stored order (2 Relax, 1 Read), then the rest.
        assertEquals(List.of("Relax", "Read", "Party"), texts(scenes, new ArrayList<>()));
        cell(scenes, "Party").performClick();
        click(setting, R.id.id_bt_save);
        // Party (3) follows the two reported scenes, and a zero ends the list.
        assertArrayEquals(new byte[]{(byte) 0xA5, 2, 1, 3, 0}, stored(combo, 0xA5, 5));
        drag(mode, mode.getWidth() / 4f, mode.getHeight() / 2f, mode.getWidth() / 4f, mode.getHeight() / 2f, 0); // taps "group"
        click(screen, R.id.id_bt_save);
        assertArrayEquals(new byte[]{(byte) 0xA7, 1}, stored(combo, 0xA7, 2));
        assertEquals(0x8001, combo.ctrAddress);
    }

    @Test
    public void sceneSwitchTakesARoomAndScenesInTheOrderDragged() {
        Activity list = openAccessories(34);
        seedScenes();
        Activity screen = hold(list, "S11");
        tapCell(screen, "Room 1");
        Activity setting = hold(screen, "Room 1");
        View scenes = setting.findViewById(R.id.id_gv_ac_scene_switch_setting);
        View read = cell(scenes, "Read"), party = cell(scenes, "Party");
        read.performClick();
        party.performClick();
        drag(scenes, read.getX() + read.getWidth() / 2f, read.getY() + read.getHeight() / 2f,
                party.getX() + party.getWidth() / 2f, party.getY() + party.getHeight() / 2f + 2, 1000);
        click(setting, R.id.id_bt_save);
        assertArrayEquals(new byte[]{(byte) 0xA5, 3, 1, 0}, stored(device(0), 0xA5, 4));
        savesRoom1(list, screen, "S11", device(0));
    }

    @Test
    public void directSwitchTakesARoomAndScenesAndShowsThem() {
        Activity list = openAccessories(53);
        seedScenes();
        // A type-53 accessory at address 11 is labelled SD11.
        Activity screen = hold(list, "SD11");
        tapCell(screen, "Room 1");
        Activity setting = hold(screen, "Room 1");
        cell(setting.findViewById(R.id.id_gv_ac_scene_switch_setting), "Party").performClick();
        click(setting, R.id.id_bt_save);
        // With one scene chosen, the frame is A5, 3 and a zero.
        assertArrayEquals(new byte[]{(byte) 0xA5, 3, 0}, stored(device(0), 0xA5, 3));
        savesRoom1(list, screen, "SD11", device(0));
        // The app's SwitchDirects record keeps the same scene list.
        assertEquals(List.of(3), SwitchDirects.getInstance().getByMeshAddress(11).mCtrSceneIndexList);
    }

    @Test
    public void voiceRemoteAndAudioAdapterTakeARoom() {
        Activity list = openAccessories(49, 62);
        Activity voice = hold(list, "V11");
        tapCell(voice, list.getString(R.string.ac_assessories_all));
        click(voice, R.id.id_bt_save);
        // Choosing All stores control address 0xFFFF rather than a room's group address.
        assertEquals(0xFFFF, device(0).ctrAddress);
        assertTrue(chosen(hold(list, "V11"), list.getString(R.string.ac_assessories_all)));

        tapCell(list, "AD12");
        // The audio adapter's tap opens a dialog, and its on/off button switches the device off.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_dialog_audiocontrol_onoff).performClick();
        Host.run(1000);
        assertFalse(device(1).on);
        Activity audio = hold(list, "AD12");
        tapCell(audio, "Room 1");
        savesRoom1(list, audio, "AD12", device(1));
    }
}

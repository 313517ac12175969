/*
 * Drives the app through Robolectric against the simulated mesh (SimMesh) to add factory lights
 * and to create, edit and delete rooms. Results are checked in three places: the SimMesh devices'
 * names, addresses and groups, the LitePal GroupData rows, and the texts visible on the main
 * screen. Each test starts from MainJobsTest.openMain, which installs mesh "Home" with password
 * "secret1" and logs in. Each test then taps through popups found in the newest window (topWindow)
 * and calls Host.run between steps so queued work and timers can finish. returnTo stands in for
 * the system whenever a child screen started for a result closes.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.dialogText;
import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.openMain;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import app.Host;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Adding lights from the factory mesh, and rooms: create, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LightsAndRoomsJobsTest {

    /**
     * Lights the installed mesh already has; the tests expect L1 and L2 in "Room 1" and L3 outside
     * any room.
     */
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";
    /**
     * Addresses for devices the tests add to SimMesh themselves, kept apart from the installed
     * ones.
     */
    private static final String N1 = "A4:C1:38:5A:21:21", N2 = "A4:C1:38:5A:21:22";

    /**
     * Popups live in their own window, not in the activity's decor view, so lookups start from the
     * window added last; a window added after the popup would make fromAddPopup and pickLights
     * search the wrong tree.
     */
    static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Taps an item of the lights tab's add popup; returns the screen it started. */
    static Activity fromAddPopup(MainActivity main, int item) {
        main.findViewById(R.id.id_iv_fm_light_titleright).performClick();
        topWindow().findViewById(item).performClick();
        // Lets the click's effects settle before Host.next takes the screen that main started.
        Host.run(500);
        return Host.next(main);
    }

    /** In a room screen: opens the picker of lights in no room, ticks the named ones and adds them. */
    static void pickLights(Activity room, String... names) {
        room.findViewById(R.id.id_iv_ac_group_add).performClick();
        Host.run(300);
        // Looked up only after Host.run(300), once the picker's window exists.
        AbsListView grid = topWindow().findViewById(R.id.id_ac_groupsetting_pop_gv);
        for (String name : names) {
            View cell = row(grid, name);
            // Passes the adapter position of the cell so the grid's item listener sees the same
            // arguments a real tap gives; the id is 0 because these tests never read it.
            grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        }
        // The picker's add button confirms the ticked lights; nothing is added until it is
        // clicked.
        topWindow().findViewById(R.id.id_iv_add).performClick();
    }

    /** The row or cell of a list or grid that shows the text. */
    static View row(View list, String text) {
        // If no visible text matches, find returns null and the loop below throws a
        // NullPointerException.
        View row = find(list, text);
        // Climbs to the direct child of the list, the only view getPositionForView and
        // performItemClick accept. With no list above, the climb reaches the decor view, whose
        // parent is not a View, and the cast throws.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens the room row's settings as the lights tab routes it. */
    static Activity openRoom(MainActivity main, String name) {
        row(main.findViewById(R.id.id_lv_fm_light), name).findViewById(R.id.id_ll_adapter_right).performClick();
        return Host.next(main);
    }

    /** The system's part when a screen started for a result finishes: the screen below starts again and gets the result. */
    static void returnTo(Activity below, Activity finished) {
        // Runs the same order Android uses: restart and start the screen below, deliver the
        // result, then resume, so onActivityResult sees a started but not yet resumed screen.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnRestart(below);
        system.callActivityOnStart(below);
        // Uses the finished screen's own intent, result code and result data, so that screen must
        // have set its result before this is called.
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        system.callActivityOnResume(below);
    }

    /**
     * Visible texts of the screen in depth-first order; the tests use the order to tell which room
     * a light is listed under.
     */
    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void addsTheChosenFactoryLightsToTheMeshAndListsThemAfterReLogin() {
        MainActivity main = openMain("secret1");
        SimMesh.addDevice(N1, 1, SimMesh.FACTORY_NAME, SimMesh.FACTORY_PASSWORD, 1); // its address is taken on Home
        SimMesh.addDevice(N2, 34, SimMesh.FACTORY_NAME, SimMesh.FACTORY_PASSWORD, 1);
        // The first popup item opens the add-light screen, which then scans for factory lights.
        Activity add = fromAddPopup(main, R.id.id_ll_pop_lightsetting_menu_1);
        Host.run(1000);
        // Closes the search popup so the grid's cells can be tapped.
        add.findViewById(R.id.id_tv_pop_search_cancel).performClick();
        // Factory lights are labelled by mesh address: the one added at 1 shows as "L1" and the
        // one at 34 as "L34".
        tapCell(add, "L1");
        tapCell(add, "L34");
        // Taking N2 offline after it was ticked makes its join fail, so the result counts one
        // success and one failure.
        SimMesh.setOnline(N2, false);
        add.findViewById(R.id.id_bt_ac_add_light).performClick();
        Host.run(8000);
        // For example: the success label followed by 1, a line break, then the failure label
        // followed by 1.
        assertEquals(add.getString(R.string.ac_add_light_pop_success_count) + 1 + "\n" + add.getString(R.string.ac_add_light_pop_failure_count) + 1,
                dialogText(R.id.id_tv_base_dialog_item_1_2));
        assertEquals("Home", SimMesh.get(N1).meshName);
        // The joined light is moved off address 1, which Home already uses, to 7.
        assertEquals(7, SimMesh.get(N1).meshAddress);
        // The offline light keeps the factory mesh name because it never joined.
        assertEquals(SimMesh.FACTORY_NAME, SimMesh.get(N2).meshName);

        add.findViewById(R.id.id_tv_base_titleleft).performClick();
        returnTo(main, add);
        // Leaves time for the main screen to log in again and list the new light as "L7".
        Host.run(7000);
        assertTrue(shown(main).contains("L7"));
    }

    @Test
    public void withNoFactoryLightsTheMeshSetInTheEditorIsScannedInstead() {
        MainActivity main = openMain("secret1");
        // The only device is in another mesh, so the factory scan finds nothing.
        SimMesh.addDevice(N1, 33, "Shop", "pw2", 1);
        Activity add = fromAddPopup(main, R.id.id_ll_pop_lightsetting_menu_1);
        Host.run(1000);
        add.findViewById(R.id.id_tv_pop_search_cancel).performClick();
        Host.run(300);
        assertEquals(0, ((AbsListView) add.findViewById(R.id.id_gv_ac_addlight)).getCount());
        // The no-devices text opens the editor that sets which mesh name and password to scan for.
        find(add.getWindow().getDecorView(), add.getString(R.string.ac_add_light_no_devices)).performClick();
        Activity edit = Host.next(add);
        ((EditText) edit.findViewById(R.id.id_et_ac_add_light_edit_name)).setText("Shop");
        ((EditText) edit.findViewById(R.id.id_et_ac_add_light_edit_password)).setText("pw2");
        edit.findViewById(R.id.id_bt_ac_add_light_edit_save).performClick();
        // The editor was started for a result, so its saved values reach the add screen only
        // through this call.
        returnTo(add, edit);
        Host.run(1000);
        add.findViewById(R.id.id_tv_pop_search_cancel).performClick();
        tapCell(add, "L33");
        add.findViewById(R.id.id_bt_ac_add_light).performClick();
        Host.run(4000);
        // A light found under the edited mesh is still moved into Home when added.
        assertEquals("Home", SimMesh.get(N1).meshName);

        SimMesh.addDevice(N2, 34, SimMesh.FACTORY_NAME, SimMesh.FACTORY_PASSWORD, 1);
        find(add.getWindow().getDecorView(), add.getString(R.string.ac_add_light_no_devices)).performClick();
        edit = Host.next(add);
        // The factory-default button sets the scan back to factory lights, so the newly added N2
        // is found as "L34".
        edit.findViewById(R.id.id_bt_ac_add_light_edit_factory_default).performClick();
        returnTo(add, edit);
        Host.run(1000);
        assertTrue(shown(add).contains("L34"));
    }

    @Test
    public void createsARoomOfThePickedLightsAndTheyJoinItsGroup() {
        MainActivity main = openMain("secret1");
        Activity room = fromAddPopup(main, R.id.id_ll_pop_lightsetting_menu_2);
        EditText name = room.findViewById(R.id.id_et_name);
        // A name of only a space is refused like an empty one, so no room is saved and only the
        // installed room remains.
        name.setText(" ");
        room.findViewById(R.id.id_bt_save).performClick();
        Host.run(300);
        assertTrue(shown(room).contains(room.getString(R.string.snack_ac_group_add_the_name_is_not_empty)));
        assertEquals(1, Groups.getInstance().size());

        name.setText("Kitchen");
        pickLights(room, "L3");
        room.findViewById(R.id.id_bt_save).performClick();
        Host.run(3000);
        // The new room's group is 0x8002, the next after Room 1's 0x8001.
        assertEquals(Set.of(0x8002), SimMesh.getGroups(L3));
        assertEquals(1, DataSupport.where("AccountName = ? and name = ?", "Home", "Kitchen").find(GroupData.class).size());
        List<String> tab = shown(main);
        // "L3" must come right after "Kitchen", that is, be listed under the new room; the message
        // prints the whole list on failure.
        assertTrue(tab.toString(), tab.indexOf("Kitchen") + 1 == tab.indexOf("L3"));
    }

    @Test
    public void editsARoomRenamingItAndMovingLightsInAndOut() {
        MainActivity main = openMain("secret1");
        Activity room = openRoom(main, "Room 1");
        ((EditText) room.findViewById(R.id.id_et_name)).setText("Lounge");
        // The row's second item action takes L2 out of the room.
        row(room.findViewById(R.id.id_lv_ac_group), "L2").findViewById(R.id.id_tv_adapter_scene_item_2).performClick(); // swiped open
        pickLights(room, "L3");
        room.findViewById(R.id.id_bt_save).performClick();
        Host.run(3000);
        // L1 keeps the room's group, L2 leaves it and L3 joins it, all at once on save.
        assertEquals(Set.of(0x8001), SimMesh.getGroups(L1));
        assertEquals(Set.of(), SimMesh.getGroups(L2));
        assertEquals(Set.of(0x8001), SimMesh.getGroups(L3));
        assertEquals(1, DataSupport.where("AccountName = ? and name = ?", "Home", "Lounge").find(GroupData.class).size());
        List<String> tab = shown(main);
        // Only presence is checked here, not the order of rooms and lights.
        assertTrue(tab.toString(), tab.containsAll(List.of("Lounge", "L1", "L3", "Unassigned lights", "L2")));
    }

    @Test
    public void deletesARoomAfterConfirmation() {
        MainActivity main = openMain("secret1");
        Activity room = openRoom(main, "Room 1");
        // The title's right text asks for deletion; nothing is removed before the dialog's first
        // button is clicked.
        find(room.getWindow().getDecorView(), room.getString(R.string.ac_group_title_right)).performClick();
        assertEquals(room.getString(R.string.dialog_ac_group_do_you_want_to_delete_this_room), dialogText(R.id.id_tv_base_dialog_item_2_2));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        // Deleting the room clears the group from both of its lights on the mesh.
        assertTrue(SimMesh.getGroups(L1).isEmpty() && SimMesh.getGroups(L2).isEmpty());
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(GroupData.class).isEmpty());
        assertFalse(shown(main).contains("Room 1"));
    }
}

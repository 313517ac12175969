/*
 * Drives the scene screens of the app through Robolectric against simulated mesh lights, then
 * checks what the lights store and what the local database and tabs show. openScenesTab seeds
 * scene 3 on the room's two lights and opens the scenes tab, so every test starts from the same
 * state. slide, editLight, longPress and toFront stand in for the user's finger and for the system
 * bringing screens forward. Each helper ends with Host.run so that posted work settles before the
 * test reads any state.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.openMain;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.Host;

import com.ixteren.lib.EasySeekBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Scenes per room from the start: the scenes tab recalls and cancels them; create, edit and delete a scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SceneJobsTest {

    /**
     * These are the three simulated lights; L1 and L2 make up the room, and L3 stands outside it,
     * as the last test relies on.
     */
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** The main screen with scene 3 (Reading) stored on the room's lights at 30 %, then the scenes tab. */
    static MainActivity openScenesTab() {
        MainActivity main = openMain("secret1");
        // Only the room's lights get scene 3, and its first byte, 30, is the level that the recall
        // test reads back with getLum.
        SimMesh.get(L1).scenes.put(3, new byte[]{30, 0, 0, 0, 40, 0, 0});
        SimMesh.get(L2).scenes.put(3, new byte[]{30, 0, 0, 0, 40, 0, 0});
        main.findViewById(R.id.id_rb_ac_main_scenes).performClick();
        Host.run(5000);
        return main;
    }

    /** Slides a level bar to the middle of its track, as a finger would. */
    static int slide(EasySeekBar bar) {
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point, half the bar's width and height, 50 ms apart, so no
        // move events are sent in between.
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(300);
        // The bar's progress is returned as an int so that callers can compare it with the level
        // the mesh stored.
        return (int) bar.getProgress();
    }

    /** Opens a light's settings from its row, runs the given steps there, and goes back with the result. */
    static void editLight(Activity scene, String light, Consumer<Activity> steps) {
        // find returns the view showing the light's name; climbing parents until the next one is
        // the ListView yields the whole row, which holds the settings icon.
        View row = find(scene.getWindow().getDecorView(), light);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(R.id.id_iv_adapter_ac_scene_item_3).performClick();
        // The request is peeked before Host.next takes the started screen, because receiveResult
        // needs that same intent to route the result back.
        Intent request = shadowOf(scene).peekNextStartedActivity();
        Activity setting = Host.next(scene);
        steps.accept(setting);
        // The title's left button closes the settings screen and sets the result code and intent
        // that are handed back below.
        setting.findViewById(R.id.id_tv_base_titleleft).performClick();
        // The result is delivered by hand, so the scene screen's result handling runs on what the
        // settings screen returned.
        shadowOf(scene).receiveResult(request, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        Host.run(300);
    }

    /** Long-presses the tab's scene cell that shows the text, and opens the screen it asks for. */
    static Activity longPress(MainActivity main, String text) {
        // The climb stops at the GridView's direct child, because the long-click listener needs
        // the cell and its adapter position.
        View cell = find(main.getWindow().getDecorView(), text);
        while (!(cell.getParent() instanceof GridView)) cell = (View) cell.getParent();
        GridView grid = (GridView) cell.getParent();
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, grid.getPositionForView(cell), 0);
        return Host.next(main);
    }

    /** The system brings the hub back to the front after the screen on top of it closed. */
    static void toFront(MainActivity main) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The pause and resume pair runs the hub's resume code, which the tests need before they
        // read the refreshed tab texts.
        system.callActivityOnPause(main);
        system.callActivityOnResume(main);
        Host.run(500);
    }

    @Test
    public void tabRecallsARoomsSceneAndCancelsIt() {
        MainActivity main = openScenesTab();
        // The first tap recalls Reading at its stored level 30 on both room lights.
        tapCell(main, "Reading");
        assertEquals(30, SimMesh.getLum(L1));
        assertEquals(30, SimMesh.getLum(L2));
        // A second tap on the same cell cancels the scene; L1 is expected back at 100.
        tapCell(main, "Reading");
        assertEquals(100, SimMesh.getLum(L1));
    }

    @Test
    public void createsANamedSceneOnTheRoomsLights() {
        MainActivity main = openScenesTab();
        main.findViewById(R.id.id_ll_adapter_right2).performClick();
        Activity add = Host.next(main);
        tapCell(add, "TV");
        add.findViewById(R.id.id_bt_ac_add_scene).performClick();
        Activity after = Host.next(add);
        // A one-element array holds the slider level, because the lambda cannot assign a local
        // variable.
        int[] level = new int[1];
        // Sliding L1 while a scene is being built is expected to change the light at once, before
        // anything is saved.
        editLight(after, "L1", setting -> level[0] = slide(setting.findViewById(R.id.id_esb_ac_lightsetting_lum)));
        assertEquals(level[0], SimMesh.getLum(L1));

        EditText name = after.findViewById(R.id.id_et_name);
        // A name made only of a space is refused: the snack text shows and L1 gets no scene 4.
        name.setText(" ");
        after.findViewById(R.id.id_bt_save).performClick();
        Host.run(300);
        assertTrue(texts(after.getWindow().getDecorView(), new ArrayList<>()).contains(after.getString(R.string.snack_ac_scene_the_name_is_not_empty)));
        assertFalse(SimMesh.get(L1).scenes.containsKey(4));

        name.setText("Evening");
        after.findViewById(R.id.id_bt_save).performClick();
        Host.run(3000);
        // The saved scene lands under id 4 on both lights, with L1's first byte equal to the slid
        // level, and its name row in the database.
        assertEquals(level[0], SimMesh.get(L1).scenes.get(4)[0]);
        assertTrue(SimMesh.get(L2).scenes.containsKey(4));
        assertEquals("Evening", DataSupport.where("sceneId = ?", "4").find(SceneData.class).get(0).getName());
        assertTrue(after.isFinishing());
        // The hub only lists "Evening" after it is brought back to the front.
        toFront(main);
        assertTrue(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Evening"));
    }

    @Test
    public void editsOneLightOfASceneThenDeletesIt() {
        MainActivity main = openScenesTab();
        // The long press opens the scene's edit screen; the wait lets it load before a light is
        // edited.
        Activity scene = longPress(main, "Reading");
        Host.run(3000);
        int[] level = new int[1];
        editLight(scene, "L1", setting -> level[0] = slide(setting.findViewById(R.id.id_esb_ac_lightsetting_lum)));
        scene.findViewById(R.id.id_bt_save).performClick();
        Host.run(2500);
        assertEquals(level[0], SimMesh.get(L1).scenes.get(3)[0]);
        // Only L1 was edited, so L2 must still hold the bytes seeded in openScenesTab.
        assertArrayEquals(new byte[]{30, 0, 0, 0, 40, 0, 0}, SimMesh.get(L2).scenes.get(3)); // the other light keeps its values

        scene = longPress(main, "Reading");
        // The title's second right button starts deletion, and the dialog's first button confirms
        // it.
        scene.findViewById(R.id.id_tv_base_titleright_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        // Deleting removes scene 3 from both lights and its database row, and the tab drops the
        // cell after toFront.
        assertFalse(SimMesh.get(L1).scenes.containsKey(3) || SimMesh.get(L2).scenes.containsKey(3));
        assertTrue(DataSupport.where("sceneId = ?", "3").find(SceneData.class).isEmpty());
        toFront(main);
        assertFalse(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Reading"));
    }

    @Test
    public void allLightsBarDimsTheRoomButLeavesALightOutsideItOff() {
        MainActivity main = openScenesTab();
        SimMesh.get(L3).on = false; // L3 is not in the room
        Activity scene = longPress(main, "Reading");
        Host.run(3000);
        View choose = scene.findViewById(R.id.id_tb_ac_scene);
        // A touch at 75 % of the width lands in the right half of the toggle.
        float x = choose.getWidth() * 0.75f, y = choose.getHeight() / 2f; // "All lights"
        long now = SystemClock.uptimeMillis();
        choose.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        choose.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        int[] level = new int[1];
        editLight(scene, "L1", setting -> level[0] = slide(setting.findViewById(R.id.id_esb_ac_lightsetting_lum)));
        // With all lights chosen, sliding L1 moves L2 to the same level, while L3, outside the
        // room, stays off.
        assertEquals(level[0], SimMesh.getLum(L2)); // the whole room follows the bar
        assertFalse(SimMesh.isOn(L3));
    }
}

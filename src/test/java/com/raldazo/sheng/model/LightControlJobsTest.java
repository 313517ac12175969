/*
 * Robolectric tests for controlling lights. A test opens the house, sometimes with extra simulated
 * light types, long-presses a light to open its setting screen, and sends synthetic touches to
 * bars and colour pickers. It then compares the value the control shows with what SimMesh recorded
 * for that device. Other tests check the settings that LitePal stores per account (DataSupport
 * rows keyed by AccountName), and the curtain menu, the auto colour change and address repair. The
 * helpers share one pattern: find a view, act on it, then run the host long enough for the command
 * to reach SimMesh.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.tapCell;
import static com.raldazo.sheng.model.MainJobsTest.tapMenu;
import static com.raldazo.sheng.model.MainJobsTest.tapSegment;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import app.Host;

import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.ixteren.lib.EasySeekBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimMesh;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Light control: one light, a room or all from the lights tab, renaming, and the drawer's setting screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LightControlJobsTest {

    /**
     * Addresses by which the tests look up lights L1, L2 and L3 in SimMesh.
     */
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** Long-presses the light's grid cell the way the list routes it, and returns the screen it opens. */
    static Activity longPress(Activity a, String name) {
        View v = find(a.getWindow().getDecorView(), name);
        // Climbs from the text with the light's name up to the item that is a direct child of the
        // list, so the long press reaches the item.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        return Host.next(a);
    }

    /** A finger put down and lifted at this fraction of the view's width, half way down. */
    static void touch(View v, float fraction) {
        touch(v, fraction, 0.5f);
    }

    static void touch(View v, float fx, float fy) {
        // The coordinates are relative to the view: a width of 300 and a fraction of 0.4 give x =
        // 120.
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        // A press and a release at the same point, 50 ms apart, make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms let the resulting command reach the simulated device.
        Host.run(500);
    }

    /** The house of MainJobsTest plus lights of the given types at addresses 7, 8, ... (named L7, L8, ...). */
    static MainActivity open(int... types) {
        Host.installLights("Home", "secret1");
        for (int i = 0; i < types.length; i++) {
            // Each extra light gets the address suffix 2 followed by its index, so open(4, 0x56,
            // 0x57, 0x53) adds ...:20 to ...:23 at mesh addresses 7 to 10.
            SimMesh.addDevice("A4:C1:38:5A:21:2" + i, 7 + i, "Home", "secret1", types[i]);
        }
        MainActivity main = MainJobsTest.openMainFromLauncher("Home", "secret1");
        // Seven seconds let the app log in and list every light.
        Host.run(7000);
        return main;
    }

    /** Slides the bar to this fraction and returns the value it shows. */
    static int slide(Activity a, int bar, float fraction) {
        touch(a.findViewById(bar), fraction);
        // The progress is read after the touch, so the tests can compare the shown value with the
        // value the device received.
        return (int) ((EasySeekBar) a.findViewById(bar)).getProgress();
    }

    /** The view of an open popup window. */
    static View popup(Activity a, int id) {
        View found = null;
        // Every window the window manager holds is checked. Only shown windows count, and a later
        // match replaces an earlier one; the result is null when no window has the id.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (window.isShown() && window.findViewById(id) != null) {
                found = window.findViewById(id);
            }
        }
        return found;
    }

    static void tapPopup(Activity a, int id) {
        popup(a, id).performClick();
        Host.run(500);
    }

    /** Lets the screen draw a few frames, which runs its scroll animations. */
    static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        // Ten frames of 50 ms each. Each frame draws the whole window into a new bitmap, and this
        // drawing is what moves the animations forward.
        for (int frame = 0; frame < 10; frame++) {
            Host.run(50);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Fills an empty colour slot of the auto screen with the palette's colour at this fraction of its width. */
    static int pickColor(Activity auto, int slot, float fraction) {
        // Tapping an empty slot opens the colour picker as a popup.
        auto.findViewById(slot).performClick();
        Host.run(500);
        touch(popup(auto, R.id.id_cpv), fraction);
        // The colour is read back from the picker after the touch and returned, so the caller
        // knows which colour was stored.
        int color = ((ColorPickerView) popup(auto, R.id.id_cpv)).getColor();
        tapPopup(auto, R.id.id_bt_ok);
        return color;
    }

    @Test
    public void theSettingScreenDrivesEachKindOfLightAndTheRoom() {
        // The four types make L7 to L10, whose setting screens the test opens in that order below.
        MainActivity main = open(4, 0x56, 0x57, 0x53);
        Activity one = longPress(main, "L3");
        assertEquals(slide(one, R.id.id_esb_ac_lightsetting_lum, 0.4f), SimMesh.getLum(L3));
        assertEquals(slide(one, R.id.id_esb_ac_lightsetting_temp, 0.8f), SimMesh.get(L3).temperature);

        Activity rgb = longPress(main, "L7");
        touch(rgb.findViewById(R.id.id_cpv_ac_lightsetting_color), 0.2f);
        // The mask drops the alpha byte, because SimMesh stores a 24-bit colour.
        int color = ((ColorPickerView) rgb.findViewById(R.id.id_cpv_ac_lightsetting_color)).getColor() & 0xFFFFFF;
        // The colour is neither white nor black, which shows that the touch picked a real colour.
        assertTrue(color != 0xFFFFFF && color != 0);
        assertEquals(color, SimMesh.get("A4:C1:38:5A:21:20").color);

        Activity zones = longPress(main, "L8");
        SimMesh.Device d = SimMesh.get("A4:C1:38:5A:21:21");
        // Two-zone lights keep separate brightness and temperature values for each zone, so each
        // bar is checked against its own field.
        assertEquals(slide(zones, R.id.id_esb_ac_lightsetting_twoway_upper_light_lum, 0.3f), d.upperLum);
        assertEquals(slide(zones, R.id.id_esb_ac_lightsetting_twoway_lower_light_temp, 0.6f), d.lowerTemperature);

        Activity rgbZones = longPress(main, "L9");
        d = SimMesh.get("A4:C1:38:5A:21:22");
        assertEquals(slide(rgbZones, R.id.id_esb_ac_lightsetting_twowayrgblightrgblum, 0.7f), d.lowerLum);
        assertEquals(slide(rgbZones, R.id.id_esb_ac_lightsetting_twowayrgblighttemp, 0.2f), d.upperTemperature);

        Activity relay = longPress(main, "L10");
        relay.findViewById(R.id.id_cv_ac_lightsetting_swith_light).performClick();
        Host.run(500);
        // The switch button sets the relay device's reserve field to 2.
        assertEquals(2, SimMesh.get("A4:C1:38:5A:21:23").reserve);

        // In segment 1 the long press on L1 opens a setting screen whose brightness reaches L1 and
        // L2 but not L3.
        tapSegment(main, 1);
        Activity room = longPress(main, "L1");
        int lum = slide(room, R.id.id_esb_ac_lightsetting_lum, 0.2f);
        assertTrue(lum == SimMesh.getLum(L1) && lum == SimMesh.getLum(L2) && SimMesh.getLum(L3) != lum);
    }

    @Test
    public void theCurtainMovesAndItsMenuRenamesAndResetsIt() {
        Host.installLights("Home", "secret1");
        SimMesh.Device c4 = SimMesh.get("A4:C1:38:5A:21:14");
        // The curtain's position is set before login, so the screen starts from 75.
        c4.position = 75;
        MainActivity main = MainJobsTest.openMainFromLauncher("Home", "secret1");
        Host.run(7000);
        // The alarm is added after login so that the reset below can be seen to clear it.
        c4.alarms.put(1, new byte[7]);
        Activity curtain = longPress(main, "C4");
        // The bar's progress field reads 3 with the curtain at 75.
        assertEquals(3f, (float) ReflectionHelpers.getField(curtain.findViewById(R.id.id_bs_ac_lightsettingcurtainactionbar), "progress"), 0f);
        touch(curtain.findViewById(R.id.id_bs_ac_lightsettingcurtainactionbar), 0.5f);
        assertEquals(50, c4.position);

        curtain.findViewById(R.id.id_iv_menu).performClick();
        tapPopup(curtain, R.id.id_ll_pop_lightsetting_menu_1);
        Activity rename = Host.next(curtain);
        EditText name = rename.findViewById(R.id.id_et_name);
        // A name of only a space is refused with the not-empty message, and the rename screen
        // stays open.
        name.setText(" ");
        rename.findViewById(R.id.id_bt_save).performClick();
        Host.run(500);
        assertNotNull(find(rename.getWindow().getDecorView(), rename.getString(R.string.snack_ac_light_change_name_the_name_is_not_empty)));
        assertFalse(rename.isFinishing());
        name.setText("Window");
        rename.findViewById(R.id.id_bt_save).performClick();
        Host.run(500);
        assertTrue(rename.isFinishing());
        // The new name is stored in the LightData row of the Home account for mesh address 4.
        assertEquals("Window", DataSupport.where("AccountName = ? and meshAddress = 4", "Home").find(LightData.class).get(0).getName());

        curtain.findViewById(R.id.id_iv_menu).performClick();
        tapPopup(curtain, R.id.id_ll_pop_lightsetting_menu_2);
        // The confirm button of the reset dialog clears the curtain's alarms.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(500);
        assertTrue(c4.alarms.isEmpty());

        curtain.finish();
        Host.returnTo(main);
        // The lights tab shows the new name after returning.
        assertTrue(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Window"));
    }

    @Test
    public void theDrawersSettingScreensStoreTheirSettingsAndTheLightsFollowThem() {
        MainActivity main = MainJobsTest.openMain("secret1");
        tapMenu(main, R.string.drawer_menu_setting);
        Activity setting = Host.next(main);
        Host.run(500);
        // The first bar sets the brightness floor that the light screens use as their lowest
        // value.
        int floor = slide(setting, R.id.id_bsb_choose, 0.3f);
        // Touching the two wheels low on their height picks new temperatures, and the frames let
        // the wheels settle; the stored values 2700 and 6500 come from these touches.
        touch(setting.findViewById(R.id.id_wv_temp_low), 0.5f, 0.7f);
        touch(setting.findViewById(R.id.id_wv_temp_height), 0.5f, 0.9f);
        frames(setting);
        setting.findViewById(R.id.id_bt_save).performClick();
        SettingData stored = DataSupport.where("AccountName = ?", "Home").find(SettingData.class).get(0);
        assertEquals(List.of(floor, 2700, 6500), List.of(stored.getLowProgress(), stored.getLowTempProgress(), stored.getHeightTempProgress()));
        Activity light = longPress(main, "L3");
        // Sliding to zero sends the stored floor rather than zero.
        slide(light, R.id.id_esb_ac_lightsetting_lum, 0f);
        assertEquals(floor, SimMesh.getLum(L3));
        // A full temperature bar sends 255, and its bubble shows the stored upper limit, 6500K.
        assertEquals(255, slide(light, R.id.id_esb_ac_lightsetting_temp, 1f));
        assertEquals(255, SimMesh.get(L3).temperature);
        assertEquals("6500K", ReflectionHelpers.callInstanceMethod(light.findViewById(R.id.id_esb_ac_lightsetting_temp), "bubbleText"));

        ((View) find(main.getWindow().getDecorView(), "Auto change").getParent()).performClick();
        Host.run(1000);
        Activity auto = Host.next(main);
        int speed = slide(auto, R.id.id_esb, 0.6f);
        // Colours picked at 20% and 80% of the palette must differ.
        int first = pickColor(auto, R.id.id_v_color_1, 0.2f), second = pickColor(auto, R.id.id_v_color_2, 0.8f);
        assertTrue(first != second);
        auto.findViewById(R.id.id_iv_pause_or_play).performClick();
        // After 2.5 s of playing, L1 and L3 are on and show the first colour.
        Host.run(2500);
        assertEquals(first & 0xFFFFFF, SimMesh.get(L1).color);
        assertTrue(SimMesh.isOn(L1) && SimMesh.get(L3).color == (first & 0xFFFFFF));
        stored = DataSupport.where("AccountName = ?", "Home").find(SettingData.class).get(0);
        assertEquals(speed, stored.getAutoSpeed());
        // The auto colour list has five slots, and each unfilled slot holds -1.
        assertEquals(List.of(first, second, -1, -1, -1), SettingData.ListFromJson(stored.getAutoColorsListJson()).stream().map(c -> c.color).collect(Collectors.toList()));
    }

    @Test
    public void addressRepairMovesALightToAFreeAddressWhereItAnswers() {
        MainActivity main = MainJobsTest.openMain("secret1");
        tapMenu(main, R.string.ac_main_menu_address_help);
        Activity ip = Host.next(main);
        Host.run(1000);
        // L3 is chosen for repair, then confirmed with OK and the dialog's confirm button.
        tapCell(ip, "L3");
        ip.findViewById(R.id.id_bt_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(2000);
        int moved = SimMesh.get(L3).meshAddress;
        // The light now sits at a free address greater than 6.
        assertTrue(moved > 6);

        ip.finish();
        Host.returnTo(main);
        // Tapping the cell named after the new address switches L3 off, which proves the light
        // answers there.
        tapCell(main, "L" + moved);
        assertFalse(SimMesh.isOn(L3));
    }
}

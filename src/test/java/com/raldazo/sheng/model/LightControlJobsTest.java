package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.find;
import static com.raldazo.sheng.model.MainJobsTest.tapSegment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import app.Host;

import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.ixteren.lib.EasySeekBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimMesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Light control (issue 7): one light, a room or all from the lights tab, renaming, and the drawer's setting screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LightControlJobsTest {

    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** Long-presses the light's grid cell the way the list routes it, and returns the screen it opens. */
    static Activity longPress(Activity a, String name) {
        View v = find(a.getWindow().getDecorView(), name);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        return Host.next(a);
    }

    /** A finger put down and lifted at this fraction of the view's width. */
    static void touch(View v, float fraction) {
        float x = v.getWidth() * fraction, y = v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(500);
    }

    /** The house of MainJobsTest plus lights of the given types at addresses 7, 8, ... (named L7, L8, ...). */
    static MainActivity open(int... types) {
        Host.installLights("Home", "secret1");
        for (int i = 0; i < types.length; i++) {
            SimMesh.addDevice("A4:C1:38:5A:21:2" + i, 7 + i, "Home", "secret1", types[i]);
        }
        MainActivity main = MainJobsTest.openMainFromLauncher("Home", "secret1");
        Host.run(7000);
        return main;
    }

    /** Slides the bar to this fraction and returns the value it shows. */
    static int slide(Activity a, int bar, float fraction) {
        touch(a.findViewById(bar), fraction);
        return (int) ((EasySeekBar) a.findViewById(bar)).getProgress();
    }

    @Test
    public void theSettingScreenDrivesEachKindOfLightAndTheRoom() {
        MainActivity main = open(4, 0x56, 0x57, 0x53);
        Activity one = longPress(main, "L3");
        assertEquals(slide(one, R.id.id_esb_ac_lightsetting_lum, 0.4f), SimMesh.getLum(L3));
        assertEquals(slide(one, R.id.id_esb_ac_lightsetting_temp, 0.8f), SimMesh.get(L3).temperature);

        Activity rgb = longPress(main, "L7");
        touch(rgb.findViewById(R.id.id_cpv_ac_lightsetting_color), 0.2f);
        int color = ((ColorPickerView) rgb.findViewById(R.id.id_cpv_ac_lightsetting_color)).getColor() & 0xFFFFFF;
        assertTrue(color != 0xFFFFFF && color != 0);
        assertEquals(color, SimMesh.get("A4:C1:38:5A:21:20").color);

        Activity zones = longPress(main, "L8");
        SimMesh.Device d = SimMesh.get("A4:C1:38:5A:21:21");
        assertEquals(slide(zones, R.id.id_esb_ac_lightsetting_twoway_upper_light_lum, 0.3f), d.upperLum);
        assertEquals(slide(zones, R.id.id_esb_ac_lightsetting_twoway_lower_light_temp, 0.6f), d.lowerTemperature);

        Activity rgbZones = longPress(main, "L9");
        d = SimMesh.get("A4:C1:38:5A:21:22");
        assertEquals(slide(rgbZones, R.id.id_esb_ac_lightsetting_twowayrgblightrgblum, 0.7f), d.lowerLum);
        assertEquals(slide(rgbZones, R.id.id_esb_ac_lightsetting_twowayrgblighttemp, 0.2f), d.upperTemperature);

        Activity relay = longPress(main, "L10");
        relay.findViewById(R.id.id_cv_ac_lightsetting_swith_power).performClick();
        Host.run(500);
        assertEquals(1, SimMesh.get("A4:C1:38:5A:21:23").reserve);
        relay.findViewById(R.id.id_cv_ac_lightsetting_swith_light).performClick();
        Host.run(500);
        assertEquals(2, SimMesh.get("A4:C1:38:5A:21:23").reserve);

        tapSegment(main, 1);
        Activity room = longPress(main, "L1");
        int lum = slide(room, R.id.id_esb_ac_lightsetting_lum, 0.2f);
        assertTrue(lum == SimMesh.getLum(L1) && lum == SimMesh.getLum(L2) && SimMesh.getLum(L3) != lum);
    }
}

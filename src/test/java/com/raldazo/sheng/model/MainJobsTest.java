/*
 * Logs in through the app's real screens and then checks the lights tab, switching and the main
 * hub, against the simulated mesh. It also holds the helpers the other test classes import.
 * openMainFromLauncher walks welcome, login, guide and main in that order. Host.run advances time
 * between steps, and Host.next takes the screen each one starts. texts and find walk the view tree
 * over visible TextViews, and tapCell, tapSegment and tapMenu reproduce a finger's taps on lists,
 * the segment bar and the drawer. dialogText reads the newest dialog, so it must be called while
 * the dialog of interest is the latest shown.
 */
package com.raldazo.sheng.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.Host;
import app.util.PreferenceUtils;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_gui.SecendGuiActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_welcome.WelcomeActivity;
import com.telink.bluetooth.light.SimMesh;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mesh: login to the simulated mesh from the start, the lights tab, switching, and the main hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MainJobsTest {

    /**
     * L3 is the light outside any room; the switching test finds it in the model by mesh address
     * 3.
     */
    private static final String L1 = "A4:C1:38:5A:21:11", L2 = "A4:C1:38:5A:21:12", L3 = "A4:C1:38:5A:21:13";

    /** From the launcher: the login form with the typed mesh, the guide's button, then the main screen settled. */
    static MainActivity openMain(String password) {
        // Always installs Home with "secret1", so a different password argument leads to a refused
        // login.
        Host.installLights("Home", "secret1");
        MainActivity main = openMainFromLauncher("Home", password);
        // Gives the main screen time to log in and list what the mesh reports.
        Host.run(7000);
        return main;
    }

    static MainActivity openMainFromLauncher(String meshName, String password) {
        Host.prepare(true);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Time is advanced both before and after the permission answer so the welcome screen can
        // move on to login.
        Host.run(1100);
        Host.answerPermissions(welcome, true);
        Host.run(1100);
        Activity login = Host.next(welcome);
        ((EditText) login.findViewById(Host.id(login, "id_et_normal_name"))).setText(meshName);
        ((EditText) login.findViewById(Host.id(login, "id_et_normal_password"))).setText(password);
        login.findViewById(Host.id(login, "id_bt_normal_login")).performClick();
        Host.run(500);
        Activity guide = Host.next(login);
        ((ViewPager) guide.findViewById(Host.id(guide, "id_vp_gui"))).setCurrentItem(4);
        guide.findViewById(Host.id(guide, "id_bt_turn")).performClick();
        Host.run(500);
        return (MainActivity) Host.next(guide);
    }

    /**
     * Depth first, in child order, appending the text of each visible TextView (buttons and edit
     * fields included); hidden views contribute nothing, and the list passed in is returned so
     * callers can chain.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first visible TextView whose whole text equals the given one, depth first, or
     * null when none matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list or grid cell that shows the text, as a finger would. */
    static void tapCell(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs to the list's direct child, since that is what the list's position lookup
        // accepts.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        // Gives the real position and item id so the listener gets the same arguments as a
        // finger's tap.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        // Waits for the mesh command and the device's notification to come back.
        Host.run(1000);
    }

    static void tapSegment(Activity a, int index) {
        View button = a.findViewById(R.id.id_tb_fm_light);
        // Treats the bar as three equal segments and aims at the middle of one: on a 300-pixel
        // bar, index 1 gives x = 300 × 1.5 / 3 = 150.
        float x = button.getWidth() * (index + 0.5f) / 3, y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up 50 ms after the down, at the same point, makes a tap rather than a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the drawer with the title bar's menu button, lets it slide open frame by frame, and taps the item. */
    static void tapMenu(Activity a, int name) {
        a.findViewById(R.id.id_iv_fm_light_titleleft).performClick();
        View root = a.getWindow().getDecorView();
        // The drawer slides in only as frames are drawn, so ten 50 ms steps are drawn into a
        // throwaway bitmap until it is open.
        for (int frame = 0; frame < 10; frame++) {
            Host.run(50);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        ((View) find(root, a.getString(name)).getParent()).performClick();
        Host.run(1000);
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws if no dialog has been shown or the latest one lacks the id.
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    @Test
    public void loginListsTheRoomsAndLightsAsTheMeshReportsThem() {
        MainActivity main = openMain("secret1");
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Room 1", "L1", "L2", "Unassigned lights", "L3", "C4")));

        // An offline light drops out of the list within a second.
        SimMesh.setOnline(L3, false);
        Host.run(1000);
        assertFalse(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("L3"));
    }

    @Test
    public void tapsSwitchOneLightThenARoomThenAll() {
        MainActivity main = openMain("secret1");
        // On the first segment a tap switches only that light.
        tapCell(main, "L3");
        assertFalse(SimMesh.isOn(L3));
        assertTrue(SimMesh.isOn(L1) && SimMesh.isOn(L2));
        // The device's notification came back to the list's model.
        assertEquals(DeviceStatus.OFF, Lights.getInstance().getByMeshAddress(3).status);

        tapSegment(main, 1);
        // On the second segment L1's cell stands for its room, so both of the room's lights go
        // off.
        tapCell(main, "L1");
        assertFalse(SimMesh.isOn(L1) || SimMesh.isOn(L2));

        tapSegment(main, 2);
        // On the third segment any cell switches every light, so L3 comes back on as well.
        tapCell(main, "L2");
        assertTrue(SimMesh.isOn(L1) && SimMesh.isOn(L2) && SimMesh.isOn(L3));
        assertEquals(DeviceStatus.ON, Lights.getInstance().getByMeshAddress(3).status);
    }

    @Test
    public void hubPagesItsTabsOpensDrawerScreensAndLogsOut() {
        MainActivity main = openMain("secret1");
        ViewPager pager = main.findViewById(R.id.id_vp_ac_main);
        main.findViewById(R.id.id_rb_ac_main_scheduling).performClick();
        // The scheduling tab is page 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.id_rb_ac_main_lights).performClick();

        tapMenu(main, R.string.drawer_menu_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapMenu(main, R.string.ac_main_menu_user_manual);
        Activity manual = Host.next(main);
        assertTrue(manual instanceof SecendGuiActivity);
        ViewPager pages = manual.findViewById(R.id.id_vp_gui);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // The indicator hides on the manual's last page.
        assertEquals(View.INVISIBLE, manual.findViewById(R.id.id_vp_indicator_gui).getVisibility());

        tapMenu(main, R.string.drawer_menu_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The default passed is true, so false means the logout stored false.
        assertFalse(PreferenceUtils.getBoolean2("mesh_data", "AutoLogin", true));
    }

    @Test
    public void resetAllDataTakesTwoConfirmations() {
        MainActivity main = openMain("secret1");
        assertFalse(DataSupport.where("AccountName = ?", "Home").find(GroupData.class).isEmpty());
        tapMenu(main, R.string.drawer_menu_reset);
        assertEquals(main.getString(R.string.reset_warning_first), dialogText(R.id.id_tv_base_dialog_item_2_2));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        assertEquals(main.getString(R.string.reset_warning_second), dialogText(R.id.id_tv_base_dialog_item_2_2));
        // The first confirmation alone deletes nothing.
        assertFalse(DataSupport.where("AccountName = ?", "Home").find(GroupData.class).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        // Data is gone only after the second confirmation and a second of work.
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(GroupData.class).isEmpty());
    }
}

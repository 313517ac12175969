/*
 * Covers the app's start from the launcher: the welcome screen's Bluetooth and permission checks,
 * the mesh login form, and the first-run guide. welcome prepares Bluetooth state, builds
 * WelcomeActivity and answers its permission request, with waits around each step. login and
 * submit build on it to reach and fill the form, and each returns the next screen so the tests can
 * assert where the flow goes. Saved preferences carry state from one screen to the next screen
 * built later in the same test.
 */
package com.raldazo.sheng.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.Host;
import app.util.PreferenceUtils;

import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: welcome checks, the mesh login form and the first-run guide, each reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static Activity welcome(boolean bluetoothOn, boolean granted) {
        // Bluetooth state is set before the activity is built so its checks see it; the waits give
        // each check time to finish.
        Host.prepare(bluetoothOn);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.run(1100);
        Host.answerPermissions(welcome, granted);
        Host.run(1100);
        return welcome;
    }

    private static Activity login() {
        // Every form test passes through the welcome screen with Bluetooth on and permissions
        // granted, as a real start would.
        Activity login = Host.next(welcome(true, true));
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Types the mesh name and password, taps log in, and returns the screen it asks for (null if none). */
    private static String submit(Activity login, String name, String password) {
        ((EditText) login.findViewById(Host.id(login, "id_et_normal_name"))).setText(name);
        ((EditText) login.findViewById(Host.id(login, "id_et_normal_password"))).setText(password);
        login.findViewById(Host.id(login, "id_bt_normal_login")).performClick();
        Host.run(500);
        // getNextStartedActivity consumes the intent, so repeated submits on one form each see
        // only their own launch; null means the form refused.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // null is returned when the dialog has no view with that id, so the assert fails on a
        // mismatch rather than throwing.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void welcomeOpensLoginAfterItsChecks() {
        Activity welcome = welcome(true, true);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeAsksForBluetoothWhenItIsOff() {
        Activity welcome = welcome(false, true);
        // With Bluetooth off, no screen is started and the dialog shows the turn-on request
        // instead.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(welcome.getString(com.raldazo.sheng.app.ui20.lamptitude.R.string.dialog_ac_wel_please_turn_on_ble),
                text(dialog.getWindow().getDecorView(), com.raldazo.sheng.app.ui20.lamptitude.R.id.id_tv_base_dialog_item_2_2));
    }

    @Test
    public void deniedPermissionsSendTheUserToTheAppSettings() {
        Activity welcome = welcome(true, false);
        // A denial shows this toast and then opens the app's details page in the system settings.
        assertEquals("需要鄰近裝置權限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
    }

    @Test
    public void loginFormKeepsItsRulesAndRemembersTheMesh() {
        Activity login = login();
        // Both "ab" and a password equal to the mesh name are refused, and neither one saves the
        // login name.
        assertNull(submit(login, "Home", "ab"));
        assertNull(submit(login, "Home", "Home"));
        assertFalse("Home".equals(PreferenceUtils.getString("mesh_data", "LoginName")));

        // The first valid login of a mesh goes to the guide and stores the name in both the single
        // entry and the JSON list.
        assertEquals(GuiActivity.class.getName(), submit(login, "Home", "secret1"));
        assertEquals("Home", PreferenceUtils.getString("mesh_data", "LoginName"));
        assertEquals("[\"Home\"]", PreferenceUtils.getString("mesh_data", "LoginNameList"));
    }

    @Test
    public void autoLoginNeedsTheSavedPasswordAndThenSkipsTheForm() {
        Activity login = login();
        CheckBox save = login.findViewById(Host.id(login, "id_cb_ac_login_save_password"));
        CheckBox auto = login.findViewById(Host.id(login, "id_cb_ac_login_auto_login"));
        auto.setChecked(true);
        // Auto login cannot be ticked until save password is ticked.
        assertFalse(auto.isChecked());
        save.setChecked(true);
        auto.setChecked(true);
        submit(login, "Home", "secret1");

        // The next start fills the form and goes on by itself.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("secret1", ((EditText) again.findViewById(Host.id(again, "id_et_normal_password"))).getText().toString());
        assertEquals(GuiActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guidePagesThroughAndItsBoxSkipsItNextTime() {
        Activity login = login();
        submit(login, "Home", "secret1");
        Activity guide = Robolectric.buildActivity(GuiActivity.class).setup().get();
        ViewPager pager = guide.findViewById(Host.id(guide, "id_vp_gui"));
        View indicator = guide.findViewById(Host.id(guide, "id_vp_indicator_gui"));
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages, where the indicator is hidden.
        pager.setCurrentItem(4);
        assertEquals(View.INVISIBLE, indicator.getVisibility());

        // The bottom box marks the guide as seen; the turn button then opens the main screen.
        guide.findViewById(Host.id(guide, "id_iv_bottom")).performClick();
        guide.findViewById(Host.id(guide, "id_bt_turn")).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Passing true as the default means a false result proves GuiFirstIn was written.
        assertFalse(PreferenceUtils.getBoolean2("mesh_data", "GuiFirstIn", true));

        // The next login of a known mesh goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), submit(login, "Home", "secret1"));
    }
}

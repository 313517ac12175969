/*
 * Robolectric tests that drive the account, About, firmware-update, cloud-download and
 * project-lock screens against the simulated mesh in SimMesh. Host advances the main looper by a
 * number of milliseconds and hands back the activity a screen has just started, so each step is a
 * click followed by Host.run or Host.next. The screen helpers (tapMenu, texts, find, tapCell,
 * openMain) come from MainJobsTest. Methods run in name order, because the later tests open the
 * Home / secret1 mesh that the account test creates.
 */
package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.Host;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimMesh;
import com.telink.bluetooth.light.model.ModuleType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, About, firmware update over the mesh and from the cloud folder, and the project lock. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h760dp")
public class AccountAndFirmwareJobsTest {

    /**
     * Enters the same text in both fields of the newest dialog and presses its first button. It
     * then runs the host for 500 ms so the screen has reacted before the caller checks it.
     */
    private static void typeTwice(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.id_et_pop_1)).setText(text);
        ((EditText) d.findViewById(R.id.id_et_pop_2)).setText(text);
        d.findViewById(R.id.id_bt_pop_1).performClick();
        Host.run(500);
    }

    /** The device chooser both screens share: stop the scan, select all, OK. */
    private static void chooseAllDevices() {
        // One second of scanning comes first, so the simulated devices are already listed when the
        // scan is stopped.
        Host.run(1000);
        Dialog devices = ShadowDialog.getLatestDialog();
        devices.findViewById(R.id.id_tv_pop_2).performClick();
        devices.findViewById(R.id.id_bt_pop_2).performClick();
        devices.findViewById(R.id.id_bt_pop_1).performClick();
    }

    /** About, then its firmware-update button. */
    private static Activity openOta(MainActivity main) {
        tapMenu(main, R.string.drawer_menu_about);
        Activity about = Host.next(main);
        // The About screen must show the version text 1.0 before its update button is pressed.
        assertTrue(texts(about.getWindow().getDecorView(), new ArrayList<>()).contains("1.0"));
        about.findViewById(R.id.id_bt_ac_about_ota).performClick();
        return Host.next(about);
    }

    /**
     * The app-specific external folder where these tests place firmware files and look for
     * downloaded ones.
     */
    private static File firmwareFolder(Activity a) {
        return a.getExternalFilesDir("jzota");
    }

    /**
     * Runs first (name order): the app's singletons keep the first Application of this process, so this test starts
     * on another mesh and ends logged in to Home / secret1, the mesh the other tests use.
     */
    @Test
    public void accountMovesEveryDeviceToTheNewMeshNameAndTheAppLogsInWithIt() {
        Host.installLights("Porch", "secret1");
        MainActivity main = openMainFromLauncher("Porch", "secret1");
        // Seven seconds let the app connect to the mesh and load its devices before the menu is
        // used.
        Host.run(7000);
        tapMenu(main, R.string.drawer_menu_myaccount);
        Activity account = Host.next(main);
        account.findViewById(R.id.id_bt_ac_account_change_name).performClick();
        // Entering the current name Porch must be refused with the original-network message that
        // the next assert reads from the screen.
        typeTwice("Porch");
        assertTrue(texts(account.getWindow().getDecorView(), new ArrayList<>())
                .contains(account.getString(R.string.ac_accoun_unable_to_modify_device_to_original_network)));
        typeTwice("Home");
        chooseAllDevices();
        // Ten seconds let every chosen device take the new name.
        Host.run(10000);
        for (SimMesh.Device d : SimMesh.devices()) {
            // Each device now carries the new name but keeps its old password.
            assertEquals("Home", d.meshName);
            assertEquals("secret1", d.password);
        }
        account.findViewById(R.id.id_bt_ac_account_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // Logging in again with the new name must show the room and its three lights, which proves
        // the devices answer under Home.
        MainActivity again = openMainFromLauncher("Home", "secret1");
        Host.run(7000);
        List<String> shown = texts(again.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Room 1", "L1", "L2", "L3")));
    }

    @Test
    public void otaFromAboutSendsTheChosenFileToTheDevicesOfItsModule() throws Exception {
        MainActivity main = openMain("secret1");
        // Devices 1 to 5 get another module type, so only device 0 keeps a type that the 8266 file
        // can reach.
        for (SimMesh.Device d : SimMesh.devices().subList(1, 6)) d.moduleType = ModuleType.MODULE_8250;
        // The bytes contain the text V2.7, which the last asserts expect as device 0's revision.
        Files.write(new File(firmwareFolder(main), "LT-SC-8266-V2.bin").toPath(), new byte[]{1, 2, 'V', '2', '.', '7', 9, 9});
        Activity ota = openOta(main);
        tapCell(ota, "SC");
        find(ota.getWindow().getDecorView(), "LT-SC-8266-V2.bin").performClick();
        // The title's right button starts the update, which first asks which devices to use.
        ota.findViewById(R.id.id_tv_base_titleright_2).performClick();
        chooseAllDevices();
        Host.run(6000);
        // Every device is chosen, but only device 0 matches the module, so the result reads one
        // success and zero failures.
        assertEquals(ota.getString(R.string.ac_ota_success_pop_success_count) + 1 + "\n" + ota.getString(R.string.ac_ota_success_pop_failure_count) + 0,
                dialogText(R.id.id_tv_base_dialog_item_1_2));
        assertEquals("V2.7", SimMesh.devices().get(0).firmwareRevision);
        assertEquals("V1.0", SimMesh.devices().get(1).firmwareRevision);
    }

    @Test
    public void downloadCopiesTheCloudFileIntoTheFirmwareFolderAndOtaListsIt() throws Exception {
        File bucket = Files.createTempDirectory("s3").toFile();
        // The property points the app's cloud root at the temporary directory, and the remote file
        // is placed at the path the download screen browses below it.
        System.setProperty("lamptitude.s3.root", bucket.getPath());
        File remote = new File(bucket, "jzbledatabucket/JZOTA/UserBin/Lamptitude/8266/LT-RGB-8266-V3.bin");
        remote.getParentFile().mkdirs();
        Files.write(remote.toPath(), new byte[]{1, 2, 'V', '3', '.', '0'});
        MainActivity main = openMain("secret1");
        Activity ota = openOta(main);
        // The title's centre text opens the download screen.
        ota.findViewById(R.id.id_tv_base_titlecenter).performClick();
        Activity download = Host.next(ota);
        View folder = find(download.getWindow().getDecorView(), "8266");
        while (!(folder.getParent() instanceof RecyclerView)) folder = (View) folder.getParent();
        folder.performClick();
        Host.run(1000);
        tapCell(download, "RGB");
        find(download.getWindow().getDecorView(), "LT-RGB-8266-V3.bin").performClick();
        Host.run(2000);
        // The chosen file has been copied into the local firmware folder.
        assertTrue(new File(firmwareFolder(main), "LT-RGB-8266-V3.bin").isFile());
        download.findViewById(R.id.id_tv_base_titleleft).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ota); // the system resumes the screen below
        tapCell(ota, "RGB");
        assertNotNull(find(ota.getWindow().getDecorView(), "LT-RGB-8266-V3.bin"));
    }

    @Test
    public void projectLockRefusesEveryCode() {
        MainActivity main = openMain("secret1");
        tapMenu(main, R.string.ac_main_menu_projectlock);
        Activity lock = Host.next(main);
        int[] fields = {R.id.id_et_ac_launch_checknumber1, R.id.id_et_ac_launch_checknumber2, R.id.id_et_ac_launch_checknumber3,
                R.id.id_et_ac_launch_checknumber4, R.id.id_et_ac_launch_checknumber5, R.id.id_et_ac_launch_checknumber6};
        // Only the first five of the six digit fields are filled, with the digits 1 to 5.
        for (int i = 0; i < 5; i++) ((EditText) lock.findViewById(fields[i])).setText(String.valueOf(i + 1));
        lock.findViewById(R.id.id_cv_ac_launch_verifybtn).performClick();
        // Verifying with a field still empty gives the empty-code toast.
        assertEquals(lock.getString(R.string.ac_launch_passwordisnull), ShadowToast.getTextOfLatestToast());
        ((EditText) lock.findViewById(fields[5])).setText("6");
        // Filling the sixth digit completes the code 123456, which is refused with the wrong-code
        // toast.
        assertEquals(lock.getString(R.string.ac_launch_passworderr), ShadowToast.getTextOfLatestToast());
        Host.run(3000); // an accepted code would send the lock and close the screen by now
        // The lock screen stays open.
        assertFalse(lock.isFinishing());
    }
}

package com.raldazo.sheng.model;

import static com.raldazo.sheng.model.MainJobsTest.dialogText;
import static com.raldazo.sheng.model.MainJobsTest.openMain;
import static com.raldazo.sheng.model.MainJobsTest.tapMenu;
import static com.raldazo.sheng.model.MainJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import app.Host;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_share.CryptoUtil;
import com.raldazo.sheng.model.ui_share.ShareUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the mesh setup as an encrypted file in the bucket with a QR code of its key, and importing it by scanning. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {

    private static File bucket;

    @Before
    public void bucketFolder() throws IOException {
        File root = Files.createTempDirectory("s3").toFile();
        System.setProperty("lamptitude.s3.root", root.getPath());
        bucket = new File(root, "jzbledatabucket");
        bucket.mkdirs();
    }

    /** The drawer's share item, then the create button; returns the share screen once its QR code shows. */
    private static Activity share(MainActivity main) {
        tapMenu(main, R.string.drawer_menu_share);
        Activity share = Host.next(main);
        share.findViewById(R.id.id_bt_ac_share_create).performClick();
        Host.run(12000);
        return share;
    }

    /** The scan button; the camera sees the image, the scanner's result goes back to the share screen. */
    private static void scan(Activity share, Bitmap seen) throws IOException {
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        Host.answerPermissions(share, true);
        Intent request = shadowOf(share).peekNextStartedActivityForResult().intent;
        File png = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            seen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(request).setData(Uri.fromFile(png))).setup().get();
        shadowOf(share).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The share screen's back button; the main screen comes to the front again. */
    private static void back(Activity share, MainActivity main) {
        share.findViewById(R.id.id_tv_base_titleleft).performClick();
        Host.returnTo(main);
    }

    private static List<File> shared() throws IOException {
        return Files.walk(bucket.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile).collect(Collectors.toList());
    }

    @Test
    public void shareUploadsTheEncryptedMeshDataAndShowsItsKeyAsQrCode() throws IOException {
        MainActivity main = openMain("secret1");
        Activity share = share(main);
        List<File> files = shared();
        assertEquals(1, files.size());
        String key = bucket.toPath().relativize(files.get(0).toPath()).toString();
        assertTrue(key, key.matches("JZUserData/Lamptitude/.+_android_\\d+_AZ\\.json"));
        String data = CryptoUtil.decrypt(new String(Files.readAllBytes(files.get(0).toPath())), "SHARE_KEY_16BYTE");
        assertEquals(ShareUtil.getShareJson(), data);
        assertTrue(data, data.contains("\"roomName\":\"Room 1\"") && data.contains("\"deviceName\":\"L2\""));
        assertTrue(((ImageView) share.findViewById(R.id.id_iv_ac_share)).getDrawable() instanceof BitmapDrawable);
    }

    /** Import takes only the share of the mesh logged in to, so the account importing it is this mesh's after a reset of all data. */
    @Test
    public void scanningTheSharedCodeReplacesTheAccountsRoomsAndLights() throws IOException {
        MainActivity main = openMain("secret1");
        Activity share = share(main);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.id_iv_ac_share)).getDrawable()).getBitmap();
        back(share, main);
        tapMenu(main, R.string.drawer_menu_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_base_dialog_item_2_1).performClick();
        Host.run(1000);
        assertFalse(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Room 1"));
        tapMenu(main, R.string.drawer_menu_share);
        share = Host.next(main);

        // The same file under a key outside the app's folder is refused, not downloaded.
        Files.copy(shared().get(0).toPath(), new File(bucket, "Other_AZ.json").toPath());
        scan(share, ShareUtil.createQrCode("Other_AZ.json", 250, 250, null));
        Host.run(2000); // the refusal shows at 2 s, until the looper next runs half a second later: read it in that step
        assertEquals(share.getString(R.string.dialog_ac_share_synchronous_failure), dialogText(R.id.id_tv_loadinghud_message));
        assertTrue(DataSupport.where("AccountName = ?", "Home").find(GroupData.class).isEmpty());

        scan(share, qr);
        Host.run(5200);
        assertEquals(share.getString(R.string.dialog_ac_share_synchronous_success), dialogText(R.id.id_tv_base_dialog_item_1_2));
        assertEquals("Room 1", DataSupport.where("AccountName = ?", "Home").find(GroupData.class).get(0).getName());
        back(share, main);
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Room 1", "L1", "L2", "Unassigned lights", "L3")));
    }
}

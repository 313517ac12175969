/*
 * Gates the app's start before the login screen. On creation it checks for a Bluetooth adapter. On
 * every resume that is not skipped, it waits 1000 ms and requests runtime permissions, then checks
 * that Bluetooth and location are on before moving to LoginActivity. On API 31 and above the
 * request goes through ActivityCompat with code 2 and is answered in onRequestPermissionsResult.
 * Below that, PermissionRequest drives the request and its callback, and results are forwarded to
 * it from the same override. The skipNextResumeCheck flag stops the resume that follows an already
 * handled result from asking again.
 */
package com.raldazo.sheng.model.ui_welcome;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.util.ActivityNavigator;
import app.util.DisplayUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import com.dalvora.widget.dialog.DialogFactory;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.telink.scan.LeScanner;

public class WelcomeActivity extends BaseActivity {

    /**
     * Filled in by WelcomeActivity_ViewBinding from id_ac_welcome_iv; initData resizes it.
     */
    public ImageView idIvIcon;

    /**
     * Set to true when a permission or location-settings result has already run the checks;
     * onResume reads it, clears it and skips one scheduled request.
     */
    private boolean skipNextResumeCheck;

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            System.out.println(" welcome ac = : sdk == s ");
            System.out.println(" welcome ac = : 請求權限2 ");
            // Request code 2 must match the branch in onRequestPermissionsResult, which reads
            // indices 0 to 2 of this array: BLUETOOTH_CONNECT, BLUETOOTH_SCAN and
            // ACCESS_FINE_LOCATION.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            // Below API 31 the helper handles the request; results reaching
            // onRequestPermissionsResult with a code other than 2 or 3 are forwarded to
            // PermissionRequest.
            PermissionRequest permissionRequest = PermissionRequest.from(WelcomeActivity.this);
            permissionRequest.withPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            permissionRequest.withCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Bluetooth is checked before location, and login is only reached when both
                    // are on; otherwise the matching dialog is shown.
                    if (isBleEnabled()) {
                        if (isLocationEnabled())
                            goToLogin();
                        else  showGpsOffDialog();
                    } else  showBleOffDialog();
                }
                @Override
                public void onDenied() {  showPermissionDeniedDialog(); }               });  permissionRequest.request(); }    }



    /**
     * Reports whether the LeScanner singleton sees the Bluetooth adapter as enabled.
     */
    private boolean isBleEnabled() { if (!LeScanner.getInstance().isAdapterEnabled())  return false;  return true;}
    /*
            判定是否打開GPS 服務
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 23) {
            int locationmode = 0;
            // If the setting is missing, locationmode stays 0, which equals LOCATION_MODE_OFF, so
            // location is treated as off.
            try { locationmode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE); }
            catch (Settings.SettingNotFoundException e) {}
            boolean locatonstate = locationmode != Settings.Secure.LOCATION_MODE_OFF;
            return locatonstate; }
            // Below API 23, location is assumed to be on.
            return true;                    }


    /*
            不支持 藍牙
     */
    private boolean checkBleSupport() {
        // Returns true when no adapter exists and a dialog is shown; back or its button dismisses
        // it and finishes the activity.
        if (!LeScanner.getInstance().hasAdapter(getApplicationContext())) {
            final   Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_1, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, DisplayUtils.dp2px(this, 200.0F), DisplayUtils.dp2px(this, 180.0F));
            TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_1);
            textView1.setText(R.string.dialog_ac_wel_error);
            TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_2);
            textView2.setText(R.string.dialog_ac_wel_ble_devices_do_not_support);
            dialog.setCanceledOnTouchOutside(false);
            // Returning true consumes the back key after closing both the dialog and the screen.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    finish();
                    return true;
                } else {
                    return false;
                }
            });
            dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener(view -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
            return true;
        } else return false;
    }

    private void showPermissionDeniedDialog() {
        // Uses the same layout and close-on-dismiss behaviour as the no-adapter dialog, but its
        // width is AppManager.widthTwoThirds instead of 200 dp.
        final   Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_1, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px(this, 180.0F));
        TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_1);
        textView1.setText(R.string.dialog_ac_wel_error);
        TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_2);
        textView2.setText(R.string.dialog_ac_wel_you_must_grant_permission_to_use_the_app);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss();
                finish();
                return true;
            } else  return false;
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });    dialog.show();
    }

    private void goToLogin() {
        // Uses the handler inherited from BaseActivity, so LoginActivity starts 1000 ms after this
        // call.
        handler.postDelayed(() -> {
            ActivityNavigator.startActivityWithAnim(WelcomeActivity.this, LoginActivity.class, 0, true);
        }, 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002) {   // 打開GPS 定位 服務 , 返回它 , 這裡再判定 。
            // Set before the checks so that the onResume following the return from the settings
            // screen does not queue another permission request; if location is still off, the
            // dialog appears again.
            skipNextResumeCheck = true;
            if (isLocationEnabled()) { goToLogin();
            } else showGpsOffDialog();
        }    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays; the next resume asks again.
        if ((requestCode == 2 || requestCode == 3) && grantResults.length == 0) return;
        // Set here so that the onResume following this result does not schedule another request
        // while the checks below run.
        skipNextResumeCheck = true;
        // From API 31 only code 2 is handled here, and nothing is forwarded to PermissionRequest.
        // Settings open when any of indices 0 to 2 is denied.
        // Every other result goes on to the Bluetooth and location checks.
        if (Build.VERSION.SDK_INT >= 31) {
            if (requestCode == 2) {
                System.out.println(" welcome ac = : requestcode = 2  ");
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED ||   //藍芽 授權
                        grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                                grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    // Cleared on denial so that returning from the app details page triggers a
                    // fresh request on resume.
                    skipNextResumeCheck = false;
                    Toast.makeText(this, "需要鄰近裝置權限", Toast.LENGTH_SHORT).show();
                    // Opens this package's system app details page, where the user can grant the
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else  if (isBleEnabled()) {
                        if (isLocationEnabled())
                            goToLogin();
                        else showGpsOffDialog();
                    } else  showBleOffDialog();
            }
        } else if (requestCode == 3) {
            // Any denial among indices 1 to 3 closes the screen.
            if (!(grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                System.out.println(" welcome ac = : 回傳 else ");
                // Closes the welcome screen without showing a dialog.
                finish();
            } else {if (isBleEnabled()) {
                        if (isLocationEnabled())
                            goToLogin();
                        else
                            showGpsOffDialog();
                    } else  showBleOffDialog();   }
        } else PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override protected void onResume() {
        // The request repeats on every resume, after 1000 ms, so the checks run again when the
        // user comes back from a settings screen. A resume right after a result that already ran
        // the checks is skipped.
        if (skipNextResumeCheck) skipNextResumeCheck = false;
        else handler.postDelayed(new Runnable()   { public void run() {requestPermissions(); } }, 1000);  super.onResume();
    }



    @Override
    protected void initBeforeContent() {
        // Runs the base setup, then asks AppManager to trim memory.
        super.initBeforeContent();
        AppManager.getInstance().trimMemory(9999);
    }


    public void showBleOffDialog() {
        final   Dialog dialog = DialogFactory.createDialog(WelcomeActivity.this, R.layout.base_dialog_item_2, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px( WelcomeActivity.this, 180.0F));
        TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        textView1.setText(R.string.dialog_ac_wel_error);
        TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        textView2.setText(R.string.dialog_ac_wel_please_turn_on_ble);
        dialog.setCanceledOnTouchOutside(false);
        // Back returns true without dismissing, so the dialog stays open until one of its two
        // buttons is pressed.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(view -> {
                // Asks LeScanner to enable the adapter, then goes straight on to the location
                // check; the adapter state is not read again here.
                LeScanner.getInstance().enableAdapter(getApplicationContext());
                dialog.dismiss();
                if (isLocationEnabled())  goToLogin();
                else showGpsOffDialog();   });
            dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(view -> {
            dialog.dismiss();
            // The second button gives up and closes the welcome screen.
            finish();        });
        dialog.show();    }

    public void showGpsOffDialog() {
        final   Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_1, DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px(this, 180.0F));
        TextView textView1 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_1);
        textView1.setText(R.string.dialog_ac_wel_error);
        TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_2);
        textView2.setText(R.string.dialog_ac_wel_please_turn_on_gps);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Back is consumed and the dialog stays open, so the only way out is the settings
            // button.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener(view -> {
            dialog.dismiss();
            // Code 10002 is the one onActivityResult checks, so location is tested again when the
            // user returns from the system location settings.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10002);
        });   dialog.show();   }



    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setWrapBackground(R.drawable.xml_ac_welcome_bg);
        setStatusBackground(R.color.transparent);
        ViewGroup.LayoutParams lp = idIvIcon.getLayoutParams();
        // Integer division runs before the multiplication: a width of 1080 gives 216 × 4 = 864,
        // and 1081 also gives 864.
        lp.width = (DisplayUtils.getScreenWidth(this)) / 5 * 4;
        lp.height = (DisplayUtils.getScreenWidth(this)) / 5 * 4;
        idIvIcon.setLayoutParams(lp);
        // Only shows the no-adapter dialog when needed; the permission request is scheduled
        // separately by onResume.
        checkBleSupport();
    }


}

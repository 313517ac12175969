/*
 * Lets the user share lighting data by QR code, or take in shared data by scanning one. Create
 * first clears scenes and schedules locally and on the devices, then writes the encrypted share
 * JSON to Data.json, uploads it to S3 and draws the upload key as a QR code. Scan asks for the
 * camera permission and opens the capture screen. The key it returns is checked, downloaded into
 * the same Data.json, decrypted, parsed and applied. The fields shareFileName, shareSuccess,
 * fromAmazon and differentAccount are written in background steps and read later in main-thread
 * observers, so each flow resets them before use.
 */
package com.raldazo.sheng.model.ui_share;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.common.util.FileUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.google.gson.Gson;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.util.Logger;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;

/**
 * 分享页面
 */

public class ShareAmazonActivity extends BaseActivity {

    public static final String TAG = ShareAmazonActivity.class.getSimpleName();
    private ComTitleBar titleBar50;
    // 不同账号
    public boolean differentAccount = false;
    /**
     * Set by onActivityResult from the three characters before ".json". The background step reads
     * it to decide whether to download from S3 or emit false at once.
     */
    public boolean fromAmazon = false;
    public ImageView idIvQRCode;
    public Button idBtCreate;
    public Button idBtScan;
    /**
     * Written on the background thread in createQrCode and read in onNext to rebuild the same key
     * for the QR image. For a device named "Phone" it looks like "Phone_android_<millis>_AZ". The
     * key then ends "_AZ.json", which the scan check recognises as an S3 share.
     */
    private String shareFileName;
    /**
     * Outcome flag shared by both flows. It is reset to false at the start of each, then set from
     * the upload or download result.
     */
    boolean shareSuccess;

    /**
     * 创建二维码
     */
    private void createQrCode() {
        // This loading message stays until onNext replaces it with the success or network-failure
        // message.
        showLoadingMessage(getString(R.string.loading_ac_share_create_qrc));

        // 创建默认分享的数据
        Observable.<Boolean>create(emitter -> {
            shareSuccess = false;
            // 创建
            // 文件名
            shareFileName = DisplayUtils.getDeviceName() + "_android_" + System.currentTimeMillis() + "_AZ";

            // 1.本地生成 Data.json
            String str = ShareUtil.getShareJson();
            // If encryption throws NoSuchProviderException, only the stack trace is printed, and
            // str is written as the unencrypted JSON.
            try {
                str = CryptoUtil.encrypt(str, "SHARE_KEY_16BYTE");
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
            // This is the same file the scan flow downloads into, so a later scan overwrites the
            // file produced here.
            File dirFile = getExternalFilesDir("share");
            File f = new File(dirFile, "Data.json");

            BufferedOutputStream bos = null;
            // An IOException from opening or writing is not caught here. Observable.create turns
            // it into onError, which shows the network message.
            try {
                bos = new BufferedOutputStream(new FileOutputStream(f));
                byte[] data = str.getBytes();
                bos.write(data, 0, data.length);
                bos.flush();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 2.上传数据到亚马逊S3云
            TransferObserver observer = S3StorageManager.getInstance().upload("JZUserData/Lamptitude/" + shareFileName + ".json", f.getAbsolutePath());
            // The lambda returns right after registering the listener. The emitter is handed over,
            // so onNext runs only when that listener emits the upload result.
            observer.setTransferListener(new ShareTransferRetryListener(this, emitter, observer));
            // 3.判断是否上传成功，并生成二维码

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The QR code holds the S3 key, not the file contents, so the scanning phone
                // fetches the file by key. The 250 dp size is converted to pixels for both width
                // and height.
                if (aBoolean) {
                    Bitmap qrcode = ShareUtil.createQrCode("JZUserData/Lamptitude/" + shareFileName + ".json", DisplayUtils.dp2px(ShareAmazonActivity.this, 250), DisplayUtils.dp2px(ShareAmazonActivity.this, 250), null);
                    idIvQRCode.setImageBitmap(qrcode);
                    // The success message appears 2 s after the QR image is set, and the loading
                    // view hides 1 s after that.
                    handler.postDelayed(() -> {
                        showLoadingMessage(getString(R.string.loading_ac_share_create_qrc_success));
                        handler.postDelayed(() -> {
                            hideLoading();
                        }, 1000);
                    }, 2000);
                    // Switches the create button from the pressed colours set in initData to the
                    // normal colours.
                    setRoundBackground(idBtCreate, 2, R.color.ac_share_bt_bg_box_normal_color, R.color.ac_share_bt_bg_inner_normal_color);
                    idBtCreate.setTextColor(getResources().getColor(R.color.ac_share_bt_text_normal_color));
                } else {
                    showLoading(getString(R.string.loading_ac_share_please_check_network));
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showLoading(getString(R.string.loading_ac_share_please_check_network));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled scan does nothing. The requestCode is not
        // checked, so any successful result with a "codedContent" extra is treated as a scan.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("codedContent");
            // Each rejected key follows the same pattern: the spinner shows, the failure message
            // replaces it after 2 s, and the method returns.
            if (TextUtils.isEmpty(path)) {
                showLoadingDialog();
                handler.postDelayed(() -> {
                    showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                }, 2000);
                return;
            }
            Logger.log("d", TAG, "share get path : " + path);
            // 判断是从谁那边分享来的
            int index = path.lastIndexOf(".json");
            if (index == -1) {
                Logger.log("d", TAG, "File does not end with .json");
                showLoadingDialog();
                handler.postDelayed(() -> {
                    showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                }, 2000);
                return;
            } else {
                // For "JZUserData/Lamptitude/Phone_android_1_AZ.json" this gives "_AZ". For
                // "a.json" the index is 1, which is below 3, so other becomes "" and the path
                // takes the non-S3 branch.
                String other = index >= 3 ? path.substring(index - 3, index) : "";
                if (other.equals("_AZ")) {
                    // 从亚马逊获取分享
                    Logger.log("d", TAG, "File is get in Amazon");
                    fromAmazon = true;
                    // This is a contains check, so the directory may appear anywhere in the path,
                    // not only at its start.
                    if (!path.contains("JZUserData/Lamptitude/")) {
                        // 不是本APP的账号
                        Logger.log("d", TAG, "File can not share in my app");
                        showLoadingDialog();
                        handler.postDelayed(() -> {
                            showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                        }, 2000);
                        return;
                    }
                } else {
                    // 从自己服务器获取分享
                    Logger.log("d", TAG, "File is get in FTP");
                    fromAmazon = false;
                    // Paths accepted here are not downloaded. The background step emits false for
                    // them, which ends in the failure message.
                    if (!path.contains("FTP/OtherAppUserData/Lamptitude/")) {
                        // 不是本APP的账号
                        Logger.log("d", TAG, "File can not share in my app");
                        showLoadingDialog();
                        handler.postDelayed(() -> {
                            showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                        }, 2000);
                        return;
                    }
                }
            }
            showLoadingDialog();

            Observable.<Boolean>create(emitter -> {
                // Cleared so that a value left from an earlier scan cannot pick the wrong dialog
                // in onNext.
                differentAccount = false;
                if (fromAmazon) {
                    File dirFile = getExternalFilesDir("share");
                    File f = new File(dirFile, "Data.json");
                    // Creates the share directory if needed before the download writes Data.json.
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    TransferObserver observer = S3StorageManager.getInstance().download(path, f.getAbsolutePath());
                    // The listener emits the download result. Only then do map and onNext run.
                    observer.setTransferListener(new ShareTransferListener(this, emitter, observer));
                } else {
                    shareSuccess = false;
                    emitter.onNext(shareSuccess);
                }
            }).map(downloaded -> {
                // map runs on whichever thread calls emitter.onNext; observeOn then moves the
                // result to the main thread. A missing file, empty text or a null parse result
                // each give false.
                if (downloaded) {
                    File dirFile = getExternalFilesDir("share");
                    File f = new File(dirFile, "Data.json");
                    if (!f.exists()) {
                        shareSuccess = false;
                    } else {
                        String str = FileUtils.readFile(f);
                        Logger.log("d", "ShareData = ", "str = " + str);
                        if (TextUtils.isEmpty(str)) {
                            shareSuccess = false;
                        } else {
                            // 先解密
                            str = CryptoUtil.decrypt(str, "SHARE_KEY_16BYTE");
                            ShareData shareData = new Gson().fromJson(str, ShareData.class);
                            if (shareData != null) {
                                // 更新
                                boolean updateSuccess = shareData.updata();
                                if (updateSuccess) {
                                    shareSuccess = true;
                                } else {
                                    shareSuccess = false;
                                    differentAccount = true;
                                }
                            } else {
                                shareSuccess = false;
                            }
                        }
                    }
                } else {
                    shareSuccess = false;
                }
                return shareSuccess;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean b) {
                    // On success, the message shows for 1 s, then the loading view is dismissed
                    // and a confirmation dialog opens.
                    if (b) {
                        // 同步成功
                        showLoadingDialog();
                        showLoadingMessage(getString(R.string.loading_ac_share_get_other_user_message_success));
                        handler.postDelayed(() -> {
                            dismissLoading();
                            Dialog dialog = DialogFactory.show(ShareAmazonActivity.this, R.layout.base_dialog_item_1);
                            TextView tv1 = dialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
                            TextView tv2 = dialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
                            tv1.setText(getString(R.string.dialog_ac_share_title));
                            tv2.setText(R.string.dialog_ac_share_synchronous_success);
                            // The dialog's only button just dismisses it.
                            dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener((v) -> {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            // Returning true consumes every key, including Back. Together with
                            // setCanceledOnTouchOutside(false), this leaves the button as the only
                            // way to close the dialog.
                            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                                return true;
                            });
                            dialog.show();
                        }, 1000);
                    } else {
                        if (differentAccount) {
                            // The flag is reset once read. The loading view closes at once and the
                            // account dialog opens 1 s later.
                            differentAccount = false;
                            dismissLoading();
                            handler.postDelayed(() -> {
                                Dialog dialog = DialogFactory.show(ShareAmazonActivity.this, R.layout.base_dialog_item_1);
                                TextView tv1 = dialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
                                TextView tv2 = dialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
                                tv1.setText(getString(R.string.dialog_ac_share_title));
                                tv2.setText(R.string.dialog_ac_share_diffent_account_name_and_password);
                                dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener((view) -> {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                                    return true;
                                });
                                dialog.show();
                            }, 1000);
                        } else {
                            // 同步失败
                            showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Any error in the download or the map step ends in the same failure message.
                    showLoading(getString(R.string.dialog_ac_share_synchronous_failure));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionRequest so that the callback registered in
        // onViewClickedByScan gets onGranted or onDenied.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onViewClickedByCreate(View view) {
        // Create does not draw the QR code directly. clearDeviceData calls createQrCode from its
        // onComplete once clearing has finished.
        this.clearDeviceData();
    }

    public void onViewClickedByScan() {
        PermissionRequest permissionRequest = PermissionRequest.from(this);
        permissionRequest.withPermissions(Manifest.permission.CAMERA);

        // The callback is set before request() is called so the permission result has somewhere to
        // go.
        permissionRequest.withCallback(new PermissionCallback() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(ShareAmazonActivity.this, CaptureActivity.class);
                // Request code 1002 is passed here, but onActivityResult does not compare it.
                startActivityForResult(intent, 1002);
            }

            @Override
            public void onDenied() {
                showSnackbarRes(R.string.snack_ac_share_please_open_camera_permission);
            }
        });
        permissionRequest.request();
    }

    /**
     * 清理设备数据
     */
    public void clearDeviceData() {
        showLoadingDialog();

        // Runs on a new thread, so the two sleeps do not block the UI. It emits 1 and 2 as stage
        // markers and completes after the schedules are cleared.
        Observable.<Integer>create(emitter -> {

            // 1、删除场景表
            synchronized (Groups.getInstance()) {
                // Holds the Groups singleton lock while emptying each group's scene list and
                // saving that group under MainActivity.accountName.
                for (Group group : Groups.getInstance().get()) {
                    group.getSceneList().clear();
                    LocalDataStore.saveGroup(MainActivity.accountName, group);
                }
            }

            // 1.1广播
            DeviceCommands.deleteScene(0xFFFF, 0xFF);

            DeviceCommands.removeScenes(0xFFFF, 0xFE, 200);

            // 2、删除时间表
            emitter.onNext(1);

            // The schedule step starts 4 s after stage 1 is reported.
            Thread.sleep(4000);
            // The buffer map is emptied, then filled with every current scheduling keyed by its
            // id, before the list is cleared. If two schedulings share an id, the later one
            // overwrites the earlier.
            synchronized (Schedulings.getInstance().getBufferMap()) {
                Schedulings.getInstance().getBufferMap().clear();
                int size = Schedulings.getInstance().size();
                for (int i = 0; i < size; i++) {
                    Scheduling scheduling = Schedulings.getInstance().get(i);
                    Schedulings.getInstance().getBufferMap().put(scheduling.id, scheduling);
                }
            }
            // The emptied list is saved for the current account, and the listener's busy flag is
            // set to false.
            Schedulings.getInstance().clear();
            LocalDataStore.saveSchedulings(MainActivity.accountName);
            SchedulingListener.getInstance().setBusy(false);
            // 2.1 广播
            DeviceCommands.deleteSchedule(0xFFFF, 0xFF);

            DeviceCommands.deleteSchedule(0xFFFF, 0xFE, 200);
            emitter.onNext(2);
            // onComplete, and with it QR creation, follows 3 s after stage 2 is reported.
            Thread.sleep(3000);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer status) {
                // Maps stage 1 to the scene message and stage 2 to the scheduling message. Any
                // other value changes nothing.
                if (status == 1) {
                    showLoadingMessage(getString(R.string.loading_fm_scene_fetching_scene_details));
                } else if (status == 2) {
                    showLoadingMessage(getString(R.string.loading_fm_sche_fetching_scheduling_details));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the loading view closes and createQrCode is never reached.
                dismissLoading();
            }

            @Override
            public void onComplete() {
                showLoadingMessage(getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded));
                // Chains the upload after clearing, so each share is built only after the scenes
                // and schedules have been removed.
                createQrCode();
            }
        });
    }

    @Override
    protected void initData(Bundle onSavedInstanceState) {
        super.initData(onSavedInstanceState);
        setContentView(R.layout.activity_share);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar50 = getTitleBar();
        titleBar50.setTitleCenter(getString(R.string.ac_share_share));
        titleBar50.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar50.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item, the back icon, is handled, and it closes the activity.
        titleBar50.setOnTitleItemListener(v -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });
        // Both buttons start in the pressed colours. After a successful upload, createQrCode
        // switches the create button to the normal colours.
        setRoundBackground(idBtCreate, 2, R.color.ac_share_bt_bg_box_press_color, R.color.ac_share_bt_bg_inner_press_color);
        setRoundBackground(idBtScan, 2, R.color.ac_share_bt_bg_box_press_color, R.color.ac_share_bt_bg_inner_press_color);
    }

}

/*
 * Handles the result of a permission request for the music feature: when granted it picks a mesh
 * address from the activity's current index and opens the music selection dialog, and when denied
 * it shows a toast.
 */
package com.raldazo.sheng.model.ui_main.ac;

import app.permission.PermissionCallback;
import app.util.ToastUtils;

class MusicPermissionListener implements PermissionCallback {
    final LightSettingActivity activity;

    MusicPermissionListener(LightSettingActivity lightSettingActivity) {
        this.activity = lightSettingActivity;
    }

    @Override
    public void onGranted() {
        int index = activity.index;
        // With index 0 or 1 this is replaced by the light or group address; with index 2 or any
        // other value, 0xffff is passed on unchanged.
        int meshAddress = 0xffff;
        if (index == 0) {
            meshAddress = activity.lightMeshAddress;
        } else if (activity.index == 1) {
            meshAddress = activity.groupMeshAddress;
        } else if (activity.index == 2) {
        }
        activity.showMusicSelectDialog(meshAddress);
    }

    @Override
    public void onDenied() {
        ToastUtils.show("Sorry, you must open the permissions, \n otherwise music function cannot be used ");
    }
}

/*
 * Handles the result of the listing refresh started by the 8269 folder tap. On success it hides
 * the folder grid and loads the grouped file list, and on failure it shows the retry text instead.
 * It changes the screen's views and fileAdapter directly, so it needs the main-thread delivery set
 * up with observeOn by the caller.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;

import reactive.FullListener;
import io.reactivex.disposables.Disposable;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;

import java.util.List;

class Folder8269Observer implements FullListener<Boolean> {
    final DownLoadAmazonActicity activity;

    Folder8269Observer(DownLoadAmazonActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        // The value is always true when it arrives, so this branch runs once per completed refresh
        // of the 8269 listing.
        if (aBoolean) {
            activity.idTvInfo.setVisibility(View.GONE);
            activity.idRv.setVisibility(View.GONE);
            List<AmazonFileInfo> list = S3StorageManager.getInstance().buildFileInfoList();
            activity.idElv.setVisibility(View.VISIBLE);
            activity.fileAdapter.updateFiles(list);
            activity.updateLoading(activity.getString(R.string.loading_ac_download_user_files_loaded_successfully));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Hides both lists and shows idTvInfo. A tap on it retries the listing under the 8269
        // prefix still held by the manager.
        activity.idTvInfo.setVisibility(View.VISIBLE);
        activity.idRv.setVisibility(View.GONE);
        activity.idElv.setVisibility(View.GONE);
        activity.showLoading(activity.getString(R.string.loading_ac_download_please_check_the_network));
    }

    @Override
    public void onComplete() {

    }
}

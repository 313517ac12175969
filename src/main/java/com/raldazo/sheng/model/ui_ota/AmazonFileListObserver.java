/*
 * Handles the outcome of fetching the cloud file list for the download activity. A true value
 * hides the info text and the other recycler view. It then fills the expandable list's adapter
 * with file info built by the storage manager and reports success. onError instead shows the info
 * text, hides both lists and asks the user to check the network.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;

import java.util.List;

/**
     * Observer
     * 这里是一个观察者，观察对象是获取云端文件列表
     */
    class AmazonFileListObserver implements Observer<Boolean> {
        final DownLoadAmazonActicity activity;

        AmazonFileListObserver(DownLoadAmazonActicity acticity) {
            this.activity = acticity;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(
                Boolean isLoaded) {
            // A false value changes nothing here: the views keep whatever visibility they had and
            // no message is shown.
            if (isLoaded) {
                //now we can query amazon files
                activity.idTvInfo.setVisibility(View.GONE);
                activity.idRv.setVisibility(View.GONE);
                // The file info list is read from the storage manager singleton only after a true
                // signal. That value is emitted when the list transfer completes.
                List<AmazonFileInfo> amazonFiles = S3StorageManager.getInstance().buildFileInfoList();
                activity.idElv.setVisibility(View.VISIBLE);
                activity.fileAdapter.updateFiles(amazonFiles);

                activity.updateLoading(activity.getString(R.string.loading_ac_download_user_files_loaded_successfully));

            }
        }

        /**
         * Both lists are hidden so that only the info text and the network message remain visible
         * after a failure.
         */
        @Override
        public void onError(Throwable e) {

            activity.idTvInfo.setVisibility(View.VISIBLE);
            activity.idElv.setVisibility(View.GONE);
            activity.idRv.setVisibility(View.GONE);
            activity.showLoading(activity.getString(R.string.loading_ac_download_please_check_the_network));

        }


        @Override
        public void onComplete() {
        }
    }

/*
 * Reacts to the Boolean result of one file download made for an adapter of the download activity.
 * True refreshes the local file list, redraws the adapter and shows a success message. False
 * removes any file left at the target path and asks the user to check the network. Only onNext
 * acts; subscription, error and completion are ignored.
 */
package com.raldazo.sheng.model.ui_ota;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.util.Logger;

import java.io.File;

class AmazonDownloadObserver implements Observer<Boolean> {
        final DownLoadAmazonActicity.ExpandableFileAdapter owner;
        final File file;

        AmazonDownloadObserver(DownLoadAmazonActicity.ExpandableFileAdapter owner, File file) {
            this.owner = owner;
            this.file = file;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Boolean t) {
            if (t) {

                //在更新本地数据列表
                owner.activity.refreshLocalFiles();

                // The redraw comes after refreshLocalFiles, so the adapter is notified once the
                // local list has been rebuilt.
                owner.activity.fileAdapter.notifyDataSetChanged();


                owner.activity.updateLoading(owner.activity.getString(R.string.loading_ac_download_download_file_success));

            } else {
                // 下载失败，检查网络情况

                if (file.exists()) {
                    Logger.log("d",DownLoadAmazonActicity.TAG,"本地存在删除了");
                    // A failed download can leave a file at this path, so it is removed before the
                    // network warning is shown.
                    file.delete();
                }
                owner.activity.showLoading(owner.activity.getString(R.string.loading_ac_download_please_check_the_network));
            }


        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

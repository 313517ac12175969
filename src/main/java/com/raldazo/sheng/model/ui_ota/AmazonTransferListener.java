/*
 * Bridges an S3 transfer's callbacks to an RxJava emitter. Each outcome is reported as a Boolean
 * that is first stored in the owning activity's listLoaded flag. On failure states and errors, the
 * transfer record is deleted and the observer's listeners are cleared before false is emitted. On
 * completion, true is emitted. Progress is only logged, and the emitter is never given onComplete
 * or onError here, so a subscriber sees only onNext values.
 */
package com.raldazo.sheng.model.ui_ota;

import io.reactivex.ObservableEmitter;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.telink.util.Logger;

class AmazonTransferListener implements TransferListener {

        final DownLoadAmazonActicity.ExpandableFileAdapter owner;
        final TransferObserver observer;
        final ObservableEmitter callback;

        AmazonTransferListener(DownLoadAmazonActicity.ExpandableFileAdapter owner, TransferObserver observer, ObservableEmitter callback) {
            this.owner = owner;
            this.observer = observer;
            this.callback = callback;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Logger.log("d",DownLoadAmazonActicity.TAG, "onStateChanged: " + id + ", " + state);

            // WAITING_FOR_NETWORK is treated like FAILED: the transfer is dropped rather than left
            // to resume, so a lost connection reports failure at once.
            if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
                owner.activity.listLoaded = false;
                // The record is deleted by id and the listeners are then cleared, so this
                // transfer's later callbacks no longer reach this listener.
                S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
                observer.cleanTransferListener();
                //this will notify the observer that loading is failed.
                callback.onNext(owner.activity.listLoaded);

            } else if (state == TransferState.COMPLETED) {
                // Only COMPLETED emits true. Other states, such as IN_PROGRESS, emit nothing, and
                // on success the listeners are left attached.
                owner.activity.listLoaded = true;
                //this will notify the observer that loading is complete
                callback.onNext(owner.activity.listLoaded);
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Arguments are passed as id, total, current, so total prints before current even
            // though the parameters arrive as current, total.
            Logger.log("d",DownLoadAmazonActicity.TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                    id, bytesTotal, bytesCurrent));
        }

        /**
         * Exceptions take the same path as a FAILED state, so the subscriber receives the same
         * false value and cannot tell them apart; the exception itself is only logged.
         */
        @Override
        public void onError(int id, Exception ex) {
            Logger.log("e",DownLoadAmazonActicity.TAG, "onError: " + id + " info : " + ex.toString());
            owner.activity.listLoaded = false;
            S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
            observer.cleanTransferListener();
            //this will notify the observer that loading is failed.
            callback.onNext(owner.activity.listLoaded);
        }

    }

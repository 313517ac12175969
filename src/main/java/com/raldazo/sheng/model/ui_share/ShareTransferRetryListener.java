/*
 * Relays an S3 upload's outcome into a reactive stream in the same way as ShareTransferListener.
 * COMPLETED sets the activity's shareSuccess to true and emits true. FAILED or WAITING_FOR_NETWORK
 * delete the transfer record, detach the observer's listeners and emit false. The one difference
 * is in onError: after the same cleanup and false emission, it also completes the emitter.
 * Subscribers therefore see the stream end only through the error callback.
 */
package com.raldazo.sheng.model.ui_share;

import io.reactivex.ObservableEmitter;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.telink.util.Logger;

class ShareTransferRetryListener implements TransferListener {
    final ShareAmazonActivity activity;
    final ObservableEmitter callback;
    final TransferObserver observer;

    ShareTransferRetryListener(ShareAmazonActivity activity, ObservableEmitter callback,
                         TransferObserver observer) {
        this.activity = activity;
        this.callback = callback;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        Logger.log("d", ShareAmazonActivity.TAG, "onStateChanged: " + id + ", " + state);
        if (state == TransferState.COMPLETED) {
            // Handle a completed upload.
            this.activity.shareSuccess = true;
            this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));
        } else if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
            this.activity.shareSuccess = false;
            S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
            observer.cleanTransferListener();
            this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));

        }
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        // Logs total before current, the reverse of the parameter order; progress has no other
        // effect.
        Logger.log("d", ShareAmazonActivity.TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
    }

    @Override
    public void onError(int id, Exception e) {
        Logger.log("e", ShareAmazonActivity.TAG, "onError: " + id + " info : " + e.toString());
        this.activity.shareSuccess = false;
        S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
        observer.cleanTransferListener();
        this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));
        // Only this path ends the stream. It must follow onNext, because an RxJava emitter ignores
        // onNext after onComplete and the false value would be lost.
        this.callback.onComplete();

    }


}

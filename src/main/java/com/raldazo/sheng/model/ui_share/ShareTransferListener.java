/*
 * Relays the outcome of one S3 upload into a reactive stream. COMPLETED sets the activity's
 * shareSuccess flag to true and emits true. FAILED, WAITING_FOR_NETWORK or an error set the flag
 * to false, delete the transfer record, detach listeners from the observer and emit false. No path
 * calls onComplete, so the emitter stays open after any outcome. The flag is written first and
 * then read back for the emission, so the activity field and the emitted value always agree.
 */
package com.raldazo.sheng.model.ui_share;

import io.reactivex.ObservableEmitter;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.telink.util.Logger;

class ShareTransferListener implements TransferListener {
    final ShareAmazonActivity activity;
    /**
     * Receives one Boolean per outcome handled below; this class never completes or errors it.
     */
    final ObservableEmitter callback;
    final TransferObserver observer;

    ShareTransferListener(ShareAmazonActivity activity, ObservableEmitter callback,
                          TransferObserver observer) {
        this.activity = activity;
        this.callback = callback;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        Logger.log("d", ShareAmazonActivity.TAG, "onStateChanged: " + id + ", " + state);
        // Only COMPLETED, WAITING_FOR_NETWORK and FAILED act here; every other state is only
        // logged.
        if (state == TransferState.COMPLETED) {
            // Handle a completed upload.
            this.activity.shareSuccess = true;
            this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));
        } else if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
            this.activity.shareSuccess = false;
            S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
            // Detaching before emitting keeps later callbacks for the deleted record from reaching
            // this listener and emitting again.
            observer.cleanTransferListener();
            this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));

        }
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        // Progress is only logged, and the message lists total before current, the reverse of the
        // parameter order.
        Logger.log("d", ShareAmazonActivity.TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
    }

    @Override
    public void onError(int id, Exception e) {
        Logger.log("e", ShareAmazonActivity.TAG, "onError: " + id + " info : " + e.toString());
        // Same cleanup and emission as the FAILED branch above, and it also leaves the emitter
        // open.
        this.activity.shareSuccess = false;
        S3StorageManager.getInstance().getTransferUtility().deleteTransferRecord(id);
        observer.cleanTransferListener();
        this.callback.onNext(Boolean.valueOf(this.activity.shareSuccess));

    }


}

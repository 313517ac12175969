// Stand-in for the AWS SDK's TransferListener (see TransferUtility).
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Receives a transfer's state, progress and error, always on the main looper. */
public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}

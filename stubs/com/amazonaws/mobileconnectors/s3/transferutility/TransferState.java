// Stand-in for the AWS SDK's TransferState (see TransferUtility).
package com.amazonaws.mobileconnectors.s3.transferutility;

/** State of a transfer. The local stand-in never waits for a network, so WAITING_FOR_NETWORK never occurs. */
public enum TransferState {
    WAITING,
    IN_PROGRESS,
    CANCELED,
    COMPLETED,
    FAILED,
    WAITING_FOR_NETWORK;

    boolean isFinal() {
        return this == CANCELED || this == COMPLETED || this == FAILED;
    }
}

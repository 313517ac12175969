// Stand-in for the AWS SDK's TransferObserver (see TransferUtility).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * Tracks one transfer and hands its state, progress and error to the listener on the main looper.
 * A listener set after the transfer has moved on first gets the current state (and progress), so
 * a quick transfer is not missed; after a final state (COMPLETED, FAILED, CANCELED) a listener
 * gets nothing more.
 */
public class TransferObserver {

    private final int id;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred;
    private volatile long bytesTotal;
    private volatile boolean canceled;
    private volatile Registration registration;

    TransferObserver(int id) {
        this.id = id;
    }

    /** Replaces the listener; null is ignored. Callbacks arrive on the main looper. */
    public void setTransferListener(TransferListener listener) {
        if (listener == null) {
            return;
        }
        final Registration r = new Registration(listener);
        registration = r;
        post(new Runnable() {
            @Override
            public void run() {
                if (registration != r || r.delivered != null) {
                    return;
                }
                TransferState current = state;
                if (current != TransferState.WAITING) {
                    deliverState(current);
                    if (current == TransferState.IN_PROGRESS) {
                        deliverProgress(bytesTransferred, bytesTotal);
                    }
                }
            }
        });
    }

    /** Drops the listener; callbacks not yet delivered are not delivered. */
    public void cleanTransferListener() {
        registration = null;
    }

    // ---- called by TransferUtility's worker ----

    boolean isCanceled() {
        return canceled;
    }

    void cancel() {
        canceled = true;
    }

    void changeState(final TransferState newState) {
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                deliverState(newState);
            }
        });
    }

    void changeProgress(final long current, final long total) {
        bytesTransferred = current;
        bytesTotal = total;
        post(new Runnable() {
            @Override
            public void run() {
                deliverProgress(current, total);
            }
        });
    }

    /** Reports the error, then the FAILED state. */
    void fail(final Exception error) {
        post(new Runnable() {
            @Override
            public void run() {
                Registration r = registration;
                if (r != null && (r.delivered == null || !r.delivered.isFinal())) {
                    r.listener.onError(id, error);
                }
            }
        });
        changeState(TransferState.FAILED);
    }

    // ---- main looper ----

    private void deliverState(TransferState newState) {
        Registration r = registration;
        if (r == null || r.delivered == newState || (r.delivered != null && r.delivered.isFinal())) {
            return;
        }
        r.delivered = newState;
        r.listener.onStateChanged(id, newState);
    }

    private void deliverProgress(long current, long total) {
        Registration r = registration;
        if (r == null || (r.delivered != null && r.delivered.isFinal())) {
            return;
        }
        r.listener.onProgressChanged(id, current, total);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One listener and the last state it was given (main looper only). */
    private static final class Registration {
        final TransferListener listener;
        TransferState delivered;

        Registration(TransferListener listener) {
            this.listener = listener;
        }
    }
}

/*
 * Callbacks for a stream that only signals subscription, completion or an error, with no values.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface CompletionListener {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable t);

}

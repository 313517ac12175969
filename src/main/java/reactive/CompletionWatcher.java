/*
 * Callbacks for subscription, completion and error, without a value callback.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface CompletionWatcher<T> {

    public void onSubscribe(Disposable d);

    public void onComplete();

    public void onError(Throwable throwable);

}

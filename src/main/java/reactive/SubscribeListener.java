/*
 * Callbacks for subscription and error only, without value or completion callbacks.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface SubscribeListener<T> {

    public void onSubscribe(Disposable d);

    public void onError(Throwable throwable);

}

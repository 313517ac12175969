package reactive;

import reactive.disposable.Disposable;

/**
 * Receives only the subscription handle and a possible error.
 */
public interface SubscribeListener<T> {

    public void onSubscribe(Disposable d);

    public void onError(Throwable throwable);

}

package reactive;

import reactive.disposable.Disposable;

/**
 * Full callback set: a subscription handle, each value, then completion or error.
 */
public interface FullListener<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onComplete();

    void onError(Throwable t);

}

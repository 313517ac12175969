/*
 * Redeclares the four io.reactivex.Observer callbacks under this package's own listener type.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface FullListener<T> extends io.reactivex.Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onComplete();

    void onError(Throwable t);

}

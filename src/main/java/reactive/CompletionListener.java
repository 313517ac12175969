package reactive;

import reactive.disposable.Disposable;

/**
 * Callback for work that ends without a value: a handle, then completion or error.
 */
public interface CompletionListener {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable t);

}

/*
 * Emission source whose subscribe may throw InterruptedException instead of a general Exception.
 */
package reactive;

public interface Source<T> extends io.reactivex.ObservableOnSubscribe<T> {

    void subscribe(io.reactivex.ObservableEmitter<T> observableEmitter) throws InterruptedException;

}

/*
 * Callbacks for values and completion only, with no error callback.
 */
package reactive;

public interface ValueListener<T> {

    void onNext(T t);

    void onComplete();

}

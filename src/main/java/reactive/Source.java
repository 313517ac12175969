package reactive;

/**
 * Pushes values into the given emitter on subscribe; it may block and be interrupted.
 */
public interface Source<T> {

    void subscribe(Emitter<T> observableEmitter) throws InterruptedException;

}

// Stand-in for the Telink BLE SDK's event base class (outside code, not on Maven Central).
package com.telink.util.event;

/**
 * One event: a type key (b()) plus the object that raised it. ThreadMode.Background events are
 * delivered on the registry's single worker thread, Default ones on the posting thread.
 */
public abstract class EventTask<T> {

    public enum ThreadMode { Default, Background }

    protected final Object sender;
    protected final T type;
    protected ThreadMode threadMode = ThreadMode.Default;

    protected EventTask(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    /** The event type; listeners are keyed on it. */
    public T b() {
        return type;
    }

    public Object getSender() {
        return sender;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public void setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode == null ? ThreadMode.Default : threadMode;
    }
}

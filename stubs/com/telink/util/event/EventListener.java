// Stand-in for the Telink BLE SDK's event listener (outside code, not on Maven Central).
package com.telink.util.event;

public interface EventListener<T> {

    /** Called with each event whose type this listener was added under. */
    void a(EventTask<T> event);
}

// Stand-in for the Telink BLE SDK's event bus (outside code, not on Maven Central).
package com.telink.util.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listeners keyed by event type. A listener is held at most once per key. add(EventTask) posts the
 * event to the listeners of its type: inline for ThreadMode.Default, on one worker thread (events
 * in posting order) for ThreadMode.Background.
 */
public class ListenerRegistry<T> {

    private final Map<T, List<EventListener<T>>> listeners = new LinkedHashMap<>();
    private ExecutorService worker;

    public synchronized void addKeyed(T key, EventListener<T> listener) {
        if (key == null || listener == null) return;
        List<EventListener<T>> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    /** Removes the listener from every key. */
    public synchronized void remove(EventListener<T> listener) {
        for (List<EventListener<T>> list : listeners.values()) list.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    /** Posts the event to the listeners of its type. */
    public void add(final EventTask<T> event) {
        if (event == null) return;
        final List<EventListener<T>> targets;
        synchronized (this) {
            List<EventListener<T>> list = listeners.get(event.b());
            if (list == null || list.isEmpty()) return;
            targets = new ArrayList<>(list);
        }
        if (event.getThreadMode() == EventTask.ThreadMode.Background) {
            backgroundWorker().execute(() -> deliver(targets, event));
        } else {
            deliver(targets, event);
        }
    }

    private synchronized ExecutorService backgroundWorker() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "telink-event");
                t.setDaemon(true);
                return t;
            });
        }
        return worker;
    }

    private void deliver(List<EventListener<T>> targets, EventTask<T> event) {
        for (EventListener<T> l : targets) {
            l.a(event);
        }
    }
}

/*
 * A list of Runnables guarded by this object's lock. add appends under the lock. runAll copies and
 * empties the list under the lock, then runs the copy outside it, so a task that adds more work
 * leaves that work for the next runAll.
 */
package com.brarotra.framework.surfaceview;

import java.util.ArrayList;

/**
 * Work handed from other threads to the render thread, run there before the next frame in the
 * order it came.
 */
final class EventQueue {
    private final ArrayList<Runnable> events = new ArrayList<Runnable>();

    synchronized void add(Runnable event) {
        events.add(event);
    }

    void runAll() {
        Runnable[] pending;
        synchronized (this) {
            pending = events.toArray(new Runnable[events.size()]);
            events.clear();
        }
        for (Runnable event : pending) {
            event.run();
        }
    }
}

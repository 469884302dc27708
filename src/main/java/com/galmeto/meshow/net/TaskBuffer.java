/*
 * Collects ApiRequest tasks in a list guarded by its own lock object; flush hands the buffer to a
 * BufferFlusher that runs on a new thread.
 */
package com.galmeto.meshow.net;

import com.galmeto.meshow.model.ApiRequest;

import java.util.ArrayList;

public class TaskBuffer {
    static {
        TaskBuffer.class.getSimpleName();
    }

    ArrayList items;
    Object lock;

    public TaskBuffer() {
        items = new ArrayList();
        lock = new Object();
    }

    public final void addTask(ApiRequest task) {
        synchronized (lock) {
            if (items != null && task != null)
                items.add(task);
        }
    }

    public final void flush() {
        if (items != null) {
            // flush returns before any cancelling happens, since the BufferFlusher does its work
            // on the new thread.
            BufferFlusher flusher = new BufferFlusher(this);
            new Thread(flusher).start();
        }
    }
}

package com.galmeto.meshow.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A daemon thread, started on creation with the given priority, that runs the added tasks one
 * after another in the order they were added.
 */
public class TaskThread extends Thread {
    private final LinkedBlockingQueue<BackgroundTask> tasks = new LinkedBlockingQueue<BackgroundTask>();

    public TaskThread(int priority) {
        setPriority(priority);
        setDaemon(true);
        start();
    }

    public void addTask(BackgroundTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                tasks.take().doInBackGround();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}

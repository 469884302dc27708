package com.galmeto.meshow.util;

/**
 * A piece of work that a TaskThread runs off the main thread.
 */
public abstract class BackgroundTask {
    public abstract void doInBackGround();
}

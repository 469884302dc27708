package com.galmeto.meshow.util;

/**
 * Receives the messages that SessionManager delivers on the main looper.
 */
public interface MessageListener {
    void onMessage(MeshowMessage msg);
}

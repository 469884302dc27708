/*
 * Delivers messages sent from any thread to every registered listener on the main thread.
 * Listeners sit in a LinkedHashMap under generated keys, so they are called in the order they were
 * added. sendMessage posts one Runnable per message; it copies the listeners under the lock and
 * calls them outside it. release drops all listeners and any deliveries still waiting.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each message sent from any thread to every registered listener, on the main looper.
 * Registering returns the key that unregisters.
 */
public class SessionManager {
    private static SessionManager instance;
    private final Map<String, MessageListener> listeners = new LinkedHashMap<String, MessageListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextKey;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized String addListener(MessageListener listener) {
        // The counter keeps keys unique even within one class; the third registration overall gets
        // the suffix #3. Adding the same listener twice stores it under two keys, so it is called
        // twice.
        String key = listener.getClass().getName() + "#" + (++nextKey);
        listeners.put(key, listener);
        return key;
    }

    public synchronized void removeListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    public void sendMessage(final MeshowMessage msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MessageListener> targets;
                synchronized (SessionManager.this) {
                    // The copy lets onMessage add or remove listeners without a
                    // ConcurrentModificationException and keeps listener code outside the lock. A
                    // listener removed after the copy still gets this message.
                    targets = new ArrayList<MessageListener>(listeners.values());
                }
                for (MessageListener listener : targets) {
                    listener.onMessage(msg);
                }
            }
        });
    }

    public synchronized void release() {
        listeners.clear();
        // Deliveries posted but not yet run are dropped. nextKey is not reset, so later keys keep
        // counting up.
        handler.removeCallbacksAndMessages(null);
    }
}

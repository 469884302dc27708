package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;

/**
 * Keeps the result of the last dynamic published: the number of news and the latest news id.
 */
public class NewsNotifier implements MessageListener {
    private static NewsNotifier instance;
    public int newsCount;
    public String latestId;

    public static synchronized NewsNotifier getInstance() {
        if (instance == null) {
            instance = new NewsNotifier();
        }
        return instance;
    }

    @Override
    public void onMessage(MeshowMessage msg) {
        if (msg.rc == 0) {
            newsCount = msg.arg;
            latestId = msg.text;
        }
    }
}

/*
 * Receives the messages read by LocalMessageLoader, once per load, on the loader's thread.
 */
package com.galmeto.meshow.room.mode;

import java.util.List;

public interface MessageLoadCallback
{
    void onMessagesLoaded(List msgList);
}

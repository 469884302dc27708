/*
 * Holds the message list that the room's chat view reads by position, and starts the background
 * load of stored messages as soon as it is built. The database helper it creates is used for that
 * load, for the first non-empty replaceMessages and for deletions.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a room's messages in memory, sorted by publish time. Adds and removes are mirrored into
 * MessageManager, and removals into the database.
 */
public class ChatMessageManager
{
    /*package*/ static final String TAG = ChatMessageManager.class.getSimpleName();    

    private ArrayList messages = new ArrayList();

    private ChatMessageDbHelper dbHelper;

    /**
     * Set to false by the first replaceMessages call with a non-empty list; after that
     * replaceMessages does nothing.
     */
    public boolean initialLoadPending = true;//是否为首次添加 
    
    private Context context;
    
    ChatMessageManager(Context context, int roomId, MessageLoadCallback cb)
    {   
        // Uses MessageManager's context when it has one, and the given context otherwise.
        if (MessageManager.getInstance().getContext() == null)
        {
            this.context = context;
        } else {
            this.context = MessageManager.getInstance().getContext();
        }
        dbHelper = new ChatMessageDbHelper(this.context, roomId);
        dbHelper.loadLocalMessages(cb);
    }

    public final boolean addMessages(List msgList)
    {
    	boolean result = false;
        // Null or empty input returns false and leaves the list unchanged; unlike addMessage,
        // nothing is added to MessageManager.
        if (msgList != null && msgList.size() != 0)
        {
            messages.addAll(msgList);
            Collections.sort(messages);
            result = true;
        }
    	return result;
    }
    
    public final void replaceMessages(List msgList)
    {
    	// msgList must not be null. The in-memory list is cleared and msgList goes only to the
    	// database, not into memory.
    	if (msgList.size() > 0 && initialLoadPending)
    	{
			messages.clear();
			dbHelper.storeMessages(msgList);
			initialLoadPending = false;
		}
    }
    
    public final boolean addMessage(ChatMessage msg)
    {
        messages.add(msg);
        MessageManager.getInstance().addMessage(msg);
        // Sorting after each add keeps the list ordered by publish time; equal times keep
        // insertion order because Collections.sort is stable.
        Collections.sort(messages);
        return true;
    }
    
    public final void releaseMessages()
    {
        for(ChatMessage cm : (ArrayList<ChatMessage>) messages)
        {
            cm.release();
        }
        messages.clear();
    }
    
    public final int getMessageCount()
    {
        return messages.size();
    }
    
    public final ChatMessage getMessage(int position)
    {
        if (position >= 0 && position < messages.size())
        {
           return (ChatMessage) messages.get(position);
        }
        return null;
    }
    
    /**
     * Returns the live list, so changes made through it skip the sorting and the MessageManager
     * mirror.
     */
    public final ArrayList<ChatMessage> getMessages()
    {
        return messages;
    }
    
    public final void removeMessage(ChatMessage message) {
        messages.remove(message);
        MessageManager.getInstance().getMessages().remove(message);
        dbHelper.deleteMessage(message);
    }
}

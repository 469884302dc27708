package com.galmeto.meshow.net;

import com.galmeto.meshow.model.ApiRequest;

/**
 * Runs on its own thread. Tasks added during a flush wait on the lock, so they land after clear()
 * and are kept.
 */
final class BufferFlusher implements Runnable { 
	private TaskBuffer broadcast; 
	BufferFlusher(TaskBuffer bc){ 
		broadcast = bc; 
	} 
	@Override
	public final void run() { 
		// cancel every buffered task that is not done yet, then empty the buffer
		synchronized (broadcast.lock) { 
            for (int i = 0; i < broadcast.items.size(); i++)
			{ 
				ApiRequest task = (ApiRequest)broadcast.items.get(i); 
				if(task != null)
				{  
                    // Tasks already at STATE_DONE or beyond are not cancelled. Null entries are
                    // skipped but still cleared.
                    if (task.getState() < ApiRequest.STATE_DONE)
                        HttpTaskManager.getInstance().cancelTask(task); 
				}
			} 
            broadcast.items.clear();
		} 
	} 
}

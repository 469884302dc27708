package com.galmeto.meshow.net;

import com.galmeto.meshow.model.ApiRequest;

/**
 * Runs on its own thread. Tasks added during a flush wait on the lock, so they land after clear()
 * and are kept.
 */
final class BufferFlusher implements Runnable { 
	private TaskBuffer buffer; 
	BufferFlusher(TaskBuffer buffer){ 
		this.buffer = buffer; 
	} 
	@Override
	public final void run() { 
		// cancel every buffered task that is not done yet, then empty the buffer
		synchronized (buffer.lock) { 
            for (int i = 0; i < buffer.items.size(); i++)
			{ 
				ApiRequest task = (ApiRequest)buffer.items.get(i); 
				if(task != null)
				{  
                    // Tasks already at STATE_DONE or beyond are not cancelled. Null entries are
                    // skipped but still cleared.
                    if (task.getState() < ApiRequest.STATE_DONE)
                        HttpTaskManager.getInstance().cancelTask(task); 
				}
			} 
            buffer.items.clear();
		} 
	} 
}

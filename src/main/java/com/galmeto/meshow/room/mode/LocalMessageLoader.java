/*
 * Background thread that reads the room's stored messages with state 10, rebuilds each through
 * parseMessage, restores its state and publish time, and hands the list to the helper's callback.
 */
package com.galmeto.meshow.room.mode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/*package*/ final class LocalMessageLoader extends Thread
{

	private ChatMessageDbHelper dbHelper;

	LocalMessageLoader(ChatMessageDbHelper dbHelper)
	{
		super();
		this.dbHelper = dbHelper;
	}

	@Override
	public final void run()
	{
		ArrayList dataList = new ArrayList();
		ChatMessage msg;
		String messageJson;
		int state;
		long publishedTime;
		try
		{
			// The lock is held for the whole read, so store and delete tasks wait until the cursor
			// and database are closed.
			synchronized (dbHelper.lock)
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				final SQLiteDatabase db = dbHelper.getReadableDatabase();
				if (db == null)
				{
					if (dbHelper.listener != null) {
						dbHelper.listener.onMessagesLoaded(dataList);
					}
					return;
				}
				String sql = " SELECT * FROM chat_message_chat WHERE room_id = " + dbHelper.roomId + " AND is_success = 10";
				Cursor cursor = db.rawQuery(sql, null);
				boolean result = cursor.moveToFirst();
				while (result)
				{
					// Column indexes follow the table's creation order: content, is_success,
					// msg_time.
					messageJson = cursor.getString(1);
					state = cursor.getInt(2);
					publishedTime = cursor.getLong(3);
					// Rows whose JSON cannot be parsed are skipped.
					msg = ChatMessageDbHelper.parseMessage(messageJson);
					if (msg != null)
					{
						msg.setState(state);
						msg.setPublishedTime(publishedTime);
						if (msg != null && state == 10)
						{
							dataList.add(msg);
						}
					}
					result = cursor.moveToNext();
				}
				cursor.close();
				db.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Also reached after an exception, with whatever rows were collected; the callback runs on
		// this worker thread, not the UI thread.
		if (dbHelper.listener != null) {
			dbHelper.listener.onMessagesLoaded(dataList);
		}
	}
}

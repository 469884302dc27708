/*
 * Background thread that removes a message's stored rows inside a transaction while holding the
 * helper's lock.
 */
package com.galmeto.meshow.room.mode;

import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.SettingManager;

/*package*/ final class MessageDeleteTask extends Thread
{
	private ChatMessageDbHelper dbHelper;
	private ChatMessage message = null;

	public MessageDeleteTask(ChatMessageDbHelper dbHelper, ChatMessage message)
	{
		super();
		this.dbHelper = dbHelper;
		this.message = message;
	}

	@Override
	public final void run()
	{
		synchronized (dbHelper.lock)
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			if (db == null)
			{
				return;
			}

			db.beginTransaction();

			try
			{
				// Rows match when room_id equals the user id from SettingManager and msg_time
				// equals the message's publish time, so every stored row with that pair is
				// removed.
				db.delete("chat_message_chat", "room_id= ? and msg_time = ?",
						new String[] {	String.valueOf(SettingManager.getInstance().getUserId()), 
										String.valueOf(message.getPublishedTime()) });
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// If the delete threw, ending without setTransactionSuccessful rolls it back.
				db.endTransaction();
			}
			db.close();
		}
	}
}

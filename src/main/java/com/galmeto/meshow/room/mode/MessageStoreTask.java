/*
 * Background thread that replaces the room's stored state-10 rows with the given messages, under
 * the helper's lock and in one transaction.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/*package*/ final class MessageStoreTask extends Thread
{
	private ChatMessageDbHelper dbHelper;
	private ArrayList messages;

	MessageStoreTask(ChatMessageDbHelper dbHelper, List messages)
	{
		super();
		this.dbHelper = dbHelper;

		if (messages != null)
		{
			// Copying snapshots the caller's list, so the thread iterates a list that no other
			// code changes.
			this.messages = new ArrayList(messages);
		}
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

				// Deleting first makes each store a full replacement rather than an append.
				int delRes = db.delete("chat_message_chat", "room_id= ? and is_success= ?", new String[]
				{ String.valueOf(dbHelper.roomId), String.valueOf(10) });

				for (ChatMessage item : (ArrayList<ChatMessage>) messages)
				{
					// Messages whose JSON is empty are skipped; toJson also rewrites each
					// message's rawJson as a side effect.
					if (!TextUtils.isEmpty(item.toJson()))
					{
						ContentValues values = new ContentValues();
						values.put("room_id", dbHelper.roomId);
						values.put("content", item.toJson());
						// The loader reads back only rows whose state is 10.
						values.put("is_success", item.getState());
						values.put("msg_time", item.getPublishedTime());
						long res = db.insert("chat_message_chat", null, values);
					}
				}
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Any exception rolls back both the delete and the inserts, so the previous rows
				// survive.
				db.endTransaction();
				messages.clear();
			}
			db.close();
		}
	}
}

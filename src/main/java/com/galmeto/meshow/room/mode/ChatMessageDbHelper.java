/*
 * Owns the room_chat_msg.db SQLite file, which holds one room's messages as JSON rows, and runs
 * reads, writes and deletes on new threads: LocalMessageLoader, MessageStoreTask and
 * MessageDeleteTask. Each of these threads holds the helper's shared lock object while it uses the
 * database, so they run one at a time. Loaded messages reach the caller through the stored
 * MessageLoadCallback, and stored JSON is turned back into message objects by parseMessage.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDbHelper extends SQLiteOpenHelper
{    
    /**
     * Room whose rows the loader and the store task select; the store task also writes it into the
     * room_id column.
     */
    int roomId;
    
    /*package*/ Object lock = new Object();
    
    /*package*/ MessageLoadCallback listener;

    static final String TAG = ChatMessageDbHelper.class.getSimpleName();
    
    public ChatMessageDbHelper(Context context, int roomId)
    {
        super(context, "room_chat_msg.db", null, 1);        
        this.roomId = roomId;        
    }    
    
    /**
     * A null callback starts nothing; otherwise the callback is kept for the loader thread, which
     * calls it on that thread.
     */
    public final void loadLocalMessages(MessageLoadCallback cb)
    {
        if (cb != null)
        {
            listener = cb;
            LocalMessageLoader loader = new LocalMessageLoader(this);
            loader.start();
        }
    }
    
    public final void storeMessages(List messages)
    {
        // The task copies the list before starting, so later changes to the caller's list do not
        // reach the database.
        MessageStoreTask processor = new MessageStoreTask(this, messages);
        processor.start();
    }
    
    public final void deleteMessage(ChatMessage message) {
        MessageDeleteTask deletetask = new MessageDeleteTask(this, message);
        deletetask.start();
    }
    
    // picks the message class by mediaSource.mediaType
    /*package*/ static ChatMessage parseMessage(String messageJson)
    {
        // Returns null for null input, malformed JSON, a missing mediaType or a mediaType outside
        // 0 to 5; for example a mediaSource with mediaType 2 yields a VoiceMessage.
        NewsMessage msg = null;
        if (messageJson != null)
        {
            try
            {
                JSONObject root = new JSONObject(messageJson);
                if(root.getJSONObject("mediaSource").has("mediaType"))
                {
                    switch (root.getJSONObject("mediaSource").getInt("mediaType"))
                    {
                        case 0:
                        case 1:
                            msg = new DynamicPost(root);
                            break;
                        case 2:
                            msg = new VoiceMessage(root);
                            break;
                        case 3:
                            msg = new VideoMessage(root);
                            break;
                        case 4:
                        case 5:
                            msg = new DynamicNewsItem(root);
                            break;
                        default:
                            msg = null;
                            break;
                    }
                    
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                msg = null;
            }
        }
        return msg;
    }
   
    @Override
    public void onCreate(SQLiteDatabase db)
    {            
        // LocalMessageLoader reads these columns by index, so their order must be kept.
        db.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
        db.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
        db.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
    }
}

/*
 * Holds one process-wide list of chat messages and routes upload callbacks and server events to
 * the messages they belong to. Messages are matched by published time. Upload callbacks compare it
 * with the JSON's dateTime, and dispatchEvent compares it with the event text parsed as a long.
 * Messages enter through addMessage and onMessagesLoaded. Of the code here, only dispatchEvent
 * removes them.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.upload.UploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageManager
  implements UploadListener, MessageLoadCallback
{
  /**
   * Created on the first getInstance call and shared by all callers after that.
   */
  private static MessageManager instance = null;
  private ArrayList messages = new ArrayList();

  private MessageManager()
  {
  }

  public static MessageManager getInstance()
  {
    if (instance == null)
      instance = new MessageManager();
    return instance;
  }

  public final void addMessage(ChatMessage chatMessage)
  {
    if (this.messages != null)
    {
      this.messages.add(chatMessage);
      // isSendable is called only when the network type is not 0.
      if (AppUtils.getNetworkType(null) != 0)
        chatMessage.isSendable();
    }
  }

  public final ArrayList getMessages()
  {
    return this.messages;
  }

  /**
   * event.text must parse as a long, or Long.valueOf throws NumberFormatException. A matching
   * message handles a copy of the event and is then removed.
   */
  public final void dispatchEvent(MeshowMessage event)
  {
    if (this.messages != null)
      for (int index = 0; index < this.messages.size(); index++)
      {
        if (((ChatMessage)this.messages.get(index)).getPublishedTime() != Long.valueOf(event.text).longValue())
          continue;
        ((ChatMessage)this.messages.get(index)).handleResponse(new MeshowMessage(event));
        ChatMessage chatMessage = (ChatMessage)this.messages.get(index);
        if (this.messages != null)
          this.messages.remove(chatMessage);
      }
  }

  /**
   * Every message whose published time equals dateTime gets the result, and several can match.
   * JSON without dateTime throws JSONException, which is printed, and nothing is forwarded.
   */
  @Override
  public final void onSuccess(JSONObject json)
  {
    try
    {
      if (this.messages != null)
      {
        long dateTime = json.getLong("dateTime");
        int index = 0;
        while (index < this.messages.size())
        {
          if (((ChatMessage)this.messages.get(index)).getPublishedTime() == dateTime)
            ((ChatMessage)this.messages.get(index)).onSuccess(json);
          index++;
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same matching as onSuccess. Each match gets the code, the status and the JSON.
   */
  @Override
  public final void onProgress(int code, int status, JSONObject json)
  {
    try
    {
      String.format("----------->>%d===%d", new Object[] { Integer.valueOf(code), Integer.valueOf(status) });
      if (this.messages != null)
      {
        long dateTime = json.getLong("dateTime");
        int index = 0;
        while (index < this.messages.size())
        {
          if (((ChatMessage)this.messages.get(index)).getPublishedTime() == dateTime)
            ((ChatMessage)this.messages.get(index)).onProgress(code, status, json);
          index++;
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same matching as onSuccess. A missing dateTime means no message hears about the failure.
   */
  @Override
  public final void onFailure(Throwable throwable, JSONObject json)
  {
    try
    {
      if (this.messages != null)
      {
        long dateTime = json.getLong("dateTime");
        int index = 0;
        while (index < this.messages.size())
        {
          if (((ChatMessage)this.messages.get(index)).getPublishedTime() == dateTime)
            ((ChatMessage)this.messages.get(index)).onFailure(throwable, json);
          index++;
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Appends the whole list with no duplicate check, so loading twice stores the messages twice.
   */
  @Override
  public final void onMessagesLoaded(List list)
  {
    this.messages.addAll(list);
  }

  /**
   * Always returns null.
   */
  public final Context getContext()
  {
    return null;
  }
}

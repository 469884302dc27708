/*
 * Base message built from server or stored JSON: the JSON constructor copies the known fields and
 * keeps the raw text, and toJson merges ids, path prefixes and the current publish time back into
 * that text for storage. Sending is tracked through state and resultCode, which onProgress,
 * handleResponse and setState update while notifying each registered PlayerStateListener, so a
 * view such as ChatMessageViewHolder can switch its status icon. Messages sort by publish time
 * through compareTo, markRetry resets a failed message for resending, and release drops
 * attachments and listeners once the message has state 10.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.upload.UploadListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMessage implements UploadListener, ChatMessage
{    
    
    static final String TAG = DynamicPost.class.getSimpleName();
    
    public int newsId;//新闻id
    
    public long publishedTime;//发表时间
    
    private long originalTime;
    
    /**
     * The JSON the message came from; toJson reads it, adds fields and stores the result back
     * here.
     */
    public String rawJson;
    
    /**正文内容**/
    public String content;
    
    /**标题**/
    public String title;
    
    public String subtitle;


    /**
     * A new message starts in state 10, the state handleResponse sets when rc is 0, and only
     * setState changes it.
     */
    private int priority = 3;
    
    private int state = 10;
    
    public String pathPrefix;
    /**资源包路径**/
    public String mediaPathPrefix;
    
    public String mediaPathPrefix2;
        
    /**
     * 0 at start, 1 after onProgress, 10 after a response with rc 0, and 2 after a failed response
     * or setState(2).
     */
    public int resultCode = 0;
    
    public int rewardCount;
    
    private int commentCount;
    
    private boolean enabled;
    
    public ArrayList<PlayerStateListener> viewListeners;
    
    /**
     * attachments stays null with this constructor; getAttachmentText and release allow that.
     */
    public NewsMessage()
    {
        viewListeners = new ArrayList();
        viewListeners = new ArrayList();
        enabled = true;
    }

    public NewsMessage(JSONObject root)
    {
        viewListeners = new ArrayList();
        enabled = true;
        attachments = new ArrayList();
        // Each field is read on its own, so a bad or missing value leaves just that field at its
        // default; a null root gives an empty message with no rawJson.
        if (root != null)
        {
            rawJson = root.toString();
            if (root.has("newsId"))
            {
                try
                {
                    newsId = root.getInt("newsId");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            if (root.has("pathPrefix"))
            {
                try
                {
                    pathPrefix = root.getString("pathPrefix");
                    // mediaPathPrefix is read only inside the pathPrefix branch, and both media
                    // prefixes get the same value.
                    if (root.has("mediaPathPrefix"))
                    {
                        mediaPathPrefix = root.getString("mediaPathPrefix");
                        mediaPathPrefix2 = root.getString("mediaPathPrefix");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }           
            
            if (root.has("content"))
            {
                try
                {
                    content = root.getString("content");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (root.has("publishedTime"))
            {
                try
                {
                    publishedTime = root.getLong("publishedTime");
                    originalTime = publishedTime; 
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (root.has("rewardCount"))
            {
                try
                {
                    rewardCount = root.getInt("rewardCount");
                }
                catch (Exception e)
                {   
                    e.printStackTrace();
                }
            }
            
            if (root.has("commentCount"))
            {
                try
                {
                    commentCount = root.getInt("commentCount");
                }
                catch (Exception e)
                {   
                    e.printStackTrace();
                }
            }
            
            //解析图片，文件等附件列表
            if(root.has("filelist"))
            {
                try
                {
                    // parseFileList is empty here, so attachments stays empty unless a subclass
                    // fills it.
                    parseFileList(root.getJSONArray("filelist"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
        }
    }
    
    @Override
    public boolean isSendable()
    {
        return true;
    }
    
    public ArrayList<ItemData> attachments;
    
    /**
     * Counters that markRetry adjusts when a failed message is resent.
     */
    public int reportedCount = 0;
    
    public int uploadedCount = 0;
    
    /**资源操作****/
    @Override
    public final void onProgress(int action, int width, JSONObject attrs)
    {
        // The action, width and attrs arguments are not used; each listener's onHide makes
        // ChatMessageViewHolder show its sending spinner.
        resultCode = 1;
        if (viewListeners.size() > 0)
        {
            for (int index = 0; index < viewListeners.size(); index++)
            {
                PlayerStateListener listener = viewListeners.get(index);
                listener.onHide();
            }
        }
    }

    @Override
    public final void onSuccess(JSONObject result)
    {
        // Both upload outcomes go to onSendResult, which does nothing here.
        onSendResult(true, result);
    }

    public void onSendResult(boolean success, JSONObject result)
    {
    }

    @Override
    public final void onFailure(Throwable error, JSONObject result)
    {
        onSendResult(false, result);
    }
    
    @Override
    public final void handleResponse(MeshowMessage response)
    {
        // Only response type 10006002 changes anything. With rc 0 the response's arg becomes
        // newsId, state and resultCode become 10, and listeners get onPlay; with any other rc, for
        // example 3, state and resultCode become 2 and listeners get onStop.
        switch (response.type)
        {
            case 10006002:
                if (response.rc == 0)
                {
                    newsId = response.arg;
                    setState(10);
                    resultCode = 10;
                    if (viewListeners.size() > 0)
                    {
                        for (int index = 0; index < viewListeners.size(); index++)
                        {
                            PlayerStateListener listener = viewListeners.get(index);
                            listener.onPlay();
                        }
                        
                    }
                    break;
                }
                // setState(2) already sets resultCode to 2.
                setState(2);
                resultCode = 2;
                if (viewListeners.size() > 0)
                {
                    for (int index = 0; index < viewListeners.size(); index++)
                    {
                        PlayerStateListener listener = viewListeners.get(index);
                        listener.onStop();
                    }
                    
                }                    
                break;
            default:
                break;
        }
    }
    
    /**
     * 失败时是否可以重发，合理次数以内
     * 
     */
    public final void markRetry()
    {
        // Only a message in state 2 is touched. When it has a text attachment, each counter above
        // zero drops by one.
        if (state == 2)
        {
            if (!TextUtils.isEmpty(getAttachmentText(0)))
            {
                if (reportedCount > 0)
                {
                    --reportedCount;
                }
                if (uploadedCount > 0)
                {
                    --uploadedCount;
                }
            }
            // Leaves reportedCount equal to uploadedCount, e.g. 3 and 1 gives 1.
            reportedCount -= (reportedCount - uploadedCount);
            // The new timestamp moves the message to the end of the publish-time order and becomes
            // its new msg_time key in the database.
            publishedTime = System.currentTimeMillis();
            isSendable();
        }
    }
    
    @Override
    public final void release()
    {
    
        // Only messages in state 10 are released; afterwards viewListeners is null, so onProgress,
        // handleResponse and addViewListener must not be called on them.
        if (state == 10)
        {
            if (attachments != null)
            {
                attachments.clear();
                attachments = null;
            }
            viewListeners = null;
        }
    }
    

    @Override
    public int getViewType()
    {
        return 0;
    }
    
    public final boolean isEnabled()
    {
        return enabled;
    }
    
    private UserProfile owner;

    @Override
    public int compareTo(Object other)
    {
        // other must be a ChatMessage or the cast throws. Ordering is ascending by publish time:
        // 100 against 200 gives -1, and equal times give 0.
        ChatMessage another = (ChatMessage) other;
        if (publishedTime > another.getPublishedTime())
        {
            return 1;
        }
        else if (publishedTime == another.getPublishedTime())
        {
            return 0;
        }
        else
        {
            return -1;
        }
    }
    
    @Override
    public final int getNewsId()
    {
        return newsId;
    }

    public final UserProfile getOwner()
    {
        return owner;
    }

    @Override
    public final void setOwner(UserProfile profile)
    {
        owner = profile;
    }
    
    @Override
    public String toJson()
    {    
        try
        {
            // rawJson must hold a JSON object; if parsing or a put fails, the previous rawJson is
            // returned unchanged. For example, {"content":"hi"} with newsId 7 and publishedTime
            // 500 becomes {"content":"hi","newsId":7,"publishedTime":500} plus any non-null
            // prefixes, since a put with a null value adds no key.
            JSONObject root = new JSONObject(rawJson);            
            if (!root.has("newsId"))
            {
                if (newsId > 0)
                {
                    root.put("newsId", newsId);
                }
            }
            
            if (!root.has("mediaPathPrefix"))
            {
                root.put("mediaPathPrefix", mediaPathPrefix);
                root.put("pathPrefix", pathPrefix);
            }            
            // publishedTime is always overwritten, so a retry's new time reaches storage.
            root.put("publishedTime", publishedTime);            

            rawJson = root.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return rawJson;        
    }

    @Override
    public final long getPublishedTime()
    {
        return publishedTime;
    }
    
    @Override
    public final void setPublishedTime(long publishedTime)
    {
        this.publishedTime = publishedTime;
    }
    
    public final String getContent()
    {
        return content;
    }


    public final String getTitle()
    {
        return title;
    }


    public final String getSubtitle()
    {
        return subtitle;
    }


    /**
     * The index argument is not used: the URL of the first type-0 attachment is returned, or ""
     * when there is none or attachments is null.
     */
    public final String getAttachmentText(int index)
    {
        
        if (attachments != null && attachments.size() > 0)
        {
            ItemData data;
            for (int i = 0; i < attachments.size(); i++)
            {
                data = attachments.get(i);                
                if (data.type == 0)//文字
                {
                    return data.url;
                }
            }
        }
        return "";
    }

    /**
     * Hooks with empty results here; the JSON constructor calls parseFileList.
     */
    public void parseFileList(JSONArray fileList)
    {
    }
    
    public JSONArray getFileList()
    {
        return null;
    }

    public final int getResultCode()
    {
        return resultCode;
    }
    
    @Override
    public final String getPathPrefix()
    {
        return pathPrefix;
    }
    
    @Override
    public final void setPathPrefix(String pathPrefix)
    {
        this.pathPrefix = pathPrefix;
    }

	@Override
	public final String getMediaPathPrefix()
	{
		return mediaPathPrefix;
	}
	
	@Override
	public final void setMediaPathPrefix(String mediaPathPrefix)
	{
		this.mediaPathPrefix = mediaPathPrefix;
	}
	
	@Override
	public final String getMediaPathPrefix2()
	{
		return mediaPathPrefix2;
	}

	@Override
	public final void setMediaPathPrefix2(String mediaPathPrefix2)
	{
		this.mediaPathPrefix2 = mediaPathPrefix2;
	}
	
    @Override
    public final int getState()
    {
        return state;
    }
    
    @Override
    public final void setState(int state)
    {
        // Only state 2 changes resultCode; other states leave it as it was.
        this.state = state;
        if (this.state == 2)
        {
            resultCode = 2;
        }
    }
    
    public final int getPriority()
    {
        return priority;
    }
    
    public final void setPriority(int priority)
    {
        this.priority = priority;
    }

    public final int getRewardCount()
    {
        return rewardCount;
    }

    @Override
    public final void setRewardCount(int rewardCount)
    {
        this.rewardCount = rewardCount;
    }
    
    @Override
    public final int getCommentCount()
    {
        return commentCount;
    }

    @Override
    public final void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }
    
    public final void addViewListener(PlayerStateListener viewListener)
    {
        // Fails once release has set viewListeners to null.
        viewListeners.add(viewListener);
    }
}

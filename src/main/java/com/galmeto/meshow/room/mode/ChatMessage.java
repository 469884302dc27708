/*
 * Contract shared by room messages: upload callbacks and server responses drive a message's state,
 * toJson produces the text stored in the local database, and the publish time is the key both for
 * sorting through Comparable and for deleting stored rows.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.MeshowMessage;

import org.json.JSONObject;

public interface ChatMessage extends Comparable
{
    public boolean isSendable();
    
    void onSuccess(JSONObject result);

    void onFailure(Throwable error, JSONObject result);

    void handleResponse(MeshowMessage response);

    void onProgress(int action, int width, JSONObject attrs);
    
    void setOwner(UserProfile profile);

    String toJson();
    
    void release();

    /** 获取type,根据type进行不同的更新。 **/
    int getViewType();

    // spec getter and setter
    void setPathPrefix(String pathPrefix);
    
    String getPathPrefix();
    
    void setMediaPathPrefix2(String pathPrefix2);
    
    String getMediaPathPrefix2();
    
    void setMediaPathPrefix(String mediaPathPrefix);
    
    String getMediaPathPrefix();
    
    int getNewsId();
    
    long getPublishedTime();
    
    void setPublishedTime(long publishedTime);
    
    /**
     * The state is written to the is_success column, and only rows with state 10 are read back by
     * LocalMessageLoader.
     */
    int getState();
    
    void setState(int state);

    void setRewardCount(int mRewardCount);
    
    int getCommentCount();

    void setCommentCount(int mCommentCount);
}

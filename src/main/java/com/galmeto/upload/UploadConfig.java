/*
 * Carries the ids, token, file and listener for one upload to UploadConfigHandler or
 * UploadTimeHandler, which copy them into an UploadTask.
 */
package com.galmeto.upload;

import org.json.JSONObject;

public final class UploadConfig {
    public int userId,category,pictureType;
    public String token,fileName;
    public UploadListener listener;

    /**
     * Returns the value only when it is a String; a missing key, or a value whose cast fails,
     * gives "".
     */
    static String optString(JSONObject json, String key){
        try {
            if (json.has(key)){
                return (String) json.get(key);
            }else {
                return "";
            }
        }catch (Exception e){
            return "";
        }
    }

    /**
     * fileName and listener stay unset here; a null fileName makes UploadTask use its default
     * path.
     */
    public UploadConfig(int userId,int category,int pictureType,String token){
        this.userId = userId;
        this.category = category;
        this.pictureType = pictureType;
        this.token = token;
    }
}

/*
 * Reads the reply to a request for upload parameters, like UploadConfigHandler, but carries the
 * caller's dateTime through to uploadWithTime. When TagCode is 0, the upload starts with the
 * returned url, policy, signature, bucket, thumbUrl and domain. Every other outcome gives the
 * listener a JSON holding only fileName and dateTime, so the caller can match the failure to its
 * file. That covers a non-zero or missing TagCode and an HTTP failure with a JSON object, array or
 * text body.
 */
package com.galmeto.upload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTimeHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    private UploadConfig config;
    private long dateTime;

    public UploadTimeHandler(UploadConfig config,long dateTime){
        this.config = config;
        this.dateTime=dateTime;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        try {

            // A null reply, or one without TagCode, stays at -1 and takes the failure branch.
            int tagCode = -1;
            if( jsonObject != null && jsonObject.has("TagCode"))
                tagCode = jsonObject.getInt("TagCode");

            if (tagCode == 0) {
                String uename=config.optString(jsonObject, "url");
                String uepath=config.optString(jsonObject, "policy");
                String uesigna=config.optString(jsonObject, "signature");
                String uebucket = config.optString(jsonObject, "bucket");
                String thumbUrl = config.optString(jsonObject, "thumbUrl");
                String baseUrl = config.optString(jsonObject, "domain");

                UploadTask uploader = new UploadTask(config.userId, config.category,config.pictureType, config.token);
                // Argument order: policy, signature, bucket, file, url, thumbUrl, domain as
                // baseUrl, then dateTime.
                uploader.uploadWithTime(config.listener, uepath, uesigna, uebucket,config.fileName, uename, thumbUrl, baseUrl,dateTime);
            }else {
                JSONObject jsonObject1=null;
                try {
                    jsonObject1=new JSONObject();
                    jsonObject1.put("fileName", config.fileName);
                    jsonObject1.put("dateTime",dateTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's reply is not passed on; only the file name and time are.
                config.listener.onFailure(null, jsonObject1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONArray response) {
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            jsonObject.put("fileName", config.fileName);
            jsonObject.put("dateTime",dateTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        config.listener.onFailure(e, jsonObject);
        super.onFailure(e, response);
    }

    @Override
    public final void onFailure(Throwable throwable, String response) {
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            jsonObject.put("fileName", config.fileName);
            jsonObject.put("dateTime",dateTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        config.listener.onFailure(throwable, jsonObject);
        super.onFailure(throwable, response);
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            jsonObject.put("fileName", config.fileName);
            jsonObject.put("dateTime",dateTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        config.listener.onFailure(e, jsonObject);
        super.onFailure(e, errorResponse);
    }

    @Override
    public final void onFinish() {
        // Drops the hold that ApiClient.post placed when the request was sent.
        ApiClient.running.remove(this);
    }
}

/*
 * Reads the reply to a request for upload parameters. When TagCode is 0, it starts an UploadTask
 * with the returned url, policy, signature, bucket, domain and thumbUrl. Any other reply, and any
 * HTTP failure, goes to the config's listener together with the JSON received.
 */
package com.galmeto.upload;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadConfigHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    private UploadConfig config;

    public UploadConfigHandler(UploadConfig config){
        this.config = config;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        try {
            // A null reply, or one without TagCode, stays at -1 and is reported as a failure
            // together with the reply.
            int tagCode = -1;
            if( jsonObject != null && jsonObject.has("TagCode"))
                tagCode = jsonObject.getInt("TagCode");

            if (tagCode == 0) {
                String uename=config.optString(jsonObject, "url");
                String uepath=config.optString(jsonObject, "policy");
                String uesigna=config.optString(jsonObject, "signature");
                String uebucket = config.optString(jsonObject, "bucket");
                String baseUrl = config.optString(jsonObject, "domain");
                String thumbUrl = config.optString(jsonObject, "thumbUrl");

                UploadTask uploader = new UploadTask(config.userId, config.category,config.pictureType, config.token);
                // Argument order matters: policy, signature, bucket and file come first, then url,
                // thumbUrl and the domain as baseUrl.
                uploader.upload(config.listener, uepath, uesigna, uebucket,config.fileName, uename, thumbUrl, baseUrl);
            } else {
                config.listener.onFailure(null, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonObject) {
        config.listener.onFailure(throwable, jsonObject);
    }

    @Override
    public final void onFinish() {
        ApiClient.running.remove(this);
    }
}

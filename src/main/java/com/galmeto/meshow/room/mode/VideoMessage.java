/*
 * Video news message that uploads its local attachments before publishing. isSendable starts
 * uploads through UploadManager2, passing MessageManager as the listener, and onSendResult counts
 * each report; once every attachment has reported it either publishes through HttpTaskManager or
 * sets result code 2 and stops the registered view listeners. reportedCount and uploadedCount are
 * shared between these calls and parseFileList, which restores saved attachments. The JSON
 * constructor, toJson and toString map the cover image and video into a mediaSource object.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.download.UploadManager2;
import com.galmeto.meshow.download.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video news message: a cover image plus a video attachment.
 */
public class VideoMessage extends NewsMessage {
    static final String TAG = VideoMessage.class.getSimpleName();
    // 视频URL
    private String mediaUrl;

    // 视频时长
    private long mediaDur;

    public VideoMessage() {
    }

    /**
     * title takes the small cover URL and subtitle the large one. Any exception, such as
     * imageUrl_128 present without imageUrl_1280, is printed and ends parsing, leaving the video
     * fields unset.
     */
    public VideoMessage(JSONObject json) {
        super(json);

        if (json.has("mediaSource")) {
            try {
                if (json.getJSONObject("mediaSource").has("imageUrl_128")) {
                    title = json.getJSONObject("mediaSource").getString("imageUrl_128");
                    subtitle = json.getJSONObject("mediaSource").getString("imageUrl_1280");
                }
                if (json.getJSONObject("mediaSource").has("mediaUrl")) {
                    mediaUrl = json.getJSONObject("mediaSource").getString("mediaUrl");
                    mediaDur = json.getJSONObject("mediaSource").getLong("mediaDur");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Always returns true after setting result code 1. When uploadedCount already covers every
     * attachment it publishes at once; otherwise type-0 attachments count as both reported and
     * uploaded, uploaded ones are skipped, and the rest upload with type 1 mapped to upload type 3
     * and type 3 to upload type 6, each started upload calling onShow on every view listener.
     * Other types upload nothing.
     */
    @Override
    public boolean isSendable() {
        resultCode = 1;
        if (uploadedCount < attachments.size()) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).type == 0) {
                    reportedCount++;

                    uploadedCount++;
                } else if (attachments.get(i).uploaded) {

                } else {
                    int type = -1;
                    switch (attachments.get(i).type) {
                        case 1:
                            type = 3;
                            break;
                        case 3:
                            type = 6;
                            break;
                    }
                    if (type != -1) {
                        UploadTask task = new UploadTask(attachments.get(i).url, type);
                        UploadManager2.getInstance().uploadWithListener(task, MessageManager.getInstance(), publishedTime);
                        if (viewListeners.size() > 0) {
                            for (int j = 0; j < viewListeners.size(); j++) {
                                PlayerStateListener listener = viewListeners.get(j);
                                listener.onShow();
                            }
                        }
                    }
                }
            }
        } else {
            publish();
        }
        return true;
    }

    /**
     * Every call counts as one report, even a failure or a file name that matches no attachment.
     */
    @Override
    public void onSendResult(boolean succeed, JSONObject json) {
        try {
            reportedCount++;
            String fileName = json.getString("fileName");
            // A successful image (type 1) supplies the cover prefix, full image URL and thumbnail;
            // a successful video (type 3) supplies the media prefix and URL.
            for (int i = 0; i < attachments.size(); i++) {
                if (fileName.equals(attachments.get(i).url) && succeed) {
                    uploadedCount++;
                    attachments.get(i).uploaded = true;
                    switch (attachments.get(i).type) {
                        case 1:
                            pathPrefix = json.getString("domain");
                            subtitle = json.getString("url");
                            title = json.getString("thumbUrl");
                            break;
                        case 3:
                            mediaPathPrefix = json.getString("domain");
                            mediaUrl = json.getString("url");
                            break;
                    }
                }
            }
            // Decides only once reports reach the attachment count: with an image and a video
            // where only the video fails, 2 reports and 1 upload give result code 2 and onStop on
            // each listener.
            if (reportedCount == attachments.size()) {
                if (uploadedCount == attachments.size()) {
                    publish();
                } else {
                    resultCode = 2;
                    if (viewListeners.size() > 0) {
                        for (int i = 0; i < viewListeners.size(); i++) {
                            PlayerStateListener listener = viewListeners.get(i);
                            listener.onStop();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes with media type 3, passing mediaUrl and subtitle without their path prefixes.
     */
    private void publish() {
        HttpTaskManager.getInstance().createPublishDynamicTask(0, 3, publishedTime, mediaUrl, subtitle, mediaDur, content);
    }

    /**
     * 3 is the same value that toJson writes as mediaType and publish sends.
     */
    @Override
    public int getViewType() {
        return 3;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public long getMediaDur() {
        return mediaDur;
    }

    /**
     * Each attachment's uploadstate is written as 10 when uploaded and 2 otherwise.
     */
    @Override
    public JSONArray getFileList() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < attachments.size(); i++) {
            JSONObject itemJson = new JSONObject();
            // A failed put still appends the partly filled object.
            try {
                itemJson.put("filetype", attachments.get(i).type);
                itemJson.put("filepath", attachments.get(i).url);
                itemJson.put("mediaDur", attachments.get(i).duration);
                itemJson.put("uploadstate", attachments.get(i).uploaded ? 10 : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(itemJson);
        }
        return jsonArray;
    }

    @Override
    public void parseFileList(JSONArray filelist) {
        for (int i = 0; i < filelist.length(); i++) {
            // A missing filepath or filetype throws, which skips only this entry.
            try {
                String filepath = filelist.getJSONObject(i).getString("filepath");
                int filetype = filelist.getJSONObject(i).getInt("filetype");
                int mediaDur = 0;
                if (filelist.getJSONObject(i).has("mediaDur")) {
                    mediaDur = filelist.getJSONObject(i).getInt("mediaDur");
                }
                // optInt yields 0 when uploadstate is missing, so such entries count as not
                // uploaded; uploaded ones raise uploadedCount even when attachments is null.
                boolean uploaded = filelist.getJSONObject(i).optInt("uploadstate") == 10;
                if (attachments != null) {
                    ItemData item = new ItemData(filepath, filetype, mediaDur, uploaded);
                    attachments.add(item);
                }
                if (uploaded) {
                    uploadedCount++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the video fields to the mediaSource that the superclass wrote and caches the text in
     * rawJson. Without a mediaSource it returns null, and on a JSON error it returns the
     * previously cached rawJson.
     */
    @Override
    public String toJson() {
        try {
            String json = super.toJson();
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("mediaSource")) {
                return null;
            }
            JSONObject mediaSource = jsonObject.getJSONObject("mediaSource");
            mediaSource.put("mediaType", 3);
            mediaSource.put("imageUrl_128", title);
            mediaSource.put("imageUrl_1280", subtitle);
            mediaSource.put("mediaUrl", mediaUrl);
            mediaSource.put("mediaDur", mediaDur);

            rawJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rawJson;
    }


    /**
     * Builds a fresh object instead of calling super.toJson, then writes it into rawJson and
     * returns it. mediaSource is added only when title is non-empty and carries the small cover
     * URL, media URL and duration.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {

            json.put("newsId", newsId);
            json.put("content", content);
            json.put("publishedTime", publishedTime);
            json.put("rewardCount", rewardCount);
            json.put("commentCount", getCommentCount());
            if (attachments.size() > 0) {
                json.put("filelist", getFileList());
            }
            if (!TextUtils.isEmpty(title)) {

                JSONObject mediaSource = new JSONObject();

                mediaSource.put("imageUrl_128", title);

                mediaSource.put("mediaUrl", mediaUrl);
                mediaSource.put("mediaDur", mediaDur);
                json.put("mediaSource", mediaSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rawJson = json.toString();
        return rawJson;
    }
}

/*
 * Voice news message that uploads a cover image and an audio file, then publishes. isSendable
 * starts uploads through UploadManager2, passing MessageManager as the listener, and onSendResult
 * counts reports in reportedCount and successes in uploadedCount; once every attachment has
 * reported it either publishes through HttpTaskManager or sets result code 2. parseFileList
 * restores saved attachments and their upload state into the same counters, so a resumed send
 * skips finished files. Registered view listeners get onShow when an upload starts and onStop when
 * the send fails.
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
 * Voice news message: a cover image plus an audio attachment.
 */
public class VoiceMessage extends NewsMessage {
    static final String TAG = VoiceMessage.class.getSimpleName();

    // 音频url
    private String mediaUrl;

    // 音频时长
    private long mediaDur;

    public VoiceMessage() {

    }

    /**
     * Reads the small and large cover URLs into title and subtitle, and the audio URL and
     * duration, from mediaSource. Any exception is printed and ends parsing, so a missing
     * imageUrl_1280 also leaves mediaUrl and mediaDur unset.
     */
    public VoiceMessage(JSONObject json) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts or resumes sending and always returns true. resultCode goes to 1 first, and
     * onSendResult later sets it to 2 on failure. If uploadedCount already covers every attachment,
     * the message is published at once. Otherwise type-0 attachments count as both reported and
     * done, uploaded ones are skipped, and the rest are uploaded: type 1 as upload type 3 and type
     * 2 as upload type 5. Any other type uploads nothing.
     */
    @Override
    public boolean isSendable() {
        // Set before anything else, so a VoiceMessageView bound during the uploads posts 1 to its
        // handler until onSendResult changes it.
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
                        case 2:
                            type = 5;
                            break;
                    }
                    if (type != -1) {
                        // publishedTime is passed along with every task, and each started upload
                        // calls onShow on every registered view listener.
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
     * Each call counts as one report whether or not it succeeded or matched an attachment; a json
     * without fileName throws after counting and is only printed.
     */
    @Override
    public void onSendResult(boolean succeed, JSONObject json) {
        try {
            reportedCount++;
            String fileName = json.getString("fileName");
            for (int i = 0; i < attachments.size(); i++) {
                // On success the matching attachment is marked uploaded; an image (type 1) sets
                // the cover prefix, large URL and thumbnail, and audio (type 2) sets
                // mediaPathPrefix2 and mediaUrl, which playback and openDetail join together.
                if (fileName.equals(attachments.get(i).url) && succeed) {
                    uploadedCount++;
                    attachments.get(i).uploaded = true;
                    switch (attachments.get(i).type) {
                        case 1:
                            pathPrefix = json.getString("domain");
                            subtitle = json.getString("url");
                            title = json.getString("thumbUrl");
                            break;
                        case 2:
                            mediaPathPrefix2 = json.getString("domain");
                            mediaUrl = json.getString("url");
                            break;
                    }
                }
            }
            // Decides only when reports equal the attachment count. Example: image and audio where
            // the audio fails gives 2 reports and 1 upload, so the result code becomes 2 and each
            // view listener gets onStop.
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
     * Media type 2 matches getViewType; mediaUrl and subtitle are sent without their prefixes.
     */
    private void publish() {
        HttpTaskManager.getInstance().createPublishDynamicTask(0, 2, publishedTime, mediaUrl, subtitle, mediaDur, content);
    }

    /**
     * VoiceMessageView.openDetail sends this value as the media type.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    /**
     * The URL is relative; callers prepend getMediaPathPrefix2.
     */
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
            // A put that fails leaves a partial entry that is still appended.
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

    /**
     * A bad entry is skipped and later entries still parse. mediaDur defaults to 0 when absent,
     * and a type-2 entry also sets the message's own duration. Entries whose uploadstate is
     * 10 (uploaded) add to uploadedCount, so isSendable treats them as done.
     */
    @Override
    public void parseFileList(JSONArray filelist) {
        for (int i = 0; i < filelist.length(); i++) {
            try {
                String filepath = filelist.getJSONObject(i).getString("filepath");
                int filetype = filelist.getJSONObject(i).getInt("filetype");
                int mediaDur = 0;
                if (filelist.getJSONObject(i).has("mediaDur")) {
                    mediaDur = filelist.getJSONObject(i).getInt("mediaDur");
                }
                // A missing uploadstate reads as 0 through optInt, so the entry counts as not
                // uploaded.
                boolean uploaded = filelist.getJSONObject(i).optInt("uploadstate") == 10;
                if (attachments != null) {
                    if (filetype == 2) {
                        this.mediaDur = mediaDur;
                    }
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
     * Takes the superclass JSON and fills its mediaSource with media type 2, both cover URLs, the
     * audio URL and duration, caching the text in rawJson. Returns null when there is no
     * mediaSource, and the earlier rawJson if a JSON error occurs.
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
            mediaSource.put("mediaType", 2);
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
     * Builds the object from fields rather than from super.toJson and, unlike toJson, neither
     * caches it in rawJson nor writes mediaType. mediaSource appears only when title is non-empty.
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
                mediaSource.put("imageUrl_1280", subtitle);
                mediaSource.put("mediaUrl", mediaUrl);
                mediaSource.put("mediaDur", mediaDur);
                json.put("mediaSource", mediaSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

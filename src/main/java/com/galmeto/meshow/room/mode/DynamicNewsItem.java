/*
 * Chat news item with an image and an audio clip, holding the state needed to upload local
 * attachments and then publish. isSendable starts a round: type-0 attachments count as done, and
 * each pending image (type 1) or audio (type 4) gets an UploadTask while view listeners hear
 * onShow. onSendResult takes each upload result and stores the returned urls. Once every
 * attachment has reported, it publishes on full success, or else sets resultCode 2 and calls
 * onStop. The inherited reportedCount and uploadedCount carry this progress between calls.
 * getFileList and parseFileList save and rebuild the attachment list.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.download.UploadManager2;
import com.galmeto.meshow.download.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicNewsItem extends NewsMessage {
    private static String TAG = DynamicNewsItem.class.getSimpleName();
    /**
     * Relative audio url, from mediaSource or from an upload result; readers join it to
     * mediaPathPrefix2.
     */
    private String mediaUrl;
    /**
     * Audio length from mediaDur in JSON or from a type-4 file-list entry; it stays 0 until one of
     * these sets it.
     */
    private long mediaDuration;

    public DynamicNewsItem(JSONObject json) {
        super(json);
        if (json.has("mediaSource")) {
            try {
                // title receives the small image (imageUrl_128) and subtitle the large one
                // (imageUrl_1280). If imageUrl_1280 is absent, getString throws after title is
                // set, and the catch then also skips the mediaUrl block.
                if (json.getJSONObject("mediaSource").has("imageUrl_128")) {
                    title = json.getJSONObject("mediaSource").getString(
                            "imageUrl_128");
                    subtitle = json.getJSONObject("mediaSource").getString(
                            "imageUrl_1280");
                }
                if (json.getJSONObject("mediaSource").has("mediaUrl")) {
                    mediaUrl = json.getJSONObject("mediaSource").getString(
                            "mediaUrl");
                    // mediaDur is read only when mediaUrl exists. If mediaDur is missing, mediaUrl
                    // stays set and mediaDuration stays 0.
                    mediaDuration = json.getJSONObject("mediaSource").getLong(
                            "mediaDur");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public DynamicNewsItem() {
        // Leaves every field at its default, for items built locally and then filled through
        // parseFileList.
        super();
    }

    @Override
    public final boolean isSendable() {
        // resultCode is reset to 1 at each call, before any upload is queued or the item is
        // published.
        resultCode = 1;

        // Once uploadedCount reaches attachments.size(), nothing is left to upload and the news is
        // published directly.
        if (uploadedCount < attachments.size()) {
            for (int i = 0; i < attachments.size(); i++) {
                ItemData attachment = attachments.get(i);
                // Type-0 attachments need no upload and count as both reported and uploaded. For
                // example, with one type-0 entry and one pending image, this pass adds 1 to each
                // counter and queues a single upload, and the round closes when a result brings
                // reportedCount to 2.
                if (attachment.type == 0) {
                    reportedCount++;
                    uploadedCount++;
                } else {
                    // Entries already marked uploaded queue nothing on this pass.
                    if (!attachment.uploaded) {
                        int type;
                        // Attachment type 1 becomes upload type 3, and type 4 becomes upload type
                        // 5; any other type is skipped with no upload and no counting.
                        switch (attachment.type) {
                            case 1:
                                type = 3;
                                break;
                            case 4:
                                type = 5;
                                break;
                            default:
                                type = -1;
                        }
                        if (type == -1) {
                            continue;
                        }
                        UploadTask uploadTask = new UploadTask(
                                attachment.url, type);
                        // MessageManager is given as the listener for the upload result, and
                        // publishedTime goes along with the task.
                        UploadManager2.getInstance().uploadWithListener(
                                uploadTask, MessageManager.getInstance(),
                                publishedTime);
                        // Listeners hear onShow once per queued upload, not once per round.
                        if (viewListeners.size() > 0) {
                            for (int j = 0; j < viewListeners.size(); j++) {
                                final PlayerStateListener listener = viewListeners
                                        .get(j);
                                listener.onShow();
                            }
                        }
                    }
                }
            }
        } else {
            publish();
        }

        // Returns true in every case, whether uploads were queued or the item was published.
        return true;
    }

    /**
     * Called once per upload result. reportedCount counts results received, and uploadedCount counts
     * successful uploads. A result is matched to its attachment by fileName equal to the local
     * url.
     */
    @Override
    public final void onSendResult(boolean result, JSONObject data) {
        try {
            // reportedCount rises before fileName is read, so a result without fileName still
            // counts and then ends in the catch.
            reportedCount++;
            String fileName = data.getString("fileName");
            for (int i = 0; i < attachments.size(); i++) {
                // A failed result leaves the attachment unmarked, so the next isSendable call
                // queues it again.
                if (fileName.equals(attachments.get(i).url) && result) {
                    uploadedCount++;
                    attachments.get(i).uploaded = true;
                    // Image results fill pathPrefix, subtitle (large) and title (thumbnail); audio
                    // results fill mediaPathPrefix2 and mediaUrl.
                    switch (attachments.get(i).type) {
                        case 1:
                            pathPrefix = data.getString("domain");
                            subtitle = data.getString("url");
                            title = data.getString("thumbUrl");
                            break;
                        case 4:
                            mediaPathPrefix2 = data.getString("domain");
                            mediaUrl = data.getString("url");
                            break;
                    }
                }
            }
            // The round closes once every attachment has reported. If all succeeded, the news is
            // published; otherwise listeners get onStop. For example, with 2 attachments and 1
            // success, reportedCount is 2 and uploadedCount is 1, which counts as a failure.
            if (reportedCount == attachments.size()) {
                if (uploadedCount == attachments.size()) {
                    publish();
                } else {
                    resultCode = 2;
                    if (viewListeners.size() > 0) {
                        for (int i = 0; i < viewListeners.size(); i++) {
                            final PlayerStateListener listener = viewListeners
                                    .get(i);
                            listener.onStop();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void publish() {
        // Sends the relative mediaUrl and subtitle without their prefixes, along with
        // publishedTime, mediaDuration and content. The 4 matches getViewType.
        HttpTaskManager.getInstance().createPublishDynamicTask(0,
                4,
                this.publishedTime, this.mediaUrl, this.subtitle,
                this.mediaDuration, this.content);
    }

    @Override
    public final int getViewType() {
        // Fixed at 4; openDetailed copies this value as the media type, and toJson writes the same
        // number as mediaType.
        return 4;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final long getMediaDuration() {
        return mediaDuration;
    }

    /**
     * uploadstate is written as 10 for uploaded entries and 2 otherwise.
     */
    @Override
    public final JSONArray getFileList() {
        JSONArray files = new JSONArray();
        for (int i = 0; i < attachments.size(); i++) {
            JSONObject file = new JSONObject();
            try {
                // The entry holds the four keys parseFileList reads back. If a put throws, the
                // partly filled entry is still appended.
                file.put("filetype", attachments.get(i).type);
                file.put("filepath", attachments.get(i).url);
                file.put("mediaDur", attachments.get(i).duration);
                file.put("uploadstate",
                        attachments.get(i).uploaded ? 10
                                : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            files.put(file);
        }
        return files;
    }

    /**
     * Rebuilds attachments from a saved list. Entries marked uploaded raise uploadedCount, so a list
     * that is fully uploaded publishes directly. A malformed entry is skipped on its own.
     */
    @Override
    public final void parseFileList(JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject object = json.getJSONObject(i);
                String url = object.getString("filepath");
                int type = object.getInt("filetype");
                int mediaDuration = 0;
                if (object.has("mediaDur")) {
                    mediaDuration = object.getInt("mediaDur");
                }
                // optInt yields 0 when uploadstate is absent, so such an entry counts as pending.
                boolean uploaded = object.optInt("uploadstate") == 10;
                // If attachments is null, nothing is stored, yet uploaded entries below still
                // raise uploadedCount.
                if (attachments != null) {
                    if (type == 4) {
                        // Only type-4 entries set mediaDuration, so a later type-4 entry
                        // overwrites an earlier one.
                        this.mediaDuration = mediaDuration;
                    }
                    ItemData item = new ItemData(url, type, mediaDuration, uploaded);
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

    @Override
    public final String toJson() {
        try {
            // Starts from the superclass JSON and rewrites mediaSource with mediaType 4 and this
            // item's urls and duration, caching the text in rawJson. It returns null when there is
            // no mediaSource, and the previous rawJson on a JSONException.
            String superJson = super.toJson();
            JSONObject json = new JSONObject(superJson);
            if (json.has("mediaSource")) {
                JSONObject object = json.getJSONObject("mediaSource");
                object.put("mediaType", 4);
                object.put("imageUrl_128", title);
                object.put("imageUrl_1280", subtitle);
                object.put("mediaUrl", mediaUrl);
                object.put("mediaDur", mediaDuration);
                rawJson = json.toString();
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rawJson;
    }

    @Override
    public String toString() {
        // Builds a separate summary that does not use super.toJson. filelist appears only when
        // attachments exist, and mediaSource only when title is non-empty.
        JSONObject object = new JSONObject();
        try {
            object.put("newsId", newsId);
            object.put("content", content);
            object.put("publishedTime", publishedTime);
            object.put("rewardCount", rewardCount);
            object.put("commentCount", getCommentCount());
            if (attachments.size() > 0) {
                object.put("filelist", getFileList());
            }
            if (!TextUtils.isEmpty(title)) {
                JSONObject item = new JSONObject();
                item.put("imageUrl_128", title);
                item.put("imageUrl_1280", subtitle);
                item.put("mediaUrl", mediaUrl);
                item.put("mediaDur", mediaDuration);
                object.put("mediaSource", item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

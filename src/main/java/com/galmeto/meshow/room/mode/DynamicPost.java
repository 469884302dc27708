package com.galmeto.meshow.room.mode;

import org.json.JSONObject;

/**
 * Text or picture news message (mediaType 0 or 1): the picture's thumbnail in title and the full
 * picture in subtitle, both under pathPrefix.
 */
public class DynamicPost extends NewsMessage {

    public DynamicPost(JSONObject json) {
        super(json);
        JSONObject media = json.optJSONObject("mediaSource");
        if (media != null && media.has("imageUrl_128")) {
            title = media.optString("imageUrl_128");
            subtitle = media.optString("imageUrl_1280");
        }
    }
}

/*
 * Parses a single-post reply into a UserDynamic and attaches its rewarders. The static read that
 * builds the UserDynamic is shared with DynamicListParser, which calls it for each object of
 * "newsList". Both callers pass the whole reply, so the path prefixes at its top level can be
 * joined to each post's media paths.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.RewardItem;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * One dynamic: dynamic, read from the object "news" (media URLs joined to the reply's path prefixes), with its top rewarders of "rewardList".
 */
public class DynamicByIdParser extends BaseParser {
    public UserDynamic dynamic;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            org.json.JSONObject news = json.optJSONObject("news");
            // With no "news" object, dynamic stays null and the rewarders are not read, even on a
            // 0 code.
            if (news != null) {
                dynamic = read(news, json);
                for (Object row : getObjects("rewardList")) {
                    RewardItem item = new RewardItem();
                    item.avatarUrl = ((org.json.JSONObject) row).optString("portrait_path_128", null);
                    item.count = ((org.json.JSONObject) row).optInt("count");
                    // Rewarders are appended in reply order; a missing count reads as 0.
                    dynamic.getRewardList().add(item);
                }
            }
        }
        return rc;
    }

    /** One post of a reply (news) as a UserDynamic, its media URLs joined to the reply's path prefixes. */
    static UserDynamic read(org.json.JSONObject news, org.json.JSONObject reply) {
        UserDynamic dynamic = new UserDynamic();
        dynamic.setNewsId(news.optLong("newsId"));
        dynamic.setUserId(news.optInt("userId"));
        dynamic.setNickname(news.optString("nickname", null));
        dynamic.setContent(news.optString("content", null));
        dynamic.setPublishTime(news.optLong("publishedTime"));
        dynamic.setRewardCount(news.optInt("rewardCount"));
        dynamic.setCommentCount(news.optInt("commentCount"));
        dynamic.setAvatarUrl(news.optString("portrait_path_128", null));
        dynamic.setGender(news.optInt("gender"));
        dynamic.setActorLevel(news.optInt("actorLevel"));
        dynamic.setRichLevel(news.optInt("richLevel"));
        // Without "mediaSource", the media type, duration and URLs keep their defaults of 0 and
        // null.
        org.json.JSONObject media = news.optJSONObject("mediaSource");
        if (media != null) {
            dynamic.setMediaType(media.optInt("mediaType"));
            dynamic.setMediaDuration(media.optInt("mediaDur"));
            // optString gives "" for a missing key. A prefix "p/" and an image "1.jpg" join to
            // "p/1.jpg", and a missing part leaves just the other.
            dynamic.setImageUrl(reply.optString("pathPrefix") + media.optString("imageUrl_128"));
            dynamic.setMediaUrl(reply.optString("mediaPathPrefix") + media.optString("mediaUrl"));
            dynamic.setThumbnailUrl(dynamic.getImageUrl());
        }
        return dynamic;
    }
}

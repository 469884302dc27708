/*
 * Fills one UserProfile from a user-info response whose TagCode is 0. It covers identity, live
 * schedule, luck id, latest news with media, level ranges and totals, fan counts, props and
 * medals. Two nested results, followed ids and photos, arrive as JSON strings with their own
 * TagCode. A non-zero TagCode is returned as is, an uncaught exception gives -1, and otherwise the
 * result is 0, including when TagCode is absent. LoginParser runs this parser over the login
 * response too. The optString, optInt and optLong helpers read news fields with defaults instead
 * of throwing.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserInfoParser extends BaseParser {
    /**
     * Created once with the parser. reset sets it to null, after which parse fails on the first
     * setter and returns -1.
     */
    public UserProfile profile = new UserProfile();

    @Override
    public final int parse(String jsonStr) {
        int resultCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String strTag = json.getString("TagCode");
                if (strTag != null) {
                    resultCode = Integer.parseInt(strTag);
                }
                switch (resultCode) {
                    case 0:
                        profile.setLiveType(getInt("liveType"));
                        profile.setNextStartTime(getLong("nextstarttime"));
                        profile.setLiveEndTime(getLong("liveendtime"));
                        profile.setLiveStartTime(getLong("livestarttime"));
                        profile.setUserId(getInt("userId"));
                        profile.setNickname(getString("nickname"));
                        profile.setActorTag(getInt("actorTag"));
                        profile.setPortraitUrl(getString("portrait_path_128"));

                        // Gender is read as a string and converted here; a null or non-numeric
                        // value is caught locally, leaving gender unset while parsing continues.
                        String userGender = getString("gender");
                        try {
                            profile.setGender(Integer.parseInt(userGender));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // validId holds a JSON object as a string; id, idType and isLight are each
                        // copied only when present.
                        if (!TextUtils.isEmpty(getString("validId"))) {
                            if (json.has("validId")) {
                                String validId = json.getString("validId");
                                if (!TextUtils.isEmpty(validId)) {
                                    JSONObject validIdJson = new JSONObject(validId);
                                    if (validIdJson.has("id")) {
                                        profile.setLuckId(validIdJson.getInt("id"));
                                    }
                                    if (validIdJson.has("idType")) {
                                        profile.setLuckIdType(validIdJson.getInt("idType"));
                                    }
                                    if (validIdJson.has("isLight")) {
                                        profile.setLuckIdLight(validIdJson.getInt("isLight"));
                                    }
                                }

                            }
                        }
                        if (json.has("latestNews")) {
                            JSONObject latestNews = json.getJSONObject("latestNews");
                            // The opt helpers turn missing news fields into 0 or "" instead of
                            // aborting the whole profile.
                            profile.setNewsId(optInt(latestNews, "newsId"));
                            profile.setNewsContent(optString(latestNews, "content"));
                            profile.setNewsRewardCount(optInt(latestNews, "rewardCount"));
                            profile.setNewsPublishedTime(Long.valueOf(optLong(latestNews, "publishedTime")));
                            profile.setNewsCommentCount(optInt(latestNews, "commentCount"));
                            if (latestNews.has("mediaSource")) {
                                JSONObject mediaSource = latestNews.getJSONObject("mediaSource");
                                profile.setMediaDuration(optInt(mediaSource, "mediaDur"));
                                // Image and media URLs join a top-level prefix with a relative
                                // path. For example, pathPrefix "/p/" and imageUrl_128 "x.jpg"
                                // give "/p/x.jpg"; with no prefix, the relative path alone is
                                // stored.
                                profile.setMediaImageUrl(optString(json, "pathPrefix") + optString(mediaSource, "imageUrl_128"));
                                profile.setMediaType(optInt(mediaSource, "mediaType"));
                                profile.setMediaUrl(optString(json, "mediaPathPrefix") + optString(mediaSource, "mediaUrl"));
                            }
                            if (latestNews.has("resourceUrl")) {
                                String resourceUrlStr = latestNews.getString("resourceUrl");
                                // resourceUrl may be an embedded object or a plain value. A string
                                // starting with "{" is parsed and its path_128 joined to
                                // pathPrefix; anything else is stored as is.
                                if (resourceUrlStr.startsWith("{")) {
                                    resourceUrlStr = latestNews.getString("resourceUrl");
                                    if (resourceUrlStr != null && !resourceUrlStr.equalsIgnoreCase("")) {
                                        JSONObject resourceUrlJson = new JSONObject(resourceUrlStr);
                                        profile.setNewsResourceUrl(optString(json, "pathPrefix") + optString(resourceUrlJson, "path_128"));
                                    }
                                } else {
                                    profile.setNewsResourceUrl(optString(latestNews, "resourceUrl"));
                                }
                            }
                        }
                        // From here on the values come straight from the response through
                        // BaseParser getters, with no key checks, unlike the news block.
                        profile.setCity(getInt("city"));

                        profile.setActorLevel(getInt("actorLevel"));
                        long actorMin = getLong("actorMin");
                        profile.setActorMin(actorMin);
                        long actorMax = getLong("actorMax");
                        profile.setActorMax(actorMax);
                        // The totals come from differently named keys: earnTotal on the actor side
                        // and consumeTotal on the rich side.
                        long actorTotal = getLong("earnTotal");
                        profile.setEarnTotal(actorTotal);

                        profile.setRichLevel(getInt("richLevel"));
                        long richMin = getLong("richMin");
                        profile.setRichMin(richMin);
                        long richMax = getLong("richMax");
                        profile.setRichMax(richMax);
                        long richTotal = getLong("consumeTotal");
                        profile.setConsumeTotal(richTotal);
                        long money = getLong("money");
                        profile.setMoney(money);


                        //粉丝数，关注数
                        int fans = getInt("fansCount");
                        profile.setFansCount(fans);
                        int follow = getInt("followCount");
                        profile.setFollowCount(follow);

                        //清晰度
                        profile.setLiveVideoQuality(getInt("livevideoquality"));


                        /*
                         * 获取关注用户id列表
                         */
                        String followIdStr = getString("getUserFollowedIdsResult");
                        // The embedded result's followedIds string is stored only when its own
                        // TagCode is 0. A non-numeric inner code is caught as -1 and skipped, and
                        // a result without TagCode is ignored.
                        if (followIdStr != null && !followIdStr.equalsIgnoreCase("")) {
                            String followIdsString = "followIdsString->" + followIdStr;
                            if (followIdsString == null) {
                            }

                            JSONObject followIdsJson = new JSONObject(followIdStr);
                            if (followIdsJson.has("TagCode")) {
                                String followIdsRc = followIdsJson.getString("TagCode");
                                int followIdsTagCode = -1;
                                try {
                                    followIdsTagCode = Integer.parseInt(followIdsRc);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                switch (followIdsTagCode) {
                                    case 0:
                                        if (followIdsJson.has("followedIds")) {
                                            String followIdsStr = followIdsJson.getString("followedIds");
                                            String followIdsStrings = "followIdsStr->" + followIdsStr;
                                            if (followIdsStrings == null) {
                                            }
                                            profile.setFollowedIds(followIdsStr);
                                        }
                                        break;

                                    default:
                                        String getIdsRcString = "getIdsRcString->" + followIdsRc;
                                        if (getIdsRcString == null) {
                                        }
                                        break;
                                }
                            } else {
                                String noTagCode = " no TagCode in " + followIdsJson.toString();
                                if (noTagCode == null) {
                                }
                            }
                        }


                        /*
                         * 获取相册图片列表
                         */
                        String photoStr = getString("getPhotoListResult");
                        // The photo result has the same shape. Its inner TagCode is not guarded,
                        // though, so a non-numeric value reaches the outer catch and the whole
                        // call returns -1.
                        if (photoStr != null && !photoStr.equalsIgnoreCase("")) {
                            JSONObject photoJson = new JSONObject(photoStr);
                            if (photoJson.has("TagCode")) {
                                String photoCode = photoJson.getString("TagCode");
                                switch (Integer.parseInt(photoCode)) {
                                    case 0:

                                        if (photoJson.has("photoList")) {
                                            String photoListStr = photoJson.getString("photoList");
                                            if (photoListStr != null) {
                                                String photoListString = "photoListString->" + photoListStr;
                                                if (photoListString == null) {
                                                }

                                                // Parsing of the photo list is handed to
                                                // ApiRequests, and the returned list replaces the
                                                // profile's photos.
                                                profile.setPhotos(ApiRequests.parsePhotoList(photoListStr));
                                                String getPhotos = "get getPhotos size->" + profile.getPhotos().size();
                                                if (getPhotos == null) {
                                                }
                                            }
                                        }
                                        break;

                                    default:
                                        String getPhotoRc = "get photo rc ->" + photoCode;
                                        if (getPhotoRc == null) {
                                        }
                                        break;
                                }
                            }
                        }

                        //如果json中包含"props"字段,则根据该字段再进行两步操作
                        if (json.has("props")) {
                            //取出该字段
                            String propsStr = json.getString("props");
                            // An empty array leaves propId unchanged. [{"propId":7}] stores 7, and
                            // any array with two or more entries stores the fixed 100001 instead
                            // of a listed id.
                            if (propsStr != null && !propsStr.equalsIgnoreCase("")) {
                                //构造出json array
                                JSONArray propsArray = new JSONArray(propsStr);

                                //取出array中的数目
                                int propsSize = propsArray.length();
                                //如果是大于1,则设置一个特殊的值
                                if (propsSize > 1) {
                                    profile.setPropId(100001);
                                }
                                //如果是等于1,则取出该道具
                                else if (propsSize == 1) {
                                    //构造出道具的jsonObject
                                    JSONObject propsObject = (JSONObject) propsArray.get(0);
                                    //根据道具的jsonObject,取出ID
                                    int propId = propsObject.getInt("propId");
                                    //设置道具
                                    profile.setPropId(propId);
                                }
                            }
                        }
                        //用户勋章
                        if (json.has("userMedal")) {
                            String userMedal = json.getString("userMedal");
                            if (userMedal != null) {
                                // Unlike LoginParser, this keeps the parsed medal list on the
                                // profile.
                                profile.setMedals(ApiRequests.parseMedalList(userMedal));
                            }
                        }
                        break;

                    default:
                        return resultCode;
                }
            }
            // Reached for TagCode 0 and when TagCode is absent, since other codes returned in the
            // switch.
            resultCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = -1;
        }

        return resultCode;
    }

    public final void reset() {
        // Later reads of profile get null, and a later parse returns -1.
        profile = null;
        json = null;
    }

    /**
     * Returns "" for a missing key or any read error, including a null object, and never throws.
     */
    private static String optString(JSONObject json, String key) {
        String ret = "";
        try {
            if (json.has(key)) {
                ret = json.getString(key);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same contract as optString, with 0 as the default.
     */
    private static int optInt(JSONObject json, String key) {
        int ret = 0;
        try {
            if (json.has(key)) {
                ret = json.getInt(key);
            }

        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same contract as optString, with 0 as the default, and read as a long.
     */
    private static long optLong(JSONObject json, String key) {
        long ret = 0;
        try {
            if (json.has(key)) {
                ret = json.getLong(key);
            }

        } catch (Exception e) {
        }
        return ret;
    }
}

/*
 * Holds one post's fields as the parsers read them from a reply. DynamicByIdParser.read fills the
 * scalar fields through the setters, and DynamicByIdParser adds RewardItem entries to the list
 * that getRewardList returns. The id is kept as a long, and two of its getters hand it out
 * narrowed to int.
 */
package com.galmeto.meshow.model;

/**
 * One dynamic (a user's post): who posted it, its text and media, when, and its reward and comment counts.
 */
public class UserDynamic implements java.io.Serializable {
    /**
     * The post id as read from "newsId". getDynamicId and getId return it cast to int, so the
     * value comes back unchanged only while it fits in an int (up to 2147483647).
     */
    private long newsId;
    private int userId;
    private String nickname;
    private String content;
    private long publishTime;
    private int rewardCount;
    private int commentCount;
    /**
     * The 128 image URL; DynamicByIdParser.read prefixes it with the reply's "pathPrefix".
     */
    private String imageUrl;
    private int mediaType;
    /**
     * DynamicByIdParser.read joins this to the reply's "mediaPathPrefix".
     */
    private String mediaUrl;
    private int mediaDuration;
    private String avatarUrl;
    private int gender;
    private int actorLevel;
    private int richLevel;
    private int dynamicType;
    /**
     * DynamicByIdParser.read sets this to the same joined URL as imageUrl.
     */
    private String thumbnailUrl;
    private int familyId;
    /**
     * A raw list of RewardItem that starts empty; DynamicByIdParser fills it in reply order.
     */
    private java.util.ArrayList rewardList = new java.util.ArrayList();


    public long getNewsId() {
        return newsId;
    }

    public int getDynamicId() {
        return (int) newsId;
    }

    public int getId() {
        return (int) newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Read from the reply's "publishedTime"; 0 when that key is absent.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getActorLevel() {
        return actorLevel;
    }

    public void setActorLevel(int actorLevel) {
        this.actorLevel = actorLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    /**
     * Stores dynamicType, which getDynamicType returns.
     */
    public void setType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns the live list itself, so a caller that adds to it, as DynamicByIdParser does,
     * changes this dynamic's rewards.
     */
    public java.util.ArrayList getRewardList() {
        return rewardList;
    }
}

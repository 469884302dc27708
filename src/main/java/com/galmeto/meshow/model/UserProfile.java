/*
 * Holds one user's profile as plain fields with getters and setters, several of them pairs of
 * names for one field (nickname, sex and gender, city, avatar and portrait, money and coin
 * balance, lucky id). A copy constructor duplicates every declared field through reflection and
 * gives the copy its own lists. The ids this user follows are kept as one comma-separated string,
 * which isFollowing, addFollowed and removeFollowed read and rewrite in place.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

/**
 * A user's profile: identity, levels and experience, money, live times, counts, the latest news and photos.
 */
public class UserProfile implements java.io.Serializable {
    private int userId;
    private String nickName;
    /**
     * Starts at 1, so a profile built with the no-argument constructor, or copied from null, keeps
     * that sex until it is set.
     */
    private int sex = 1;
    private int cityId;
    private String avatarUrl;
    /**
     * These are raw lists. Their setters store the given list itself and their getters return it,
     * so a caller's changes show here, and clear empties the caller's list as well.
     */
    private ArrayList photos = new ArrayList();
    private ArrayList actorList = new ArrayList();
    private int actorTag;
    private int actorLevel;
    private long actorCurrentExp;
    /**
     * The actor and rich levels each carry a current, start and end experience plus a min and a
     * max, all as separate longs; nothing in this class relates them to each other.
     */
    private long actorStartExp;
    private long actorEndExp;
    private long actorMin;
    private long actorMax;
    private int richLevel;
    private long richCurrentExp;
    private long richStartExp;
    private long richEndExp;
    private long richMin;
    private long richMax;
    private long earnTotal;
    private long consumeTotal;
    private int levelUpExp;
    private int expRank;
    private int userPrice;
    private int userLuckyId;
    private int userLuckyIdType;
    private int luckIdLight;
    /**
     * Boxed and starting at 0 rather than null. A setter can still store null, which the getter
     * then returns.
     */
    private Long birthday = Long.valueOf(0);
    private String signature = "";
    private String introduction;
    private String location;
    private long updateTime;
    private int liveType;
    private long liveStartTime;
    private long liveEndTime;
    private long nextStartTime;
    private int liveVideoQuality;
    private int fansCount;
    private int followCount;
    /**
     * The follow methods expect ids joined by single commas with no outer commas, such as
     * "3,12,45". It is null until set or added to.
     */
    private String followedIds;
    private int newsId;
    private String newsContent = "";
    private int newsRewardCount;
    private Long newsPublishedTime = Long.valueOf(0);
    private int newsCommentCount;
    private String newsResourceUrl;
    private int mediaDuration;
    private String mediaImageUrl;
    private int mediaType;
    private String mediaUrl;
    private ArrayList medals = new ArrayList();
    private int propId;
    private long money;
    private int verifyState;
    private int familyId;

    public UserProfile() {
    }

    /** A copy of the other profile's fields; the lists are copied too. */
    public UserProfile(UserProfile other) {
        // A null source leaves every field at its initializer, so the copy is the same as new
        // UserProfile().
        if (other == null) {
            return;
        }
        // Walks all fields declared in this class, private ones included. Because the access comes
        // from within UserProfile itself, get and set reach them without setAccessible.
        for (java.lang.reflect.Field field : UserProfile.class.getDeclaredFields()) {
            try {
                Object value = field.get(other);
                // Each ArrayList is replaced by a new list of the same elements, while other
                // values are assigned as they are. Adding to or clearing the copy's photos, actors
                // or medals therefore leaves the source's lists alone, but the elements themselves
                // are shared.
                field.set(this, value instanceof ArrayList ? new ArrayList((ArrayList) value) : value);
            } catch (IllegalAccessException e) {
                // A field that fails is printed and left at its initializer, and the loop goes on
                // with the next field.
                e.printStackTrace();
            }
        }
    }

    /**
     * Casts the long money to int, so only balances within the int range come back unchanged;
     * getCoinBalance returns the full value.
     */
    public int getMoney() {
        return (int) money;
    }

    /**
     * Both setMoney overloads and setCoinBalance store into the one long field; this int form
     * widens its argument.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    /**
     * Appends to the current photos list, which may be a list handed in through setPhotos.
     */
    public void addPhotoInfo(PhotoInfo info) {
        photos.add(info);
    }

    /** True when the user of this id is among the ones this user follows (followedIds, "1,2,3"). */
    public boolean isFollowing(int userId) {
        // Wrapping both the list and the id in commas makes only whole ids match. With "3,12,45",
        // 12 is found as ",12," in ",3,12,45,", while 1 and 2 are not found, though both occur
        // inside "12".
        return followedIds != null && ("," + followedIds + ",").contains("," + userId + ",");
    }

    /** Marks the user of this id unfollowed. */
    public void removeFollowed(int userId) {
        // Does nothing when the id is not followed, including when followedIds is null.
        if (isFollowing(userId)) {
            // Swaps the comma-wrapped id for a single comma: removing 12 from "3,12,45" turns
            // ",3,12,45," into ",3,45,".
            String ids = ("," + followedIds + ",").replace("," + userId + ",", ",");
            // Strips the outer commas again, giving "3,45". When the removed id was the only one,
            // the string is just "," and becomes empty rather than null.
            followedIds = ids.length() > 1 ? ids.substring(1, ids.length() - 1) : "";
        }
    }

    /** Marks the user of this id followed. */
    public void addFollowed(int userId) {
        // An id already present is not added twice.
        if (!isFollowing(userId)) {
            // A null or empty list becomes the id alone, such as "7". Otherwise ",7" is appended,
            // so "3,45" becomes "3,45,7".
            followedIds = followedIds == null || followedIds.isEmpty() ? "" + userId : followedIds + "," + userId;
        }
    }

    /**
     * Empties only the photo, actor and medal lists; every scalar field, followedIds included,
     * keeps its value.
     */
    public void clear() {
        photos.clear();
        actorList.clear();
        medals.clear();
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Reads the same field as getNickName; setNickname and setNickName both write it.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Gender and sex are one field, read and written by either name.
     */
    public int getGender() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setGender(int sex) {
        this.sex = sex;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * getCity and getCityId, like setCity and setCityId, share cityId.
     */
    public int getCity() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCity(int cityId) {
        this.cityId = cityId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** The portrait is the avatar, under its other name. */
    public String getPortraitUrl() {
        return avatarUrl;
    }

    /** The photo an update sends: the avatar. */
    public String getPhoto() {
        return avatarUrl;
    }

    /**
     * Writes avatarUrl, so getAvatarUrl, getPortraitUrl and getPhoto all return the new value.
     */
    public void setPortraitUrl(String portraitUrl) {
        this.avatarUrl = portraitUrl;
    }

    public ArrayList getPhotos() {
        // Returns the live list, not a copy.
        return photos;
    }

    /**
     * Another name for getPhotos; it returns the same list.
     */
    public ArrayList getPhotoList() {
        return photos;
    }

    public void setPhotos(ArrayList photos) {
        this.photos = photos;
    }

    public ArrayList getActorList() {
        return actorList;
    }

    public void setActorList(ArrayList actorList) {
        this.actorList = actorList;
    }

    public int getActorTag() {
        return actorTag;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    public int getActorLevel() {
        return actorLevel;
    }

    public void setActorLevel(int actorLevel) {
        this.actorLevel = actorLevel;
    }

    public long getActorCurrentExp() {
        return actorCurrentExp;
    }

    public void setActorCurrentExp(long actorCurrentExp) {
        this.actorCurrentExp = actorCurrentExp;
    }

    public long getActorStartExp() {
        return actorStartExp;
    }

    public void setActorStartExp(long actorStartExp) {
        this.actorStartExp = actorStartExp;
    }

    public long getActorEndExp() {
        return actorEndExp;
    }

    public void setActorEndExp(long actorEndExp) {
        this.actorEndExp = actorEndExp;
    }

    public long getActorMin() {
        return actorMin;
    }

    public void setActorMin(long actorMin) {
        this.actorMin = actorMin;
    }

    public long getActorMax() {
        return actorMax;
    }

    public void setActorMax(long actorMax) {
        this.actorMax = actorMax;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public long getRichCurrentExp() {
        return richCurrentExp;
    }

    public void setRichCurrentExp(long richCurrentExp) {
        this.richCurrentExp = richCurrentExp;
    }

    public long getRichStartExp() {
        return richStartExp;
    }

    public void setRichStartExp(long richStartExp) {
        this.richStartExp = richStartExp;
    }

    public long getRichEndExp() {
        return richEndExp;
    }

    public void setRichEndExp(long richEndExp) {
        this.richEndExp = richEndExp;
    }

    public long getRichMin() {
        return richMin;
    }

    public void setRichMin(long richMin) {
        this.richMin = richMin;
    }

    public long getRichMax() {
        return richMax;
    }

    public void setRichMax(long richMax) {
        this.richMax = richMax;
    }

    public long getEarnTotal() {
        return earnTotal;
    }

    public void setEarnTotal(long earnTotal) {
        this.earnTotal = earnTotal;
    }

    public long getConsumeTotal() {
        return consumeTotal;
    }

    public void setConsumeTotal(long consumeTotal) {
        this.consumeTotal = consumeTotal;
    }

    public int getLevelUpExp() {
        return levelUpExp;
    }

    public void setLevelUpExp(int levelUpExp) {
        this.levelUpExp = levelUpExp;
    }

    public int getExpRank() {
        return expRank;
    }

    public void setExpRank(int expRank) {
        this.expRank = expRank;
    }

    /** The coin balance is the money, under its other name. */
    public long getCoinBalance() {
        return money;
    }

    /**
     * Writes the same money field that setMoney does.
     */
    public void setCoinBalance(long coinBalance) {
        this.money = coinBalance;
    }

    public int getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(int userPrice) {
        this.userPrice = userPrice;
    }

    public int getUserLuckyId() {
        return userLuckyId;
    }

    /**
     * getLuckId and getUserLuckyId return the same field, and the LuckIdType pairs do the same for
     * userLuckyIdType.
     */
    public int getLuckId() {
        return userLuckyId;
    }

    public void setUserLuckyId(int userLuckyId) {
        this.userLuckyId = userLuckyId;
    }

    public void setLuckId(int userLuckyId) {
        this.userLuckyId = userLuckyId;
    }

    public int getUserLuckyIdType() {
        return userLuckyIdType;
    }

    public int getLuckIdType() {
        return userLuckyIdType;
    }

    public void setUserLuckyIdType(int userLuckyIdType) {
        this.userLuckyIdType = userLuckyIdType;
    }

    public void setLuckIdType(int userLuckyIdType) {
        this.userLuckyIdType = userLuckyIdType;
    }

    public int getLuckIdLight() {
        return luckIdLight;
    }

    public void setLuckIdLight(int luckIdLight) {
        this.luckIdLight = luckIdLight;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public void setLiveVideoQuality(int liveVideoQuality) {
        this.liveVideoQuality = liveVideoQuality;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /**
     * Replaces the whole comma-separated string that addFollowed and removeFollowed later edit.
     * Pass ids joined by single commas so that isFollowing can find them.
     */
    public void setFollowedIds(String followedIds) {
        this.followedIds = followedIds;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public int getNewsRewardCount() {
        return newsRewardCount;
    }

    public void setNewsRewardCount(int newsRewardCount) {
        this.newsRewardCount = newsRewardCount;
    }

    /**
     * Starts at 0, like birthday, and is null only if set so.
     */
    public Long getNewsPublishedTime() {
        return newsPublishedTime;
    }

    public void setNewsPublishedTime(Long newsPublishedTime) {
        this.newsPublishedTime = newsPublishedTime;
    }

    public int getNewsCommentCount() {
        return newsCommentCount;
    }

    public void setNewsCommentCount(int newsCommentCount) {
        this.newsCommentCount = newsCommentCount;
    }

    public String getNewsResourceUrl() {
        return newsResourceUrl;
    }

    public void setNewsResourceUrl(String newsResourceUrl) {
        this.newsResourceUrl = newsResourceUrl;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaImageUrl(String mediaImageUrl) {
        this.mediaImageUrl = mediaImageUrl;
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

    public ArrayList getMedals() {
        return medals;
    }

    public void setMedals(ArrayList medals) {
        this.medals = medals;
    }

    public int getPropId() {
        return propId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    /** 1 when the user's identity is verified. */
    public int getVerifyState() {
        return verifyState;
    }

    public int getFamilyId() {
        return familyId;
    }
}

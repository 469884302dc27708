/*
 * Holds the fields shared by the rank, fans and room lists. Several fields have more than one
 * getter name, and some have a getter under a different name from their setter. Any field whose
 * setter is never called keeps Java's default: 0 for numbers and null for strings.
 */
package com.galmeto.meshow.model;

/**
 * A user of a rank, fans or room list.
 */
public class RankUser {
    private int userId;
    private int roomId;
    /**
     * Read through both getLuckyId and getLuckId.
     */
    private int luckyId;
    /**
     * Read through both getLuckyIdType and getLuckIdType.
     */
    private int luckyIdType;
    /**
     * Set through setLuckyIdLight but read through getLuckIdStatus.
     */
    private int luckyIdLight;
    private int actorLevel;
    private int richLevel;
    private String portraitUrl;
    private int onlineCount;
    private String posterLargeUrl;
    private String posterSmallUrl;
    private int maxCount;
    private long playTime;
    private String nickname;
    private int gender;
    /**
     * A long, so large totals do not overflow an int.
     */
    private long contribution;
    private String signature;
    private int isRookie;
    private int isWeekly;


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLuckyId() {
        return luckyId;
    }

    /**
     * Same value as getLuckyId.
     */
    public int getLuckId() {
        return luckyId;
    }

    public void setLuckyId(int luckyId) {
        this.luckyId = luckyId;
    }

    public int getLuckyIdType() {
        return luckyIdType;
    }

    /**
     * Same value as getLuckyIdType.
     */
    public int getLuckIdType() {
        return luckyIdType;
    }

    public void setLuckyIdType(int luckyIdType) {
        this.luckyIdType = luckyIdType;
    }

    /**
     * Returns the value stored by setLuckyIdLight.
     */
    public int getLuckIdStatus() {
        return luckyIdLight;
    }

    public void setLuckyIdLight(int luckyIdLight) {
        this.luckyIdLight = luckyIdLight;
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

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Like the other setters that follow, it only stores the value, with no check of its range.
     */
    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPosterLargeUrl(String posterLargeUrl) {
        this.posterLargeUrl = posterLargeUrl;
    }

    public void setPosterSmallUrl(String posterSmallUrl) {
        this.posterSmallUrl = posterSmallUrl;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getContribution() {
        return contribution;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Like isWeekly below, stored as an int and not a boolean.
     */
    public void setIsRookie(int isRookie) {
        this.isRookie = isRookie;
    }

    public void setIsWeekly(int isWeekly) {
        this.isWeekly = isWeekly;
    }
}

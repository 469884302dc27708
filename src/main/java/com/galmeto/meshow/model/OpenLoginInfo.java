package com.galmeto.meshow.model;

/**
 * A sign-in through an open platform: the platform's uuid and open id, session, nickname, gender and photo.
 */
public class OpenLoginInfo {
    private String uuid;
    private String openId;
    private int openPlatform;
    private String sessionId;
    private String nickname;
    private int gender;
    private String photo;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getOpenPlatform() {
        return openPlatform;
    }

    public int getPlatform() {
        return openPlatform;
    }

    public void setOpenPlatform(int openPlatform) {
        this.openPlatform = openPlatform;
    }

    public void setPlatform(int openPlatform) {
        this.openPlatform = openPlatform;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}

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

    public String getOpenId() {
        return openId;
    }

    public int getOpenPlatform() {
        return openPlatform;
    }

    public int getPlatform() {
        return openPlatform;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }
}

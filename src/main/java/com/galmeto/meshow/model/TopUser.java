package com.galmeto.meshow.model;

/**
 * A user of a dynamic's reward top list.
 */
public class TopUser {
    public String portrait;
    public int rewardCount;
    public String nickname;
    public int richLevel;
    public int gender;
}

package com.galmeto.meshow.model;

/**
 * One rewarder of a dynamic: the avatar and how many rewards that user gave.
 */
public class RewardItem implements java.io.Serializable {
    public String avatarUrl;
    public int count;
}

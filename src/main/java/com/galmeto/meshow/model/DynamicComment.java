package com.galmeto.meshow.model;

/**
 * One comment on a dynamic, as the comment list shows it; id is the commenter's user id (a reply goes to it).
 */
public class DynamicComment {
    public int id;
    public String nickname;
    public int gender;
    public String avatarUrl;
    public String content;
    public int level;
}

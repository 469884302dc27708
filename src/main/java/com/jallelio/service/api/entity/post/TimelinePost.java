/*
 * Maps one timeline entry from optional elements covering sender, text, dates, images, a comment
 * count and nested comments; unmatched elements are ignored. Its fields and getters mirror Post
 * and only the root name differs, so the same element layout can fill either class.
 */
package com.jallelio.service.api.entity.post;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name "row" must match the element this class is read from; Post gives no name and
 * leaves its root to Simple XML's default.
 */
@Root(name = "row", strict = false)
public class TimelinePost {

    /**
     * post_id is text here, so ids compare by string order, not numeric order: "10" sorts before
     * "9".
     */
    @Element(required = false)
    private String post_id;

    // 发信人ID
    @Element(required = false)
    private String user_id;
    // 发信人头像地址
    @Element(required = false)
    private String user_avatar;
    // 发信人姓名
    @Element(required = false)
    private String user_fullname;

    @Element(required = false)
    private String post_wala_type;
    @Element(required = false)
    private String post_text;
    @Element(required = false)
    private String post_date;
    /**
     * As a boxed Long, post_date_unix is null when missing and fails to read if the text is not a
     * whole number; post_date keeps the text form alongside it.
     */
    @Element(required = false)
    private Long post_date_unix;
    @Element(required = false)
    private String imgurl_small;
    @Element(required = false)
    private String imgurl_large;

    // 评论数量
    @Element(required = false)
    private String post_commentsnum;
    // 评论数据
    @Element(required = false)
    private CommentList comments;

    //附带图片
    @Element(required = false)
    private String post_attimg_url_large;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getPost_wala_type() {
        return post_wala_type;
    }

    public void setPost_wala_type(String post_wala_type) {
        this.post_wala_type = post_wala_type;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public Long getPost_date_unix() {
        return post_date_unix;
    }

    public void setPost_date_unix(Long post_date_unix) {
        this.post_date_unix = post_date_unix;
    }

    public String getImgurl_small() {
        return imgurl_small;
    }

    public void setImgurl_small(String imgurl_small) {
        this.imgurl_small = imgurl_small;
    }

    public String getImgurl_large() {
        return imgurl_large;
    }

    public void setImgurl_large(String imgurl_large) {
        this.imgurl_large = imgurl_large;
    }

    /**
     * Returns the raw string count, null when absent; parse it before adding or comparing, unlike
     * PostRead's int.
     */
    public String getPost_commentsnum() {
        return post_commentsnum;
    }

    public void setPost_commentsnum(String post_commentsnum) {
        this.post_commentsnum = post_commentsnum;
    }

    /**
     * Returns null when the entry carries no comments element, which callers must handle
     * separately from a zero count.
     */
    public CommentList getComments() {
        return comments;
    }

    public void setComments(CommentList comments) {
        this.comments = comments;
    }

    public String getPost_attimg_url_large() {
        return post_attimg_url_large;
    }

    public void setPost_attimg_url_large(String post_attimg_url_large) {
        this.post_attimg_url_large = post_attimg_url_large;
    }
}

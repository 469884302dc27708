/*
 * Maps a single-post reply with root "result" onto CommonResponse. It carries the post's fields,
 * the sender's badge details, attachment and video flags, image and video links and a nested
 * CommentList. All elements are optional and unknown ones are skipped. Unlike Post and
 * TimelinePost, it types post_id as Integer, post_date_unix as String and the comment count as
 * int, so values cannot pass between these classes without conversion.
 */
package com.jallelio.service.api.entity.post;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class PostRead extends CommonResponse {

    /**
     * The boxed Integer stays null when the element is absent; text that is not a whole number
     * makes reading fail.
     */
    @Element(required = false)
    private Integer post_id;

    // 发信人ID
    @Element(required = false)
    private String user_id;

    @Element(required = false)
    private String post_wala_type;

    @Element(required = false)
    private String post_text;

    /**
     * Kept as a String here while the other post classes use Long, so numeric comparisons need an
     * explicit parse.
     */
    @Element(required = false)
    private String post_date_unix;
    
    @Element(required = false)
    private String post_date;

    // 发信人头像地址
    @Element(required = false)
    private String user_avatar;
    
    // 徽章地址
    @Element(required = false)
    private String user_badge;
    
    // 显示徽章哪个组
    @Element(required = false)
    private String user_badge_is_show;

    // 发信人姓名
    @Element(required = false)
    private String user_fullname;

    // 评论数量
    @Element(required = false)
    private int post_commentsnum;

    // 是否附带图片
    @Element(required = false)
    private String post_is_attimg;

    // 是否视频吐槽
    @Element(required = false)
    private String post_is_video;
    // 视频封面地址
    @Element(required = false)
    private String post_video_cover;
    // 视频地址
    @Element(required = false)
    private String post_video_url;

    @Element(required = false)
    private String imgurl_small;

    @Element(required = false)
    private String imgurl_large;

    /**
     * post_attimg_url_large holds the attached image link, while post_is_attimg is a separate
     * string flag. Nothing here ties the two together, so either may be set without the other.
     */
    @Element(required = false)
    private String post_attimg_url_large;

    // 评论数据
    @Element(required = false)
    private CommentList comments;

    public Integer getPost_id() {
        return post_id;
    }

    public void setPost_id(Integer post_id) {
        this.post_id = post_id;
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

    public String getPost_date_unix() {
        return post_date_unix;
    }

    public void setPost_date_unix(String post_date_unix) {
        this.post_date_unix = post_date_unix;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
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

    /**
     * Because the field is a primitive int, a reply without post_commentsnum reads as 0, the same
     * as a post with no comments.
     */
    public int getPost_commentsnum() {
        return post_commentsnum;
    }

    public void setPost_commentsnum(int post_commentsnum) {
        this.post_commentsnum = post_commentsnum;
    }

    /**
     * Returns the flag as raw text with no boolean conversion, so callers compare it against the
     * values the reply uses.
     */
    public String getPost_is_attimg() {
        return post_is_attimg;
    }

    public void setPost_is_attimg(String post_is_attimg) {
        this.post_is_attimg = post_is_attimg;
    }

    /**
     * Uses the same raw-text flag form as post_is_attimg; the cover and URL getters below may
     * still return null when this flag is set, since each element is read on its own.
     */
    public String getPost_is_video() {
        return post_is_video;
    }

    public void setPost_is_video(String post_is_video) {
        this.post_is_video = post_is_video;
    }

    public String getPost_video_cover() {
        return post_video_cover;
    }

    public void setPost_video_cover(String post_video_cover) {
        this.post_video_cover = post_video_cover;
    }

    public String getPost_video_url() {
        return post_video_url;
    }

    public void setPost_video_url(String post_video_url) {
        this.post_video_url = post_video_url;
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

    public String getPost_attimg_url_large() {
        return post_attimg_url_large;
    }

    public void setPost_attimg_url_large(String post_attimg_url_large) {
        this.post_attimg_url_large = post_attimg_url_large;
    }

    /**
     * user_badge and user_badge_is_show are read independently, and nothing here hides the badge
     * based on the show value, so any such check is left to the caller.
     */
    public String getUser_badge() {
        return user_badge;
    }

    public void setUser_badge(String user_badge) {
        this.user_badge = user_badge;
    }

    public String getUser_badge_is_show() {
        return user_badge_is_show;
    }

    public void setUser_badge_is_show(String user_badge_is_show) {
        this.user_badge_is_show = user_badge_is_show;
    }

    /**
     * Returns null when the reply has no comments element, even if the count above is non-zero,
     * because the two are separate elements.
     */
    public CommentList getComments() {
        return comments;
    }

    public void setComments(CommentList comments) {
        this.comments = comments;
    }
}

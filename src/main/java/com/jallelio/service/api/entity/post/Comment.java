/*
 * Binds one comment element to six optional strings: id, text, date, and the commenter's id,
 * avatar and full name. Nothing is parsed, so dates and ids keep the raw text the reply sent.
 */
package com.jallelio.service.api.entity.post;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML uses the root name "c" for this class instead of a name derived from the class, so
 * the short tag must match the reply.
 */
@Root(name = "c", strict = false)
public class Comment {
    @Element(required = false)
    private String comment_id;
    @Element(required = false)
    private String comment_text;
    /**
     * comment_date is kept as text with no format check, so any sorting or display formatting must
     * parse it first.
     */
    @Element(required = false)
    private String comment_date;
    @Element(required = false)
    private String comment_user_id;
    @Element(required = false)
    private String comment_user_avatar;
    @Element(required = false)
    private String comment_user_fullname;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getComment_user_id() {
        return comment_user_id;
    }

    public void setComment_user_id(String comment_user_id) {
        this.comment_user_id = comment_user_id;
    }

    public String getComment_user_avatar() {
        return comment_user_avatar;
    }

    public void setComment_user_avatar(String comment_user_avatar) {
        this.comment_user_avatar = comment_user_avatar;
    }

    public String getComment_user_fullname() {
        return comment_user_fullname;
    }

    public void setComment_user_fullname(String comment_user_fullname) {
        this.comment_user_fullname = comment_user_fullname;
    }
}

/*
 * Describes one row of the tuijians list: a template_type plus ten numbered groups of fields, s1
 * to s10, eight of which pair an Integer _open flag with that group's data. Simple reads each
 * child element into the field of the same name, skips unknown elements and leaves any missing one
 * null, so callers must null-check before unboxing. The getters and setters only pass values
 * through, and nothing here checks that a group's data is present when its flag is set.
 */
package com.jallelio.service.api.entity.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Named row so that WalaGroupList's inline list matches repeated row elements; strict=false lets
 * extra elements appear without failing the read.
 */
@Root(name="row",strict=false)
public class WalaGroup {

    /**
     * Kept as text, so any template_type value reads without a parse error.
     */
    @Element(required=false)
	private String template_type;
    /**
     * The Integer flags are boxed: an absent element gives null, and unboxing that null, as in
     * getS1_open() == 1, throws a NullPointerException. Text that is not a whole number, such as
     * yes, makes the read of the whole response fail.
     */
    @Element(required=false)
	private Integer s1_open;
    @Element(required=false)
	private String s1_tag;
    @Element(required=false)
	private String s1_tagname;

    @Element(required=false)
	private Integer s2_open;
    /**
     * A Long, so values past the Integer limit of 2147483647, such as 1234567890123, read without
     * overflow; the unit is not fixed here.
     */
    @Element(required=false)
	private Long s2_timestamp;

    @Element(required=false)
	private Integer s3_open;
    /**
     * Both background images are plain strings, read verbatim with no check on their form.
     */
    @Element(required=false)
	private String s3_bgimg;
    @Element(required=false)
	private String s3_bgimg2;
    /**
     * An Integer, so a decimal such as 120.5 in the XML fails the read instead of being rounded.
     */
    @Element(required=false)
	private Integer s3_height;

    @Element(required=false)
	private Integer s4_open;
    /**
     * Text rather than a number, so a formatted value like 1.2k reads as is, and callers must
     * parse it themselves before doing arithmetic.
     */
    @Element(required=false)
	private String s4_numwatch;

    @Element(required=false)
	private Integer s5_open;
    /**
     * The s5 group holds six strings, all read verbatim; s5_grouptitle's accessors sit near the
     * end of the class, apart from the rest of s5.
     */
    @Element(required=false)
	private String s5_gtitle;
    @Element(required=false)
	private String s5_groupname;
    @Element(required=false)
	private String s5_groupentra;
    @Element(required=false)
	private String s5_timelabel;
    @Element(required=false)
	private String s5_channelname;
    @Element(required=false)
	private String s5_grouptitle;

    @Element(required=false)
	private Integer s6_open;
    /**
     * Unlike s4_numwatch this count is an Integer, so here a non-numeric value fails the whole
     * read.
     */
    @Element(required=false)
	private Integer s6_numfriend;

    @Element(required=false)
	private Integer s7_open;
    /**
     * s7 is the largest group; s7_quest_id and s7_vote_id are separate Long fields, and either can
     * be null independently of the other.
     */
    @Element(required=false)
	private Long s7_quest_id;
    @Element(required=false)
	private String s7_qtitle;
    /**
     * The four jump fields, three strings and the Integer s7_jump_url_isfull, each read on their
     * own and may each be null.
     */
    @Element(required=false)
    private String s7_jump_type;
    @Element(required=false)
    private String s7_jump_url;
    @Element(required=false)
    private Integer s7_jump_url_isfull;
    @Element(required=false)
    private String s7_jump_url_title;
    @Element(required=false)
	private String s7_qabout;
    @Element(required=false)
	private Long s7_vote_id;
    @Element(required=false)
	private String s7_groupname;
    @Element(required=false)
	private String s7_grouptitle;
    @Element(required=false)
	private String s7_channelname;
    /**
     * Another Integer flag, so the same null and parse rules as the _open fields apply.
     */
    @Element(required=false)
	private Integer s7_is_doing;

    /**
     * s8 has no _open field; s8_is_url is a String while s8_is_inner and s8_is_showtitle are
     * Integers, so only the latter two fail the read on non-numeric text.
     */
    @Element(required=false)
	private String s8_is_url;
    @Element(required=false)
	private String s8_url;
    @Element(required=false)
	private Integer s8_is_inner;
    @Element(required=false)
	private Integer s8_is_showtitle;
    @Element(required=false)
	private String s8_title;

    @Element(required=false)
	private Integer s9_open;
    @Element(required=false)
	private String s9_imgurl;

    /**
     * The only s10 field and, like s8_is_url, a String, so callers compare text rather than
     * numbers.
     */
    @Element(required=false)
	private String s10_isgame;

    /**
     * Nested element mapped by the Extra type; when absent it stays null.
     */
    @Element(required=false)
	private Extra extra;

    /**
     * s3_bgimg2's accessors come first, out of the s3 order, which has no effect on reading since
     * Simple maps fields, not methods.
     */
    public String getS3_bgimg2() {
        return s3_bgimg2;
    }

    public void setS3_bgimg2(String s3_bgimg2) {
        this.s3_bgimg2 = s3_bgimg2;
    }
    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public Integer getS1_open() {
        return s1_open;
    }

    public void setS1_open(Integer s1_open) {
        this.s1_open = s1_open;
    }

    public String getS1_tag() {
        return s1_tag;
    }

    public void setS1_tag(String s1_tag) {
        this.s1_tag = s1_tag;
    }

    public String getS1_tagname() {
        return s1_tagname;
    }

    public void setS1_tagname(String s1_tagname) {
        this.s1_tagname = s1_tagname;
    }

    public Integer getS2_open() {
        return s2_open;
    }

    public void setS2_open(Integer s2_open) {
        this.s2_open = s2_open;
    }

    public Long getS2_timestamp() {
        return s2_timestamp;
    }

    public void setS2_timestamp(Long s2_timestamp) {
        this.s2_timestamp = s2_timestamp;
    }

    public Integer getS3_open() {
        return s3_open;
    }

    public void setS3_open(Integer s3_open) {
        this.s3_open = s3_open;
    }

    public String getS3_bgimg() {
        return s3_bgimg;
    }

    public void setS3_bgimg(String s3_bgimg) {
        this.s3_bgimg = s3_bgimg;
    }

    public Integer getS3_height() {
        return s3_height;
    }

    public void setS3_height(Integer s3_height) {
        this.s3_height = s3_height;
    }

    public Integer getS4_open() {
        return s4_open;
    }

    public void setS4_open(Integer s4_open) {
        this.s4_open = s4_open;
    }

    public String getS4_numwatch() {
        return s4_numwatch;
    }

    public void setS4_numwatch(String s4_numwatch) {
        this.s4_numwatch = s4_numwatch;
    }

    public Integer getS5_open() {
        return s5_open;
    }

    public void setS5_open(Integer s5_open) {
        this.s5_open = s5_open;
    }

    public String getS5_gtitle() {
        return s5_gtitle;
    }

    public void setS5_gtitle(String s5_gtitle) {
        this.s5_gtitle = s5_gtitle;
    }

    public String getS5_groupname() {
        return s5_groupname;
    }

    public void setS5_groupname(String s5_groupname) {
        this.s5_groupname = s5_groupname;
    }

    public String getS5_groupentra() {
        return s5_groupentra;
    }

    public void setS5_groupentra(String s5_groupentra) {
        this.s5_groupentra = s5_groupentra;
    }

    public String getS5_timelabel() {
        return s5_timelabel;
    }

    public void setS5_timelabel(String s5_timelabel) {
        this.s5_timelabel = s5_timelabel;
    }

    public String getS5_channelname() {
        return s5_channelname;
    }

    public void setS5_channelname(String s5_channelname) {
        this.s5_channelname = s5_channelname;
    }

    public Integer getS6_open() {
        return s6_open;
    }

    public void setS6_open(Integer s6_open) {
        this.s6_open = s6_open;
    }

    public Integer getS6_numfriend() {
        return s6_numfriend;
    }

    public void setS6_numfriend(Integer s6_numfriend) {
        this.s6_numfriend = s6_numfriend;
    }

    public Integer getS7_open() {
        return s7_open;
    }

    public void setS7_open(Integer s7_open) {
        this.s7_open = s7_open;
    }

    public Long getS7_quest_id() {
        return s7_quest_id;
    }

    public void setS7_quest_id(Long s7_quest_id) {
        this.s7_quest_id = s7_quest_id;
    }

    public String getS7_qtitle() {
        return s7_qtitle;
    }

    public void setS7_qtitle(String s7_qtitle) {
        this.s7_qtitle = s7_qtitle;
    }

    public String getS7_jump_type() {
        return s7_jump_type;
    }

    public void setS7_jump_type(String s7_jump_type) {
        this.s7_jump_type = s7_jump_type;
    }

    public String getS7_jump_url() {
        return s7_jump_url;
    }

    public void setS7_jump_url(String s7_jump_url) {
        this.s7_jump_url = s7_jump_url;
    }

    public Integer getS7_jump_url_isfull() {
        return s7_jump_url_isfull;
    }

    public void setS7_jump_url_isfull(Integer s7_jump_url_isfull) {
        this.s7_jump_url_isfull = s7_jump_url_isfull;
    }

    public String getS7_jump_url_title() {
        return s7_jump_url_title;
    }

    public void setS7_jump_url_title(String s7_jump_url_title) {
        this.s7_jump_url_title = s7_jump_url_title;
    }

    public String getS7_qabout() {
        return s7_qabout;
    }

    public void setS7_qabout(String s7_qabout) {
        this.s7_qabout = s7_qabout;
    }

    public Long getS7_vote_id() {
        return s7_vote_id;
    }

    public void setS7_vote_id(Long s7_vote_id) {
        this.s7_vote_id = s7_vote_id;
    }

    public String getS7_groupname() {
        return s7_groupname;
    }

    public void setS7_groupname(String s7_groupname) {
        this.s7_groupname = s7_groupname;
    }

    public String getS7_grouptitle() {
        return s7_grouptitle;
    }

    public void setS7_grouptitle(String s7_grouptitle) {
        this.s7_grouptitle = s7_grouptitle;
    }

    public String getS7_channelname() {
        return s7_channelname;
    }

    public void setS7_channelname(String s7_channelname) {
        this.s7_channelname = s7_channelname;
    }

    public Integer getS7_is_doing() {
        return s7_is_doing;
    }

    public void setS7_is_doing(Integer s7_is_doing) {
        this.s7_is_doing = s7_is_doing;
    }

    public String getS8_is_url() {
        return s8_is_url;
    }

    public void setS8_is_url(String s8_is_url) {
        this.s8_is_url = s8_is_url;
    }

    public String getS8_url() {
        return s8_url;
    }

    public void setS8_url(String s8_url) {
        this.s8_url = s8_url;
    }

    public Integer getS8_is_inner() {
        return s8_is_inner;
    }

    public void setS8_is_inner(Integer s8_is_inner) {
        this.s8_is_inner = s8_is_inner;
    }

    public Integer getS8_is_showtitle() {
        return s8_is_showtitle;
    }

    public void setS8_is_showtitle(Integer s8_is_showtitle) {
        this.s8_is_showtitle = s8_is_showtitle;
    }

    public String getS8_title() {
        return s8_title;
    }

    public void setS8_title(String s8_title) {
        this.s8_title = s8_title;
    }

    public Integer getS9_open() {
        return s9_open;
    }

    public void setS9_open(Integer s9_open) {
        this.s9_open = s9_open;
    }

    public String getS9_imgurl() {
        return s9_imgurl;
    }

    public void setS9_imgurl(String s9_imgurl) {
        this.s9_imgurl = s9_imgurl;
    }

    public String getS10_isgame() {
        return s10_isgame;
    }

    public void setS10_isgame(String s10_isgame) {
        this.s10_isgame = s10_isgame;
    }

    public String getS5_grouptitle() {
        return s5_grouptitle;
    }

    public void setS5_grouptitle(String s5_grouptitle) {
        this.s5_grouptitle = s5_grouptitle;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}

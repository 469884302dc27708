/*
 * Maps a vote reply with root "result" onto CommonResponse, adding optional thanks, notice and
 * avatar strings and a ShareTemplate. Elements the class lacks are skipped, and any missing
 * element leaves its field null.
 */
package com.jallelio.service.api.entity.player;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.ShareTemplate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 选手投票返回信息
 */
@Root(name = "result", strict = false)
public class IdolPlayerVote extends CommonResponse {

    /**
     * Element names come from the field names, so renaming thanks, notice or player_avatar changes
     * which XML element is read.
     */
    @Element(required = false)
    private String thanks;
    @Element(required = false)
    private String notice;
    @Element(required = false)
    private String player_avatar;

    /*
     * 分享内容固定信息
     */
    @Element(required = false)
    ShareTemplate shareTemplate;


    /**
     * Returns null when the reply has no shareTemplate element.
     */
    public ShareTemplate getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(ShareTemplate shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public String getThanks() {
        return thanks;
    }

    public void setThanks(String thanks) {
        this.thanks = thanks;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPlayer_avatar() {
        return player_avatar;
    }

    public void setPlayer_avatar(String player_avatar) {
        this.player_avatar = player_avatar;
    }

}

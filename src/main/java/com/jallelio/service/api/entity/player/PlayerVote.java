/*
 * Holds one player's vote data, namely id, avatar, declaration and notice, each read as plain text
 * from a same-named optional child element with no parsing or checks.
 */
package com.jallelio.service.api.entity.player;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 选手投票
 */
@Root(strict = false)
public class PlayerVote {

    /**
     * player_id stays a String, so the value is kept exactly as sent and any numeric use needs its
     * own parsing.
     */
    @Element(required = false)
    private String player_id;

    @Element(required = false)
    private String player_avatar;

    @Element(required = false)
    private String declaration;

    @Element(required = false)
    private String notice;

    /**
     * Returns null when the player_id element was missing, since no default is set.
     */
    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_avatar() {
        return player_avatar;
    }

    public void setPlayer_avatar(String player_avatar) {
        this.player_avatar = player_avatar;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}

/*
 * Holds the two sides of a pairing, read from the player_1 and player_2 elements into PkPlayer
 * objects.
 */
package com.jallelio.service.api.entity.player;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 选手PK信息
 */
@Root(strict = false)
public class IdolPlayerPk {

    /**
     * Each side is optional, so either getter may return null when the reply omits that element.
     */
    @Element(required = false)
    private PkPlayer player_1;

    @Element(required = false)
    private PkPlayer player_2;

    public PkPlayer getPlayer_1() {
        return player_1;
    }

    public void setPlayer_1(PkPlayer player_1) {
        this.player_1 = player_1;
    }

    public PkPlayer getPlayer_2() {
        return player_2;
    }

    public void setPlayer_2(PkPlayer player_2) {
        this.player_2 = player_2;
    }
}

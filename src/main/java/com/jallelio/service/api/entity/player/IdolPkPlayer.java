/*
 * A wrapper whose single optional player_pk element holds an IdolPlayerPk, adding one nesting
 * level above the pair of players.
 */
package com.jallelio.service.api.entity.player;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 选手PK信息
 */
@Root(strict = false)
public class IdolPkPlayer {

    @Element(required = false)
    private IdolPlayerPk player_pk;

    public IdolPlayerPk getPlayer_pk() {
        return player_pk;
    }

    public void setPlayer_pk(IdolPlayerPk player_pk) {
        this.player_pk = player_pk;
    }
}

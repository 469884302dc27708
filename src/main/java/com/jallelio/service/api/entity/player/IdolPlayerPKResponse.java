/*
 * Maps a "result" reply whose player_pk child binds straight to IdolPlayerPk; when that element is
 * absent, getPlayer_pk returns null.
 */
package com.jallelio.service.api.entity.player;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class IdolPlayerPKResponse extends CommonResponse {

    @Element(required = false)
    private IdolPlayerPk player_pk;

    public IdolPlayerPk getPlayer_pk() {
        return player_pk;
    }

    public void setPlayer_pk(IdolPlayerPk player_pk) {
        this.player_pk = player_pk;
    }
}

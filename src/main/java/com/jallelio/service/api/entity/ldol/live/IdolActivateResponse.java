/*
 * Maps a "result" XML reply onto CommonResponse plus one optional flow element; strict=false lets
 * Simple XML skip elements that have no matching field.
 */
package com.jallelio.service.api.entity.ldol.live;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.WalaFlow;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 激活返回
 */
@Root(name = "result", strict = false)
public class IdolActivateResponse extends CommonResponse {

    @Element(required = false)
    WalaFlow flow;

    public WalaFlow getFlow() {
        return flow;
    }

    public void setFlow(WalaFlow flow) {
        this.flow = flow;
    }
}

/*
 * Reads a "result" reply into CommonResponse plus an optional flow and activity code text; unknown
 * elements are ignored because the root is not strict.
 */
package com.jallelio.service.api.entity.ldol.live;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.WalaFlow;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class IdolLiveSync extends CommonResponse {

    @Element(required = false)
    WalaFlow flow;

    /**
     * Left null when the reply carries no activityCodeText element, so callers must check it
     * before use.
     */
    @Element(required = false)
    String activityCodeText;

    public WalaFlow getFlow() {
        return flow;
    }

    public void setFlow(WalaFlow flow) {
        this.flow = flow;
    }

    public String getActivityCodeText() {
        return activityCodeText;
    }

    public void setActivityCodeText(String activityCodeText) {
        this.activityCodeText = activityCodeText;
    }
}

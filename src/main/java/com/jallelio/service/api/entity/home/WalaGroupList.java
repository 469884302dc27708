/*
 * Wraps the row elements of a tuijians block as a WalaGroup list; strict by default, so any other
 * child element fails the read.
 */
package com.jallelio.service.api.entity.home;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="tuijians")
public class WalaGroupList {

    @ElementList(required=false,inline=true)
    private List<WalaGroup> tuijians;

    public List<WalaGroup> getTuijians() {
        return tuijians;
    }

    public void setTuijians(List<WalaGroup> tuijians) {
        this.tuijians = tuijians;
    }

}

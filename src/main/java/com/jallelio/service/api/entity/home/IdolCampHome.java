/*
 * Maps a result response carrying a list of Camp entries and three optional banners, two as Pic
 * and one as ApplaudBanner. Simple fills the package-private fields directly by reflection, so the
 * accessors only serve callers, and any absent element leaves its field null.
 */
package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.Pic;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class IdolCampHome extends CommonResponse {
	/**
	 * Inline: Camp elements sit straight under result with no wrapping element, and if none appear
	 * the list stays null.
	 */
	@ElementList(required=false,inline=true)
    List<Camp> camp;

    public List<Camp> getCamp() {
		return camp;
	}

	public void setCamp(List<Camp> camp) {
		this.camp = camp;
	}

	@Element(required=false)
    Pic liveApplyBanner;

    @Element(required=false)
    ApplaudBanner applaudBanner;

	@Element(required=false)
	Pic playerPkBanner;


	public Pic getLiveApplyBanner() {
	    return liveApplyBanner;
	}

	public void setLiveApplyBanner(Pic liveApplyBanner) {
	    this.liveApplyBanner = liveApplyBanner;
	}

    public ApplaudBanner getApplaudBanner() {
        return applaudBanner;
    }

    public void setApplaudBanner(ApplaudBanner applaudBanner) {
        this.applaudBanner = applaudBanner;
    }

	public Pic getPlayerPkBanner() {
		return playerPkBanner;
	}

	public void setPlayerPkBanner(Pic playerPkBanner) {
		this.playerPkBanner = playerPkBanner;
	}
}

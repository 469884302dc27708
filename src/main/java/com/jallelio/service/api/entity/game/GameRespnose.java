/*
 * Maps a game <result> reply: an optional show value and a nested <puzzles> element read through
 * the Puzzles type, plus whatever CommonResponse maps. Both fields are null when their element is
 * missing.
 */
package com.jallelio.service.api.entity.game;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class GameRespnose extends CommonResponse {
	@Element(required=false)
	private Integer show;
	@Element(required=false)
	private Puzzles puzzles;

	public Integer getShow() {
		return show;
	}
	public void setShow(Integer show) {
		this.show = show;
	}
	public Puzzles getPuzzles() {
		return puzzles;
	}
	public void setPuzzles(Puzzles puzzles) {
		this.puzzles = puzzles;
	}
}

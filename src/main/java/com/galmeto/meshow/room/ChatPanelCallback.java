/*
 * Callback contract for a chat panel: visibility changes, hiding, clearing, and JSON-argument
 * commands that each report a boolean result.
 */
package com.galmeto.meshow.room;

import org.json.JSONObject;

public interface ChatPanelCallback {
	public void onSetVisible(boolean fSetVisible);

	public void onHide();

	/**
	 * @param commandId
	 *            命令码
	 * @param args
	 *            命令参数
	 */
	public boolean onCommand(int commandId, JSONObject args);

	public void onClear();
}

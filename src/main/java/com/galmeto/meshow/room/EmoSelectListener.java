package com.galmeto.meshow.room;

/**
 * 表情选择监听器
 */
public interface EmoSelectListener {
	/**
	 * 表情被按下后回调
	 * 
	 * @param emoName
	 *            表情名
	 */
	public void onEmoSelected(String emoName);
}

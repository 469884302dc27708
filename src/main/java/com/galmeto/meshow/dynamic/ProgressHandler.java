/*
 * Turns each progress tick into a bar position and an onProgress call, using milliseconds.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	private AudioPlayer owner;

	ProgressHandler(AudioPlayer owner) {
		this.owner = owner;
	}
	
	@Override
    public final void handleMessage(Message msg) {
    	// 获取当前播放位置 
		int position = this.owner.mediaPlayer.getCurrentPosition(); 
		
		// Skipped until a prepare has stored a positive duration, which also keeps the division
		// below from dividing by zero.
		if (this.owner.duration > 0) {
			
			if (owner.progressBar != null) {
				// 计算进度（获取进度条最大刻度*当前音频位置／当前音频总时长）
				long pos = owner.progressBar.getMax()* position/ owner.duration;
				owner.progressBar.setProgress((int) pos);
			}
			
			if (this.owner.callback != null) {
				this.owner.callback.onProgress(position, this.owner.duration);
			}
		}
    }
}

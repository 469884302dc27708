/*
 * Starts the camera app to take a photo. Before the intent is sent, it creates the output file in
 * the panel's camera directory and stores it in the static ChatInputPanel.photoFile.
 */
package com.galmeto.meshow.room;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

final class TakePhotoClickListener implements View.OnClickListener {

	private ChatInputPanel panel;
	
	TakePhotoClickListener(ChatInputPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			// The name uses the default locale's date format with '/' replaced by '_', so slashes
			// in the date do not become path separators.
			ChatInputPanel.photoFile = new File(panel.cameraDir, "IMG_"
					+ DateFormat.getDateInstance().format(new Date(System.currentTimeMillis())).replace('/', '_')
					+ ".jpg");
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT asks the camera app to write the full image to this file URI.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(ChatInputPanel.photoFile));
			intent.putExtra("return-data", true);

			// The result comes back to the room's activity-result callback under request code
			// 3023.
			panel.room.startActivityForResult(intent,
					3023);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}

	}

}

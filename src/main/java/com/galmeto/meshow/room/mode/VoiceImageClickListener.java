package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.imageviewer.PhotoViewer;

import java.util.ArrayList;

/**
 * Opens the voice message's cover image in the photo viewer.
 */
final class VoiceImageClickListener implements View.OnClickListener {
    private VoiceMessageView owner;

    VoiceImageClickListener(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Needs a message with a non-empty subtitle. The thumbnail comes from the title and the
        // full image from the subtitle, both under the same path prefix.
        if (owner.voiceMessage != null && !TextUtils.isEmpty(owner.voiceMessage.getSubtitle())) {
            ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
            PhotoInfo photo = new PhotoInfo();
            photo.setThumbUrl(owner.voiceMessage.getPathPrefix() + owner.voiceMessage.getTitle());
            photo.setOriginalUrl(owner.voiceMessage.getPathPrefix() + owner.voiceMessage.getSubtitle());
            photos.add(photo);
            Intent intent = new Intent(owner.context, PhotoViewer.class);
            intent.putExtra("photos", photos);
            // There is only one photo in the list, so the viewer always starts at index 0.
            intent.putExtra("viewStart", photos.indexOf(photo));
            owner.context.startActivity(intent);
        }
    }
}

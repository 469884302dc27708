package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.imageviewer.PhotoViewer;

import java.util.ArrayList;

/**
 * Opens the item's image in the photo viewer.
 */
final class ImageClickListener implements View.OnClickListener {
    private DynamicCommentView owner;

    ImageClickListener(DynamicCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Needs a current item with a non-empty subtitle. The thumbnail comes from the title
        // and the full image from the subtitle, both under the same path prefix.
        if (owner.currentItem != null && !TextUtils.isEmpty(owner.currentItem.getSubtitle())) {
            ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
            PhotoInfo photo = new PhotoInfo();
            photo.setThumbUrl(owner.currentItem.getPathPrefix() + owner.currentItem.getTitle());
            photo.setOriginalUrl(owner.currentItem.getPathPrefix() + owner.currentItem.getSubtitle());
            photos.add(photo);
            Intent intent = new Intent(owner.context, PhotoViewer.class);
            intent.putExtra("photos", photos);
            // There is only one photo in the list, so the viewer always starts at index 0.
            intent.putExtra("viewStart", photos.indexOf(photo));
            owner.context.startActivity(intent);
        }
    }
}

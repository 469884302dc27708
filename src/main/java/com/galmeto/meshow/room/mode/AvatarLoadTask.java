/*
 * Downloads an avatar image on a background thread into a cache file, decodes it, and then on the
 * UI thread passes the bitmap to the owning MultiChatLayout. It sets the footer and header avatar
 * views, the adapter's currentBitmap used by rows built later, and the visible row views. A null
 * result leaves every view unchanged. A null result comes from an empty URL, a non-zero download
 * status or a failed decode.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.util.AppUtils;

final class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

	private MultiChatLayout owner;
	
	AvatarLoadTask(MultiChatLayout multi) {
		owner = multi;
	}
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	/**
	 * Each target is null-checked on its own, so an owner whose views are only partly created
	 * still gets the bitmap where it can.
	 */
	protected final void onPostExecute(Bitmap result) {
        if (null != result) {
            if (null != owner.footerAvatarView) {
                owner.footerAvatarView.setImageBitmap(result);
            }
            if (null != owner.avatarView) {
                owner.avatarView.setImageBitmap(result);
            }
            if (null !=  owner.adapter) {
            	owner.adapter.currentBitmap = result;
            }

            if (null != owner.listView) {
                // Rows are reached through their tags, which getView sets to ChatItemView holders.
                // The loop stops at the first child with no view or no tag, so rows after it keep
                // their old image.
                for (int i = 0, count = owner.listView.getChildCount(); i < count; i++) {
                    if (null == owner.listView.getChildAt(i) || null == owner.listView.getChildAt(i).getTag()) {
                        break;
                    }
                    ((ChatItemView) owner.listView.getChildAt(i).getTag()).setImage(result);
                }
            }
        }
    }

    private static Bitmap loadBitmap(String... params) {
        Bitmap bm = null;
        String avatarUrl = params[0];
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The path is the avatar directory plus the URL's hashCode, so the same URL always
            // maps to the same file name.
            String path = MessageTimeFormatter.getAvatarCachePath(avatarUrl);
            int status = AppUtils.downloadFile(avatarUrl, path);
            // a non-zero status means the download failed
            if (0 == status) {
                try {
                    bm = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
}

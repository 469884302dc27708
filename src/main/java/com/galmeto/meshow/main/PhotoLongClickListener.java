/*
 * Shows a view-or-delete menu when the card's owner long-presses one of their photos, and hands
 * the photo's index and PhotoInfo to PhotoOperationListener.
 */
package com.galmeto.meshow.main;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.PhotoInfo;

final class PhotoLongClickListener implements View.OnLongClickListener {
	PhotoLongClickListener(NameCard namecard) {
		card = namecard;
	}

	public final boolean onLongClick(View v) {
		// Other users' cards, the untagged add-photo cell and photos missing from the list get no
		// menu, yet the press is still consumed.
		if (!card.isSelf) {
			return true;
		} else if (v.getTag() == null) {
			return true;
		}
		PhotoInfo info = (PhotoInfo) v.getTag();
		int index = card.userCard.getPhotoList().indexOf(info);
		if (index < 0) {
			new StringBuilder("can't find ").append(info).append(" in photoList");
			return true;
		}

		// The dialog and its rows are built on a light-themed wrapper of the card activity.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(card, android.R.style.Theme_Light);
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setTitle(R.string.kk_photo_operation);
		// The order of these entries fixes the which values 0 for view and 1 for delete that
		// PhotoOperationListener switches on.
		String operations[] = new String[] { card.getString(R.string.kk_photo_operation_view),
				card.getString(R.string.kk_photo_operation_delete) };
		ArrayAdapter adapter = new ArrayAdapter(contextThemeWrapper, android.R.layout.simple_list_item_1, operations);

		// -1 starts the list with no item checked.
		builder.setSingleChoiceItems(adapter, -1, new PhotoOperationListener(this, index, info));
		AlertDialog dialog;
		dialog = builder.create();
		dialog.show();
		// Returning true consumes the long click, so a click listener on the view does not
		// also fire on release.
		return true;
	}

	/**
	 * Package-private so that PhotoOperationListener can reach the card through outer.card.
	 */
	final NameCard card;
}

/*
 * Save handler for the nickname dialog that validates the typed name and, if it differs from the
 * current nickname, stores it on the card info and queues a profile update. Checks run in a fixed
 * order: empty, under three characters after trimming, forbidden pattern or dictionary bad words,
 * then password-like text; the first one that fails shows a toast and stops.
 */
package com.galmeto.meshow.main.mynamecard;

import alex.zhrenjie04.wordfilter.WordFilterUtil;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

import java.io.IOException;

final class NameSaveListener implements DialogInterface.OnClickListener {
	private MyNameCardEdit nameCard;
	private EditText nameInput;

	NameSaveListener(MyNameCardEdit nc, EditText input) {
		this.nameCard = nc;
		this.nameInput = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Checks run on the lowercased text, while the trimmed text with its original casing is
		// what gets saved.
		String newName = this.nameInput.getText().toString().toLowerCase();
		String trimName = this.nameInput.getText().toString().trim();
		String str1 = "change to ->" + newName;

		// Only the empty case calls dismiss itself.
		if (newName == null || "".equals(newName.trim())) {
			AppUtils.showToastResId(this.nameCard, R.string.kk_name_cant_null);
			dialog.dismiss();
		} else if (newName.trim().length() < 3) {
			AppUtils.showToast(this.nameCard, nameCard.getString(R.string.kk_nick_name_length_min_tip, 3));
		} else {
			// The word filter is loaded from the bundled dictionary on first use; a failed load is
			// only printed.
			if (!WordFilterUtil.isInited()) {
				try {
					WordFilterUtil.init(nameCard.getAssets().open("kktv/words.dict"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String badWords = WordFilterUtil.filterText(newName, '*').getBadWords();
			if (nameCard.forbiddenPattern.matcher(newName).find() || (badWords != null && badWords.length() > 0)) {
				AppUtils.showToastResId(this.nameCard, R.string.kk_user_register_account_has_sensitive_sre);
			} else if (AppUtils.isValidPassword(newName)) {
				AppUtils.showToast(this.nameCard, this.nameCard.getString(R.string.kk_name_series_number));
			} else if (!TextUtils.equals(trimName, this.nameCard.cardInfo.getNickName())) {
				this.nameCard.cardInfo.setNickName(trimName);
				HttpTaskManager.getInstance().createUpdateProfileTask(this.nameCard.cardInfo);
				this.nameCard.showModifyDialog();
			}
		}
	}
}

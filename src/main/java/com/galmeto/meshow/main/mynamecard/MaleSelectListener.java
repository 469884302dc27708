/*
 * Mirror of the female handler: shows the male icon pressed and the female icon normal, then
 * stores 1 as the editor's pending sex, which SexConfirmListener later copies into the card info.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class MaleSelectListener implements View.OnClickListener {
	private MyNameCardEdit nameCard;
	private ImageView maleIcon;
	private ImageView femaleIcon;

	MaleSelectListener(MyNameCardEdit nc, ImageView male, ImageView female) {
		this.nameCard = nc;
		this.maleIcon = male;
		this.femaleIcon = female;
	}

	@Override
	public final void onClick(View v) {
		this.maleIcon.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
		this.femaleIcon.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
		this.nameCard.sex = 1;
	}
}

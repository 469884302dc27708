/*
 * Click handler for the female choice in the sex picker: shows the female icon pressed and the
 * male icon normal, then stores 0 as the editor's pending sex, which only reaches the card info
 * once SexConfirmListener runs.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class FemaleSelectListener implements View.OnClickListener {
	private MyNameCardEdit nameCard;
	private ImageView femaleIcon;
	private ImageView maleIcon;

	FemaleSelectListener(MyNameCardEdit nc, ImageView female, ImageView male) {
		this.nameCard = nc;
		this.femaleIcon = female;
		this.maleIcon = male;
	}

	@Override
	public final void onClick(View v) {
		this.femaleIcon.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
		this.maleIcon.setImageResource(R.drawable.kk_enroll_sex_man_normal);
		this.nameCard.sex = 0;
	}
}

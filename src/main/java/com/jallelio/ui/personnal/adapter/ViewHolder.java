/*
 * Package-private row holder for five text views; toString returns the title view's current text.
 */
package com.jallelio.ui.personnal.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView title_text,score_text,starttime_str_text,num_people_text,about_text;
	
	@Override
	public String toString() {
		return title_text.getText().toString();
	}
	
}

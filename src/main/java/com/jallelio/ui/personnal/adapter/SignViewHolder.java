/*
 * Package-private row holder caching two text views and one image view.
 */
package com.jallelio.ui.personnal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SignViewHolder {
	
	TextView g_title_text;
	TextView g_type_text;
	ImageView g_avatar;
}

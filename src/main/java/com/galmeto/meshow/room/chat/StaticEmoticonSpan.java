package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.meshow.AppPaths;

import java.io.InputStream;

/**
 * Shows an emoticon code such as [x_smile] as the picture kktv/emo_static/smile.gif, 24dp high.
 * A code with no picture keeps an empty square of that size.
 */
public class StaticEmoticonSpan extends DynamicDrawableSpan {
	static final String FOLDER = "kktv/emo_static";
	private Drawable drawable;

	public StaticEmoticonSpan(Context context, String code) {
		this(context, FOLDER, code);
	}

	/** The picture of the code from the given emoticon folder. */
	protected StaticEmoticonSpan(Context context, String folder, String code) {
		super(ALIGN_BOTTOM);
		int size = (int) (24 * (AppPaths.density > 0 ? AppPaths.density : 1));
		String name = code.replace("[x_", "").replace("]", "");
		Bitmap bitmap = null;
		try {
			InputStream in = context.getAssets().open(folder + "/" + name + ".gif");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : new ColorDrawable(0);
		drawable.setBounds(0, 0, size, size);
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
}

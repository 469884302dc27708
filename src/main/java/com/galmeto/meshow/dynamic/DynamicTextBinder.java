/*
 * Fills a TextView from one dynamic text, which can take one of three forms. A JSON level object
 * becomes a label followed by a level icon. A JSON object with nickName becomes a follow notice.
 * Any other text goes through the data manager's parser. bindText returns true only for the
 * level-icon form, and any exception also gives false.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DynamicTextBinder {
	
	private final static String TAG = DynamicTextBinder.class.getSimpleName();

	private DynamicDataManager formatter;
	private Context context;
	/**
	 * Base size without density scaling; bindText multiplies it by AppPaths.density.
	 */
	private float textSize;
	private UserProfile user;

	public DynamicTextBinder(Context context, DynamicDataManager formatter, float densityDpi, UserProfile user) {
		this.context = context;
		this.formatter = formatter;
		this.user = user;
		this.textSize = 30f;
	}
	public final boolean bindText(TextView tv, String text) {
		boolean usedBinding = true;
		String actorText = context.getString(R.string.kk_dynamic_defute_ql) + "  ";
		String richText = context.getString(R.string.kk_dynamic_defute_dw) + "  ";
		String attentionText = context.getString(R.string.kk_dynamic_attention);

		try {
			// The whole text must start with {"actor" or {"rich" to match, so key order matters:
			// {"x":1,"actor":3} falls through to the parser branch.
			Pattern p = Pattern.compile("^\\{(\"actor\"|\"rich\").*\\}$");

			Matcher m = p.matcher(text);

			if (m.matches()) {
				JSONObject jsonObj = new JSONObject(text);
				if(jsonObj.has("actor")) {
					int level = jsonObj.getInt("actor");
					appendImageSpan(context, level, tv, actorText, 1);
				}
				else if(jsonObj.has("rich")) {
					int richlevel = jsonObj.getInt("rich");
					appendImageSpan(context, richlevel, tv, richText, 0);
				}
				
			} else if (Pattern.matches("^\\{\"nickName\".*\\}$", text)) {
				JSONObject jsonobj = new JSONObject(text);
				String nickName = jsonobj.getString("nickName");
				String userName = user.getNickName();
				// With the viewer's nickname A and the followed nickName B, this gives A, then the
				// attention string, then B, joined with no added spaces.
				String copy = userName + attentionText + nickName;
				tv.setText(copy);
				usedBinding = false;
			} else {

				if (this.formatter != null) {
					// The size is scaled by screen density, so a density of 2.0 gives 60.
					int textSize = (int) (this.textSize * AppPaths.density);
					tv.setText(this.formatter.parseText(textSize, text));
				}
				usedBinding = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			usedBinding = false;
		}

		return usedBinding;
	}

	public static boolean isNickNameJson(String text) {
		Pattern p = Pattern.compile("^\\{\"nickName\".*\\}$");
		Matcher m = p.matcher(text);
		return m.matches();
	}

	/**
	 * origin 0 picks the rich-level icon and origin 1 picks the actor-level icon. Bounds are set
	 * to the intrinsic size because ImageSpan draws the drawable inside its bounds. The span
	 * covers all four placeholder characters, so the icon replaces them and appears after the
	 * label.
	 */
	private static void appendImageSpan(Context context, int level, TextView view, String text, int origin) {
		Drawable drawable = null;
		switch (origin) {
		case 0:// 富豪等级
			drawable = context.getResources().getDrawable(AppUtils.getLevelIconRes(level));
			break;
		case 1:// 普通用户等级（主播or游客）
			drawable = context.getResources().getDrawable(AppUtils.getActorNameIconRes(level));
			break;
		default:
			break;
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		SpannableString spannable = new SpannableString("pics");
		spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(text);
		view.append(spannable);
	}
}

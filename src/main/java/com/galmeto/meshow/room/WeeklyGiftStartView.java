/*
 * Clickable image that stores a recipient name and gift list through setGiftInfo, which posts
 * message 1 to GiftStarHandler, or message 2 when the list is null or empty. clearGifts drops both
 * pending messages and empties the list. Each click builds a dialog with a highlighted name line
 * and one icon per gift, all wired to GiftStarDialogClickListener.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.GiftItem;
import com.galmeto.meshow.room.gift.GiftManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 周星礼物
 */
public class WeeklyGiftStartView extends ImageView implements View.OnClickListener {

	static final String TAG = WeeklyGiftStartView.class.getSimpleName();
	Context context;
	/** 消息处理器 */
	private Handler handler = new GiftStarHandler(this);
	/** 周星接棒人的用户名称 */
	private String targetName = null;

	/** 礼物列表 */
	private ArrayList gifts = new ArrayList();

	public WeeklyGiftStartView(Context context) {
		super(context);
		this.context = context;
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	public WeeklyGiftStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	/** 设置周星信息 */
	public void setGiftInfo(String targetName, ArrayList gifts) {
		if (gifts == null || gifts.size() == 0) {
			// A null or empty list leaves targetName and gifts as they were and sends only message
			// 2.
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		} else {
			this.targetName = targetName == null ? "" : targetName;
			if (gifts != null) {
				this.gifts.clear();
				this.gifts.addAll(gifts);
			}
			Message msg = handler.obtainMessage(1);
			handler.sendMessage(msg);
		}
	}

	public final void clearGifts() {
		handler.removeMessages(2);
		handler.removeMessages(1);
		gifts.clear();
	}

	@Override
	public void onClick(View v) {
		String tag = TAG;
		// 还是弹出窗口
		final Dialog giftStartDialog = new Dialog(context, R.style.Theme_KKGiftStarDialog);
		// A new dialog is built on every click from the current targetName and gifts, placed at
		// the top and closed by touches outside.
		giftStartDialog.getWindow().setGravity(Gravity.TOP);
		giftStartDialog.setCanceledOnTouchOutside(true);
		View layout = LayoutInflater.from(context).inflate(R.layout.kk_room_gift_star_dialog_view, null);
		layout.setClickable(true);
		// 关闭窗口
		GiftStarDialogClickListener listener = new GiftStarDialogClickListener(this, giftStartDialog);
		// 1、设置用户名称
		TextView contrTxtView = (TextView) layout.findViewById(R.id.contr_txt);

		// The color span covers offsets 2 to len + 2, end excluded, so it matches the name only
		// when the formatted string has two characters before it; a 5-character name colors
		// offsets 2 to 6.
		int len = targetName.length();
		SpannableString nameSpan = new SpannableString(context.getString(R.string.kk_constration_to_giftstar, targetName));
		nameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FCE205")), 2, len + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		contrTxtView.setMovementMethod(LinkMovementMethod.getInstance());
		contrTxtView.setText(nameSpan);
		contrTxtView.setClickable(true);
		contrTxtView.setOnClickListener(listener);
		// 2、设置主席礼物
		LinearLayout giftLayout = (LinearLayout) layout.findViewById(R.id.gift_layout);
		for (Iterator iterator = gifts.iterator(); iterator.hasNext();) {
			GiftItem item = (GiftItem) iterator.next();
			ImageView imgView = new ImageView(context);
			LinearLayout.LayoutParams giftParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Each icon is a square of 30 times AppPaths.density, for example 60 at density 2.0.
			final float scale = AppPaths.density;
			giftParam.width = (int) (30 * scale);
			giftParam.height = giftParam.width;
			imgView.setLayoutParams(giftParam);
			giftLayout.addView(imgView);
			imgView.setClickable(true);
			imgView.setOnClickListener(listener);
			// 4、图片加载设置
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.kk_gift_default));
			String URL = GiftManager.getInstance().buildGiftUrl(item.getId());
			if (!TextUtils.isEmpty(URL)) {
				GiftIconLoadTask loadTask = new GiftIconLoadTask(this, imgView);
				loadTask.execute(URL);
			}
		}

		// The same listener sits on the layout, the name text and every icon.
		layout.setOnClickListener(listener);
		giftStartDialog.setContentView(layout);
		giftStartDialog.show();
	}
}

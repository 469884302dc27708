/*
 * Shows a two-wheel pick dialog and plays its closing reward animation. show() builds every view,
 * fills the left wheel from labels and adds the listeners; LeftWheelListener then gives the right
 * wheel the row of subLabels that matches the left choice, and the listeners store leftIndex and
 * rightIndex in this object. Most setters and playAnimation use views that exist only after
 * show(), so they must be called after it. playAnimation flies a view to the screen centre, then
 * RewardAnimListener shows the reward for rightIndex, slides the dialog down and closes it.
 */
package com.galmeto.meshow.widget.pick;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;

/**
 * 扭蛋滚动
 */
public class PickDialog {
	private String TAG = PickDialog.class.getSimpleName();
	// 选择按钮
	Button pickButton;
	// 左边滚轮
	WheelView leftWheel;
	// 右边滚轮
	WheelView rightWheel;
	// 对话框
	Dialog dialog;
	// 动画view
	View animView;
	// 飞行view
	View flyView;
	// 背景
	View rootView;
	// 内容
	private View contentView;
	// 动画文字
	TextView animText;
	// 模式
	int mode;
	// 左滚轮下标
	int leftIndex;
	// 右滚轮下标
	int rightIndex;
	// 左数据
	String[] labels;
	// 右数据
	String[][] subLabels;
	// 奖励文字
	TextView rewardText;
	// 余额文字
	TextView balanceText;
	// 奖励数值
	String[] rewardValues;
	/**
	 * show() casts this to Activity, so it must be an Activity.
	 */
	Context context;
	private View.OnClickListener clickListener;
	/**
	 * show() resets this to false; only setConfirmed changes it after that.
	 */
	private boolean confirmed;

	/**
	 * In this mode the reward and balance texts stay visible, and RightWheelListener fills them on
	 * each right wheel selection.
	 */
	static final int MODE_CHRISTMAS = 1;

	/**
	 * The placeholder fixes write into the caller's arrays, because only references are stored.
	 * labels needs at least one element; subLabels may be null, but if present it needs a first
	 * row that is not empty.
	 */
	private PickDialog(Context context, String[] labels, String[][] subLabels) {
		this.context = context;
		this.labels = labels;
		this.subLabels = subLabels;
		mode = 0;
		// Indexed by rightIndex in RightWheelListener and RewardAnimListener, so it needs an entry
		// for every right wheel item.
		rewardValues = SettingManager.getInstance().getRewardListCount();
		if (this.labels[0].contains("null")) {
			this.labels[0] ="❤x1";
		}
		if (null != this.subLabels) {
			if (this.subLabels[0][0].contains("null")) {
				this.subLabels[0][0] = this.context.getResources().getString(R.string.kk_reward_des_1);
			}
		}
	}

	/**
	 * 初始化的同时设置模式
	 */
	public PickDialog(Context context, String[] labels, String[][] subLabels, int mode) {
		this(context, labels, subLabels);
		this.mode = mode;
	}

	/**
	 * 显示对话框
	 */
	@SuppressLint("NewApi")
	public final void show() {
		confirmed = false;
		dialog = new Dialog(context, R.style.Theme_PickDialog);
		dialog.setCanceledOnTouchOutside(true);
		// Throws ClassCastException if the context is not an Activity.
		dialog.setOwnerActivity((Activity) context);

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.kk_pick_dialog, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 全屏背景
		rootView = contentView.findViewById(R.id.root);
		rewardText = (TextView) contentView.findViewById(R.id.text1);
		balanceText = (TextView) contentView.findViewById(R.id.text2);
		pickButton = (Button) contentView.findViewById(R.id.pick_btn);
		leftWheel = (WheelView) contentView.findViewById(R.id.left_wheelview);
		rightWheel = (WheelView) contentView.findViewById(R.id.right_wheelview);
		animView = contentView.findViewById(R.id.anim);
		flyView = contentView.findViewById(R.id.anim1);
		contentView.findViewById(R.id.anim_icon);
		animText = (TextView) contentView.findViewById(R.id.anim_text);
		animView.findViewById(R.id.anim2);
		animView.findViewById(R.id.anim_icon2);
		animView.findViewById(R.id.anim_text2);
		animView.findViewById(R.id.anim3);
		animView.findViewById(R.id.anim_icon3);
		animView.findViewById(R.id.anim_text3);
		dialog.setContentView(contentView);
		dialog.show();

		// INVISIBLE hides the texts but keeps their layout space.
		if (mode != MODE_CHRISTMAS) {
			rewardText.setVisibility(View.INVISIBLE);
			balanceText.setVisibility(View.INVISIBLE);
		}

		// The right wheel gets no adapter here; LeftWheelListener gives it one when the left wheel
		// reports a selection.
		leftWheel.setAdapter(new ArrayWheelAdapter(labels));
		leftWheel.setVisibleItems(5);
		rightWheel.setVisibleItems(5);
		leftWheel.addOnItemSelectedListener(new LeftWheelListener(this));
		rightWheel.addOnItemSelectedListener(new RightWheelListener(this));

		contentView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
		leftWheel.setCurrentItem(0);
		rightWheel.setCurrentItem(0);
		// The stored indexes are read back from the wheels instead of being assumed to be 0.
		leftIndex = leftWheel.getCurrentItem();
		rightIndex = rightWheel.getCurrentItem();
	}

	@SuppressLint("NewApi")
	public final void playAnimation() {
		// ObjectAnimator needs API 11 or later; on older devices the dialog closes with no
		// animation.
		if (Build.VERSION.SDK_INT >= 11) {
			// 背景的渐变
			ObjectAnimator fadeIn = createAlphaAnimator(animView, 0.5f, 1.0f, 400);

			// 飞模型的动画
			ObjectAnimator flyMoveX = ObjectAnimator.ofFloat(flyView, View.X, pickButton.getX(),
					AppPaths.shortSide / 2).setDuration(400);
			ObjectAnimator flyMoveY = ObjectAnimator.ofFloat(flyView, View.Y, AppPaths.longSide - (240.0f * AppPaths.density),
					AppPaths.longSide / 3).setDuration(400);
			flyMoveX.setInterpolator(new AccelerateInterpolator());
			flyMoveY.setInterpolator(new AccelerateInterpolator());

			// 飞模型的渐变
			ObjectAnimator flyFadein = createAlphaAnimator(flyView, 0.3f, 1.0f, 500);
			// Only flyMoveY gets the listener. Both moves last 400 ms, so its end starts the
			// reward stage.
			flyMoveY.addListener(new RewardAnimListener(this));

			flyView.setVisibility(View.VISIBLE);
			flyMoveY.start();
			flyMoveX.start();
			fadeIn.start();
			flyFadein.start();
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * 生成一个渐变的动画
	 */
	@SuppressLint("NewApi")
	static ObjectAnimator createAlphaAnimator(View view, float fromAlpha, float toAlpha, int duration) {
		// The view fades from fromAlpha to toAlpha over duration ms.
		return ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha).setDuration(duration);
	}

	/**
	 * 关闭对话框
	 */
	public final void dismiss() {
		// Does nothing if show() has not run yet.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 设置按钮上的文字描述
	 */
	public final void setButtonText(String txt) {
		// pickButton is null until show(), so call this after it.
		pickButton.setText(txt);
	}

	/**
	 * 设置按钮的点击事件
	 */
	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		// show() creates a new button without attaching the stored listener, so this must be
		// called after show() to take effect.
		if (null != pickButton) {
			pickButton.setOnClickListener(this.clickListener);
		}
	}

	/**
	 * Index of the last right wheel selection; RewardAnimListener uses it to pick the value from
	 * rewardValues.
	 */
	public final int getRightIndex() {
		return rightIndex;
	}

	public final void hideLeftWheel(boolean hide) {
		if (null != leftWheel) {
			// GONE also removes the wheel's layout space.
			leftWheel.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public final void enableRightCycle(boolean cycle) {
		// rightWheel is null until show().
		rightWheel.setCyclic(cycle);
	}

	/**
	 * 标记为已确认
	 */
	public final void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	/**
	 * @return the confirmed
	 */
	public final boolean isConfirmed() {
		return confirmed;
	}
}

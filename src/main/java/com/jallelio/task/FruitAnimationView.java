/*
 * Custom view that runs the fruit game. The constructor loads the countdown, "+1", ice and snow
 * bitmaps, builds one CTouchFruitParams per entry of nResIDs, and starts a thread that keeps
 * calling postInvalidate. onDraw shows a 3-2-1 countdown, one digit per draw, then advances and
 * draws every sprite each frame. A tap on the ice sprite freezes all sprites for four seconds
 * under an ice overlay; a tap on any other sprite counts a click. Destory recycles the bitmaps and
 * empties mList, which ends the refresh thread.
 */
package com.jallelio.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FruitAnimationView extends View implements Runnable {

	private Bitmap mBitmapThree;
	private Bitmap mBitmapTwo;
	private Bitmap mBitmapOne;
	private Bitmap bAddone;
	private Bitmap mBIceSrc;
	private Bitmap mBSnow;
	private int nSnow = 25;
	/**
	 * Written on the UI thread and read by the refresh thread to pick its sleep interval.
	 */
	public boolean bStartAnimation = false; // 是否开始动画效果 控制最开始的时候的倒计时
	private int nTimeCount = 3; // 控制倒计时的数字
	private boolean bIceClick = false;
	private Matrix mIceMatrix = new Matrix();
	/**
	 * Once set, the end of an ice freeze no longer unfreezes the sprites.
	 */
	private boolean bProgressFinsh = false;

	/**
	 * Touches are checked in list order, so an earlier entry wins when sprites overlap.
	 */
	public List<CTouchFruitParams> mList = new ArrayList<CTouchFruitParams>(); // 存放水果模型
	// 水果资源 列表顺序与资源顺序一致
	private int[] nResIDs = { R.drawable.bg_dream_work_coll_fruit_lemon,
			R.drawable.bg_dream_work_coll_fruit_lemon_diamond,
			R.drawable.bg_dream_work_coll_fruit_life_flash,
			R.drawable.bg_dream_work_coll_fruit_litchi,
			R.drawable.bg_dream_work_coll_fruit_litchi_diamond,
			R.drawable.bg_dream_work_coll_fruit_mango,
			R.drawable.bg_dream_work_coll_fruit_mango_diamond,
			R.drawable.bg_dream_work_coll_fruit_orange,
			R.drawable.bg_dream_work_coll_fruit_orange_diamond,
			R.drawable.bg_dream_work_coll_fruit_peach,
			R.drawable.bg_dream_work_coll_fruit_peach_diamond,
			R.drawable.bg_dream_work_coll_fruit_pineapple,
			R.drawable.bg_dream_work_coll_fruit_pineapple_diamond,
			R.drawable.bg_dream_work_coll_fruit_water,
			R.drawable.bg_dream_work_coll_fruit_ice };

	public FruitAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取焦点
		setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.bg_dream_work_coll_fruit);
		Resources r = context.getResources();

		// 倒计时资源
		mBitmapThree = decodeAndClose(r
				.openRawResource(R.drawable.dm_fruit_time_3));
		mBitmapTwo = decodeAndClose(r
				.openRawResource(R.drawable.dm_fruit_time_2));
		mBitmapOne = decodeAndClose(r
				.openRawResource(R.drawable.dm_fruit_time_1));
		bAddone = decodeAndClose(r
				.openRawResource(R.drawable.md_fruit_add_one));

		// 冰块资源
		mBIceSrc = decodeAndClose(r
				.openRawResource(R.drawable.bg_dream_work_coll_fruit_ice_src));
		mBSnow = decodeAndClose(r
				.openRawResource(R.drawable.bg_dream_work_coll_fruit_ice_snow));

		// 初始化水果动画列表
		for (int i = 0; i < nResIDs.length; i++) {
			CTouchFruitParams mParams = new CTouchFruitParams(context,
					nResIDs[i]);
			mList.add(mParams);
		}

		// 启动线程开始动画
		Thread thread = new Thread(this);
		thread.start();

	}

	@Override
	protected void onDraw(Canvas canvas) {

		int d = 0;
		if (bStartAnimation) {

			for (int i = 0; i < mList.size(); i++) // 从掉落第一列开始更新矩阵
			{
				// Drawing is what advances each sprite, so the sprite speed follows the refresh
				// rate. A nonzero result draws the "+1" bitmap with the sprite's matrix.
				if (mList.get(i).SetFruitAnimation() == 0)
					canvas.drawBitmap(mList.get(i).getmBitmap(), mList.get(i)
							.getmMatrix(), null);
				else
					canvas.drawBitmap(bAddone, mList.get(i).getmMatrix(), null);
			}

			if (bIceClick) {

				// The overlay is placed at fixed offsets from the screen centre.
				canvas.drawBitmap(mBIceSrc, JalleLioApplication.nScreenWidth
						/ 2 - 320, JalleLioApplication.nScreenHeight / 2 - 480,
						null);
				d = (int) (Math.random() * 200);
				// Rotations add up on mIceMatrix, 25° per frame, around a random pivot of (2d,
				// 4d), with x up to 398 and y up to 796.
				mIceMatrix.preRotate(nSnow, d * 2, d * 4);
				canvas.drawBitmap(mBSnow, mIceMatrix, null);
			}
		} else {
			// Each countdown draw shows one digit and decrements the counter; the third draw shows
			// 1 and starts the animation.
			if (nTimeCount == 3) // 显示3 
			{
				canvas.drawBitmap(mBitmapThree, JalleLioApplication.nScreenWidth
						/ 2 - 100, JalleLioApplication.nScreenHeight / 2 - 100,
						null);
				nTimeCount--;
			} else if (nTimeCount == 2) // 显示2
			{
				canvas.drawBitmap(mBitmapTwo, JalleLioApplication.nScreenWidth
						/ 2 - 100, JalleLioApplication.nScreenHeight / 2 - 100,
						null);
				nTimeCount--;
			} else {
				canvas.drawBitmap(mBitmapOne, JalleLioApplication.nScreenWidth
						/ 2 - 100, JalleLioApplication.nScreenHeight / 2 - 100,
						null);
				bStartAnimation = true;
				nTimeCount--;
			}
		}
	}

	@Override
	public void run() {
		// 倒计时阶段每秒刷新一次 动画开始后每50毫秒刷新一次
		try {
			// After the countdown, the loop sleeps 50 ms, about 20 frames a second; during it, one
			// second. An interrupt also ends the loop.
			while (!mList.isEmpty()) { // Destory() empties the list and ends the thread
				if (bStartAnimation) {
					postInvalidate();
					Thread.sleep(50);
				} else {
					postInvalidate();
					Thread.sleep(1000);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// 开始旋转
	public void startRotate() {
		// Skips whatever remains of the countdown.
		bStartAnimation = true;
	}

	// 暂停旋转 传过来false就表示开启继续旋转 true则表示暂停
	// 通过设置水果块是否停止 来达到 暂停水果模块的效果
	public void stopRotate(boolean bStop) {
		// true stops falling, though sprites keep spinning in place; false resumes it.
		for (int i = 0; i < mList.size(); i++) // 设置水果是否掉落
		{
			mList.get(i).SetStop(bStop);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nX = (int) event.getX();
		int nY = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			for (int i = 0; i < mList.size(); i++) // 遍历水果列表判断是否点击在某一个水果的矩形区域里面
			{// 寻找被点击的水果
				// Sprites already showing their "+1" are skipped; the break limits each tap to one
				// sprite.
				if (mList.get(i).getImgRect().contains(nX, nY)
						&& !mList.get(i).bFruitClick)
				{
					if (mList.get(i).nResourceID == R.drawable.bg_dream_work_coll_fruit_ice) {
						stopRotate(true);
						// Four seconds with 1 s ticks; the ticks set bIceClick to show the
						// overlay, and onFinish hides it and resumes the sprites.
						CountTimer mCountTimer = new CountTimer(1000 * 4, 1000);
						mCountTimer.start();
					} else {
						mList.get(i).setnClickNum(); // 点击某一个number水果
						// 会启动 动画效果
					}
					break;
				}
			}

		}

		return super.onTouchEvent(event);
	}

	// 释放掉所有的资源
	public void Destory() {
		if (mList != null) {
			// Each sprite's bitmap is recycled before the list is cleared; the empty list stops
			// the run loop.
			for (int i = 0; i < nResIDs.length; i++)// 释放掉所有的水果资源
				mList.get(i).Destory();
			mList.clear();
		}

		if (mBitmapThree != null)
			mBitmapThree.recycle();
		if (mBitmapTwo != null)
			mBitmapTwo.recycle();
		if (mBitmapOne != null)
			mBitmapOne.recycle();
		if (bAddone != null)
			bAddone.recycle();
		if (mBIceSrc != null)
			mBIceSrc.recycle();
		if (mBSnow != null)
			mBSnow.recycle();
	}

	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bIceClick = false;

			if (!bProgressFinsh)
				stopRotate(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bIceClick = true;
		}

	}

	public void SetProgressFinsh() {
		bProgressFinsh = true;
	}

	/**
	 * Closes the stream even if decoding throws; a close failure is only logged.
	 */
	private static Bitmap decodeAndClose(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

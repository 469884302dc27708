/*
 * One falling sprite in the tap-the-fruit game. The constructor decodes the bitmap, maps the
 * resource ID to a type and a localized name, and places the sprite above the screen in a random
 * column with a random speed. Each SetFruitAnimation call moves the Matrix and the hit Rect down
 * one step and rotates the sprite. After a tap, it instead raises a "+1" over nine calls and then
 * respawns. SetStop freezes falling, leaving rotation only, and Destory recycles the bitmap.
 */
package com.jallelio.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;

public class CTouchFruitParams {

	public int nClickNum = 0; // 点击的次数
	public boolean bFruitClick = false; // 判断水果是否被点击
	public int nAfterAnimation = 0; // 点击后出现动画的次数
	public Bitmap mBitmap; // 图片资源
	public int nResourceID;
	/**
	 * Overwritten by DynamicData in the constructor, so this initial value is never used for
	 * movement.
	 */
	public int nYSpeed = 15; // 默认速度,默认不同速度为match 3 列
	public int nMoveCount = 0; // 水果最下降的次数
	private Context mContext;
	private int nBWidth; // 记录图片的宽高 判断单击区域 限定移动范围
	private int nBHeight;
	private int nCenterX; // 图片的中心点坐标
	private int nCenterY;
	public boolean bFruitRotate = true; // 水果是否自转
	public String sType; // 记录水果类型
	public String sName; // 记录水果名
	public int nXWidth; // 记录水果位置
	public boolean bAllStop = false; // 水果层是否停止运动
	public Matrix mMatrix = new Matrix();
	/**
	 * Touch hit box, updated only in SetTranslate, so it ignores rotation and stays put during the
	 * "+1" rise.
	 */
	public Rect imgRect = new Rect();

	public CTouchFruitParams(Context context, int nResID) {
		mContext = context;
		nResourceID = nResID;

		InitData();
		DynamicData();
	}

	// 数据初始化
	private void InitData() {

		Resources resources = mContext.getResources();
		InputStream is = resources.openRawResource(nResourceID);
		try {
			mBitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		// The ice case and any unlisted resource leave sType and sName null.
		switch (nResourceID) {
		case R.drawable.bg_dream_work_coll_fruit_lemon: // 柠檬
			sType = "lemon";
			sName = resources.getString(R.string.md_fruit_name_lemon);
			break;
		case R.drawable.bg_dream_work_coll_fruit_lemon_diamond: // 柠檬钻石
			sType = "lemon_diamond";
			sName = resources.getString(R.string.md_fruit_name_lemon_diamond);
			break;
		case R.drawable.bg_dream_work_coll_fruit_life_flash: // 闪电
			sName = resources.getString(R.string.md_fruit_name_life_flash);
			sType = "life_flash";
			break;
		case R.drawable.bg_dream_work_coll_fruit_litchi: // 荔枝
			sName = resources.getString(R.string.md_fruit_name_litch);
			sType = "litchi";
			break;
		case R.drawable.bg_dream_work_coll_fruit_litchi_diamond: // 荔枝钻石
			sName = resources.getString(R.string.md_fruit_name_litchi_diamond);
			sType = "litchi_diamond";
			break;
		case R.drawable.bg_dream_work_coll_fruit_mango: // 芒果
			sType = "mango";
			sName = resources.getString(R.string.md_fruit_name_mango);
			break;
		case R.drawable.bg_dream_work_coll_fruit_mango_diamond: // 芒果钻石
			sName = resources.getString(R.string.md_fruit_name_mango_diamond);
			sType = "mango_diamond";
			break;
		case R.drawable.bg_dream_work_coll_fruit_orange: // 橘子
			sType = "orange";
			sName = resources.getString(R.string.md_fruit_name_orange);
			break;
		case R.drawable.bg_dream_work_coll_fruit_orange_diamond: // 橘子钻石
			sType = "orange_diamond";
			sName = resources.getString(R.string.md_fruit_name_orange_diamond);
			break;
		case R.drawable.bg_dream_work_coll_fruit_peach: // 桃子
			sName = resources.getString(R.string.md_fruit_name_peach);
			sType = "peach";
			break;
		case R.drawable.bg_dream_work_coll_fruit_peach_diamond: // 桃子钻石
			sName = resources.getString(R.string.md_fruit_name_peach_diamond);
			sType = "peach_diamond";
			break;
		case R.drawable.bg_dream_work_coll_fruit_pineapple: // 菠萝
			sName = resources.getString(R.string.md_fruit_name_pineapple);
			sType = "pineapple";
			break;
		case R.drawable.bg_dream_work_coll_fruit_pineapple_diamond: // 菠萝钻石
			sType = "pineapple_diamond";
			sName = resources.getString(R.string.md_fruit_name_pineapple_diamond);
			break;
		case R.drawable.bg_dream_work_coll_fruit_water: // 水滴
			sName = resources.getString(R.string.md_fruit_name_water);
			sType = "water";
			bFruitRotate = false;
			break;
		case R.drawable.bg_dream_work_coll_fruit_ice: // 冰块
			bFruitRotate = false;
			break;
		default:
			break;
		}
		nBWidth = mBitmap.getWidth();
		nBHeight = mBitmap.getHeight();
		// Halves the size to get the rotation pivot; for example, a bitmap 120 wide gives a centre
		// X of 60.
		nCenterX = nBWidth >> 1;
		nCenterY = nBHeight >> 1;

	}

	// 动态数据初始化
	private void DynamicData() {
		nMoveCount = 0;
		// Math.random() is in [0,1), so the cast gives 1..20 and the speed is 5..24.
		nYSpeed = (int) (Math.random() * 20 + 1) + 4;

		// speed % 3 + 1 is 1, 2 or 3, so the sprite sits at a quarter, half or three quarters of
		// the screen width. For example, speed 7 on a 720-wide screen gives 2*720/4 = 360.
		nXWidth = (nYSpeed % 3 + 1) * JalleLioApplication.nScreenWidth / 4;
		// Starts 100 px above the top edge.
		SetTranslate(nXWidth, -100);
	}

	// 获取水果的资源ID
	public int getnResourceID() {
		return nResourceID;
	}

	// 获取水果的矩形
	public Rect getImgRect() {
		return imgRect;
	}

	// 获取水果的类型
	public String getsType() {
		return sType;
	}

	// 获取水果的名字
	public String getsName() {
		return sName;
	}

	// 获取水果被点击次数
	public int getnClickNum() {
		return nClickNum;
	}

	// 增加水果被点击次数
	public void setnClickNum() {
		// Taps are ignored while the sprites are frozen.
		if (!bAllStop)// 当前水果未停止则可以点击
		{
			nClickNum++;
			bFruitClick = true;
			nAfterAnimation = 1; // 表示开始水果被点击动画
		}
	}

	// 获取图片资源
	public Bitmap getmBitmap() {
		return mBitmap;
	}

	// 获取矩阵
	public Matrix getmMatrix() {
		return mMatrix;
	}

	private void SetTranslate(float dx, float dy) {
		// The 1200 px limit is fixed and does not depend on screen height; past it, the sprite
		// respawns instead of moving.
		if (dy > 1200.0f) // 出屏幕的尺寸 重新初始化
			DynamicData();
		else {
			// setTranslate resets the matrix, so each frame's rotation is applied fresh rather
			// than added to the last one.
			mMatrix.setTranslate(dx, dy);
			imgRect.left = (int) dx;
			imgRect.top = (int) dy;
			imgRect.right = imgRect.left + nBWidth;
			imgRect.bottom = imgRect.top + nBHeight;
		}
	}

	// 旋转图片 根据默认速度高低进行不同的变化
	private void SetPreRotate(float degrees) {
		if (bFruitRotate)
			mMatrix.preRotate(degrees, nCenterX, nCenterY);
	}

	// 设置水果动画 水果掉落效果
	public int SetFruitAnimation() {

		if (!bFruitClick) // 如果水果没有被点击 掉落
		{
			if (!bAllStop)// 水果线没有停止扔水果
			{
				nMoveCount++;
				SetTranslate(nXWidth, nMoveCount * nYSpeed);

				// The angle equals the distance fallen; for example, speed 10 at step 3 gives y =
				// 30 and a rotation of 30°. After a respawn, nMoveCount is 0, so the angle is 0.
				SetPreRotate(nMoveCount * nYSpeed);
			} else
				SetPreRotate(nYSpeed); // 只旋转
		} else // 水果被点击 执行+1动画
		{
			nAfterAnimation++;
			// 水果被点击 执行+1 动画
			mMatrix.setTranslate(imgRect.left + nCenterX / 2, imgRect.top
					+ nCenterY / 2 - nAfterAnimation * 20);
			// Tapping sets the counter to 1, so calls 2 through 10 animate, and the tenth call
			// respawns the sprite.
			if (nAfterAnimation == 10) // 水果动画结束 继续从顶端掉落
			{
				nAfterAnimation = 0;
				bFruitClick = false;
				// 重置信息
				DynamicData();
			}

		}
		// Nonzero while the "+1" is showing; 0 tells the caller to draw the fruit bitmap.
		return nAfterAnimation;
	}

	// 设置水果块是否停止
	public void SetStop(boolean bStop) {
		bAllStop = bStop;
	}

	// 释放所有资源
	public void Destory() {
		if (mBitmap != null)
			mBitmap.recycle();
	}

}

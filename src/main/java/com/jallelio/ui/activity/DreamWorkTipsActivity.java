/*
 * Runs a dialog-style screen that shows one message, and sometimes an image, chosen by the "type"
 * extra of the starting intent. Type 1 shows a fruit description picked by "md_position" and hides
 * the image. Type 2 shows a seed image picked by "seed_type" together with the given message. Type
 * 3 shows the message and loads an image from "img_url", using a file named by the URL's MD5 under
 * SavaSDTools.saveDir, and downloads it with request 120 if the file is not present. The download
 * result comes back to doCallBack, which shows the image once the file exists.
 */
package com.jallelio.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.task.ICallBack;
import com.jallelio.task.PhotoDownLoadAsyncTask;
import com.jallelio.util.FileUtil;
import com.jallelio.util.MD5;
import com.jallelio.util.SavaSDTools;

import java.util.Map;

/**
 * 功能 <梦想空间>框类说明
 * 
 * */
public class DreamWorkTipsActivity extends RootActivity implements
		View.OnClickListener, ICallBack {

	private Button mBtnClose;
	private ImageView mImgView;
	private TextView mTextView;
	/**
	 * Seed drawable chosen for type 2; 0 means no image, which ViewSeedDes skips.
	 */
	private int nResouceID;
	/**
	 * Set only in type 1; it is also passed as the last download argument, and in type 3 it stays
	 * 0.
	 */
	private int nPosition = 0;
	/**
	 * Kept so doCallBack can rebuild the same cache file path after the download finishes.
	 */
	private String mImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_md_tips_dialog);

		Init();
	}

	private void Init() {
		mBtnClose = (Button) this.findViewById(R.id.btn_dm_tips_md_close);
		mBtnClose.setOnClickListener(this);

		mTextView = (TextView) this.findViewById(R.id.tx_dm_tips_md_des);
		mImgView = (ImageView) this.findViewById(R.id.img_dm_tips_md_view);

		Intent mIntent = getIntent();
		if (mIntent != null) {
			// If the "type" extra is missing, the default of 1 shows a fruit description, and a
			// missing "md_position" then falls back to peach (0).
			int nType = mIntent.getIntExtra("type", 1);
			
			switch (nType) {
			case 1: {
				// 内容 Description
				nPosition = mIntent.getIntExtra("md_position", 0);
				ViewMdDes(nPosition);
				Log.e("Md_md", "MD_TIPS_MESSAGE="+nPosition);
			}
				break;
			case 2: {
				// 种子内容
				String sType = mIntent.getStringExtra("seed_type");

				// Any exception from reading extras or setting views is swallowed, so the dialog
				// stays open with whatever was set before the failure.
				try {
					if (sType != null) {
						if (sType.equals("seed_n")) {
							nResouceID = R.drawable.bg_dream_work_seed_n;
						} else if (sType.equals("seed_y")) {
							nResouceID = R.drawable.bg_dream_work_seed_y;
						} else if (sType.equals("seed_g")) {
							nResouceID = R.drawable.bg_dream_work_seed_g;
						} else {
							nResouceID = 0;
						}
					} else {
						nResouceID = 0;
					}

					String sMessage = mIntent.getStringExtra("message");
					ViewSeedDes(nResouceID, sMessage);
				} catch (Exception e) {

				}
			}
				break;
			case 3: { 
				// 播种界面
				// 内容
				String sMessage = mIntent.getStringExtra("message");
				mImgUrl = mIntent.getStringExtra("img_url"); 
				ViewSpaceDes(sMessage);
			}
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 拦截所有触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event that reaches the activity is consumed, so only the close button
		// (handled by its own view) reacts.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dm_tips_md_close:
			finish();
			break;
		}
	}

	/**
	 * Hides the image first because descriptions are text only; positions outside 0 to 5 leave the
	 * text unchanged.
	 */
	private void ViewMdDes(int nPosition) {
		mImgView.setVisibility(View.INVISIBLE); 
		switch (nPosition) {
		case 0:
			mTextView.setText(this.getResources().getString(
					R.string.md_peach_hc_tips));
			break;
		case 1:
			mTextView.setText(this.getResources().getString(
					R.string.md_pineapple_hc_tips));
			break;
		case 2:
			mTextView.setText(this.getResources().getString(
					R.string.md_lemon_hc_tips));
			break;
		case 3:
			mTextView.setText(this.getResources().getString(
					R.string.md_orange_hc_tips));
			break;
		case 4:
			mTextView.setText(this.getResources().getString(
					R.string.md_litch_hc_tips));
			break;
		case 5:
			mTextView.setText(this.getResources().getString(
					R.string.md_mango_hc_tips));
			break;
		}
	}

	private void ViewSeedDes(int nResources, String sMessage) {
		// A resource id of 0 means an unknown or missing seed type, so the image keeps its layout
		// visibility.
		if (nResources > 0) {
			mImgView.setVisibility(View.VISIBLE);
			mImgView.setImageResource(nResources);
		}
		mTextView.setText(sMessage);
	}

	private void ViewSpaceDes(String sMessage) { 
		// 描述
		mTextView.setText(sMessage);
		// 图片
		IsDownLoadImg();
	}

	// 判断是否需要下载图片
	private void IsDownLoadImg() {
		// Does nothing for a null or empty URL, so type 3 without an image just shows the text.
		if(mImgUrl != null && !mImgUrl.equals("")){
			String mdPhotoName = MD5.md5_string(mImgUrl);
			String mdPhotoPath = SavaSDTools.saveDir
					+ mdPhotoName + ".jpg"; 

			// A cached file from an earlier download is shown at once, with no network request.
			if (FileUtil.getInstance().isExistFile(mdPhotoPath)) {
				mImgView
						.setImageDrawable(Drawable
								.createFromPath(mdPhotoPath));
				mImgView.setVisibility(View.VISIBLE);
			} else {
				// 下载图片
				PhotoDownLoadAsyncTask pTask = new PhotoDownLoadAsyncTask(mApp);
				// The result returns to doCallBack with type 120; the image is shown only after
				// that callback finds the file on disk.
				pTask.execute(this,
						120, mImgUrl,
						mdPhotoPath,""+nPosition); 
			}
		}
	}

	@Override
	public void doCallBack(Map<String, Object> map) {
		String errno = (String) map.get("errno");
		if (!errno.equals("2000")) {
			String sError = (String) map.get("data");
			Log.d("DreamWorkSpaceActivity  doCallBack", "Space Error" + sError);
			Toast.makeText(this, sError, Toast.LENGTH_SHORT).show();

		} else {
			int type = (Integer) map.get("type");
			if (120 == type) { 
				// Rebuilds the same MD5-based path as IsDownLoadImg; if the file is still missing
				// after a success reply, the image stays hidden.
				if(mImgUrl != null && !mImgUrl.equals("")){
					String mdPhotoName = MD5.md5_string(mImgUrl);
					String mdPhotoPath = SavaSDTools.saveDir
							+ mdPhotoName + ".jpg"; 

					if (FileUtil.getInstance().isExistFile(mdPhotoPath)) {
						mImgView.setVisibility(View.VISIBLE);
						mImgView.setImageDrawable(Drawable
								.createFromPath(mdPhotoPath));
					} 
				}
			} 
		}
	} 
 }

/*
 * Runs the dream-space screen, where the user picks one of three seed kinds and a set of mizone
 * fruits and then sends a seeding request. A Gallery and left/right buttons both move nPosition (0
 * to 2), which picks the seed kind and the tip text shown below. The power button checks the fruit
 * checkboxes against that seed kind's minimum, builds a comma-joined fruit list and starts request
 * 116. On success, doCallBack asks for request 114 to reload the bag counts and opens
 * DreamWorkTipsActivity with the returned message and image URL. When the 114 reply arrives, the
 * counts are stored in JalleLioApplication.mMdData and copied into the labels.
 */
package com.jallelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.GetBagData;
import com.jallelio.task.GetSeedData;
import com.jallelio.task.ICallBack;

import java.util.Map;

/**
 * 功能 <梦想空间>   主要用于播种、浇水
*  1 播种
*  2 浇水
 * 
 * */
public class DreamWorkSpaceActivity extends RootActivity implements
		View.OnClickListener, ICallBack, AdapterView.OnItemSelectedListener {

	private Button mBtnLeft;
	private Button mBtnRight; 
	private Button mBtnReturn; 
	private Button mBtnPower; 	

	private Gallery mGallery;
	private CheckBox mCheckPeach;
	private CheckBox mCheckPineapple;
	private CheckBox mCheckLemon;
	private CheckBox mCheckOrange; 
	private CheckBox mCheckLitchi;
	private CheckBox mCheckMango;
	private TextView mPeachNum;
	private TextView mPineappleNum;
	private TextView mLemonNum;
	private TextView mOrangeNum;
	private TextView mLitchiNum;
	private TextView mMangoNum;
	private TextView sTextDes; // 说明 

	private TextView mOrdinaryNum; // 普通种子数量
	private TextView mSilverNum; // 银色种子
	private TextView mGoldNum; // 金色种子数量

	/**
	 * Indexes 0 to 5 line up with the peach, pineapple, lemon, orange, litchi and mango checkboxes
	 * that CheckSelectMD reads, so the order must stay in step with those checks.
	 */
	private String sMdType[] = { "peach_mizone", "pineapple_mizone",
			"lemon_mizone", "orange_mizone", "litchi_mizone", "mango_mizone" };
	/**
	 * Indexed by nPosition, so the order must match the three gallery images: ordinary, silver,
	 * gold.
	 */
	private String sSeedType[] = { "seed_n", "seed_y", "seed_g" };
	/**
	 * Rebuilt from empty on each power click and read by UpSeedWaterReward right after, so it only
	 * holds the latest selection.
	 */
	private String sMdParams;
	/**
	 * Selected seed kind, from 0 to 2; the arrow buttons and gallery selection both write it, and
	 * it indexes sSeedType.
	 */
	private int nPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_space);

		Init();
	}

	private void Init() {

		mOrdinaryNum = (TextView) this
				.findViewById(R.id.dream_space_seed_ordinary_num);
		mSilverNum = (TextView) this
				.findViewById(R.id.dream_space_seed_silver_num);
		mGoldNum = (TextView) this.findViewById(R.id.dream_space_seed_gold_num);

		mGallery = (Gallery) this.findViewById(R.id.vm_dm_space_gallery);
		mGallery.setAdapter(new ImageAdapter(this));
		mGallery.setOnItemSelectedListener(this);
		// With this off, the selection callback fires only once a fling settles, so nPosition and
		// the tip text do not change at every item passed.
		mGallery.setCallbackDuringFling(false);

		mBtnLeft = (Button) this.findViewById(R.id.btn_dm_space_left);
		mBtnLeft.setOnClickListener(this);
		mBtnRight = (Button) this.findViewById(R.id.btn_dm_space_right);
		mBtnRight.setOnClickListener(this);

		mCheckPeach = (CheckBox) this.findViewById(R.id.ckb_dm_space_md_peach);
		mCheckPineapple = (CheckBox) this
				.findViewById(R.id.ckb_dm_space_md_pineapple);
		mCheckLemon = (CheckBox) this.findViewById(R.id.ckb_dm_space_md_lemon);
		mCheckOrange = (CheckBox) this
				.findViewById(R.id.ckb_dm_space_md_orange);
		mCheckLitchi = (CheckBox) this
				.findViewById(R.id.ckb_dm_space_md_litchi);
		mCheckMango = (CheckBox) this.findViewById(R.id.ckb_dm_space_md_mango);
		mPeachNum = (TextView) this.findViewById(R.id.ckb_dm_space_md_peach_num);
		mPineappleNum = (TextView) this
				.findViewById(R.id.ckb_dm_space_md_pineapple_num);
		mLemonNum = (TextView) this.findViewById(R.id.ckb_dm_space_md_lemon_num);
		mOrangeNum = (TextView) this
				.findViewById(R.id.ckb_dm_space_md_orange_num);
		mLitchiNum = (TextView) this
				.findViewById(R.id.ckb_dm_space_md_litchi_num);
		mMangoNum = (TextView) this.findViewById(R.id.ckb_dm_space_md_mango_num);

		// Fills the labels from bag data already cached on the application; if nothing is cached
		// yet, the labels keep their layout text until a 114 reply arrives.
		SetMdNum();
		
		mCheckPeach
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});

		mBtnReturn = (Button) this.findViewById(R.id.btn_dm_space_return);
		mBtnReturn.setOnClickListener(this);
		mBtnPower = (Button) this.findViewById(R.id.btn_dm_space_power);
		mBtnPower.setOnClickListener(this);

		sTextDes = (TextView) this.findViewById(R.id.tv_dm_space_des);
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

	@Override
	public void onClick(View v) {
		int nID = v.getId();
		switch (nID) {
		case R.id.btn_dm_space_left: // 左
			// Stops at 0, and the right button stops at 2, so nPosition never leaves the range of
			// sSeedType and the three gallery items.
			if (nPosition > 0) {
				nPosition--;
				// Moving the gallery may also trigger onItemSelected, which sets the same position
				// and tip again, so the duplicate is harmless.
				mGallery.setSelection(nPosition);
				ViewTipsDes(nPosition);
			}
			break;
		case R.id.btn_dm_space_right: // 右
			if (nPosition < 2) {
				nPosition++;
				mGallery.setSelection(nPosition);
				ViewTipsDes(nPosition);
			}
			break;
		case R.id.btn_dm_space_return: // 返回
			finish();
			break;
		case R.id.btn_dm_space_power: // 浇水
			CheckSelectMD();
			break;
		default:
			break;
		}
	}

	private boolean CheckSelectNum(boolean bSelect) {
		return false;
	}
	
	
	
	/**
	 * Counts the checked fruits and appends each name with a comma, except that mango is added
	 * without one; for example, peach and mango give "peach_mizone,mango_mizone", while peach and
	 * lemon give "peach_mizone,lemon_mizone,".
	 */
	private void CheckSelectMD() {

		int nSelectNum = 0;
		sMdParams = "";
		if (mCheckPeach.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[0] + ",";
		}

		if (mCheckPineapple.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[1] + ",";
		}

		if (mCheckLemon.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[2] + ",";
		}

		if (mCheckOrange.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[3] + ",";
		}

		if (mCheckLitchi.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[4] + ",";
		}

		if (mCheckMango.isChecked()) {
			nSelectNum++;
			sMdParams = sMdParams + sMdType[5];
		}

		// Each seed kind has its own minimum: ordinary needs at least 1 fruit, silver needs more
		// than 2 (so 3 or more), and gold needs all 6; otherwise only a toast is shown and nothing
		// is sent.
		boolean bSendQuest = false;
		if (nPosition == 0) // 普通种子
		{
			if (nSelectNum > 0) {
				bSendQuest = true;
			} else {
				Toast.makeText(this,
						this.getString(R.string.space_select_md_n_tips),
						Toast.LENGTH_SHORT).show();
			}
		} else if (nPosition == 1) // 银色种子
		{
			if (nSelectNum > 2) {
				bSendQuest = true;
			} else {
				Toast.makeText(this,
						this.getString(R.string.space_select_md_y_tips),
						Toast.LENGTH_SHORT).show();
			}
		} else // 金色种子
		{
			if (nSelectNum == 6) {
				bSendQuest = true;
			} else {
				Toast.makeText(this,
						this.getString(R.string.space_select_md_g_tips),
						Toast.LENGTH_SHORT).show();
			}
		}

		if (bSendQuest) {
			UpSeedWaterReward();
		}
	}

	/**
	 * Sends request 116 with the seed name for the current position and the fruit list; the reply
	 * comes back on doCallBack with type 116.
	 */
	private void UpSeedWaterReward() { 
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		baseTask.execute(this, 116,
				sSeedType[nPosition], sMdParams); 
	}

	@Override
	public void doCallBack(Map<String, Object> map) {
		// An errno of "2000" is treated as success, and any other value makes "data" an error
		// string that is logged and shown in a toast.
		String errno = (String) map.get("errno");
		if (!errno.equals("2000")) {
			String sError = (String) map.get("data");
			Log.d("DreamWorkSpaceActivity  doCallBack", "Space Error" + sError);
			Toast.makeText(this, sError, Toast.LENGTH_SHORT).show();

		} else {
			// The "type" value echoes the request code, which lets one callback serve both the
			// seeding request (116) and the bag reload (114).
			int type = (Integer) map.get("type");
			if (116 == type) {
				GetSeedData seedData = (GetSeedData) map.get("data");
				// The 114 reload is started before the tips screen opens, so the counts on this
				// screen are refreshed after seeding; the result is handled in the 114 branch
				// below.
				GetMdData();
				Intent intent = new Intent(this, DreamWorkTipsActivity.class);
				// Type 3 tells DreamWorkTipsActivity to show the message text and load the image
				// from img_url.
				intent.putExtra("type", 3);
				intent.putExtra("message", seedData.getMsg()); 
				intent.putExtra("img_url", seedData.getImg_url()); 
				startActivity(intent);
				
			} else if (114 == type) {
				JalleLioApplication.mMdData = (GetBagData) map.get("data");
				// 更新数量
				SetMdNum();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps nPosition in step when the user swipes the gallery, so the arrow buttons continue
		// from the swiped position.
		nPosition = position;
		ViewTipsDes(nPosition);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Serves the three seed images; the position doubles as item and id, so the gallery position
	 * maps directly to nPosition.
	 */
	public class ImageAdapter extends BaseAdapter {

		int mGalleryItemBackground;
		// 主页面显示的内容index位置上的资源id
		private Integer[] mImageIds = { R.drawable.bg_dream_work_space_seed_n,
				R.drawable.bg_dream_work_space_seed_y,
				R.drawable.bg_dream_work_space_seed_g, };
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled ImageView when one is passed in, then always resets the image, scale
		 * and full-size layout params, so a recycled view never keeps another position's image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i;
			if (convertView == null) {
				i = new ImageView(mContext);
			} else {
				i = (ImageView) convertView;
			}
			i.setImageResource(mImageIds[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			return i;
		}
	}

	/**
	 * Positions outside 0 to 2 fall to default and leave the current tip text unchanged.
	 */
	private void ViewTipsDes(int nPosition) {
		switch (nPosition) {
		case 0: // 普通种子
			sTextDes.setText(this.getResources().getString(
					R.string.space_seed_n_tips));
			break;
		case 1: // 银色种子
			sTextDes.setText(this.getResources().getString(
					R.string.space_seed_y_tips));
			break;
		case 2: // 金色种子
			sTextDes.setText(this.getResources().getString(
					R.string.space_seed_g_tips));
			break;
		default:
			break;
		}
	}

	// 设置数量
	private void SetMdNum() {
		// Each count is copied only when its getter is non-null, so a field missing from the reply
		// leaves that label showing its previous value.
		if (JalleLioApplication.mMdData != null) {
			if (JalleLioApplication.mMdData.getSeed_n() != null) {
				mOrdinaryNum.setText(JalleLioApplication.mMdData.getSeed_n());
			}

			if (JalleLioApplication.mMdData.getSeed_y() != null) {
				mSilverNum.setText(JalleLioApplication.mMdData.getSeed_y());
			}

			if (JalleLioApplication.mMdData.getSeed_g() != null) {
				mGoldNum.setText(JalleLioApplication.mMdData.getSeed_g());
			}

			if (JalleLioApplication.mMdData.getPeach_mizone() != null) {
				mPeachNum.setText(JalleLioApplication.mMdData.getPeach_mizone());
			}

			if (JalleLioApplication.mMdData.getPineapple_mizone() != null) {
				mPineappleNum.setText(JalleLioApplication.mMdData.getPineapple_mizone());
			}

			if (JalleLioApplication.mMdData.getLemon_mizone() != null) {
				mLemonNum.setText(JalleLioApplication.mMdData.getLemon_mizone());
			}

			if (JalleLioApplication.mMdData.getOrange_mizone() != null) {
				mOrangeNum.setText(JalleLioApplication.mMdData.getOrange_mizone());
			}

			if (JalleLioApplication.mMdData.getLitchi_mizone() != null) {
				mLitchiNum.setText(JalleLioApplication.mMdData.getLitchi_mizone());
			}

			if (JalleLioApplication.mMdData.getMango_mizone() != null) {
				mMangoNum.setText(JalleLioApplication.mMdData.getMango_mizone());
			}
		}
	}
	
	/**
	 * Starts request 114; its reply replaces JalleLioApplication.mMdData and refreshes the labels
	 * in doCallBack.
	 */
	private void GetMdData() {
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		baseTask.execute(this, 114);
	}
}

/*
 * Lets the user step through six item types in a Gallery, with the left and right buttons kept in
 * step, and for the selected index shows a description, two images and four counts read from the
 * shared JalleLioApplication.mMdData. The produce button sends request 113 through a BaseAsyncTask
 * with the sMdType entry at nPosition, and each result comes back to doCallBack. When 113
 * succeeds, request 114 is sent and DreamWorkTipsActivity is opened; when the 114 reply arrives,
 * the shared data is replaced and the current index is redrawn. nPosition is the one shared index
 * into sMdType, the adapter's drawables and the cases of ViewImgAndDes, so all three must list the
 * types in the same order.
 */
package com.jallelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.GetBagData;
import com.jallelio.task.ICallBack;

import java.util.Map;

public class DreamWorkGetMdActivity extends RootActivity implements View.OnClickListener,ICallBack, AdapterView.OnItemSelectedListener{

	private Button mBtnProduceMd;	
	/**
	 * Request argument chosen by nPosition; its order must match mImageIds and cases 0 to 5 of
	 * ViewImgAndDes, because one index selects across all three.
	 */
	private String[] sMdType = {"peach_mizone", "pineapple_mizone", "lemon_mizone", "orange_mizone", "litchi_mizone", "mango_mizone"};
	
	private Button mBtnLeft;
	private Button mBtnRight;
	
	private Button mBtnReturn;

	private Gallery mGallery;
	
	private TextView sTextDes;
	
	
	/**
	 * Selected index, kept in 0..5; both the arrow buttons and Gallery selection write it.
	 */
	private int nPosition = 0;	
	
	private ImageView imgFruitType;
	private ImageView imgDiamondType;
	
	/**
	 * Per ViewImgAndDes: the selected type's own count, then water, life_flash and the type's
	 * diamond count.
	 */
	private TextView mTextOne, mTextTwo, mTextThree, mTextFour;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_get_md);
		
		Init();	

	}

	private void Init() {
		mGallery = (Gallery)findViewById(R.id.vw_dm_md_gallery);
		mGallery.setAdapter(new ImageAdapter(this));
		mGallery.setOnItemSelectedListener(this);
		// With false, onItemSelected fires only for the item the fling stops on, not for every
		// item passed on the way.
		mGallery.setCallbackDuringFling(false);
		
		mBtnLeft = (Button)findViewById(R.id.btn_dm_md_left);
		mBtnLeft.setOnClickListener(this);
		
		mBtnRight = (Button)findViewById(R.id.btn_dm_md_right);
		mBtnRight.setOnClickListener(this);
		
		mBtnReturn = (Button)findViewById(R.id.btn_dm_md_return);
		mBtnReturn.setOnClickListener(this);
		
		mBtnProduceMd = (Button)findViewById(R.id.btn_dm_md_hc);
		mBtnProduceMd.setOnClickListener(this);

		sTextDes = (TextView)findViewById(R.id.tv_dm_md_num);
		
		imgFruitType = (ImageView)findViewById(R.id.img_dm_md_one);
		imgDiamondType = (ImageView)findViewById(R.id.img_dm_md_four);
		
		mTextOne   = (TextView)findViewById(R.id.txt_dm_md_num_one);
		mTextTwo   = (TextView)findViewById(R.id.txt_dm_md_num_two);
		mTextThree = (TextView)findViewById(R.id.txt_dm_md_num_three);
		mTextFour  = (TextView)findViewById(R.id.txt_dm_md_num_four);
		
		// Draws index 0 on start; the count texts keep their layout values until mMdData is
		// non-null.
		ViewImgAndDes(nPosition);
		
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
		switch(nID)
		{
			case R.id.btn_dm_md_left:
			{
				// Left at index 0 does nothing, so the index never goes below zero.
				if(nPosition > 0)
				{
					nPosition--; 
					// Moves the gallery to match, then redraws the labels directly.
					mGallery.setSelection(nPosition);
					ViewImgAndDes(nPosition);
				}
				break;
			}
			case R.id.btn_dm_md_right:
			{
				// 5 is the last index of the six-entry arrays; right at 5 does nothing.
				if(nPosition < 5)
				{
					nPosition++;
					mGallery.setSelection(nPosition);
					ViewImgAndDes(nPosition);
				}
				break;
			}
			case R.id.btn_dm_md_return:
			{
				finish();
				break;
			}
			case R.id.btn_dm_md_hc:
			{
				UpProduceMd();
				break;
			}
		

			default:
				break;
		}
	}

	// request 113: produce the selected mizone
	private void UpProduceMd()
	{
		// A new task per request; execute gets this activity as the callback target, the request
		// code and the type string, e.g. nPosition 2 sends the third sMdType entry.
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);		
		baseTask.execute(this, Integer.valueOf(113), sMdType[nPosition]);	
	}
	
	@Override
	public void doCallBack(Map<String, Object> map) {
		// Any errno other than "2000" is an error: "data" is then taken as a message string and
		// shown in a toast; the casts assume both values are Strings.
		String sStatus = (String) map.get("errno");
		
		if(!sStatus.equals("2000"))
		{	
			String sError = (String) map.get("data");
			
			Log.d("DreamWorkGetMdActivity  doCallBack", "Coll Fruit Time" + sError);
			
			Toast.makeText(this, sError, Toast.LENGTH_SHORT).show();
			
		}	
		else 
		{  
			// "type" carries the request code, telling a 113 reply from a 114 reply arriving at
			// this same method.
			int type = (Integer) map.get("type");
					
			if(113 == type)
			{
				GetBagData data = (GetBagData) map.get("data");						
				// Sends 114 to refresh the shared counts after producing; its reply comes back
				// here and redraws the current index, while the tips screen opens with type 1 and
				// the produced index.
				GetMdData();
				
				Intent intent = new Intent(this, DreamWorkTipsActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("md_position", nPosition);
				startActivity(intent);
			}
			else if(114 == type)
			{
				// Replaces the application-wide data that ViewImgAndDes reads, so any screen
				// reading mMdData afterwards sees the new counts.
				JalleLioApplication.mMdData = (GetBagData) map.get("data");
				
				ViewImgAndDes(nPosition);
			}
				
		}	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The adapter's positions are array indexes, so the gallery position can be used as
		// nPosition directly.
		nPosition = position;
		
		ViewImgAndDes(nPosition);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}
	
	/**
	 * Supplies one full-size image per type to the gallery, reusing recycled views.
	 */
	public class ImageAdapter extends BaseAdapter {
	    int mGalleryItemBackground;
	    private Context mContext;

	    /**
	     * Same type order as sMdType; its length of six is the gallery's item count.
	     */
	    private Integer[] mImageIds = {
	    R.drawable.bg_dream_work_md_peach,
		R.drawable.bg_dream_work_md_pineapple,
		R.drawable.bg_dream_work_md_lemon,
	    R.drawable.bg_dream_work_md_orange,
	    R.drawable.bg_dream_work_md_litchi,
	    R.drawable.bg_dream_work_md_mango,	    
	    };

	    public ImageAdapter(Context context) {
	        mContext = context;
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

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        
	        // Makes a new ImageView only when the gallery has no recycled view to pass in.
	        if (convertView == null) {
	        	
	        	imageView = new ImageView(mContext);
	        	
	        } else {
	        	
	        	imageView = (ImageView) convertView;          
	            
	        }

	        // Image, scale and size are set on every call, recycled views included, so a reused
	        // view never keeps another position's picture.
	        imageView.setImageResource(mImageIds[position]);	        	
	        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        	imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	        	
	        return imageView;
	    }
	}
	
	/**
	 * Plays the md_pic_out animation on a gallery child; getChildAt counts the views currently
	 * laid out, not adapter positions.
	 */
	public void ImageViewOutAniamtion(int position)
	{
		ImageView img = (ImageView) mGallery.getChildAt(position);   		
   		Animation ani = AnimationUtils.loadAnimation(DreamWorkGetMdActivity.this, R.anim.md_pic_out);
   		img.startAnimation(ani);
	}
	
	/**
	 * Each case sets the description, the fruit and diamond images, and the four counts for one
	 * index; an index outside 0..5 hits default and changes nothing.
	 */
	private void ViewImgAndDes(int nPosition)
	{
		switch(nPosition)
		{
			case 0:
			{
				sTextDes.setText(getResources().getString(R.string.md_peach_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_peach);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_peach_diamond);
				
				// With no data yet, only the text and images change and the counts keep what they
				// showed before.
				if(JalleLioApplication.mMdData != null)
				{
					// A null field skips its setText, so that TextView keeps the value from the
					// previously shown index.
					if(JalleLioApplication.mMdData.getPeach() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getPeach());
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getPeach_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getPeach_diamond());
				}
				
				
				break;
			}
			case 1:
			{
				sTextDes.setText(getResources().getString(R.string.md_pineapple_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_pineapple);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_pineapple_diamond);
				
				if(JalleLioApplication.mMdData != null)
				{
					if(JalleLioApplication.mMdData.getPineapple() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getPineapple());
					// Water and life_flash use the same getters in every case; only the first and
					// fourth counts depend on the type.
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getPineapple_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getPineapple_diamond());
				}				
				break;
			}
			case 2:
			{
				sTextDes.setText(getResources().getString(R.string.md_lemon_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_lemon);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_lemon_diamond);
				
				if(JalleLioApplication.mMdData != null)
				{
					if(JalleLioApplication.mMdData.getLemon() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getLemon());
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getLemon_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getLemon_diamond());
				}					
				break;
			}
			case 3:
			{
				sTextDes.setText(getResources().getString(R.string.md_orange_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_orange);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_orange_diamond);
				
				if(JalleLioApplication.mMdData != null)
				{
					if(JalleLioApplication.mMdData.getOrange() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getOrange());
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getOrange_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getOrange_diamond());
				}					
				break;
			}
			case 4:
			{
				sTextDes.setText(getResources().getString(R.string.md_litch_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_litchi);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_litchi_diamond);
				
				if(JalleLioApplication.mMdData != null)
				{
					if(JalleLioApplication.mMdData.getLitchi() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getLitchi());
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getLitchi_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getLitchi_diamond());
				}					
				break;
			}
			case 5:
			{
				sTextDes.setText(getResources().getString(R.string.md_mango_hc_materials));
				imgFruitType.setImageResource(R.drawable.bg_dream_work_coll_fruit_mango);
				imgDiamondType.setImageResource(R.drawable.bg_dream_work_coll_fruit_mango_diamond);
				
				if(JalleLioApplication.mMdData != null)
				{
					if(JalleLioApplication.mMdData.getMango() != null)
						mTextOne.setText(JalleLioApplication.mMdData.getMango());
					if(JalleLioApplication.mMdData.getWater() != null)
						mTextTwo.setText(JalleLioApplication.mMdData.getWater());
					if(JalleLioApplication.mMdData.getLife_flash() != null)
						mTextThree.setText(JalleLioApplication.mMdData.getLife_flash());
					if(JalleLioApplication.mMdData.getMango_diamond() != null)
						mTextFour.setText(JalleLioApplication.mMdData.getMango_diamond());
				}
				
				break;
			}
			default:
				break;
		}
	}
	
	// request 114: reload the mizone warehouse data
	private void GetMdData()
	{
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);		
		baseTask.execute(this, Integer.valueOf(114));	
	}
}

/*
 * Shows a gallery of item images whose list comes back through doCallBack as type 117, and tilts a
 * separate photo view to the selected item's angle. The back button rotates that photo to zero and
 * sends a type 118 request with the selected item's id. nPosition is the selection index shared by
 * the arrow buttons, the gallery listener, the tilt animation and the join request. Images not yet
 * on storage are fetched with type 119, and that result only refreshes the adapter so getView runs
 * again and finds the saved file.
 */
package com.jallelio.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.GetMdBackData;
import com.jallelio.task.ICallBack;
import com.jallelio.task.JoinMdData;
import com.jallelio.task.MdBackItem;
import com.jallelio.task.PhotoDownLoadAsyncTask;
import com.jallelio.util.FileUtil;
import com.jallelio.util.MD5;
import com.jallelio.util.SavaSDTools;

import java.util.Map;

public class DreamWorkMdBackActivity extends RootActivity implements View.OnClickListener, ICallBack,AdapterView.OnItemSelectedListener {
	
	private Gallery         mGallery;
	private ImageAdapter    mImageAdapter;
	private Animation       myAnimation_Rotate;
	/**
	 * Index of the selected item in the list, kept equal to the gallery selection by both the
	 * arrow buttons and onItemSelected.
	 */
	private int  nPosition = 0;
	/**
	 * Start angle of the next tilt; after each tilt it takes the angle just reached, so tilts
	 * chain from one item to the next.
	 */
	private long lStartTilt = 0;
	/**
	 * Target angle of the last tilt, defaulting to 20 degrees when no item or no degree is
	 * available; the back animation also starts from here.
	 */
	private long lRotateTilt = 20;
	/**
	 * Set by the arrow buttons just before setSelection, so the onItemSelected call that follows
	 * skips a second tilt.
	 */
	private boolean bSelectByButton = false;
	private Button mBtnLeft;
	private Button mBtnRight;
	private Button mBtnMdBack;
	private GetMdBackData mMdBackData;
	private ImageDownloader imageDownloader;
	private ImageView       mImgMdBackPhoto, imgDiamondType;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_md_back);
		Init();
	}
	
	private void Init(){
		mGallery = (Gallery)findViewById(R.id.vw_dm_md_back_gallery);
        mImageAdapter = new ImageAdapter(this);
        mGallery.setAdapter(mImageAdapter);
        mGallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only for the item where a fling stops, so
        // the tilt is not restarted for every item passed.
        mGallery.setCallbackDuringFling(false);
        mBtnLeft =(Button)findViewById(R.id.btn_dm_md_back_left);
        mBtnLeft.setOnClickListener(this);
        mBtnRight =(Button)findViewById(R.id.btn_dm_md_back_right);
        mBtnRight.setOnClickListener(this);
        mBtnMdBack =(Button)findViewById(R.id.btn_dm_md_back);
	    mBtnMdBack.setOnClickListener(this);
    	mImgMdBackPhoto = (ImageView)findViewById(R.id.img_dm_md_back_photo);
    	// The list is not loaded yet, so this first tilt rotates from 0 to the default 20 degrees.
    	ImageViewAniamtion(true);
        ReadMdBackList();
        imageDownloader = new ImageDownloader(this);
        imageDownloader.setCorner(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int nID = v.getId();
		switch (nID) {
		case R.id.btn_dm_md_back_left:
			// Stops at the first item; the tilt starts here, and the flag makes the resulting
			// selection callback skip its own tilt.
			if (nPosition > 0) {
				nPosition--;
				bSelectByButton = true;
				mGallery.setSelection(nPosition);
				ImageViewAniamtion(true);
			}
			break;
			
		case R.id.btn_dm_md_back_right:
			// The right arrow needs a loaded, non-empty list and stops at index size - 1.
			if (mMdBackData != null && mMdBackData.getMdhl() != null && mMdBackData.getMdhl().size()>0) { 
				try {
					if (nPosition < mMdBackData.getMdhl().size() - 1) {
						nPosition++;
						bSelectByButton = true;
						mGallery.setSelection(nPosition);
						ImageViewAniamtion(true);
					}
				} catch (Exception e) {
					Log.e("MD Back Activity",e.toString());
				}		
			}	
			break;
			
		case R.id.btn_dm_md_back:
			ImageViewAniamtion(false);
			JoinMdBack();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The count is the list size, or 0 until doCallBack stores the list, so the gallery stays
	 * empty until then.
	 */
	public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        public ImageAdapter(Context context) {
            mContext = context;
        }
        
        public int getCount() {
        	if(null != mMdBackData && mMdBackData.getMdhl() != null){
        		return mMdBackData.getMdhl().size();
        	}
        	return 0;
        }
       
        public Object getItem(int position) {
        	return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;
            if (convertView == null) {
    		    i = new ImageView(mContext);
    		    // Each new view stores itself as its tag, so a recycled view is recovered through
    		    // getTag.
    		    i.setTag(i);
    		} else {
    		    i = (ImageView) convertView.getTag();
    		}
            
            if (mMdBackData != null && mMdBackData.getMdhl().get(position) != null) {
            	String url = mMdBackData.getMdhl().get(position).getImg_url();
            	Log.i("Md Back Url = ",url);
    			if(url != null && !url.equals("")){
    	            // The saved file name is the MD5 of the URL plus ".jpg", so the same URL
    	            // always maps to the same file under saveDir.
    	            String mdPhotoName = MD5.md5_string(url);
    	            String mdPhotoPath = SavaSDTools.saveDir + mdPhotoName + ".jpg";
    	            
    	            // use the cached photo if present, otherwise download it
    	            if(FileUtil.getInstance().isExistFile(mdPhotoPath)){
    	            	i.setBackgroundDrawable(Drawable.createFromPath(mdPhotoPath));
    	            }else{
    	            	PhotoDownLoadAsyncTask pTask = new PhotoDownLoadAsyncTask(mApp);
    	        		// Passes this activity as callback with type 119; when doCallBack gets
    	        		// that type it refreshes the adapter, and this branch then finds the file.
    	        		pTask.execute(DreamWorkMdBackActivity.this,Integer.valueOf(119),url,mdPhotoPath,""+nPosition);
    	            }    	            
    			}
    		}          
           
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return i;
        }
    }
	
	/**
	 * With true, rotates from lStartTilt to the item's degree, parsed as a whole number. For
	 * example, after a tilt to 20 and an item degree of "35", it rotates 20 to 35 and stores 35 as
	 * the next start. With false, it rotates from lRotateTilt back to 0 and leaves lStartTilt
	 * unchanged.
	 */
	public void ImageViewAniamtion(boolean bTilt){	
		if(bTilt){
			  MdBackItem item = null;
			  if(mMdBackData != null && mMdBackData.getMdhl() != null){
			      item = mMdBackData.getMdhl().get(nPosition);
			  }
			  if(item != null && item.getDegree() != null){
				  lRotateTilt = Long.parseLong(item.getDegree());
				  myAnimation_Rotate = new RotateAnimation(lStartTilt,lRotateTilt, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);			  
			  }else{
				  myAnimation_Rotate = new RotateAnimation(lStartTilt,lRotateTilt, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			  }
		      lStartTilt = lRotateTilt;	 
		      // Each rotation takes 3000 ms, and fillAfter keeps the view at the final angle.
		      myAnimation_Rotate.setDuration(3000);
		      myAnimation_Rotate.setFillAfter(true);
		      mImgMdBackPhoto.startAnimation(myAnimation_Rotate);
		}else{
			  myAnimation_Rotate = new RotateAnimation(lRotateTilt, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		      myAnimation_Rotate.setDuration(3000);
		      myAnimation_Rotate.setFillAfter(true);
		      mImgMdBackPhoto.startAnimation(myAnimation_Rotate);
		}
	}	
	
	private void ViewImgAndDes(int nPosition) {
	}

	/**
	 * Returns null when decoding fails or runs out of memory, and deletes the file in that case so
	 * getView's existence check fails and the image is downloaded again.
	 */
	public Bitmap DecodeFromFile(String pathname){
		Bitmap bmp = null;
		try{
	    	bmp = BitmapFactory.decodeFile(pathname);
		}catch (OutOfMemoryError e){
			Log.e("MdBack  OutOfMemoryError Activity", e.toString());
		}
        if(bmp == null){
        	FileUtil.getInstance().delFile(pathname);
        }
        return bmp;
    }
	
	
	private void ReadMdBackList() {
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		baseTask.execute(this,Integer.valueOf(117));
	}	
	
	private void JoinMdBack(){
		if(mMdBackData != null){
			BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
			// Sends the mdhl_id of the item at nPosition with type 118; nothing is sent before the
			// list has loaded.
			baseTask.execute(this,Integer.valueOf(118),mMdBackData.getMdhl().get(nPosition).mdhl_id);
		}
	}
	

	@SuppressWarnings("unchecked")
	public void doCallBack(Map<String, Object> map) {
		// Only errno "2000" means success; otherwise data holds a message string, which is shown
		// as a toast.
		if(!((String)map.get("errno")).equals("2000")){
			String sError = (String)map.get("data");
			Log.d("DreamWorkGetMdActivity  doCallBack", "Coll Fruit Time" + sError);
			Toast.makeText(this, sError, Toast.LENGTH_SHORT).show();
		}else{
			int type = (Integer)map.get("type");
			Log.i("DreamWorkMdBackActivity  ", "return type = "+type);
			if(117 == type){
				// Storing the list and notifying makes getCount return its size and getView build
				// the images.
				mMdBackData = (GetMdBackData)map.get("data");
				mImageAdapter.notifyDataSetChanged();
			}else if(118 == type){
				JoinMdData joinMdData = (JoinMdData)map.get("data");	
				Toast.makeText(this, joinMdData.getMsg(), Toast.LENGTH_SHORT).show();
			}else if(119 == type){
				mImageAdapter.notifyDataSetChanged();
			}
		}
	}	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		// Swipes and button presses both land here, so nPosition always follows the gallery.
		nPosition = pos;
		// A selection made by the buttons has already started its tilt.
		if (bSelectByButton) {
			bSelectByButton = false;
		} else {
			ImageViewAniamtion(true);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}

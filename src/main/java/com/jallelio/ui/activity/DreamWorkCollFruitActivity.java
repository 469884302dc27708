/*
 * Runs a timed fruit-collecting round. The round length is requested through a BaseAsyncTask with
 * code 111, and doCallBack starts a CountTimer sized from the reply, or from the default 15
 * seconds when errno is not "2000". While the timer ticks, the progress bar follows the remaining
 * time once the animation view reports its animation started. When it finishes, the click counts
 * in the animation view's list are shown in a summary dialog and uploaded with code 112. If no
 * fruit was counted, the activity closes instead.
 */
package com.jallelio.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.CTouchFruitParams;
import com.jallelio.task.FruitAnimationView;
import com.jallelio.task.GetFruitTimeData;
import com.jallelio.task.ICallBack;

import java.util.List;
import java.util.Map;

public class DreamWorkCollFruitActivity extends RootActivity implements ICallBack{
	
	public LayoutInflater mInflater;
	public FruitAnimationView mAnimationView;//水果的动画界面
	/**
	 * Holds the summary row most recently inflated by AddFruitView, so AddFruitData can fill that
	 * same row's right half.
	 */
	public View mItemView; 
	
	private CountTimer mCountTimer;
	private ProgressBar mProgBar;
	
	//倒计时秒数
	protected int nProgressTime=15; 
	//计数
	private int iCount=0;
	int t=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_coll_fruit);
		Init();
	}

	/*********************************************************************************
	 * 								Init
	 *********************************************************************************/
	private void Init(){
		//获取好值时间
		GetControlFruitTime();
		
		mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAnimationView=(FruitAnimationView) findViewById(R.id.dm_coll_fruit_view);
		mProgBar=(ProgressBar)findViewById(R.id.probar_dm_coll_fruit_bar);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and the animation view when the activity ends.
		if (mCountTimer!=null)
			mCountTimer.cancel();
		mAnimationView.Destory();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/*********************************************************************************
	 * 							GetControlFruitTime
	 *********************************************************************************/
	private void GetControlFruitTime(){
		// Code 111 is the time request; the reply comes back through doCallBack, and that is what
		// starts the countdown.
		BaseAsyncTask baseTask=new BaseAsyncTask(mApp);
		baseTask.execute(this,Integer.valueOf(111));
	}
	
	/*********************************************************************************
	 * 								UpLoadFruitScore
	 *********************************************************************************/
	private void UpLoadFruitScore(String sParams){
		// Code 112 sends the collected counts; a successful reply is only logged in doCallBack.
		BaseAsyncTask baseTask=new BaseAsyncTask(mApp);
		baseTask.execute(this,Integer.valueOf(112),sParams);
	}
	
	/*********************************************************************************
	 * 								LoadstartAnimation
	 *********************************************************************************/
	private void LoadstartAnimation(int i){
	}

	@Override
	public void doCallBack(Map<String, Object> objParam) {
		// Any errno other than "2000" lands here. For the time request the countdown still starts,
		// using the current nProgressTime. For either request the data field is shown as a toast
		// before returning.
		if (!((String)objParam.get("errno")).equals("2000")) {
			Log.d("DreamWorkCollFruitActivity doCallBack", "Coll Fruit Time"+(String)objParam.get("data"));
			int type = (Integer)objParam.get("type");
			if (111 == type) {
				// Five extra seconds are added to the round: with 15 seconds the timer runs 20000
				// ms and ticks every 1000 ms.
				mCountTimer=new CountTimer((nProgressTime+5)*1000, 1000);
				mCountTimer.start();
			} 
			Toast.makeText(DreamWorkCollFruitActivity.this, (String)objParam.get("data"), Toast.LENGTH_SHORT).show();
			return;
		}
		int type = (Integer)objParam.get("type");
		if (111 == type) {
			GetFruitTimeData gFruitTimeData=(GetFruitTimeData)objParam.get("data");
			// The reply's seconds replace the default, which also changes the progress scaling in
			// onTick.
			nProgressTime=Integer.valueOf(gFruitTimeData.getSecond());
			mCountTimer=new CountTimer((nProgressTime+5)*1000, 1000);
			mCountTimer.start();
		}else if(112==type){//上传水果积分 
			Log.i("Coll Fruit", "Sucess Up Fruit ");
		}
	}
	
	//采集到水果后的处理
	private void CreateModeSwitchDialog() {
		final LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.switch_mode_dialog,null);
		final LinearLayout layoutGroup = (LinearLayout)layout.findViewById(R.id.switch_mode_lilview);
		List<CTouchFruitParams> mList = mAnimationView.mList;
		int nNum=0;
		String sParams="";
		//循环子项添加到哪一行的位置
		for (CTouchFruitParams pView : mList) {
			//获取数量>0的
			if (pView.getnClickNum()>0) {
				// Even positions among counted fruits (0, 2, ...) open a new row on its left side,
				// and odd positions fill the right side of that row. Three fruits therefore give
				// two rows, the second with no right-hand fruit.
				if (nNum%2==0) {
					layoutGroup.addView(AddFruitView(pView));
				}else {
					//加入右边
					AddFruitData(pView);
				}
				nNum+=1;
				// Each counted fruit appends type=count&, so fruit A with 3 clicks and B with 1
				// give "A=3&B=1&", trailing ampersand included.
				sParams=sParams+pView.getsType()+"="+pView.getnClickNum()+"&";
			}
		}
		//数量>0
		if (nNum>0) {
			//上传接口
			UpLoadFruitScore(sParams);
			// The dialog cannot be cancelled; only its return button dismisses it, and that also
			// ends the activity.
			final Dialog mDialog=new Dialog(this,R.style.dialog);
			mDialog.setContentView(layout);
			mDialog.setCancelable(false);
			mDialog.show();
			Button mBtnOK=(Button) layout.findViewById(R.id.md_fruit_dialog_return);
			mBtnOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					finish();
				}
			});
			return;
		}
		// Nothing was counted, so nothing is uploaded; a toast is shown and the activity closes.
		Toast.makeText(DreamWorkCollFruitActivity.this, getString(R.string.md_fruit_no_num), Toast.LENGTH_SHORT).show();
		finish();
	} 
	
	private View AddFruitView(CTouchFruitParams pView){
		mItemView =mInflater.inflate(R.layout.md_fruit_dialog_list_item, null);
		((ImageView)mItemView.findViewById(R.id.md_dialog_fruit_img_left)).setImageResource(pView.getnResourceID());
		((TextView)mItemView.findViewById(R.id.md_dialog_fruit_left_name)).setText(pView.getsName());
		((TextView)mItemView.findViewById(R.id.md_dialog_fruit_left_num)).setText("X "+pView.getnClickNum());
		return mItemView;
	}
	
	/**
	 * Relies on mItemView holding the row just returned by AddFruitView. The right-hand block
	 * becomes visible only when a second fruit fills it.
	 */
	private void AddFruitData(CTouchFruitParams pView){
		((ImageView)mItemView.findViewById(R.id.md_dialog_fruit_img_right)).setImageResource(pView.getnResourceID());
		((TextView)mItemView.findViewById(R.id.md_dialog_fruit_right_name)).setText(pView.getsName());
		((TextView)mItemView.findViewById(R.id.md_dialog_fruit_right_num)).setText("X "+pView.getnClickNum());
		
		((LinearLayout)mItemView.findViewById(R.id.lil_md_dialog_fruit_right)).setVisibility(View.VISIBLE);
	}
	
	//倒计时
	class CountTimer extends CountDownTimer{

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Stops the animation view and marks its progress finished before the summary reads
			// the click counts from its list.
			mAnimationView.stopRotate(true); 
			mAnimationView.SetProgressFinsh();
			CreateModeSwitchDialog();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			//计数器
			if (mAnimationView.bStartAnimation) {
				 // Integer arithmetic: with nProgressTime 15, 100/15 is 6, and at 12000 ms left
				 // the bar is set to 6*12 = 72.
				 mProgBar.setProgress((int)((100/nProgressTime)*(millisUntilFinished/1000)));   
		         Log.e("Progress=", millisUntilFinished+"");
			}
			 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For key codes 3 and 4 the countdown is cancelled, so onFinish, the summary dialog and
		// the upload will not run. The key is then passed on to the default handling.
		if (3==keyCode) {
			if (mCountTimer!=null)
				mCountTimer.cancel();
		}else if (4==keyCode) {
			if (mCountTimer!=null)
				mCountTimer.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 
		// Returning true reports every touch that reaches the activity as handled.
		return true;
	}

	 
	
	
	
}

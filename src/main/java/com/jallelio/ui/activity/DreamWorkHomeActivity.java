/*
 * Home screen of the dream-work feature. Nine buttons share one click handler, which either
 * finishes the screen or starts one of eight other screens. On creation it starts an asynchronous
 * request of type 114, and the activity itself receives the reply. A successful reply's data is
 * stored in the static JalleLioApplication.mMdData, where the bag screen can pick it up. Replies
 * are maps keyed by "errno", "type" and "data"; any errno other than "2000" is shown as a toast.
 */
package com.jallelio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.GetBagData;
import com.jallelio.task.ICallBack;

import java.util.Map;

/**
 * Implements ICallBack so it can hand itself to BaseAsyncTask in GetMdData as the receiver of the
 * reply.
 */
public class DreamWorkHomeActivity extends RootActivity implements View.OnClickListener, ICallBack
{
	private Button mBtnRetn,mBtnHelp,mBtnNotice,mBtnRank,mBtnBag,mBtnColCl,mBtnBecMd,mBtnGetSeed,mBtnDmSpace;
	
	private SlidingDrawer mSlidingDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_home);
		Init();
	}

	private void Init()
	{
		// Starts the bag request before the views are bound. Its result reaches doCallBack and is
		// kept in JalleLioApplication.mMdData, so the bag screen can show contents before its own
		// request returns.
		GetMdData();

		mBtnRetn = (Button) findViewById(R.id.btn_dm_home_return);
		mBtnRetn.setOnClickListener(this);
		
		mBtnHelp = (Button) findViewById(R.id.btn_dm_home_help);
		mBtnHelp.setOnClickListener(this);
		
		mBtnRank = (Button) findViewById(R.id.btn_dm_home_rank);
		mBtnRank.setOnClickListener(this);
		
		mBtnNotice = (Button) findViewById(R.id.btn_dm_home_notice);
		mBtnNotice.setOnClickListener(this);
		
		mBtnBag = (Button) findViewById(R.id.btn_dm_home_bag);
		mBtnBag.setOnClickListener(this);
		
		mBtnColCl = (Button) findViewById(R.id.btn_dm_home_cl);
		mBtnColCl.setOnClickListener(this);
		
		mBtnBecMd = (Button) findViewById(R.id.btn_dm_home_md);
		mBtnBecMd.setOnClickListener(this);
		
		mBtnGetSeed = (Button) findViewById(R.id.btn_dm_home_seed);
		mBtnGetSeed.setOnClickListener(this);
		
		mBtnDmSpace = (Button) findViewById(R.id.btn_dm_home_space);
		mBtnDmSpace.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		// Dispatch is by view id; an id with no case falls through the switch and does nothing.
		int nID = v.getId();
		
		switch (nID)
		{
			case R.id.btn_dm_home_return:
			{
				finish();
			}
			break;
			
			case R.id.btn_dm_home_help:
			{
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkHelpActivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_rank:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkRankActivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_notice:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkNoticeActivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_bag:
			{
				// The bag screen's own Init reads JalleLioApplication.mMdData, so it starts with
				// items if the request from GetMdData has already returned.
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkHomeBagDialog.class);
				startActivity(intent);
				
			}break;
			
			case R.id.btn_dm_home_cl:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkCollMaterialsActivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_md:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkGetMdActivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_seed:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkSeedAcitivity.class);
				startActivity(intent);
			}
			break;
			
			case R.id.btn_dm_home_space:
			{
				
				Intent intent = new Intent(DreamWorkHomeActivity.this, DreamWorkSpaceActivity.class);
				startActivity(intent);
			}
			break;
		}

	}
	private void GetMdData()
	{
		// mApp is inherited from RootActivity and passed to the task.
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		// 114 is the request type for the bag data
		baseTask.execute(this, (Integer)(114));
	}
	@Override
	public void doCallBack(Map<String, Object> m)
	{
		// "2000" is treated as success; for any other code, "data" is read as a String message and
		// is both logged and toasted.
		if(!((String)m.get("errno")).equals("2000") )
		{
			Log.d("DreamWorkHomeBagDialog  doCallBack","Coll Fruit Time"+(String)m.get("data"));
			Toast.makeText(DreamWorkHomeActivity.this, (String)m.get("data"), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The type is read only on success, and only type 114 is acted on; other types are
			// ignored.
			int type = (Integer) m.get("type");
			if(114 == type)
			{
				
				// Overwrites the shared cache on every successful reply, so the newest bag data
				// wins.
				JalleLioApplication.mMdData = (GetBagData) m.get("data");
			}
		}

	}

}

/*
 * Bag screen with four radio tabs: fruits, seeds, a third item group and a reward text.
 * AddMaterialList turns a GetBagData into three item lists and one reward string. It runs first
 * from the cached JalleLioApplication.mMdData in Init, then again after each onResume starts a
 * fresh type-114 request whose reply lands in doCallBack. That reply clears and refills the lists,
 * updates the cache and refreshes the views. nBagTab selects which list the public GetListCount
 * and GetFruitListItem read from; MaterialAdapter is built with this activity.
 */
package com.jallelio.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.FruitMaterialItem;
import com.jallelio.task.GetBagData;
import com.jallelio.task.ICallBack;
import com.jallelio.task.MaterialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DreamWorkHomeBagDialog extends RootActivity implements View.OnClickListener,ICallBack
{
	private Button mBtnClose;
	private RadioGroup mRadioGgroup;
	private GridView mGridView;
	private MaterialAdapter mAdapter;
	/**
	 * One list per grid tab. Each is created once in Init before anything fills it, and afterwards
	 * it is only cleared and refilled, never replaced.
	 */
	private List<FruitMaterialItem> mFruitList;
	private List<FruitMaterialItem> mSeedList;
	private List<FruitMaterialItem> mMdList;
	private TextView mTextView;
	/**
	 * Reward lines joined with "\n"; because AddMaterialList appends to it, it must be reset
	 * before each refill.
	 */
	private String sReward ="";
	/**
	 * Tab codes 1 to 4. REWARD_TAB_PAGE has no list, so the list accessors give 0 and null for it.
	 */
	private static final int FRUTIT_TAB_PAGE = 1;
	private static final int SEED_TAB_PAGE = 2;
	private static final int MD_TAB_PAGE = 3;
	private static final int REWARD_TAB_PAGE = 4;
	/**
	 * Current tab, set to FRUTIT_TAB_PAGE in Init and changed only by LoadView.
	 */
	public int nBagTab ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_work_home_bag);
		Init();
	}
	
	
	private void Init()
	{
		
		mFruitList = new ArrayList<FruitMaterialItem> ();
		mSeedList = new ArrayList<FruitMaterialItem> ();
		mMdList = new ArrayList<FruitMaterialItem> ();				
		
		mBtnClose = (Button) findViewById(R.id.btn_dm_home_bag_close);
		mBtnClose.setOnClickListener(this);
		
		mGridView = (GridView) findViewById(R.id.gridview_main);
		mAdapter = new MaterialAdapter(DreamWorkHomeBagDialog.this);
		mGridView.setAdapter(mAdapter);
		mTextView =  (TextView) findViewById(R.id.tex_dm_home_bag_reward);
		// The grid is disabled, so it only displays counts.
		mGridView.setEnabled(false);
		
		
		mRadioGgroup = (RadioGroup) findViewById(R.id.rdg_dm_home_bag_group);
		
		// The first tab is checked before the listener is attached below, so this does not call
		// LoadView; nBagTab is set by hand to match.
		RadioButton rb = (RadioButton) mRadioGgroup.getChildAt(0);
		rb.setChecked(true);
		nBagTab = FRUTIT_TAB_PAGE;
		
		
		mRadioGgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				LoadView(checkedId);
				
			}
		});
		
		// Fills the lists from data cached by the home screen, so items can show before this
		// screen's own request returns; if it is null, the lists stay empty until doCallBack.
		if(JalleLioApplication.mMdData != null)
		{
			AddMaterialList(JalleLioApplication.mMdData);
		}
	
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
		// Refetches on every resume, including the first, so the cached contents are replaced by
		// the reply.
		GetBagDialogData();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Hides both views, then shows the one for the chosen radio id; an unknown id leaves both
	 * hidden. For grid tabs, nBagTab is assigned before a new adapter is attached, so the grid is
	 * rebuilt against the newly selected list.
	 */
	private void LoadView(int nRadioID)
	{
		mGridView.setVisibility(View.INVISIBLE);
		mTextView.setVisibility(View.INVISIBLE);
		
		switch (nRadioID)
		{
			case R.id.rdb_dm_home_bag_group_cl:
			{
				nBagTab = FRUTIT_TAB_PAGE;	
				mGridView.setVisibility(View.VISIBLE);
				mAdapter = new MaterialAdapter(DreamWorkHomeBagDialog.this);
				mGridView.setAdapter(mAdapter);
			}
				break;
				
			case R.id.rgb_dm_home_bag_group_seed:
			{
				nBagTab = SEED_TAB_PAGE;
				mGridView.setVisibility(View.VISIBLE);
				mAdapter = new MaterialAdapter(DreamWorkHomeBagDialog.this);
				mGridView.setAdapter(mAdapter);
				
			}
				break;
				
			case R.id.rgb_dm_home_bag_group_md:
			{
				nBagTab = MD_TAB_PAGE;
				mGridView.setVisibility(View.VISIBLE);
				mAdapter = new MaterialAdapter(DreamWorkHomeBagDialog.this);
				mGridView.setAdapter(mAdapter);
			}
				break;
				
			// The reward tab shows only the text view. mAdapter keeps the previous grid tab's
			// adapter, and the call below then notifies that adapter.
			case R.id.rgb_dm_home_bag_group_jl:
			{
				nBagTab = REWARD_TAB_PAGE;	
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(sReward);
			}
				break;

		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	// Consume every touch event
	@Override
	public boolean onTouchEvent(MotionEvent event) {
       return true;
   }

	@Override
	public void onClick(View v)
	{

		// Only the close button is registered with this listener.
		if (v.getId() == R.id.btn_dm_home_bag_close)
		{

			finish();
		}

	}
	
	private void GetBagDialogData()
	{
		BaseAsyncTask baseTask = new BaseAsyncTask(mApp);
		// 114 is the request type for the bag data
		baseTask.execute(this, (Integer)(114));
	}

	@Override
	public void doCallBack(Map<String, Object> m)
	{
		// Same success rule as the home screen: any errno other than "2000" logs and toasts "data"
		// as a message.
		if(!((String)m.get("errno")).equals("2000")  )
		{
			Log.d("DreamWorkHomeBagDialog  doCallBack","Coll Fruit Time"+(String)m.get("data"));
			Toast.makeText(DreamWorkHomeBagDialog.this, (String)m.get("data"), Toast.LENGTH_SHORT).show();
		}
		else
		{   
			int type = (Integer) m.get("type");
			if(114 == type)
			{
				GetBagData mMdData = (GetBagData) m.get("data");
				// A null payload skips the refresh, leaving the lists, sReward and the cache
				// unchanged.
				if(mMdData != null)
				{
					// AddMaterialList only appends, so without these clears every resume would add
					// a second copy of each item and of each reward line.
					mFruitList.clear();
					mSeedList.clear();
					mMdList.clear();
					sReward = "";
					JalleLioApplication.mMdData = mMdData;
					AddMaterialList(JalleLioApplication.mMdData);
					// Keeps the reward text current in case the reward tab is already showing.
					mTextView.setText(sReward);
					// Tells the current adapter that the lists it reads from have changed.
					mAdapter.notifyDataSetChanged();
				}
				
			}
		}
	}
	
	/**
	 * Gives the size of the list for nBagTab, or 0 for the reward tab or any other value. For
	 * example, on the seed tab, with seed counts "3", "0" and "5", the result is 2, because a "0"
	 * count is never added.
	 */
	public int GetListCount()
	{
		int nCount = 0;
		switch (nBagTab)
		{
			case FRUTIT_TAB_PAGE:
				if(mFruitList != null)
				{
					nCount = mFruitList.size();
				}
				break;
			case SEED_TAB_PAGE:
				if(mSeedList != null)
				{
					nCount =  mSeedList.size();
				}
				break;
			case MD_TAB_PAGE:
				if(mMdList != null)
				{
					nCount = mMdList.size();
				}
				break;
	
		}
		
		return nCount;
		
	}
	
	/**
	 * Returns the item at nPosition in the list for nBagTab. It gives null when 0 <= nPosition <
	 * size fails, or when the tab has no list.
	 */
	public FruitMaterialItem GetFruitListItem(int nPosition)
	{
		FruitMaterialItem pInfo  = null;
		switch (nBagTab)
		{
			case FRUTIT_TAB_PAGE:
				if(mFruitList != null && nPosition >= 0 && mFruitList.size() > nPosition)
				{
					pInfo = mFruitList.get(nPosition);
				}
				break;
			case SEED_TAB_PAGE:
				if(mSeedList != null  && nPosition >= 0 && mSeedList.size() > nPosition)
				{
					pInfo = mSeedList.get(nPosition);
				}
				break;
			case MD_TAB_PAGE:
				if(mMdList != null  && nPosition >= 0 && mMdList.size() > nPosition)
				{
					pInfo = mMdList.get(nPosition);
				}
				break;
	
		}
		return pInfo;
	}
	
	/**
	 * Each getter returns a count as a String; an item is added only when it is non-null and not
	 * exactly "0". The order of these checks fixes the grid order. For example, lemon "2",
	 * lemon_diamond "0" and litchi "5" give a fruit list of [lemon 2, litchi 5].
	 */
	private void AddMaterialList(GetBagData pData)
	{
		if(pData.getLemon() != null && !pData.getLemon().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLemon());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_lemon);
			mFruitList.add(pInfo);
		}
		
		if(pData.getLemon_diamond() != null && !pData.getLemon_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLemon_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_lemon_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getLitchi() != null && !pData.getLitchi().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLitchi());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_litchi);
			mFruitList.add(pInfo);
		}
		
		if(pData.getLitchi_diamond() != null && !pData.getLitchi_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLitchi_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_litchi_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getMango() != null && !pData.getMango().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getMango());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_mango);
			mFruitList.add(pInfo);
		}
		
		if(pData.getMango_diamond() != null && !pData.getMango_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getMango_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_mango_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getOrange() != null && !pData.getOrange().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getOrange());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_orange);
			mFruitList.add(pInfo);
		}
		
		if(pData.getOrange_diamond() != null && !pData.getOrange_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getOrange_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_orange_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getPeach() != null && !pData.getPeach().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPeach());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_peach);
			mFruitList.add(pInfo);
		}
		
		if(pData.getPeach_diamond() != null && !pData.getPeach_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPeach_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_peach_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getPineapple() != null && !pData.getPineapple().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPineapple());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_pineapple);
			mFruitList.add(pInfo);
		}
		
		if(pData.getPineapple_diamond() != null && !pData.getPineapple_diamond().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPineapple_diamond());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_pineapple_diamond);
			mFruitList.add(pInfo);
		}
		
		if(pData.getWater() != null && !pData.getWater().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getWater());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_water);
			mFruitList.add(pInfo);
		}
		
		if(pData.getLife_flash() != null && !pData.getLife_flash().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLife_flash());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_fruit_life_flash);
			mFruitList.add(pInfo);
		}
		
		// The three seed counts go to mSeedList rather than the fruit list.
		if(pData.getSeed_n() != null && !pData.getSeed_n().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getSeed_n());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_seed_n);
			mSeedList.add(pInfo);
		}
		
		if(pData.getSeed_y() != null && !pData.getSeed_y().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getSeed_y());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_seed_y);
			mSeedList.add(pInfo);
		}
		
		if(pData.getSeed_g() != null && !pData.getSeed_g().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getSeed_g());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_seed_g);
			mSeedList.add(pInfo);
		}
		
		// The six *_mizone counts go to mMdList, shown on the third tab.
		if(pData.getLitchi_mizone() != null && !pData.getLitchi_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLitchi_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_litch_md);
			mMdList.add(pInfo);
		}
		
		if(pData.getLemon_mizone() != null && !pData.getLemon_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getLemon_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_lemon_md);
			mMdList.add(pInfo);
		}
		
		if(pData.getMango_mizone() != null && !pData.getMango_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getMango_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_mango_md);
			mMdList.add(pInfo);
		}
		
		if(pData.getOrange_mizone() != null && !pData.getOrange_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getOrange_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_orange_md);
			mMdList.add(pInfo);
		}
		
		if(pData.getPeach_mizone() != null && !pData.getPeach_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPeach_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_peach_md);
			mMdList.add(pInfo);
		}
		
		if(pData.getPineapple_mizone() != null && !pData.getPineapple_mizone().equals("0"))
		{
			FruitMaterialItem pInfo = new FruitMaterialItem();
			pInfo.setsNum(pData.getPineapple_mizone());
			pInfo.setnResouceID(R.drawable.bg_dream_work_coll_pineapple_md);
			mMdList.add(pInfo);
		}
		
		// Each getJiangli entry is appended with a trailing newline, so entries "a" and "b" add
		// "a\nb\n" to whatever sReward already holds.
		if(pData.getJiangli() != null && pData.getJiangli().size() > 0)
		{
			for(int i = 0;i < pData.getJiangli().size();i++)
			{
				sReward +=pData.getJiangli().get(i)+"\n"; 
			}
		}
		
	}
}

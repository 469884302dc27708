/*
 * Shows nearby users in a list, one row per UserBean with the name, the distance text, a rounded
 * avatar and a follow label. The rows come from the static list, which every instance shares and
 * every constructor call resets to empty. Tapping the row or the head picture opens
 * FansInfoActivity for that user's id. Tapping the follow label runs MyTask on a background
 * thread, which sends a follow or unfollow request and parses the reply. Its onPostExecute then
 * updates the signed-in user's friend count and the row's flag on the main thread, and redraws the
 * list.
 */
package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.UserBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;

public class NearFriendsAdapter extends BaseAdapter {
	public  Context context;
	LayoutInflater inflater;
	private ImageDownloader imageDownloader2;
	/**
	 * Static, so all adapters and the click listeners created in getView read the same list; each
	 * new adapter replaces it with a fresh empty list.
	 */
	public static ArrayList<UserBean> list = null;// 关注的用户列表
	public NearFriendsAdapter(Context mContext) {
		this.context = mContext;
		list=new ArrayList<UserBean>();		inflater = LayoutInflater.from(mContext);
		imageDownloader2 = new ImageDownloader(mContext);
		imageDownloader2.setCorner(true);
	}
	@Override
	public int getCount() {
		// Recreates the list when it is null, so size() never throws and an empty adapter reports
		// 0 rows.
		if(list == null){
			list = new ArrayList<UserBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Caches a row's child views in the view tag, so recycled rows skip the findViewById lookups.
	 */
	class FansViewHolder{
		TextView user_fullname_text,user_location_text,user_i_follow_him;
		ImageView user_avatar;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		FansViewHolder mViewHolder;
		if (view == null){
			view = inflater.inflate(R.layout.activity_my_attention_item, null);
			mViewHolder=new FansViewHolder();
			mViewHolder.user_fullname_text= (TextView) view
					.findViewById(R.id.user_fullname_text);
			mViewHolder.user_location_text= (TextView) view
					.findViewById(R.id.user_location_text);
			mViewHolder.user_i_follow_him = (TextView) view
					.findViewById(R.id.user_i_follow_him);
			// The follow label is hidden once at inflation; later rows still set its text and
			// background but never make it visible again.
			mViewHolder.user_i_follow_him.setVisibility(View.GONE);
			mViewHolder.user_avatar= (ImageView) view
					.findViewById(R.id.user_avatar);
			view.setTag(mViewHolder);
		}else{
			mViewHolder=(FansViewHolder) view.getTag();
		}
		
		mViewHolder.user_fullname_text.setText(list.get(position).getUser_fullname());		
		mViewHolder.user_location_text.setText(list.get(position).getDistance());
		LogUtlis.i("info", "getDistance==============>"+list.get(position).getDistance());		
		String user_i_follow_him=list.get(position).getUser_i_follow_him();
		// Only the exact value "1" shows the following text and background; null or any other
		// value shows the follow text.
		if(user_i_follow_him!=null&&"1".equals(user_i_follow_him)){
			mViewHolder.user_i_follow_him.setText("关注中");
			mViewHolder.user_i_follow_him.setBackgroundResource(R.drawable.guanzhuzhong);
		}else{
			mViewHolder.user_i_follow_him.setText("关注");
			mViewHolder.user_i_follow_him.setBackgroundResource(R.drawable.guanzhu);		
		}
		view.findViewById(R.id.user_head_pic_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the profile only when the row's user_id differs from the signed-in
						// user's id, which is turned into a String with +"" before the compare.
						if(!list.get(position).getUser_id()
								.equals(UserinfoselfHandler.userInfoSelfBean.getUser_id()+""))
						{
							Intent i = new Intent(context, FansInfoActivity.class);
							i.putExtra("user_id", list.get(position).getUser_id());
							context.startActivity(i);
						}
					}
				});
		mViewHolder.user_i_follow_him.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same id check as the head picture; the user's own row gets a toast instead
				// of a request.
				if(list.get(position).getUser_id()
						.equals(UserinfoselfHandler.userInfoSelfBean.getUser_id()+""))
				{
					Toast.makeText(context, "不能对自己进行操作！", Toast.LENGTH_LONG).show();
				}else{
					new MyTask().execute(list.get(position));
				}
				
			}
		});
		try{
			if (list.get(position).getUser_avatar() != null) {
				imageDownloader2.download(list.get(position).getUser_avatar(),
						mViewHolder.user_avatar);
			} else {
				// Clearing the drawable stops a recycled row from keeping the previous user's
				// avatar.
				mViewHolder.user_avatar.setImageDrawable(null);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Unlike the head picture, a tap on the whole row opens the profile even for the signed-in
		// user's own row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, FansInfoActivity.class);
				i.putExtra("user_id", list.get(position).getUser_id());
				context.startActivity(i);
			}
		});
		return view;
	}
	/**
	 * Returns 0 on success, 1 when the reply is parsed but rejected or no bean is found, and null
	 * when no stream arrives or an exception occurs.
	 */
	class MyTask extends AsyncTask<UserBean, Void, Integer>{
		String type="",resultString="";
		UserBean userBean;
        @Override
        protected Integer doInBackground(UserBean...Params) {
        	userBean=Params[0];
        	String user_id=Params[0].getUser_id();
        	String user_i_follow_him=Params[0].getUser_i_follow_him();
        	// The request type flips the current state: "1" sends "off", and any other non-null
        	// value sends "on"; a null flag leaves type and resultString empty.
        	if(user_i_follow_him!=null){
        		if("1".equals(user_i_follow_him)){
        			type="off";//取关注
        			resultString="取消关注成功";
        		}else{
        			type="on";//关注
        			resultString="关注成功";
        		}
        	}
        		
			try {
				InputStream inputStream = HttpUtil.getRequest(Constant.USER_FOLLOW + "?user_id="+user_id+"&type="+type);
				if (inputStream != null) {
					ParseBaseHandler handler =  new ParseBaseHandler();
					MyParse.SigninBeanParse(inputStream, handler);
					// The outcome is read from the static ParseBaseHandler.baseBean after parsing;
					// only the code "2000" counts as success.
					if(ParseBaseHandler.baseBean != null){
						if("2000".equals(ParseBaseHandler.baseBean.getCode())){
							return 0;//成功
						}
						else{
							return 1;//失败
						}
					}else{
						return 1;//失败
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
            // A null stream falls through to here, so it gets the same network-failure toast as an
            // exception.
            return null;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(result==null){
            	Toast.makeText(context, "网络原因，操作失败", Toast.LENGTH_LONG).show();
            }else if(result==0){
        		Toast.makeText(context, resultString, Toast.LENGTH_LONG).show();
        		// For example, with num_friends at 5, an unfollow sets it to 4 and the flag to
        		// "0"; a follow sets it to 6 and the flag to "1".
        		if("off".equals(type)){//取关注
        			UserinfoselfHandler.userInfoSelfBean.setNum_friends(UserinfoselfHandler
        				.userInfoSelfBean.getNum_friends() - 1);
        			userBean.setUser_i_follow_him("0");
        		}else{//已关注
        			UserinfoselfHandler.userInfoSelfBean.setNum_friends(UserinfoselfHandler
        				.userInfoSelfBean.getNum_friends() + 1);
        			userBean.setUser_i_follow_him("1");
        		}
            	// The flag was changed on the shared bean, so this redraw makes the row show the
            	// new state.
            	notifyDataSetChanged();
            }else{
            	Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
            }
        }
        
    }
}

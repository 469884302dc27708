/*
 * Shows a list of users as rows with name, location, a follow toggle and a rounded avatar, and
 * lets the signed-in user follow or unfollow them. getView binds each row from the static list by
 * position and sets click handlers: the row and the head picture open FansInfoActivity with the
 * row's user_id, and the follow button starts MyTask. MyTask sends the on/off request off the UI
 * thread, then on success flips the bean's follow flag, adjusts the signed-in user's friend count
 * in UserinfoselfHandler.userInfoSelfBean and calls notifyDataSetChanged so the button label is
 * redrawn. That signed-in bean must be loaded before any click, because both handlers read its
 * user id.
 */
package com.jallelio.ui.personnal.adapter;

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

public class MyFansAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, start activities and show the toasts that MyTask raises after its
	 * request finishes.
	 */
	public Context context;

	/**
	 * Static, so every instance shares one list, and each constructor call replaces it with an
	 * empty one; callers fill it after constructing the adapter.
	 */
	public static ArrayList<UserBean> list = null;
	private ImageDownloader avatarDownloader;
	LayoutInflater inflater;

	public MyFansAdapter(Context context) {
		this.context = context;
		list = new ArrayList<UserBean>();
		inflater = LayoutInflater.from(context);
		// Avatars are drawn with rounded corners because setCorner(true) is applied to this
		// downloader only.
		avatarDownloader = new ImageDownloader(context);
		avatarDownloader.setCorner(true);
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so the count is 0 rather than a
		// NullPointerException.
		if (list == null) {
			list = new ArrayList<UserBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read the static list by position directly, so getItem returning null and getItemId
		// returning 0 do not affect binding.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FansViewHolder holder = null;
		// The row is inflated once and its views are cached in a holder stored as the tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_attention_item, null);
			holder = new FansViewHolder();
			holder.user_fullname_text = (TextView) convertView.findViewById(R.id.user_fullname_text);
			holder.user_location_text = (TextView) convertView.findViewById(R.id.user_location_text);
			holder.user_i_follow_him = (TextView) convertView.findViewById(R.id.user_i_follow_him);
			holder.user_avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		holder.user_fullname_text.setText(list.get(position).getUser_fullname());
		holder.user_location_text.setText(list.get(position).getUser_location());
		String guanzhuzhuangtai = list.get(position).getUser_i_follow_him();
		// Only the exact string "1" shows the following text and drawable; null or any other value
		// shows the follow state.
		if (guanzhuzhuangtai != null && "1".equals(guanzhuzhuangtai)) {
			holder.user_i_follow_him.setText("关注中");
			holder.user_i_follow_him.setBackgroundResource(R.drawable.guanzhuzhong);
		} else {
			holder.user_i_follow_him.setText("关注");
			holder.user_i_follow_him.setBackgroundResource(R.drawable.guanzhu);
		}
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signed-in id is turned into a string with + "" so it can be compared with
				// the string user_id; tapping your own head picture does nothing.
				if(!list.get(position).getUser_id().equals(UserinfoselfHandler.userInfoSelfBean.getUser_id() + "")){
				Intent intent = new Intent(context,FansInfoActivity.class);
				intent.putExtra("user_id", list.get(position).getUser_id());
				context.startActivity(intent);
				}
			}
		});
		holder.user_i_follow_him.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the button on your own row only shows a toast; any other user's bean is
				// handed to MyTask, which decides on or off from its current flag.
				if(list.get(position).getUser_id().equals(UserinfoselfHandler.userInfoSelfBean.getUser_id()+"")){
					Toast.makeText(context, "不能对自己进行操作！", Toast.LENGTH_LONG).show();
				}else{
					new MyTask().execute(list.get(position));	
				}
				
			}
		});

		 LogUtlis.i("info",
		 "info==================>"+list.get(position).getUser_avatar());
		try {
			// A null avatar clears the image so a recycled row does not keep the previous user's
			// picture.
			if (list.get(position).getUser_avatar() != null ) {
				avatarDownloader.download(list.get(position).getUser_avatar(), holder.user_avatar);
				
			} else {
				holder.user_avatar.setImageDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the head-picture handler, a tap on the whole row opens the profile even for the
		// signed-in user's own row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FansInfoActivity.class);
				intent.putExtra("user_id", list.get(position).getUser_id());
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class FansViewHolder {
		TextView user_fullname_text;
		TextView user_location_text;
		TextView user_i_follow_him;
		ImageView user_avatar;

	}

	/**
	 * The result is null when no response stream came back or an exception was thrown, 0 when the
	 * reply code is "2000", and 1 for any other reply.
	 */
	class MyTask extends AsyncTask<UserBean, Void, Integer> {

		/**
		 * Set in doInBackground and read later in onPostExecute to pick the toast text and the
		 * direction of the count change.
		 */
		String type = "";
		String resultString = "";
		UserBean userBean;

		@Override
		protected Integer doInBackground(UserBean... params) {

			userBean = params[0];
			String user_id = params[0].getUser_id();
			String user_i_follow_him = params[0].getUser_i_follow_him();
			// With a null flag, type stays empty and the request is sent with an empty type value.
			if (user_i_follow_him != null) {
				if ("1".equals(user_i_follow_him)) {

					type = "off";
					resultString = "取消关注成功";
				} else {
					type = "on";
					resultString = "关注成功";
				}
			}
			try {
				// For user 42 who is already followed, the URL ends with "?user_id=42&type=off".
				InputStream inputStream = HttpUtil.getRequest(Constant.USER_FOLLOW + "?user_id=" + user_id + "&type=" + type);
				if (inputStream != null) {
					ParseBaseHandler parseBaseHandler = new ParseBaseHandler();
					MyParse.SigninBeanParse(inputStream, parseBaseHandler);
					// The parse result is read from the static ParseBaseHandler.baseBean, not from
					// the instance created above.
					if (ParseBaseHandler.baseBean != null && "2000".equals(ParseBaseHandler.baseBean.getCode())) {
						return 0;
					} else {
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only when the stream was null or the request or parse threw.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, "网络原因，操作失败", Toast.LENGTH_LONG).show();
			} else if (result == 0) {
				Toast.makeText(context, resultString, Toast.LENGTH_LONG).show();
				// For an unfollow, a friend count of 10 becomes 9 and the flag becomes "0"; a
				// follow adds one and sets "1", so the next tap sends the opposite type.
				if ("off".equals(type)) {
					UserinfoselfHandler.userInfoSelfBean.setNum_friends(UserinfoselfHandler.userInfoSelfBean.getNum_friends() - 1);
					userBean.setUser_i_follow_him("0");
				} else {
					UserinfoselfHandler.userInfoSelfBean.setNum_friends(UserinfoselfHandler.userInfoSelfBean.getNum_friends() + 1);
					userBean.setUser_i_follow_him("1");
				}
				// Re-binds the visible rows so the button picks up the new flag.
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
			}

		}

	}

}

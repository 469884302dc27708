/*
 * Adapter for a two-party message thread that draws each message as a left or right bubble
 * according to its send flag. Messages come from the static list, which the constructor resets to
 * empty. getView inflates a new layout on every call, so convertView is never reused; names and
 * avatars come from UserinfoselfHandler for the current user and UserMsgreadHandler for the other
 * party, and the stored timestamp in seconds is shown as yyyy-MM-dd HH:mm.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.MsgBean;
import com.jallelio.parse.handler.UserMsgreadHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UserMsgreadAdapter extends BaseAdapter {

	public static ArrayList<MsgBean> list=null;
	LayoutInflater inflater;
	Context context;
	private ImageDownloader avatarDownloader ;
	private SimpleDateFormat df ;
	/**
	 * Values of the parsed send flag: 1 selects the current user's right-hand layout, 0 the other
	 * party's left-hand layout.
	 */
	final int ME_SPEAK=1;
	final int OTHER_SPEAK=0;
	public UserMsgreadAdapter(Context context){
		this.context=context;
		list = new ArrayList<MsgBean>();
		inflater = LayoutInflater.from(context);
		df= new SimpleDateFormat("yyyy-MM-dd HH:mm");
		avatarDownloader = new ImageDownloader(context);
		// Called on the class, not on avatarDownloader.
		ImageDownloader.setCompress(1000, 10);//----设置压缩比例
		avatarDownloader.setCorner(true);//---设置图片为圆角
	}
	@Override
	public int getCount() {
		if(list==null){
			list = new ArrayList<MsgBean>();;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getPost_iSend holds a numeric string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int is_send=Integer.parseInt(list.get(position).getPost_iSend());
		
		switch (is_send) {
		case OTHER_SPEAK:
			convertView = inflater.inflate(R.layout.activity_my_common_item_left, null);//加载布局
			break;

		case ME_SPEAK:
			convertView = inflater.inflate(R.layout.activity_my_common_item_right, null);//加载布局
			break;
		}

		ViewHolder holder=new ViewHolder();
		//获得控件
		holder.touxiang=(ImageView) convertView.findViewById(R.id.touxiang);
		holder.user_fullname_text=(TextView) convertView.findViewById(R.id.user_fullname_text);
		holder.post_text=(TextView) convertView.findViewById(R.id.post_text);
		holder.post_date_text=(TextView) convertView.findViewById(R.id.post_date_text);


		convertView.setTag(holder);//每个view绑定holder
		

		// Every left row shows the same avatar and name, those of the single conversation partner
		// held in UserMsgreadHandler.userMsgreadBean.
		if(is_send==ME_SPEAK){
			if(UserinfoselfHandler.userInfoSelfBean.getUser_avatar()!=null)
				avatarDownloader.download(UserinfoselfHandler.userInfoSelfBean.getUser_avatar(), holder.touxiang,40);
			holder.user_fullname_text.setText(UserinfoselfHandler.userInfoSelfBean.getUser_fullname()+"：");
		}else {
			if(UserMsgreadHandler.userMsgreadBean.getUser_avatar()!=null)
			avatarDownloader.download(UserMsgreadHandler.userMsgreadBean.getUser_avatar(), holder.touxiang,40);
			holder.user_fullname_text.setText(UserMsgreadHandler.userMsgreadBean.getUser_fullname()+"：");
		}
		
		holder.post_text.setText(list.get(position).getPost_text());

		// post_date holds seconds, and multiplying by 1000 gives the milliseconds that
		// SimpleDateFormat expects, e.g. 90 becomes 90000 ms.
		Long date=Long.parseLong(list.get(position).getPost_date())*1000;
		String date_time=df.format(date);
		holder.post_date_text.setText(date_time);
		
		return convertView;
	}

	//当前页面封装获取的控件
	class ViewHolder {
		ImageView touxiang;
		TextView user_fullname_text,post_text,post_date_text;
	}
	
}

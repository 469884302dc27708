/*
 * Feeds a list view with a profile header followed by one entry per post of the current user.
 * Callers pass a UserInfo to setUserInfo, which caches its post rows. getCount then reports those
 * rows plus one, and getView maps position 0 to the header layout and each later position to
 * rows.get(position - 1). The header avatar is loaded through ImageDownloader, while post and
 * commenter avatars are fetched by downloadImage on a background task that sets the ImageView once
 * decoding finishes.
 */
package com.jallelio.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.entity.post.Comment;
import com.jallelio.service.api.entity.Rows;
import com.jallelio.service.api.entity.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PersonalCenterAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	UserInfo userInfo;
	List<Rows> rows;
	/**
	 * Scratch references filled again for each comment row inside getView, so after a call they
	 * point at the views of the last comment inflated.
	 */
	private TextView tv_pg_post_comment_text;
	private ImageView iv_pg_post_comment_avatar;
	private TextView tv_pg_post_comment_name;
	private TextView tv_pg_post_user_name;
	private TextView tv_pg_post_comment_date;
	
	
	
	
	public PersonalCenterAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
	}
	/**
	 * A null argument clears userInfo but leaves rows as it was. A non-null UserInfo must carry a
	 * non-null posts object, since getPosts().getRows() is dereferenced directly.
	 */
	public void setUserInfo(UserInfo userInfo){
		this.userInfo = userInfo;
		if ( userInfo!=null) {
			rows = userInfo.getPosts().getRows();
		}
	}
	ImageDownloader imageDownloader; 
	@Override
	public int getCount() {
		// The extra slot is the header at position 0, so with no rows the list still shows that
		// header; e.g. three posts give a count of four.
		return rows == null ? 1 :rows.size() + 1;
	}


	@Override
	public Object getItem(int arg0) {
		// No item objects or ids are exposed: every position reports null here and id 0 below.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 inflates a new header view on every call instead of reusing convertView.
		if (position == 0) {
			ViewHolder1 holder1;
			convertView = inflater.inflate(R.layout.activity_personal_center1, null);
			holder1 = new ViewHolder1();
			holder1.touxiang = (ImageView) convertView.findViewById(R.id.user_touxiang);
			holder1.username = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder1.useraddress = (TextView) convertView.findViewById(R.id.tv_user_address);
			holder1.userscore = (TextView) convertView.findViewById(R.id.tv_jifen_num);
			holder1.userfriend = (TextView) convertView.findViewById(R.id.tv_guanzhu_num);
			holder1.userfans = (TextView) convertView.findViewById(R.id.tv_fensi_num);
			// The profile text is filled only when an avatar URL is present; otherwise the header
			// keeps the layout's default content.
			if (this.userInfo != null && userInfo.getUser_avatar() != null) {
				imageDownloader.download(userInfo.getUser_avatar(), holder1.touxiang);
				holder1.username.setText(userInfo.getUser_fullname());
				holder1.useraddress.setText(userInfo.getUser_location());
				holder1.userscore.setText(userInfo.getUser_score());
				holder1.userfriend.setText(userInfo.getNum_friends());
				holder1.userfans.setText(userInfo.getNum_fans());
			}
		}else {
			// Shift by one to skip the header; e.g. position 3 reads rows.get(2).
			int rowIndex = position - 1;
			final Rows row = rows.get(rowIndex);
		ViewHolder2 holder2; 
		
		// A passed-in view is reused only when it is not a RelativeLayout and carries a tag;
		// otherwise a new post layout is inflated and its views looked up.
		if (convertView != null && !(convertView instanceof RelativeLayout)
				&& convertView.getTag() != null) {
			holder2 = (ViewHolder2) convertView.getTag();
		} else {

			convertView = inflater.inflate(R.layout.activity_my_comment, null); 
			holder2 = new ViewHolder2();
			holder2.touxiang2 = (ImageView) convertView.findViewById(R.id.touxiang);
			holder2.username2 = (TextView) convertView.findViewById(R.id.user_fullname_text);
			holder2.posttime = (TextView) convertView.findViewById(R.id.post_date_text);
			holder2.post = (TextView) convertView.findViewById(R.id.tv_mycomment_text);
			holder2.groupname = (TextView) convertView.findViewById(R.id.tv_grouptitle);
			holder2.cutimg = (ImageView) convertView.findViewById(R.id.iv_mycomment_cutpic);
			holder2.ll_pc_post_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
			
			
		}
		 // Type 2 posts with a small image load it into cutimg, and type 1 hides it; any other
		 // type leaves cutimg as the layout or reused view had it.
		 if(row.getImgurl_small()!= null && row.getPost_wala_type()==2) {
			 imageDownloader.download(row.getImgurl_small(), holder2.cutimg);
		   }else if (row.getPost_wala_type() == 1) {
			holder2.cutimg.setVisibility(View.GONE);
		   }
		// row.getComments() must be non-null; only the inner list may be null, which counts as
		// zero comments and hides the container.
		List<Comment> commentsList = row.getComments().getComments();
		int comment_num = 0;
		if (commentsList != null) {
			comment_num = commentsList.size();
		}
		if (comment_num == 0) {
			holder2.ll_pc_post_comments.setVisibility(View.GONE);
		}else {
			// Each comment gets its own inflated row, appended to the post's comment container in
			// list order.
			for (int i = 0; i < comment_num; i++) {
			   View commentView= LayoutInflater.from(context).inflate(R.layout.pc_post_comment, null);
			   iv_pg_post_comment_avatar = (ImageView) commentView.findViewById(R.id.pc_comment_touxiang);
			   tv_pg_post_comment_name = (TextView) commentView.findViewById(R.id.tv_comment_name);
			   tv_pg_post_user_name=(TextView) commentView.findViewById(R.id.tv_user_name);
			   tv_pg_post_comment_text = (TextView) commentView.findViewById(R.id.tv_comment_text);
			   tv_pg_post_comment_date = (TextView) commentView.findViewById(R.id.tv_comment_date);
			   
			   // The avatar arrives asynchronously, while the name, text and date are set right
			   // away.
			   downloadImage(commentsList.get(i).getComment_user_avatar(), iv_pg_post_comment_avatar);
			   tv_pg_post_comment_name.setText(commentsList.get(i).getComment_user_fullname());
			   tv_pg_post_comment_text.setText(commentsList.get(i).getComment_text());
			   tv_pg_post_comment_date.setText(commentsList.get(i).getComment_date());
			   
			   holder2.ll_pc_post_comments.addView(commentView);
			}
		}
		downloadImage(row.getUser_avatar(), holder2.touxiang2);
		holder2.username2.setText(row.getUser_fullname());
		holder2.posttime.setText(row.getPost_date());
		holder2.post.setText(row.getPost_text());
		holder2.groupname.setText(row.getPost_group_title());
		
		
		
	}
	return convertView;
      }
	
	/**
	 * Starts an AsyncTask that fetches and decodes the image at url, then sets it on imageView
	 * from onPostExecute on the UI thread. The method itself returns null at once, so the bitmap
	 * reaches callers only through the view. A network or decode failure is printed and a null
	 * bitmap is passed to getRCB.
	 */
	private Bitmap downloadImage(String url, final ImageView imageView) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPostExecute(Bitmap result) {
				imageView.setImageBitmap(ImageDownloader.getRCB(result, 1000));
				super.onPostExecute(result);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(params[0]);
					conn = (HttpURLConnection) url.openConnection();
					// The connect timeout is in milliseconds, so 6 seconds; no read timeout is
					// set.
					conn.setConnectTimeout(6 * 1000);
					conn.setRequestMethod("GET");
					InputStream in = conn.getInputStream();
					// The inner finally closes the stream even if decoding throws, and the outer
					// finally then disconnects.
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				return bitmap;
			}
		}.execute(url);
		return null;
	}



	class ViewHolder1{
     ImageView touxiang;
     TextView username;
     TextView useraddress;
     TextView userscore;
     TextView userfriend;
     TextView userfans;
	}
	
	class ViewHolder2{
		ImageView touxiang2;
	     TextView username2;
	     TextView posttime;
	     TextView post;
	     TextView groupname;
	     ImageView cutimg;
	     LinearLayout ll_pc_post_comments;
	}
}

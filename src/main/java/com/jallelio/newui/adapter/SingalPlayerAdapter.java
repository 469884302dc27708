/*
 * Lists a player's posts, each row showing the poster's avatar, name, date and text. setIdolPlayer
 * takes the post list from the player, and a null player keeps the previous list. Avatars are
 * fetched by downloadImage, which runs its own AsyncTask per row instead of going through
 * ImageDownloader. When the fetch ends, it passes the bitmap through ImageDownloader.getRCB before
 * setting it.
 */
package com.jallelio.newui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.entity.player.IdolPlayer;
import com.jallelio.service.api.entity.post.Post;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SingalPlayerAdapter extends BaseAdapter {

	private IdolPlayer idolPlayer;
	private Context context;
	private List<Post> posts;
	private LayoutInflater inflater;
	ImageDownloader imageDownloader;
	
	public SingalPlayerAdapter(Context context) {
		this.context = context;
		this.inflater=LayoutInflater.from(this.context);
		this.imageDownloader=new ImageDownloader(this.context);
	}
	
	public void setIdolPlayer(IdolPlayer idolPlayer){
		this.idolPlayer = idolPlayer;
		if(this.idolPlayer!=null)
			this.posts=this.idolPlayer.getPost();
	}

	@Override
	public int getCount() {
		// Zero until a player with posts has been set.
		return posts==null?0:posts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view and holder are built on every call; convertView is never reused.
		View view=inflater.inflate(R.layout.post_item, null);
		ViewHolder holder=new ViewHolder();
		holder.post_user_avatar=(ImageView)view.findViewById(R.id.post_user_avatar);
		holder.post_user_name=(TextView)view.findViewById(R.id.tv_post_user);
		holder.post_user_date=(TextView)view.findViewById(R.id.tv_post_date);
		holder.post_text=(TextView)view.findViewById(R.id.post_text);
		
		// Posts without an avatar URL skip the fetch and leave the avatar view as inflated.
		if(posts.get(position).getUser_avatar()!=null){
			downloadImage(posts.get(position).getUser_avatar(),holder.post_user_avatar);
		}
		holder.post_user_name.setText(posts.get(position).getUser_fullname());
		holder.post_user_date.setText(posts.get(position).getPost_date());
		holder.post_text.setText(posts.get(position).getPost_text());
		
		return view;
	}
	
	class ViewHolder{
		ImageView post_user_avatar;
		TextView post_user_name;
		TextView post_user_date;
		TextView post_text;
	}
	
	/**
	 * 使用AsyncTask加载图片
	 */
	private Bitmap downloadImage(String url,final ImageView imageView) {
		AsyncTask<String, Void, Bitmap> at = new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					// 定义URL对象
					URL url = new URL(params[0]);
					// 发送消息给Web服务器
					conn = (HttpURLConnection) url
							.openConnection();
					// Uses a 6000 ms connect timeout. Any exception is printed and leaves bitmap
					// null, as does a body BitmapFactory cannot decode.
					conn.setConnectTimeout(6000);
					conn.setRequestMethod("GET");
					is = conn.getInputStream();
					bitmap=BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream and the connection are closed in that order, whether or not the
					// fetch worked.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}

				return bitmap;
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				// Runs on the UI thread and sets the ImageView captured when the task was made,
				// after passing the result through ImageDownloader.getRCB.
				imageView.setImageBitmap(ImageDownloader.getRCB(result, 1000.0f));
				super.onPostExecute(result);
			}
			
		};
		at.execute(url);
		return null;
	}

	
}

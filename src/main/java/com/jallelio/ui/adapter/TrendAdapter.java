/*
 * Renders a feed in which each row's cell count chooses its layout. One NEWS cell becomes a news
 * tile, two cells led by a VIDEO become a pair of video thumbnails, and four cells led by an
 * ADVISOR become four advisor avatars. setRows supplies the list that getCount and getView read,
 * and a row with no cells gets an invisible, disabled placeholder from createEmptyView. Thumbnails
 * load via downloadImage on background tasks. Taps open GroupMoreWebActivity with a title and URL,
 * or AdvisorActivity with the advisor's id.
 */
package com.jallelio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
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
import com.jallelio.service.api.entity.Cell;
import com.jallelio.service.api.entity.Row;
import com.jallelio.service.api.entity.advisor.Advisor;
import com.jallelio.service.api.entity.news.News;
import com.jallelio.service.api.entity.video.Video;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.AdvisorActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TrendAdapter extends BaseAdapter {

	/**
	 * getView matches cell types against the strings NEWS, VIDEO and ADVISOR directly rather than
	 * through this enum.
	 */
	enum ItemType{
		NEWS,
		ADVISOR,
		VIDEO,
	}
	Context context = null;
	ImageDownloader imageDownloader;
	LayoutInflater inflater;
	List<Row> rows;
	
	public TrendAdapter(Context context) {
		this.context = context;
		imageDownloader = new ImageDownloader(context);
		inflater = LayoutInflater.from(context);
		
	}
	/**
	 * The list is kept as given, not copied, and getCount and getView read it on each call.
	 */
	public void setRows(List<Row> rows){
		this.rows = rows;
	}
	@Override
	public int getCount() {
		// A null list yields an empty feed.
		return rows == null ? 0 : rows.size();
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
		final Row row = rows.get(position);
		View view = null;
		// Rows whose cell list is null or empty get the placeholder without touching convertView.
		if (row.getCell() == null || row.getCell().size() == 0) {
			view = createEmptyView(convertView, null);
		} else {
			// Only cell counts 1, 2 and 4 build content. Any other count, or a non-matching type,
			// leaves convertView as passed in; e.g. a three-cell row returns the recycled view if
			// one was given and a new placeholder if not.
			switch (row.getCell().size()) {
			case 1:
				final Cell cell = row.getCell().get(0);
				String type = cell.getType();
				// The type must be non-null, since equals is called on it outside any catch.
				if (type.equals("NEWS")) {
					
					ViewHolder1 newsHolder;
					convertView = inflater.inflate(R.layout.activity_news, null);
					
					// The holder is built and tagged only when the inflated root is a
					// RelativeLayout; for any other root the tag is read as the holder.
					if (convertView != null && !(convertView instanceof RelativeLayout)) {
						newsHolder = (ViewHolder1) convertView.getTag();
					} else {
						newsHolder = new ViewHolder1();
						newsHolder.imgnews = (ImageView) convertView.findViewById(R.id.iv_news);
						newsHolder.newstext = (TextView) convertView.findViewById(R.id.tv_newsinfo);
						convertView.setTag(newsHolder);
					}
					
					// The value is cast to News, so a NEWS cell must hold a News object.
					final News news = (News) cell.getValue();
					String url = news.getImg();
					downloadImage(url, newsHolder.imgnews);
					newsHolder.newstext.setText(news.getTitle());
					// Tapping the whole tile opens the article's URL in the web activity with a
					// fixed title extra.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,GroupMoreWebActivity.class);
							intent.putExtra("title_name", "资讯");
							intent.putExtra("url",news.getUrl());
							context.startActivity(intent);
						}
					});
				}
				break;
				
				
			case 2:
				// Only the first cell's type is checked; the second cell's value is cast to Video
				// as well.
				final Cell Videocell = row.getCell().get(0);
				
				String Videotype = Videocell.getType();
				if (Videotype.equals("VIDEO")) {
					
				ViewHolder2 videoHolder;
				convertView = inflater.inflate(R.layout.activity_video, null);
				
				// Same holder rule as the news tile, but keyed on a LinearLayout root.
				if (convertView != null && !(convertView instanceof LinearLayout)) {
					videoHolder = (ViewHolder2) convertView.getTag();
				} else {
					videoHolder = new ViewHolder2();
					videoHolder.imgvideo1 = (ImageView) convertView.findViewById(R.id.iv_video1);
					videoHolder.imgvideo2 = (ImageView) convertView.findViewById(R.id.iv_video2);
					convertView.setTag(videoHolder);
				}
				final Video video = (Video) Videocell.getValue();
				String url = video.getCover_img();
				downloadImage(url, videoHolder.imgvideo1);
				videoHolder.imgvideo1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,GroupMoreWebActivity.class);
						intent.putExtra("title_name", "视频");
						intent.putExtra("url",video.getUrl());
						context.startActivity(intent);
					}
				});
				
				final Video video1 = (Video) row.getCell().get(1).getValue();
				String url1 = video1.getCover_img();
				downloadImage(url1, videoHolder.imgvideo2);
				videoHolder.imgvideo2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,GroupMoreWebActivity.class);
						intent.putExtra("title_name", "视频");
						intent.putExtra("url",video1.getUrl());
						context.startActivity(intent);
					}
				});
				}
				
				break;
				
			// The advisor branch catches Throwable, so a bad cast, null avatar or short list is
			// logged instead of thrown, and whatever convertView holds at that point is still
			// returned.
			case 4:
				
				try {
					final  Cell advisorCell = row.getCell().get(0);
					String advisorType = advisorCell.getType();
					if (advisorType.equals("ADVISOR")) {
					   
						 ViewHolder advisorHolder;
						 convertView = inflater.inflate(R.layout.activity_trend_advisor, null) ;
						
						
					if (convertView != null && !(convertView instanceof LinearLayout)) {
						advisorHolder = (ViewHolder) convertView.getTag();
					} else {
						advisorHolder = new ViewHolder();
						advisorHolder.imgadvisor1 = (ImageView) convertView.findViewById(R.id.iv_advisor1);
						advisorHolder.imgadvisor2 = (ImageView) convertView.findViewById(R.id.iv_advisor2);
						advisorHolder.imgadvisor3 = (ImageView) convertView.findViewById(R.id.iv_advisor3);
						advisorHolder.imgadvisor4 = (ImageView) convertView.findViewById(R.id.iv_advisor4);
						convertView.setTag(advisorHolder);
					}
					
					
					// Advisors are read from cells 0 to 3, and each needs a non-null avatar; a tap
					// starts AdvisorActivity with that advisor's id.
					final Advisor advisor1  = (Advisor) advisorCell.getValue();
					String url = advisor1.getAvatar().getUrl();
					downloadImage(url, advisorHolder.imgadvisor1);
					advisorHolder.imgadvisor1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						   Intent intent = new Intent(context,AdvisorActivity.class);
						   intent.putExtra("advisorId", advisor1.getId());
						   context.startActivity(intent);
						}
					});
					final Advisor advisor2  = (Advisor) row.getCell().get(1).getValue();
					String url1 = advisor2.getAvatar().getUrl();
					downloadImage(url1, advisorHolder.imgadvisor2);
					advisorHolder.imgadvisor2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						   Intent intent = new Intent(context,AdvisorActivity.class);
						   intent.putExtra("advisorId", advisor2.getId());
						   context.startActivity(intent);
						}
					});
					final Advisor advisor3  = (Advisor) row.getCell().get(2).getValue();
					String url2 = advisor3.getAvatar().getUrl();
					downloadImage(url2, advisorHolder.imgadvisor3);
					
					advisorHolder.imgadvisor3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						   Intent intent = new Intent(context,AdvisorActivity.class);
						   intent.putExtra("advisorId", advisor3.getId());
						   context.startActivity(intent);
						}
					});
					
					final Advisor advisor4  = (Advisor) row.getCell().get(3).getValue();
					String url3 = advisor4.getAvatar().getUrl();
					downloadImage(url3, advisorHolder.imgadvisor4);
					advisorHolder.imgadvisor4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						   Intent intent = new Intent(context,AdvisorActivity.class);
						   intent.putExtra("advisorId", advisor4.getId());
						   context.startActivity(intent);
						}
					});
					}
					
				} catch (Throwable e) {
					Log.e("MainAdapter", "getView", e);
				}
				break;
				
				
			default:
				break;
			}
			// A row that made no view and got none to recycle takes the empty row's placeholder.
			if (convertView == null) {
				convertView = createEmptyView(null, parent);
			}
			// Logs every returned view at error level.
			Log.e("TrendAdapter", convertView.toString());
			view = convertView;
		}
		return view;

	}
	

	
	/**
	 * Fetches the image on a background task with a 3-second connect timeout and hands it to
	 * ImageDownloader.getRCB with 8 before setting it on the view. Returns null at once, and a
	 * failed fetch yields a null bitmap.
	 */
	private Bitmap downloadImage(String url, final ImageView imageView) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPostExecute(Bitmap result) {
				imageView.setImageBitmap(ImageDownloader.getRCB(result, 8));
				super.onPostExecute(result);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(params[0]);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3 * 1000);
					conn.setRequestMethod("GET");
					bitmap = BitmapFactory.decodeStream(conn.getInputStream());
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
	
	
	
	
	/**
	 * Both parameters are ignored; each call builds a new View that is disabled and invisible.
	 */
	protected View createEmptyView(View convertView, ViewGroup parent) {
		View view = new View(context);
		view.setEnabled(false);
		view.setVisibility(View.INVISIBLE);
		return view;
	}
	
	
	/**
	 * Holder for the advisor row's four avatar slots, stored as the row view's tag.
	 */
	class ViewHolder{
		ImageView imgadvisor1;
		ImageView imgadvisor2;
		ImageView imgadvisor3;
		ImageView imgadvisor4;
		Bitmap foregroud;
		
	}
	class ViewHolder1{
		ImageView imgnews;
		TextView newstext;
	}
	class ViewHolder2{
		ImageView imgvideo1;
		ImageView imgvideo2;
		
	}
	
	
}

/*
 * Feeds a list with an advisor's timeline. Row 0 is a transparent spacer, row 1 holds the support
 * and oppose vote buttons, and each later row shows one post, so list position p shows posts.get(p
 * - 2). setTimeline must be called before rows are requested. Until then posts is null and
 * getCount reports zero, which also keeps getView from reading the null timeline. A vote click
 * sends this advisor's id to the API and writes the returned counts back into both buttons.
 */
package com.jallelio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.advisor.AdvisorTimeline;
import com.jallelio.service.api.entity.advisor.AdvisorVoteResponse;
import com.jallelio.service.api.entity.post.Post;
import com.jallelio.ui.activity.AdvisorCommentActivity;

import java.util.List;

public class AdvisorAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Sent with every vote request made from the button row.
	 */
	private Long advisorId;
	
	private ImageDownloader bluemobiImageDownloader;

	private LayoutInflater inflater;
	
	private List<Post> posts;
	
	private AdvisorTimeline timeline;
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader;
	
	private Intent intent = null;
	/**
	 * Read only to size the spacer row.
	 */
	int screenHeight;
	
	/**
	 * screenWidth is accepted but not stored.
	 */
	public AdvisorAdapter(Long advisorId,Context context,int screenWidth,int screenHeight) {
		this.context = context;
		this.screenHeight = screenHeight;
		this.advisorId = advisorId;
		this.inflater = LayoutInflater.from(context);
		this.bluemobiImageDownloader = new ImageDownloader(context);
		// Post avatars go through this downloader, with corner rounding switched on.
		this.bluemobiImageDownloader.setCorner(true);
		this.imageDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		this.intent = new Intent();
	}
	
	/**
	 * A null timeline is stored, but posts keeps its previous value.
	 */
	public void setTimeline(AdvisorTimeline timeline){
		this.timeline = timeline;
		if(this.timeline != null) {
			this.posts = timeline.getPost();
		}
	}
	
	@Override
	public int getCount() {
		// first row is a transparent spacer, second row holds the vote buttons
		return posts == null ? 0 : posts.size()+2;
	}

	/**
	 * Returns null for every position; rows are bound straight from posts instead.
	 */
	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View btnItemView = null;
		
		// The spacer is built new on each call and ignores convertView; with screenHeight 1200 it
		// is 400 pixels tall.
		if(position == 0) {
			ImageView view = new ImageView(context);
			view.setBackgroundResource(android.R.color.transparent);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					screenHeight / 3);
			view.setLayoutParams(param);
			btnItemView = view;
			
		} else if(position == 1) {
			// The vote row is inflated on every call and never tagged, so its listeners are bound
			// again each time.
			btnItemView = inflater.inflate(R.layout.advisor_item,null);
			final Button supportBtn = (Button) btnItemView.findViewById(R.id.advisor_support_btn);
			supportBtn.setText(timeline.getSupport());
			final Button opposeBtn = (Button) btnItemView.findViewById(R.id.advisor_oppose_btn);
			opposeBtn.setText(timeline.getOppose());
			
			supportBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both buttons stay unclickable while the API call runs and are enabled again
					// afterwards, whether or not it succeeded.
					supportBtn.setClickable(false);
					opposeBtn.setClickable(false);
					AdvisorVoteResponse response = WalaAPI.getInstance(context).getAdvisorVote(advisorId,"supp");
					// Labels change only for a non-null response whose code equals 2000; otherwise
					// they keep their old text.
					if(response != null && response.getCode() == 2000) {
						opposeBtn.setText(response.getOppose());
						supportBtn.setText(response.getSupport());
					}
					opposeBtn.setClickable(true);
					supportBtn.setClickable(true);
				}
			});
			
			opposeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					opposeBtn.setClickable(false);
					supportBtn.setClickable(false);
					AdvisorVoteResponse response = WalaAPI.getInstance(context).getAdvisorVote(advisorId, "oppo");
					if(response != null && response.getCode() == 2000) {
						opposeBtn.setText(response.getOppose());
						supportBtn.setText(response.getSupport());
					}
					opposeBtn.setClickable(true);
					supportBtn.setClickable(true);
				}
			});
			
		} else {
			final Post post = posts.get(position-2);
			String postId = posts.get(position-2).getPost_id();
			ViewHolder holder = null;
			// A recycled view may be the spacer ImageView or the untagged vote row, so only views
			// carrying a ViewHolder tag are reused.
			if(convertView == null || convertView instanceof ImageView
					|| convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.activity_comment_item, null);
				holder = new ViewHolder();
				holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
				holder.user_fullname_text = (TextView) convertView.findViewById(R.id.user_fullname_text);
				holder.post_text = (TextView) convertView.findViewById(R.id.post_text);
				holder.post_time = (TextView) convertView.findViewById(R.id.post_date_text);
				
				convertView.setTag(holder);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clearing the image keeps a recycled row from showing the previous post's avatar.
			if(post.getUser_avatar() != null) {
				this.bluemobiImageDownloader.download(post.getUser_avatar(), holder.touxiang);
			} else {
				holder.touxiang.setImageDrawable(null);
			}
			holder.post_text.setText(post.getPost_text());
			holder.post_time.setText(post.getPost_date());
			holder.user_fullname_text.setText(post.getUser_fullname());
			
			// The listener fills the one shared intent field, so each click overwrites the extras
			// set by earlier clicks; a null id leaves it unchanged.
			final String tempPostId = postId;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(tempPostId != null) {
						intent.putExtra("post_Id", tempPostId);
						intent.setClass(context, AdvisorCommentActivity.class);
					}
				}
			});
			btnItemView =convertView;
		}
		
		return btnItemView;
	}
	
	/**
	 * Caches a post row's four views and is stored as that row's tag.
	 */
	class ViewHolder{
		ImageView touxiang;
		TextView user_fullname_text;
		TextView post_text;
		TextView post_time;
	}

}

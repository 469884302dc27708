/*
 * Shows the result of a vote: a header row from VoteCheckoneHandler.voteCheckoneBean, one row per
 * entry of the static list with vote count, percent text and a coloured bar, and a last row
 * holding only the query button. The static list is filled from the vote reply by
 * VoteCheckoneAdapter before this adapter is placed on the activity's list. answers is the
 * selection list shared with VoteCheckoneAdapter, so rows the user picked get the selected icon.
 * Bar widths are scaled to the screen width read once in the constructor.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.AnswerBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.handler.VoteCheckoneHandler;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.personnal.activity.MyTaskActivity;
import com.jallelio.ui.personnal.activity.VoteCheckoneActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;

import java.util.ArrayList;

/**
 * 功能：投票结果页面的adapter
 */
public class VoteDoAdapter extends BaseAdapter{
	private ImageDownloader imageDownloader;   //imageloader
	private int type=1;
	private int screenWidth,screenHeight;
	Context context;
	LayoutInflater inflater;
	/**
	 * Static, so VoteCheckoneAdapter can assign it directly; the constructor resets it to empty.
	 */
	public static ArrayList<AnswerBean> list;
	/**
	 * The same list instance VoteCheckoneAdapter fills, not a copy, so it shows the final
	 * selection.
	 */
	private ArrayList<String> answers=null;
	
	private ImageView touxiang;
	private TextView title_text;


	public VoteDoAdapter(Context context,int type,ArrayList<String> answers) {
		this.context = context;
		list = new ArrayList<AnswerBean>();
		this.answers=answers;
		inflater = LayoutInflater.from(context);
		imageDownloader=new ImageDownloader(context);
		this.type=type;
		//获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		// Needs VoteCheckoneActivity.historyVoteCheckoneActivity to be set, otherwise construction
		// fails.
		VoteCheckoneActivity.historyVoteCheckoneActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public int getCount() {
		if(list == null)
			list = new ArrayList<AnswerBean>();
		// Same layout as the question list: header, n answer rows, button row; an empty list shows
		// no rows.
		return list.size()==0?0:list.size()+2;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if(position==0){
			view=inflater.inflate(R.layout.vote_chek_avatar, null);
			touxiang=(ImageView) view.findViewById(R.id.touxiang);
			title_text=(TextView) view.findViewById(R.id.title_text);
			if(VoteCheckoneHandler.voteCheckoneBean.getAvatar_cover()!=null){
				imageDownloader.download(VoteCheckoneHandler.voteCheckoneBean.getAvatar_cover(), touxiang);
			}
			title_text.setText(VoteCheckoneHandler.voteCheckoneBean.getTitle());
			return view;
		}
		
		if(position==list.size()+1){
			view=inflater.inflate(R.layout.vote_btn, null);
			Button commit_button=(Button) view.findViewById(R.id.commit_button);
			Button query_button=(Button) view.findViewById(R.id.query_button);
			
			commit_button.setVisibility(View.GONE);
			query_button.setVisibility(View.VISIBLE);
			query_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike the question list, this button does not finish the vote activity, and
					// it switches the frame to tab 3.
					if(type==2){
						IntentUtil.classToActivity(context, MyTaskActivity.class,-1);
					}else{
						if(TaskGalleryAllActivity.historyTaskGalleryAllActivity!=null){
							TaskGalleryAllActivity.historyTaskGalleryAllActivity.finish();
						}
						IntentUtil.classToActivity(context, FrameActivity.class,-1);
						if (FrameActivity.historyFrameActivity != null) // null until the old frame has been created
						FrameActivity.historyFrameActivity.switchActivity(3);
					}
				}
			});
			return view;
		}
		
		view=inflater.inflate(R.layout.activity_vote_res_item, null);
		
		CheckBox vote_checkbox=(CheckBox) view.findViewById(R.id.vote_checkbox);
		TextView answer_text=(TextView) view.findViewById(R.id.answer_text);
		
		TextView tv_num_percent=(TextView) view.findViewById(R.id.num_percent);//百分比文本
		ImageView iv_bar=(ImageView) view.findViewById(R.id.iv_bar);
		TextView tv_num_choice=(TextView) view.findViewById(R.id.num_choice);//投票数目
		
		tv_num_choice.setText(list.get(position-1).getNum_choice());
		tv_num_percent.setText(list.get(position-1).getNum_percent());
		
		String percentText=list.get(position-1).getNum_percent();
		// Expects one trailing character after the number, e.g. "40%" gives 40; a text that is not
		// numeric once that character is removed throws NumberFormatException.
		int percent=Integer.parseInt(percentText.substring(0,percentText.length()-1));
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)iv_bar.getLayoutParams();
		// The integer division runs first: with a width of 1080, 1080/100 = 10, so 40% gives 400
		// px and 100% gives 1000 px.
		linearParams.width=(screenWidth/100)*percent;
		linearParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
		// Bar colours cycle every four answers: indexes 0, 1, 2, 3 get g_g, g_r, g_y, g_b and
		// index 4 starts again at g_g.
		if((position-1)%4==0){
			iv_bar.setBackgroundResource(R.drawable.g_g);
		}
		if((position-1)%4==1){
			iv_bar.setBackgroundResource(R.drawable.g_r);
		}
		if((position-1)%4==2){
			iv_bar.setBackgroundResource(R.drawable.g_y);
		}
		if((position-1)%4==3){
			iv_bar.setBackgroundResource(R.drawable.g_b);
		}
		final String answer=list.get(position-1).getAnswer_id();
		
		answer_text.setText(list.get(position-1).getTitle());
		
		// The null check keeps an answer without an id from being looked up and shows it as
		// unselected.
		if(answer!=null && answers.contains(answer)){
			vote_checkbox.setButtonDrawable(R.drawable.icon_vote_select);
		}else{
			vote_checkbox.setButtonDrawable(R.drawable.icon_vote_nselect);
		}
		
		
		return view;
	}
}

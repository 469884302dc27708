/*
 * Shows one vote question as a list and submits the chosen answers. Row 0 shows the avatar and
 * title from VoteCheckoneHandler.voteCheckoneBean, rows 1..n show a checkbox for each entry of the
 * static list, and the last row holds the commit or query button. Checked answer ids go into the
 * static answers list, the same list instance given to voteDoAdapter. Commit runs VoteDoTask,
 * which sends vote_id plus every selected id and parses the reply into VoteDoHandler.voteDoBean.
 * onPostExecute then either reports an error or, depending on is_vote, switches the list to the
 * results adapter or redraws this one in right/wrong mode.
 */
package com.jallelio.ui.personnal.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.AnswerBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.VoteCheckoneHandler;
import com.jallelio.parse.handler.VoteDoHandler;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.personnal.activity.MyTaskActivity;
import com.jallelio.ui.personnal.activity.VoteCheckoneActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 功能：投票页面的adapter
 */
public class VoteCheckoneAdapter extends BaseAdapter{
	private ImageDownloader imageDownloader;   //imageloader
	private DialogUtils dialogUtils;
	/**
	 * A value of 2 makes the query button return to MyTaskActivity; any other value goes to
	 * FrameActivity.
	 */
	private int type=1;
	/**
	 * While true, the last row shows the commit button; the confirm button of dialog() sets it
	 * false so that row shows the query button instead.
	 */
	private boolean isCommit=true;
	/**
	 * Because it is static, the value is shared by every instance, outlives each one and starts at
	 * 0; in mode 1 no checkbox listener is attached, so selections cannot change.
	 */
	private static int isCheck;		//0 可选择答案，1 显示对错答案，3 投票失败后重新选择
	private VoteDoAdapter voteDoAdapter;
	private int screenWidth,screenHeight;
	
	Context context;
	LayoutInflater inflater;
	
	/**
	 * Static and replaced by the constructor; dialog() points it at the answers returned by the
	 * vote.
	 */
	public static ArrayList<AnswerBean> list;
	/**
	 * Holds the selected answer ids; the same object is passed to VoteDoAdapter so the results
	 * screen can mark the user's choices.
	 */
	public static ArrayList<String> answers = null;
	
	private ImageView touxiang;
	private TextView title_text;
	private Button commit_button;
	private Button query_button;
	/**
	 * Must be set before a commit succeeds, because onPostExecute calls equals on it; "1" leads to
	 * the results adapter and "0" to the right/wrong view.
	 */
	public String is_vote;
	
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		VoteCheckoneAdapter.isCheck = isCheck;
	}


	public VoteCheckoneAdapter(Context context,int type) {
		this.context = context;
		list = new ArrayList<AnswerBean>();
		answers=new ArrayList<String>();
		this.dialogUtils=new DialogUtils();
		inflater = LayoutInflater.from(context);
		imageDownloader=new ImageDownloader(context);
		// VoteDoAdapter's constructor reads VoteCheckoneActivity.historyVoteCheckoneActivity, so
		// that activity must already be set when this adapter is created.
		voteDoAdapter=new VoteDoAdapter(context,type,answers);
		this.type=type;
	}

	@Override
	public int getCount() {
		if(list == null)
			list = new ArrayList<AnswerBean>();
		// Counts a header, one row per answer and a button row, so 3 answers give 5 rows (0
		// header, 1–3 answers, 4 buttons); an empty list shows nothing at all, not even the
		// header.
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
			// Reads the static parsed bean directly, so it must be filled before the list is
			// drawn.
			if(VoteCheckoneHandler.voteCheckoneBean.getAvatar_cover()!=null){
				imageDownloader.download(VoteCheckoneHandler.voteCheckoneBean.getAvatar_cover(), touxiang);
			}
			title_text.setText(VoteCheckoneHandler.voteCheckoneBean.getTitle());
			return view;
		}
		
		if(position==list.size()+1){
			view=inflater.inflate(R.layout.vote_btn, null);
			commit_button=(Button) view.findViewById(R.id.commit_button);
			query_button=(Button) view.findViewById(R.id.query_button);
			
			if(isCommit){
				commit_button.setVisibility(View.VISIBLE);
				query_button.setVisibility(View.GONE);
			}else{
				commit_button.setVisibility(View.GONE);
				query_button.setVisibility(View.VISIBLE);
			}
			commit_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new VoteDoTask().execute();
				}
			});
			query_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(type==2){
						IntentUtil.classToActivity(context, MyTaskActivity.class,-1);
						VoteCheckoneActivity.historyVoteCheckoneActivity.finish();
					}else{
						if(TaskGalleryAllActivity.historyTaskGalleryAllActivity!=null){
							TaskGalleryAllActivity.historyTaskGalleryAllActivity.finish();
						}
						IntentUtil.classToActivity(context, FrameActivity.class,-1);
						if (FrameActivity.historyFrameActivity != null) // null until the old frame has been created
						FrameActivity.historyFrameActivity.switchActivity(2);
						VoteCheckoneActivity.historyVoteCheckoneActivity.finish();
					}
				}
			});
			return view;
		}
		
		view=inflater.inflate(R.layout.activity_vote_check_one_item, null);

		CheckBox vote_checkbox=(CheckBox) view.findViewById(R.id.vote_checkbox);
		TextView answer_text=(TextView) view.findViewById(R.id.answer_text);
		
		// Kept final so the checkbox listener below can add or remove this exact id.
		final String answer=list.get(position-1).getAnswer_id();
		
		answer_text.setText(list.get(position-1).getTitle());
		
		// The checked state is restored from answers before the listener is attached, so restoring
		// it does not add or remove ids.
		if(isCheck==0){
			if(answers.contains(answer)){
				vote_checkbox.setChecked(true);
			}else{
				vote_checkbox.setChecked(false);
			}
			vote_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Adding only when absent keeps answers free of duplicates, so each id is sent
					// at most once.
					if(isChecked){
						if(!answers.contains(answer))
							answers.add(answer);						
					}else{
						if(answers.contains(answer))
							answers.remove(answer);
					}
				}
			});	
		}else if(isCheck==1){
			// When the guess was right, only correct answers get the yes icon; when it was wrong,
			// correct answers get yes, wrongly chosen ones get no, and the rest get the unselected
			// icon. Any other is_guess_right value leaves the default checkbox.
			if(VoteDoHandler.voteDoBean.getIs_guess_right().equals("1")){
				if(list.get(position-1).getIs_right().equals("1")){
					vote_checkbox.setButtonDrawable(R.drawable.icon_vote_yes);
				}
			}else if(VoteDoHandler.voteDoBean.getIs_guess_right().equals("0")){
				if(list.get(position-1).getIs_right().equals("1")){
					vote_checkbox.setButtonDrawable(R.drawable.icon_vote_yes);
				}else{
					Log.i("answers.size-----","-->"+answers.size());
					if(answers.contains(list.get(position-1).getAnswer_id())){
						vote_checkbox.setButtonDrawable(R.drawable.icon_vote_no);
					}else{
						vote_checkbox.setButtonDrawable(R.drawable.icon_vote_nselect);
					}
				}
			}
		}else if(isCheck==3){
			if(answers.contains(answer)){
				vote_checkbox.setChecked(true);
			}else{
				vote_checkbox.setChecked(false);
			}
			vote_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						if(!answers.contains(answer))
							answers.add(answer);
					}else{
						if(answers.contains(answer))
							answers.remove(answer);
					}
				}
			});		
			// In the retry mode a still-selected answer also gets the selected icon on top of its
			// checked state.
			if(answers.contains(list.get(position-1).getAnswer_id())){
				vote_checkbox.setButtonDrawable(R.drawable.icon_vote_select);
			}
		}
		return view;
	}

	/**
	 * Shows content in the shared dialog layout; on confirm it swaps in the answers from the vote
	 * reply, switches to mode 1, hides the commit button and redraws, which produces the
	 * right/wrong view.
	 */
	public void dialog(Context context,String content) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog, null);
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		content_text.setText(content);
		
		Button query_button = (Button) view.findViewById(R.id.query_button);
		final AlertDialog dialog = builder.create();
		
		query_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				VoteCheckoneAdapter.list=VoteDoHandler.voteDoBean.getAnswers();
				setIsCheck(1);
				isCommit=false;
				notifyDataSetChanged();
				Log.e("------dialog", "---------");
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	/**
	 * On confirm it loads the vote reply's answers into VoteDoAdapter.list and replaces the
	 * activity's list adapter with voteDoAdapter, which moves the screen to the results view.
	 */
	public void dialog1(Context context,String content) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog, null);
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		content_text.setText(content);
		
		Button query_button = (Button) view.findViewById(R.id.query_button);
		final AlertDialog dialog = builder.create();
		
		query_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				VoteDoAdapter.list=VoteDoHandler.voteDoBean.getAnswers();
				VoteCheckoneActivity.historyVoteCheckoneActivity.vote_content_list.setAdapter(voteDoAdapter);
				voteDoAdapter.notifyDataSetChanged();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	/**
	 * Returns 0 when the server code is 2000, 3 when the server rejects the vote, 2 when parsing
	 * yields no bean, and 1 for no stream or any exception.
	 */
	class VoteDoTask extends AsyncTask<Void, Void, Integer>{
		@Override
		protected Integer doInBackground(Void... arg0) {
			Integer flag = null;
			try {
				String param = "";
				// Repeats the array parameter once per selection, e.g. ids 5 and 9 give
				// "&answer_id[]=5&answer_id[]=9"; with no selection only vote_id is sent.
				for(int i = 0; i < answers.size(); i ++){
					String answerId = answers.get(i);
					param += "&answer_id[]=" + answerId;
				}
				InputStream is = HttpUtil.getRequest(Constant.VOTE_DO + "?vote_id=" + TaskGalleryAdapter.vote_id + param);
				LogUtlis.i("info","url==================>"+Constant.VOTE_DO + "?vote_id=" + TaskGalleryAdapter.vote_id + param);
				if(is!=null){
					VoteDoHandler voteDoHandler=new VoteDoHandler();
					MyParse.SigninBeanParse(is, voteDoHandler);
					if(	VoteDoHandler.voteDoBean!=null){
						// A non-numeric code makes parseInt throw, which the catch below turns
						// into flag 1.
						if(Integer.parseInt(VoteDoHandler.voteDoBean.getCode())==2000){
							flag=0;
						}else{
							flag=3;//投票失败，代码3
						}
					}else{
						flag=2;//解析异常，代码2
					}
				}else{
					flag=1;//服务器连接异常，代码1
				}
			} catch (Exception e) {
				LogUtlis.i("info","vote_do error==================>"+e);
				flag=1;
			}
			return flag;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only the mode changes here and notifyDataSetChanged is not called, so the retry mode
			// shows up on the next redraw.
			if(result==3){
				dialogUtils.dialog(context, VoteDoHandler.voteDoBean.getError_text());
				isCheck=3;
			}
			if(result==1||result==2){
				dialogUtils.dialog(context, "网络异常！");
			}
			if(result==0){

				// For "1", when the quest is done the message dialog is shown first and the switch
				// to the results happens on confirm; otherwise the switch happens at once. For
				// "0", nothing changes unless the quest is done.
				if(is_vote.equals("1")){
					if(VoteDoHandler.voteDoBean.getIs_quest_done().equals("1")){
						dialog1(context,VoteDoHandler.voteDoBean.getQuest_msg());
					}else{
						VoteDoAdapter.list=VoteDoHandler.voteDoBean.getAnswers();
						VoteCheckoneActivity.historyVoteCheckoneActivity.vote_content_list.setAdapter(voteDoAdapter);
						voteDoAdapter.notifyDataSetChanged();
					}
				}else if(is_vote.equals("0")){
					if(VoteDoHandler.voteDoBean.getIs_quest_done().equals("1")){
						dialog(context, VoteDoHandler.voteDoBean.getQuest_msg());
					}
				}
			}
		}
	}
}

/*
 * Shows the answers of one vote in a list. onCreate parses the "direction" extra into the static
 * type, starts VoteCheckTask and binds a VoteCheckoneAdapter to the list. The task requests the
 * answers for the vote_id held statically in TaskGalleryAdapter, parses them through
 * VoteCheckoneHandler and returns a status code. onPostExecute then either shows an error dialog
 * or copies is_vote and the answers into the adapter and refreshes it. The running instance is
 * also stored in the static historyVoteCheckoneActivity.
 */
package com.jallelio.ui.personnal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.VoteCheckoneBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.VoteCheckoneHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.personnal.adapter.VoteCheckoneAdapter;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

/**
 * 选择内容
 */
public class VoteCheckoneActivity extends RootActivity {

	/**
	 * Being static, type keeps the value parsed by the most recently created instance; it is 1
	 * until onCreate parses the extra.
	 */
	public static int type = 1;

	private VoteCheckoneAdapter adapter;
	private DialogUtils dialogUtils;

	private Intent intent;
	public ListView vote_content_list;

	public static VoteCheckoneActivity historyVoteCheckoneActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vote_check_one);
		historyVoteCheckoneActivity = VoteCheckoneActivity.this;

		dialogUtils = new DialogUtils();
		intent = getIntent();
		// The starting intent must carry "direction" as a numeric string such as "2"; a missing or
		// non-numeric extra makes parseInt throw.
		type = Integer.parseInt(intent.getStringExtra("direction"));

		// The task starts before adapter is assigned, but onPostExecute runs on the UI thread only
		// after onCreate returns, so adapter is set by then.
		new VoteCheckTask().execute();

		vote_content_list = (ListView) findViewById(R.id.vote_content_list);
		adapter = new VoteCheckoneAdapter(this, type);
		adapter.setIsCheck(0);
		vote_content_list.setAdapter(adapter);

		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Loads the vote's answers; result 0 = ok, 1 = network error, 2 = no data, 3 = server error.
	 */
	class VoteCheckTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {

			// res stays null if anything throws, including parseInt on a non-numeric code; the
			// empty catch then returns null, and onPostExecute does nothing for null.
			Integer res = null;
			try {
				LogUtlis.i("info", "=========TaskGallery============" );

				InputStream is = HttpUtil
						.getRequest(Constant.VOTE_CHECKONE + "?vote_id="+TaskGalleryAdapter.vote_id);

				if (is != null) {
					VoteCheckoneHandler accessHandler = new VoteCheckoneHandler();
					MyParse.SigninBeanParse(is, accessHandler);

					// The result is read from the handler's static voteCheckoneBean, not from
					// accessHandler; a null bean gives status 2.
					VoteCheckoneBean checkoneBean = VoteCheckoneHandler.voteCheckoneBean;
					if (checkoneBean != null) {
						LogUtlis.i("info",
								"getCode====================="
										+ checkoneBean.getCode());
						LogUtlis.i("info",
								"getError_text====================="
										+ checkoneBean.getError_text());
						// Code 2000 gives 0; any other numeric code gives 3, whose error_text is
						// later shown in a dialog.
						if (Integer.parseInt(checkoneBean.getCode()) == 2000) {

							res = 0;
						} else {
							res = 3;// error
						}

					} else {
						res = 2;
					}

				} else {
					res = 1;// error
				}

			} catch (Exception e) {

			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result == null) {
				return;
			}

			// Dialogs are skipped once the activity is finishing; status 2 shows no dialog at all.
			if (result == 3 && !VoteCheckoneActivity.this.isFinishing()) {
				dialogUtils.dialog(VoteCheckoneActivity.this,
						VoteCheckoneHandler.voteCheckoneBean.getError_text());
			}

			if (result == 1 && !VoteCheckoneActivity.this.isFinishing()) {
				dialogUtils
						.dialog(VoteCheckoneActivity.this, "网络出现异常！");
			}

			if (VoteCheckoneHandler.voteCheckoneBean != null && result == 0) {

				// is_vote and the shared static answer list are both set before
				// notifyDataSetChanged, so the redraw uses both.
				adapter.is_vote = VoteCheckoneHandler.voteCheckoneBean
						.getIs_vote();
				VoteCheckoneAdapter.list = VoteCheckoneHandler.voteCheckoneBean.getAnswers();
				adapter.notifyDataSetChanged();
			}
		}
	}
}

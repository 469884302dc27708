/*
 * Shows a member's page titled with the "name" intent extra, with a back button that finishes the
 * activity. The "type" extra decides whether the divider and the oil button are visible: they show
 * only for "选手" and are hidden for any other type.
 */
package com.jallelio.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.LogUtlis;

public class MemberInfoActivity extends RootActivity{
	private ImageButton ib_member_back;
	private TextView tv_member_name,tv_comment,tv_Oil;
	private ImageView iv_fenge;
	private Intent intent;
	private String memberName, memberType;
	private View.OnClickListener mListener;
	/**下滑加载刷新的listview**/
	private PullToRefreshListView lv_member_info; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_member_info);
		// initWidget must run before initListener, because the listener is attached to
		// ib_member_back, which initWidget looks up.
		initWidget();
		initListener();
		intent = getIntent();
		
		memberName = intent.getStringExtra("name");
		memberType = intent.getStringExtra("type");	
		tv_member_name.setText(memberName);
		// The "type" extra must be present, because equals is called on it directly.
		if(memberType.equals("选手")){
			iv_fenge.setVisibility(View.VISIBLE);
			tv_Oil.setVisibility(View.VISIBLE);
			LogUtlis.i("memberType----->", memberType);
		}else{
			// GONE rather than INVISIBLE, so the hidden divider and button take up no space.
			iv_fenge.setVisibility(View.GONE);
			tv_Oil.setVisibility(View.GONE);
			LogUtlis.i("memberType----->", memberType);
		}				
	}
	
	private void initWidget(){
		tv_member_name = (TextView) findViewById(R.id.tv_member_title_name);
		ib_member_back = (ImageButton) findViewById(R.id.ib_member_back);
		tv_comment = (TextView) findViewById(R.id.tv_member_commentBt);
		tv_Oil = (TextView) findViewById(R.id.tv_member_oilBt);
		iv_fenge = (ImageView) findViewById(R.id.iv_member_fenge);
		lv_member_info = (PullToRefreshListView) findViewById(R.id.lv_member_info);
	}
	private void initListener(){
		// A single listener switches on the view id; the back button is the only id it handles.
		mListener = new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int key = v.getId();
				switch (key) {
				case R.id.ib_member_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		ib_member_back.setOnClickListener(mListener);
	}
}

/*
 * Shows a VIP group page: it reads the group id, name and type from the launching intent, builds a
 * scrolling stats block with a post list, and loads group data on a background thread on every
 * start and every pull-to-refresh. Worker threads parse replies into static fields of the parse
 * handlers, copy them into miBean or TyyBean, then send a code to MemberHandler on the main
 * thread. Code 33 fills the views, 34 reports a network error, and 97 and 98 answer the oil
 * request. Clicks close the page, send the oil request, or reuse the launch intent to open the
 * detail or comment page.
 */
package com.jallelio.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MemberInfoBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.MemberInfoHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.view.BaseScrollView;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贵宾组页面
 * **/
public class MemberMainActivity extends RootActivity {
	private ImageButton ib_back;
	private TextView title_name,oilBt,commentBt;
	private ImageView iv_fenge; 
	private BaseScrollView memberSV; //贵宾组页面  scrollview

	
	/**
	 * Filled from intent extras in onCreate; type must be present, since init calls equals on it
	 * before any null check.
	 */
	private String id, name, type; //传过来的贵宾组id,名字,类型
	private Intent intent;
	private MemberListener ml;
	private TextView tv_member_oil,tv_member_renqi, tv_member_comment;  //加油值，人气值，评论数
	private TextView tv_post_text,tv_post_date;  //贵宾组页面中帖子信息
	private LinearLayout ll_member_comment,ll_comment,ll_rjp;  //人气值栏目  和  评论描述栏目
	
	//对话框
	private DialogUtils dialogUtils;
	//贵宾组信息页面
	private MemberInfoBean miBean;
	//加油传回值--
	private ToYuyueBean  TyyBean;
	
	
	private String httpUrl;  //网络请求地址
	/**
	 * Set by the refresh listener only once a first load has produced miBean, and cleared when a
	 * 33 message arrives.
	 */
	private boolean isRefresh = false;  //当前是否为刷新状态
	private String myId = null;   //我的用户id
	
	/**
	 * Reset to 1 on every start and refresh, and no shown code assigns it any other value; the
	 * loop in setPosts declares its own local i. The handler fills stats, clears old posts and
	 * ends the refresh only while it is 1.
	 */
	private int i = 1; //页面刷新次数
	private MemberHandler mh;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_member_main);
		
		dialogUtils = new DialogUtils();
		if (UserinfoselfHandler.userInfoSelfBean == null) {
			LogUtlis.i("用户信息bean---", "----为空");
		} else {
			myId = String.valueOf(UserinfoselfHandler.userInfoSelfBean.getUser_id());
		}
		
		//接受上一页面传过来的值
		intent = getIntent();
		id = intent.getStringExtra("id");   //中间跳转携带过来的贵宾组id
		name = intent.getStringExtra("name");  //中间跳转携带过来的贵宾组名字
		type = intent.getStringExtra("type");  //中间跳转携带过来的贵宾组类型
		
		LogUtlis.i("vip_id----", id);
		LogUtlis.i("name----", name);
		LogUtlis.i("type----", type);
	
		
		init();
		setOnListener();
		
		// Created after the listeners are set; worker threads first start in onStart, which runs
		// after onCreate returns, so they find it set.
		mh = new MemberHandler();
	
	}

	@Override
	protected void onStart() {
		super.onStart();

		//刷新时无论如何设置为第一次刷新
		i = 1;
		// Runs before httpUrl is reassigned below, so it logs the previous URL, or null on the
		// first start.
		LogUtlis.i("HttpUrl--- i-->", httpUrl + "-->" + i);

		//开启非UI线程去网上请求贵宾组数据
		httpUrl = Constant.MEMBER_INFO + id;
		Thread thread = new Thread(new MemberRunnable());
		thread.start();

	}
	
	
	private void init(){
		ib_back = (ImageButton) findViewById(R.id.ib_member_back);
		title_name = (TextView) findViewById(R.id.tv_member_title_name);
		oilBt = (TextView) findViewById(R.id.tv_member_oilBt);
		commentBt = (TextView) findViewById(R.id.tv_member_commentBt);
		iv_fenge = (ImageView)findViewById(R.id.iv_member_fenge); 
		memberSV = (BaseScrollView) findViewById(R.id.sv_member);
		
		//这个组件就是贵宾组页面组件
		ll_comment = (LinearLayout) LayoutInflater.from(MemberMainActivity.this).inflate(R.layout.member_comment, null);
		//人气值模块
		ll_rjp = (LinearLayout) ll_comment.findViewById(R.id.ll_rjp);
		//人气值内部  加油值 ,人气值，评论数量
		tv_member_oil = (TextView) ll_comment.findViewById(R.id.tv_member_oil);
		tv_member_renqi = (TextView) ll_comment.findViewById(R.id.tv_member_renqi);
		tv_member_comment = (TextView) ll_comment.findViewById(R.id.tv_member_comment);
		
		//贵宾组中帖子评论动态加载区域
		ll_member_comment = (LinearLayout) ll_comment.findViewById(R.id.ll_member_comment);
		
		//组件加入可滚动视图中
		memberSV.addChild(ll_comment);		
		
		title_name.setText(name);
		// The exact value "选手" shows the divider, the oil button and the stats block; any other
		// type hides all three.
		if (type.equals("选手")) {
			iv_fenge.setVisibility(View.VISIBLE);
			oilBt.setVisibility(View.VISIBLE);
			ll_rjp.setVisibility(View.VISIBLE);
			LogUtlis.i("type---", type);
		} else {
			iv_fenge.setVisibility(View.GONE);
			oilBt.setVisibility(View.GONE);
			ll_rjp.setVisibility(View.GONE);
			LogUtlis.i("type---", type);
		}
		
	}
	

	private void setOnListener() {
		ml = new MemberListener();
		ib_back.setOnClickListener(ml);
		oilBt.setOnClickListener(ml);
		commentBt.setOnClickListener(ml);
		ll_comment.findViewById(R.id.iv_member_cover).setOnClickListener(ml);
		
		memberSV.setonRefreshListener(new BaseScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//下拉刷新
				i = 1;
				Thread thread = new Thread(new MemberRunnable());
				thread.start();
				// A pull before the first successful load leaves isRefresh false.
				if (miBean != null) {
					isRefresh = true;
				}
			}
		});
		
	}
	
	
	//给ScrollView中动态添加  贵宾组的帖子
		private void setPosts(ArrayList<PostBean> list) {
			LogUtlis.i("setPosts====>", "setPosts");
			View item_post;
			
			for (int i = 0; i < list.size(); i++) {
				item_post = LayoutInflater.from(
				MemberMainActivity.this).inflate(R.layout.item_member_post, null);
				// Each row's tag is its index in this list, so rows are numbered from 0 on every
				// call.
				item_post.setTag(i);
				
				tv_post_text = (TextView) item_post.findViewById(R.id.tv_mpost_text);
				tv_post_date = (TextView) item_post.findViewById(R.id.tv_mpost_date);
				
				list.get(i).getUser_id();
				String postType = list.get(i).getPost_wala_type();
				
				// postType must be non-null, or equals throws here on the main thread.
				if (!postType.equals("1")) {
					list.get(i).getPost_attimg_url_large();
				}
				
				// Removes the "&nbsp;" entities from the server date.
				tv_post_date.setText(list.get(i).getPost_date().replace("&nbsp;", ""));
				tv_post_text.setText(list.get(i).getUser_fullname() + ": "+ list.get(i).getPost_text());
				
				String mapUrl = list.get(i).getUser_avatar();
				LogUtlis.i("mapUrl----member_user_avatar", mapUrl);
				
				
				ll_member_comment.addView(item_post);

			}
		}
	
	
	
	// 网络加载  贵宾组信息
	private class MemberRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// Every load, including each pull-to-refresh, waits two seconds before the
				// request.
				Thread.sleep(2000);
				// 获取网络输入流
				InputStream is = HttpUtil.getRequest(httpUrl);

				if (is != null) {
					MemberInfoHandler miHandler = new MemberInfoHandler();
					// 解析返回数据
					MyParse.SigninBeanParse(is, miHandler);
					// The parsed result comes from a static field of MemberInfoHandler, not from
					// miHandler.
					miBean = MemberInfoHandler.memberInfo;

					// 给主线程发送通知
					Message msg = mh.obtainMessage();
					if (miBean != null) {
						//解析成功解析码tag
						String codeTag = miBean.getCode();
						// A code that is not numeric throws NumberFormatException, which the catch
						// below reports as 34.
						int code = Integer.parseInt(codeTag);
						LogUtlis.i("code", code);
						// Only code 2000 counts as success; for example "2000" sends 33, while
						// "4001" sends 34.
						if (code == 2000) {
							msg.what = 33;
						} else {
							msg.what = 34;
						}
						mh.sendMessage(msg);
					} else {
						LogUtlis.i("贵宾组信息及评论读取  ","miBean为 null");
						mh.sendEmptyMessage(34);
					}

				} else {
					LogUtlis.i("贵宾组信息及评论读取  ","获取inputStream  为 null");
					mh.sendEmptyMessage(34);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mh.sendEmptyMessage(34);
			}

		}

	}
	
	
	private class MemberHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 33:
				if (miBean == null) {
					LogUtlis.i("网络加载问题--->", "网络加载异常");
					memberSV.onRefreshComplete();
					break;
				}
				
				if (isRefresh) {
					isRefresh = false;
					LogUtlis.i("remove--->", isRefresh);
				}
				
				// Stats text is set only on a first-page load, which every start and refresh is.
				if (i == 1) {
					LogUtlis.i("加载数据", "--------");
					String mapUrl = miBean.getAvatar_cover();
					LogUtlis.i("cover_Map_URl", mapUrl);
				
					tv_member_oil.setText(miBean.getOil());
					
					tv_member_renqi.setText(miBean.getPoint());
					tv_member_comment.setText(miBean.getNum_posts());
				}
				
				// Read from the same static parse state as miBean.
				ArrayList<PostBean> postList = MemberInfoHandler.postList;
				LogUtlis.i("帖子数目---->", postList.size());
				if (postList.size() == 0 && postList == null) {
					LogUtlis.i("帖子信息解析数据失败----", "信息解析数据失败"+ postList.size());
				} else {
					//刷新消除掉原先的老帖子
					if (i == 1) {
						ll_member_comment.removeAllViews();
					}
					setPosts(postList);
				}
				
			
				if (i == 1) {
					// Ends the pull-to-refresh indicator after the new rows are in place.
					memberSV.onRefreshComplete();
				}

				break;
				
			case 97:
				// On success the dialog shows the error_text field of the reply as its message.
				dialogUtils.dialog(MemberMainActivity.this, TyyBean.getError_text());
				break;
			case 98:
				// A refusal shows the server's error_text; no reply shows the network error.
				dialogUtils.dialog(MemberMainActivity.this, msg.obj != null ? (String) msg.obj : "网络出现异常");
				break;
			case 34:
				LogUtlis.i("error网络文件", "网络文件出现错误");
				// Stops the refresh indicator before the error dialog, so a failed pull does not
				// stay spinning.
				memberSV.onRefreshComplete();
				dialogUtils.dialog(MemberMainActivity.this, "网络出现异常");
				break;
			}

		}
	}
	
	private class MemberListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int key = v.getId();
			switch (key) {
				case R.id.ib_member_back:
					MemberMainActivity.this.finish();
					break;
				case R.id.iv_member_cover:
					//跳转到贵宾组简介详情页面
					intent.setClass(MemberMainActivity.this, MemberDetailActivity.class);
					startActivity(intent);
					break;
				case R.id.tv_member_oilBt:
					// Runs off the main thread because it performs a network request; results
					// reach the UI only through mh.
					new Thread(){
						@Override
						public void run() {
							super.run();
							//参数配置
							HashMap<String, String> maps = new HashMap<String, String>();
							// The group id is the only parameter of the oil request.
							maps.put("vip_id", id);
							
							//获取输入流
							InputStream is = HttpUtil.postRequest(Constant.MEMBER_OIL,maps);
							LogUtlis.i("inputStream", "vip_id------>" + id);
							
							ToYuyueHandler yyHandler = new ToYuyueHandler();
							//加油反馈
							Message mg = mh.obtainMessage();

							if (is != null) {
								MyParse.SigninBeanParse(is, yyHandler);
								TyyBean = ToYuyueHandler.yyBean;
								// A null reply bean or a non-numeric code becomes -1, which falls
								// through to 98; for example, code "abc" gives -1.
								String codeStr = TyyBean != null ? TyyBean.getCode() : null;
								int code;
								try {
									code = Integer.parseInt(codeStr);
								} catch (NumberFormatException e) {
									code = -1;
								}
								LogUtlis.i("加油  code", code);
								if (code == 2000) {
									mg.what = 97;					
									mh.sendMessage(mg);
								} else {
									mg.what = 98;
									// A null here makes case 98 show the generic network message
									// instead.
									mg.obj = TyyBean != null ? TyyBean.getError_text() : null;
									mh.sendMessage(mg);
								}

							} else {
								LogUtlis.i("加油 inputStream error","获取数据失败");
								mg.what = 98;
								mh.sendMessage(mg);
							}
						};
					}.start();
					break;
				case R.id.tv_member_commentBt:
					//跳转评论列表
					intent.setClass(MemberMainActivity.this, MemberCommentActivity.class);
					// The flag stays set on the shared intent, so a later cover click also
					// launches with CLEAR_TOP.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				break;
				
				default:
					break;
			}
		}
	}

	
	
	
}

/*
 * Lists nearby users for a group in a pull-to-refresh list, fetched page by page from
 * Constant.USER_GPSUPDATE using the device position. onCreate builds the list and starts the first
 * fetch, then subscribes to GPS updates that keep latitude and longitude current. Each fetch runs
 * runnable on a new thread, and its result goes to handler, which appends users to list, shares
 * the list with NearFriendsAdapter and advances page. Pull to refresh resets list and page and
 * increments generation, and handler drops any reply tagged with an older generation. Reaching the
 * last item requests the next page while page is below totalPage.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.UserBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserGpsupdateBean;
import com.jallelio.parse.handler.UserGpsupdateHandler;
import com.jallelio.ui.ProgrammeGroups.adapter.NearFriendsAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NearFriendsActivity extends RootActivity {
	private ArrayList<UserBean> list;
	private PullToRefreshListView mPullRefreshListView;
	private NearFriendsAdapter adapter;
	private LocationManager locationManager;
	/**
	 * Position sent with each request; it stays 0.0 until a last known fix or the GPS listener
	 * supplies one.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	private LocationListener locationListener;
	private Runnable runnable;
	private Thread thread;
	private Handler handler;
	private DialogUtils dialogUtils;
	/**
	 * page is the page the next request asks for; totalPage is the server's count and stays 0
	 * until the first successful reply.
	 */
	int page = 1;
	int totalPage = 0;
	/**
	 * Incremented on each pull to refresh; every request carries the value it started under in
	 * arg1.
	 */
	private int generation;
	private Date date;
	private String groupname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_fans);
		list = new ArrayList<UserBean>();
		dialogUtils = new DialogUtils();
		groupname = getIntent().getStringExtra("groupname");
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		((TextView) findViewById(R.id.tv_title)).setText("附近用户");
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new NearFriendsAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(getResources().getDrawable(R.drawable.line_gz));
		actualListView.setDividerHeight(2);
		actualListView.setAdapter(adapter);

		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);

		LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
		if (loadingLayout != null) {
			TextView textView = (TextView) loadingLayout.findViewById(R.id.time_text);
			textView.setText("时间更新于：" + refreshTime);
		}

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The old thread is not stopped; its reply is ignored later because generation has
				// moved on.
				if (thread != null) {
					thread = null;
				}
				if (thread == null) {
					list = new ArrayList<UserBean>();
					page = 1;
					generation++;
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUtlis.i("info", "onLastItemVisible==============执行了================");
				// A page still being fetched is not fetched a second time.
				if (thread != null && !thread.isAlive()) {
					thread = null;
				}
				// This also waits for the first reply: while totalPage is still 0, the test 1 < 0
				// fails and no further page is requested.
				if (thread == null && page < totalPage) {
					synchronized (String.valueOf(page)) {
						thread = new Thread(runnable);
						thread.start();
					}
				}
			}
		});

		// initThread must run before any thread starts, because it creates both runnable and
		// handler.
		initThread();
		if (thread != null) {
			thread = null;
		}
		page = 1;
		thread = new Thread(runnable);
		thread.start();
		LogUtlis.e("info", "thread===================>" + thread);

		// The listener is registered after the first fetch has already started, so that fetch uses
		// the last known location or 0.0.
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				LogUtlis.d("info", "location===================>" + location);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		};
		// GPS updates arrive at most every 1000 ms with no minimum distance, until onDestroy
		// removes them.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float) 0, locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the updates keeps the listener from receiving locations after the screen is
		// destroyed.
		locationManager.removeUpdates(locationListener);
	}

	public void initThread() {
		runnable = new Runnable() {
			@Override
			public void run() {
				// The generation is read once at the start, so a refresh made during the request
				// marks this reply as stale.
				int gen = generation;
				try {
					// Tries the last GPS fix, then the last network fix; if neither exists, the
					// previous latitude and longitude are sent.
					Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (loc == null) {
						loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					LogUtlis.i("info", "Location:=============> " + loc);
					if (loc != null) {
						latitude = loc.getLatitude();
						longitude = loc.getLongitude();
					}
					LogUtlis.d("info", "latitude:=============> " + latitude);
					LogUtlis.d("info", "longitude:============> " + longitude);
					HashMap<String, String> maps = new HashMap<String, String>();
					// The "jing" key carries latitude and "wei" carries longitude.
					maps.put("jing", latitude + "");
					maps.put("wei", longitude + "");
					maps.put("groupname", groupname);
					maps.put("page", page + "");
					LogUtlis.d("info", "page:============> " + page);
					Message message = handler.obtainMessage();
					message.arg1 = gen;
					InputStream inputStream = HttpUtil.postRequest(Constant.USER_GPSUPDATE, maps);
					LogUtlis.i("info", "inputStream=============>" + inputStream);
					if (inputStream != null) {
						UserGpsupdateHandler handler = new UserGpsupdateHandler();
						UserGpsupdateBean gpsBean;
						// The parser writes a static field, so parsing and reading that field
						// share one lock; two requests in flight therefore each read the bean from
						// their own parse.
						synchronized (UserGpsupdateHandler.class) {
							MyParse.SigninBeanParse(inputStream, handler);
							gpsBean = UserGpsupdateHandler.userGpsupdateBean;
						}
						message.obj = gpsBean;
						if (gpsBean != null) {
							// Code 2000 becomes what -1 and any other code becomes 2; a null bean
							// leaves what at 0, which no case in handler handles.
							int code = Integer.parseInt(gpsBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							if (code == 2000) {
								message.what = -1;
							} else {
								message.what = 2;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a non-numeric code, still reports what 1 under this
					// request's generation, so the refresh indicator is stopped.
					handler.sendMessage(handler.obtainMessage(1, gen, 0));
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtlis.i("info", "what=============>" + msg.what);
				// Example: a page 2 load starts under generation 0, the user pulls to refresh so
				// generation becomes 1, and the late page 2 reply arrives with arg1 0. It is
				// dropped, so old users are not appended to the fresh list.
				if (msg.arg1 != generation) {
					return;
				}
				UserGpsupdateBean bean = (UserGpsupdateBean) msg.obj;
				switch (msg.what) {
				case -1:

					if (bean != null) {
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);

						LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
						if (loadingLayout != null) {
							TextView textView = (TextView) loadingLayout.findViewById(R.id.time_text);
							textView.setText("时间更新于：" + refreshTime);
						}
						if (bean.getUsers() != null) {
							list.addAll(bean.getUsers());
						}
						// The adapter reads its rows from this static field, so the field is
						// reassigned on each append, including after a refresh has created a new
						// list.
						NearFriendsAdapter.list = list;
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						LogUtlis.i("info",
								"num_results=====>"
										+ Integer
												.parseInt(bean.getNum_results()));
						// num_results is used as the page count. With "3", page goes from 1 to 2
						// after the first reply and from 2 to 3 after the second, and the
						// last-item listener asks for more only while page is below 3.
						totalPage = Integer.parseInt(bean.getNum_results());
						if (page < totalPage) {
							page++;
						}
						LogUtlis.i("info", "page*******************************************" + page);
						LogUtlis.i("info", "list.size*******************************************" + list.size());
					}
					break;
				case 1:
					mPullRefreshListView.onRefreshComplete();
					break;
				case 2:
					if (!isFinishing()) {
						// bean is not null here, since what is set to 2 only when a bean was
						// parsed.
						dialogUtils.dialog(NearFriendsActivity.this, bean.getError_text());
					}
					break;
				}
			}
		};
	}
}

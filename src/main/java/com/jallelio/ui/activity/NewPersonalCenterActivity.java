/*
 * Loads the user's own info, then one of two paged post feeds (chosen by the static isgz flag)
 * into a pull-to-refresh list, and uploads a cropped avatar. Each network call runs on a new
 * thread from a runnable built in initThread and posts a numeric code to the main-thread handler,
 * which updates the list or shows a dialog. The user-info call must succeed first: its code 5
 * starts the current feed's fetch, which reads user_id from the static parser field it filled.
 * Paging state is kept in the static page counters and the onRefresh and loadMore flags, and
 * load-more pages build up in gzList or dtList. An avatar moves through onActivityResult,
 * startPicCut and the upload runnable.
 */
package com.jallelio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bluemobi.pushlistview.PushListView;
import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UploadAvalarBean;
import com.jallelio.entity.UserDongtaiBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UploadAvalarHandler;
import com.jallelio.parse.handler.UserDongtaiHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.adapter.PersonalAdapter;
import com.jallelio.ui.personnal.activity.EditInfoActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.ImageTools;
import com.jallelio.util.LogUtlis;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class NewPersonalCenterActivity extends RootActivity{
	
	/**
	 * Time stamped onto the list header after each finished refresh or load-more.
	 */
	private Date date;
	/**
	 * One-based page numbers sent with each feed request; reset to 1 by onStart and
	 * pull-to-refresh, raised by load-more.
	 */
	public static int gz_page = 1;
	public static int dt_page = 1;
	/**
	 * Selects which feed the list shows: true for the USER_DONGTAIGUANZHU feed, false for the
	 * USER_DONGTAI feed.
	 */
	public static boolean isgz = true;
	/**
	 * While true, onStart skips the user-info fetch; handler codes 1, 3 and 4 clear it.
	 */
	public static boolean isCamera = false;
	
	/**
	 * Each fetch creates a new Thread, so these fields only hold the most recent one.
	 */
	private Thread threadUserInfo;
	private Thread threadUpload;
	private Runnable runnableUserInfo;
	/**
	 * Static so the static startGzThread and startDtThread can reach them; they post to the
	 * handler of the instance whose initThread ran last.
	 */
	private static Runnable runnableattention;
	private static Runnable runnableDongtai;
	
	private static Thread threadattention;
	private static Thread threadDongtai;
	// 消息处理器
	private Handler handler;

	/**
	 * Crop result taken from the "data" extra, later written to disk and uploaded.
	 */
	private Bitmap bitmap = null;
	private String picturePath;
	private DialogUtils dialogUtils;
	private ImageDownloader imageDownloader;
	
	private ProgressDialog progressDialog;
	/**
	 * Last parsed response of each feed, written on a worker thread and read by the handler on the
	 * main thread.
	 */
	private UserDongtaiBean guanzhuBean;
	private UserDongtaiBean dongtaiBean;
	private Runnable runnableUpload;
	private Boolean isGZ=true;
	private Boolean isDT=true;
	
	private PushListView refreshListView;
	private PersonalAdapter adapter;
	/**
	 * Pages gathered by load-more; seeded with page 1 in onLoadMore and emptied in onStop.
	 */
	public ArrayList<PostBean> gzList;
	public ArrayList<PostBean> dtList;
	private boolean onRefresh = false;//顶部刷新
	private boolean loadMore = false;//加载更多
	/**
	 * Sets up the list and buttons, then shows the progress dialog; the first data request comes
	 * from onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_personalcenter);
		Log.e("personal onCreate----->", "--------------");
		imageDownloader = new ImageDownloader(this);
		dialogUtils = new DialogUtils();
		imageDownloader.setCorner(true); // 设置圆角图片
		// The flag is static and may still be set from an earlier instance, so it is cleared here
		// so that onStart fetches.
		isCamera=false;
		progressDialog = new ProgressDialog(NewPersonalCenterActivity.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("数据加载中请稍等!");

		
		// Must run before any thread starts, because the listener and onStart use the runnables
		// and the handler it creates.
		initThread();
		refreshListView=(PushListView) findViewById(R.id.pull_refresh_list);
		
		initHeaderAndFooter();
		
		refreshListView.initWithContext(this);
		//设置监听器
		refreshListView.setListViewListener(listViewListener);
		// Enables the footer, so that scrolling to the end calls onLoadMore.
		refreshListView.setPullLoadEnable(true);
		
		initListview();
		

		// Created before the first result arrives, because handler codes 7 and 9 and onStop touch
		// both lists.
		gzList = new ArrayList<PostBean>();
		dtList = new ArrayList<PostBean>();

		// Back closes the screen with the no_anim / push_up_out transition.
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				NewPersonalCenterActivity.this.finish();
				NewPersonalCenterActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
			}
		});
		findViewById(R.id.ib_edit).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				IntentUtil.classToActivity(NewPersonalCenterActivity.this, EditInfoActivity.class, -1);
			}
		});

		// Dismissed by a successful feed result (codes 7 or 9) or by a failure (codes 1, 8, 10).
		// Other results leave it showing.
		progressDialog.show();
	}
	
	/**
	 * 初始化header或footer
	 */
	private void initHeaderAndFooter() {
		//设置header头部
		refreshListView.setHeader_layout(R.layout.header);
		refreshListView.setHeader_content(R.id.header_content);
		refreshListView.setHeader_time(R.id.header_time);
		refreshListView.setHeader_arrow(R.id.header_arrow);
		refreshListView.setHeader_progressbar(R.id.header_progressbar);
		refreshListView.setHeader_textview(R.id.header_hint_textview);
		refreshListView.setHeader_loading(R.string.header_hint_loading);
		refreshListView.setHeader_normal(R.string.header_hint_normal);
		refreshListView.setHeader_ready(R.string.header_hint_ready);
		//设置footer底部
		refreshListView.setFooter_layout(R.layout.footer);
		refreshListView.setFooter_content(R.id.footer_content);
		refreshListView.setFooter_progressbar(R.id.footer_progressbar);
		refreshListView.setFooter_textview(R.id.footer_hint_textview);
		refreshListView.setFooter_normal(R.string.footer_hint_normal);
		refreshListView.setFooter_ready(R.string.footer_hint_ready);
	}
	
	private void initListview() {
		adapter = new PersonalAdapter(NewPersonalCenterActivity.this);
		refreshListView.setAdapter(adapter);
	}
	
	//listview监听器，用于刷新操作和加载更多
	private PushListView.ListViewListener listViewListener = new PushListView.ListViewListener(){
	
		// Pull-to-refresh restarts both feeds at page 1 and reloads from user info, whose code 5
		// fetches page 1 of the current feed.
		@Override
		public void onRefresh() {
			gz_page = 1;
			dt_page = 1;
			onRefresh = true;
			
			threadUserInfo = new Thread(runnableUserInfo);
			threadUserInfo.start();
		}
	
		// Example: on the first load-more with isgz true and gz_page 1, gzList is refilled with
		// page 1 posts from guanzhuBean, gz_page becomes 2, and page 2 is fetched; handler code 7
		// then appends it.
		@Override
		public void onLoadMore() {
			loadMore = true;
			if(isgz&&guanzhuBean!=null&&gz_page == 1&&guanzhuBean.getPosts()!=null){
				gzList.clear();
				gzList.addAll(guanzhuBean.getPosts());
			}
			if(!isgz&&dongtaiBean!=null&&dt_page == 1&&dongtaiBean.getPosts()!=null){
				dtList.clear();
				dtList.addAll(dongtaiBean.getPosts());
			}
			
			if(isgz){
				gz_page++;
				startGzThread();
			}else{
				dt_page++;
				startDtThread();
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		gz_page = 1;
		dt_page = 1;
		Log.e("personal onStart----->", "--------------");
		if(!isCamera){
			threadUserInfo = new Thread(runnableUserInfo);
			threadUserInfo.start();//先获取登录信息才能进行下一步
		}
	}
	
	private void getListData() {
	}
	
	private void getnewPersonList() {
	}
	
	
	/**
	 * 初始化开启的线程
	 */
	public void initThread() {
		// Built before handler is assigned below, which is fine because no runnable runs until a
		// thread is started later.
		runnableUserInfo = new Runnable() {
			public void run() {
				try {
					// handler here is the Handler field. The parser instance named userinfoselfHandler below
					// is scoped to the if block, so sendMessage at the end still goes to the
					// field.
					Message message = handler.obtainMessage();
						InputStream inputStream = null;
						inputStream = HttpUtil
								.getRequest(Constant.USER_INFO_SELF_URL);
						// A null stream posts code 1; any exception, including a parse failure,
						// also ends as code 1.
						if (inputStream != null) {
							UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
							MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
							// Only code "2000" counts as success (5, which starts the feed fetch);
							// anything else is 6, which shows the error text.
							if (UserinfoselfHandler.userInfoSelfBean!=null && "2000"
										.equals(UserinfoselfHandler.userInfoSelfBean
												.getCode())) {
								message.what = 5;
							} else {
								message.what = 6;
							}
						} else {
							message.what = 1;
						}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};
		runnableattention = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// If userInfoSelfBean is still null, getUser_id throws and the catch reports
					// it as code 1.
					Message message = handler.obtainMessage();
					// Example: user_id 42 on page 2 gives USER_DONGTAIGUANZHU +
					// "?user_id=42&page=2".
					String url = Constant.USER_DONGTAIGUANZHU + "?user_id="
							+ UserinfoselfHandler.userInfoSelfBean.getUser_id()
							+ "&page=" + gz_page;

					InputStream inputStream = null;
					inputStream = HttpUtil.getRequest(url);
					LogUtlis.e("gz http url", "url=====>" + url);
					if (inputStream != null) {
						UserDongtaiHandler userDongtaiHandler = new UserDongtaiHandler();
						MyParse.SigninBeanParse(inputStream, userDongtaiHandler);
						// Both feed runnables read the same static
						// UserDongtaiHandler.userDongtaiBean, so each copies it into its own field
						// straight after parsing.
						guanzhuBean = UserDongtaiHandler.userDongtaiBean;
						// If the parsed bean is null, the message keeps the default what of 0,
						// which no case handles. A non-numeric code makes parseInt throw, which is
						// reported as code 1.
						if (guanzhuBean != null){
							int code = Integer.parseInt(guanzhuBean.getCode());
							LogUtlis.i("info",
									"code======================>" + code);
							if (code == 2000) {
								message.what = 7;
							} else {
								message.what = 8;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		runnableDongtai = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					// Same flow as the other feed, with dt_page and success code 9 or failure code
					// 10.
					String url = Constant.USER_DONGTAI + "?user_id="
							+ UserinfoselfHandler.userInfoSelfBean.getUser_id()
							+ "&page=" + dt_page;
					LogUtlis.e("dt http url", "url=====>" + url);
					InputStream inputStream = null;

					inputStream = HttpUtil.getRequest(url);

					if (inputStream != null) {
						UserDongtaiHandler userDongtaiHandler = new UserDongtaiHandler();
						MyParse.SigninBeanParse(inputStream, userDongtaiHandler);
						dongtaiBean = UserDongtaiHandler.userDongtaiBean;
						if (dongtaiBean != null) {
							int code = Integer.parseInt(dongtaiBean.getCode());
							LogUtlis.i("info",
									"code======================>" + code);
							if (code == 2000) {
								message.what = 9;
							} else {
								message.what = 10;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};

		runnableUpload = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					LogUtlis.i("info", "bitmap================>" +String.valueOf(bitmap));
					// Writes the cropped bitmap to image1/image.jpg under external storage;
					// picturePath points at that file for the multipart body.
					ImageTools.writeBitmap(
							Environment.getExternalStorageDirectory()
									+ "/image1", bitmap, "image.jpg");
					picturePath = Environment.getExternalStorageDirectory()
							+ "/image1/image.jpg";
					Log.i("info", "第二次保存的路径 = " + picturePath);
					// 构建post的数据,照片的路径
					MultipartEntity multiparts = new MultipartEntity();
					FileBody fileBodyPic = null;
					if (picturePath != null) {
						fileBodyPic = new FileBody(new File(picturePath));
					}
					if (fileBodyPic != null) {
						try {
							multiparts.addPart("file", fileBodyPic);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					InputStream inputStream = null;
					// Code 2000 in the reply gives 3, any other code 4, no stream 1; the handler
					// reads the reply from the static UploadAvalarHandler.uploadAvalarBean.
					inputStream = HttpUtil.MyPostUploadImg(
							Constant.USER_UPLOADAVATAR, multiparts);
					if (inputStream != null) {
						UploadAvalarHandler uploadAvalarHandler = new UploadAvalarHandler();
						MyParse.SigninBeanParse(inputStream, uploadAvalarHandler);
						UploadAvalarBean bean = UploadAvalarHandler.uploadAvalarBean;

						if (bean != null) {
							int code = Integer.parseInt(bean.getCode());
							LogUtlis.i("upload code",
									"code======================>" + code);
							if (code == 2000) {
								message.what = 3;
							} else {
								message.what = 4;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		// Created on the main thread in onCreate, so every case below runs on the UI thread and
		// may touch views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//若进行了图像的上传，则结束线程
				if(threadUpload!=null){
					// This runs for every message, not only upload results.
					threadUpload.interrupt();
					threadUpload=null;
				}
				switch (msg.what) {
				// Network or parse failure: ends any refresh or load-more animation and the
				// progress dialog, then shows the network error.
				case 1:
					isCamera=false;
					stopLoading();
					if(!isFinishing()){
						dialogUtils.dialog(NewPersonalCenterActivity.this, getString(R.string.neterror));
					}
					break;
				// Upload succeeded: user info is fetched again, which through code 5 also
				// refetches the current feed. A quest flag of "1" shows the quest message,
				// otherwise a plain success text.
				case 3:
					isCamera=false;
					threadUserInfo = new Thread(runnableUserInfo);
					threadUserInfo.start();
					if (UploadAvalarHandler.uploadAvalarBean.getIs_quest_done()
							.equals("1")) {
						Log.i("------handler 3", "+++++++");

						if(!isFinishing()){
							dialogUtils.dialog(NewPersonalCenterActivity.this,
									UploadAvalarHandler.uploadAvalarBean
											.getQuest_msg());
						}

					} else {
						if(!isFinishing()){
							dialogUtils.dialog(NewPersonalCenterActivity.this,
									"上传成功!");
						}
					}
					break;
				case 4:
					isCamera=false;
					if(!isFinishing()){
						dialogUtils.dialog(NewPersonalCenterActivity.this,
								UploadAvalarHandler.uploadAvalarBean
										.getError_text());
					}
					
					break;
				case 5:
					//第一次进入 personalcenter 默认 类型为关注列表
					if (UserinfoselfHandler.userInfoSelfBean != null) {
						Log.e("-----5", "+++++++++++");
						// Loads whichever feed isgz currently selects, at its current page.
						if(isgz){
							threadattention=new Thread(runnableattention);
							threadattention.start();
						}else{
							threadDongtai=new Thread(runnableDongtai);
							threadDongtai.start();
						}
					}
					break;
				case 6:
					if (UserinfoselfHandler.userInfoSelfBean == null) {
					}else{
						if(!isFinishing()){
							dialogUtils.dialog(NewPersonalCenterActivity.this,
									UserinfoselfHandler.userInfoSelfBean
											.getError_text());
						}
					}
					break;
				case 7:
					if(guanzhuBean!=null){
						LogUtlis.e("gz +++++++++++", "刷新完毕！");
						// Only a load-more on the gz feed appends; every other success (first
						// load, refresh, or a reply after switching tabs) shows just this page's
						// posts.
						if(isgz&&loadMore){
							// Pages are appended up to num_pages, and an empty num_pages skips
							// the append. For example, with num_pages "3", pages 2 and 3 are
							// added.
							if(!guanzhuBean.getNum_pages().equals("")&&gz_page<=Integer.parseInt(guanzhuBean.getNum_pages())){
								gzList.addAll(guanzhuBean.getPosts());
							}
							
							// The list's data is swapped through the static PersonalAdapter.posts
							// field before notifyDataSetChanged.
							PersonalAdapter.posts = gzList;
							LogUtlis.e("gz load more +++++++++++", "刷新完毕！");
							refreshListView.stopLoadMore();
							date = new Date();
							String refreshTime = DateUtil.getFullSqlDateString(date);
							refreshListView.setRefreshTime(refreshTime);
							loadMore=false;
						}else{
							PersonalAdapter.posts = guanzhuBean.getPosts();
						}
						adapter.notifyDataSetChanged();
						
						// 下拉刷新完毕
						if (onRefresh) {
							LogUtlis.e("gz onRefresh+++++++++++", "刷新完毕！");
							refreshListView.stopRefresh();
							date = new Date();
							String refreshTime = DateUtil.getFullSqlDateString(date);
							refreshListView.setRefreshTime(refreshTime);
							onRefresh = false;
						}
						
						// Reached on every success with a bean, so the first load's dialog closes
						// here.
						if (progressDialog != null && progressDialog.isShowing()) {
	                        progressDialog.dismiss();
						}
					}
					break;
				case 8:
					// Server rejected the request: stops the spinners and dialog before showing
					// the server's error text.
					stopLoading();
					if (guanzhuBean != null) {
						if(!isFinishing()){
							dialogUtils.dialog(NewPersonalCenterActivity.this, 
									guanzhuBean.getError_text());
						}
					}
					break;
				// Same handling as code 7 for the dt feed, keyed on !isgz, dt_page and dtList.
				case 9:
					if(dongtaiBean!=null){
						LogUtlis.e("dt +++++++++++", "刷新完毕！");
						if(!isgz&&loadMore){
							LogUtlis.e("dt load more +++++++++++", "刷新完毕！");

							if(!dongtaiBean.getNum_pages().equals("")&&dt_page<=Integer.parseInt(dongtaiBean.getNum_pages())){
								dtList.addAll(dongtaiBean.getPosts());
							}
							PersonalAdapter.posts = dtList;
							refreshListView.stopLoadMore();
							date = new Date();
							String refreshTime = DateUtil.getFullSqlDateString(date);
							refreshListView.setRefreshTime(refreshTime);
							loadMore=false;
						}else{
							PersonalAdapter.posts = dongtaiBean.getPosts();
						}
						adapter.notifyDataSetChanged();
						
						// 下拉刷新完毕
						if (onRefresh) {
							LogUtlis.e("dt onRefresh+++++++++++", "刷新完毕！");
							refreshListView.stopRefresh();
							date = new Date();
							String refreshTime = DateUtil.getFullSqlDateString(date);
							refreshListView.setRefreshTime(refreshTime);
							onRefresh = false;
						}
						
						if (progressDialog != null && progressDialog.isShowing()) {
	                        progressDialog.dismiss();
						}
					
					}
					break;
				case 10:
					// Same as code 8 for the dt feed.
					stopLoading();
					if (dongtaiBean != null) {
						if(!isFinishing()){
							dialogUtils.dialog(NewPersonalCenterActivity.this,
									 dongtaiBean.getError_text());
						}
					}
					break;
				}
			}
		};
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 可以根据多个请求代码来作相应的操作
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Codes 1 and 2 both lead to the crop step, whose result
		// returns as code 3.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				LogUtlis.i("info", "getData==========>" + data.getData());
				// Crops the image at the Uri returned with the result.
				startPicCut(data.getData());

			}
			if(requestCode==2){
				LogUtlis.e("request code 2---------", "-------------");
				// Crops the file image.jpg at the root of external storage.
				File photoFile=new File(Environment.getExternalStorageDirectory()+"/image.jpg");
				startPicCut(Uri.fromFile(photoFile));
			}
			if (requestCode == 3) {
				Bundle fBundle = data.getExtras();
				if (fBundle != null) {
					// startPicCut asks for return-data, so the cropped image arrives as a Bitmap
					// in the "data" extra.
					bitmap = (Bitmap) fBundle.getParcelable("data");
					LogUtlis.i("info", "bitmap=======>" + bitmap);
				}
				// Starts even when the extras are null; bitmap then keeps its previous value.
				threadUpload = new Thread(runnableUpload);
				threadUpload.start();
			}
		}
	}

	/**
	 * Asks the system crop activity for a square crop scaled to 100 by 100 pixels, returned
	 * inline, and handles the result as request code 3.
	 */
	public void startPicCut(Uri uri) {
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(uri, "image/*");
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("aspectX", 1);
		intentCarema.putExtra("aspectY", 1);
		intentCarema.putExtra("outputX", 100);
		intentCarema.putExtra("outputY", 100);
		intentCarema.putExtra("return-data", true);
		LogUtlis.e("pic cut---------", "-------------");
		startActivityForResult(intentCarema, 3);
	}
	
	/**
	 * Needs initThread to have run on an instance first, since it uses the static runnable set
	 * there.
	 */
	public static void startDtThread(){
		threadDongtai=new Thread(runnableDongtai);
		threadDongtai.start();
	}
	
	
	public static void startGzThread(){
		threadattention=new Thread(runnableattention);
		threadattention.start();
	}
	
	/**
	 * Shared by the failure codes 1, 8 and 10: clears each pending list animation and the progress
	 * dialog so none stays visible.
	 */
	private void stopLoading() {
		if (loadMore) {
			refreshListView.stopLoadMore();
			loadMore = false;
		}
		if (onRefresh) {
			refreshListView.stopRefresh();
			onRefresh = false;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	

	/**
	 * Emptied so that after the next onStart (pages back at 1) load-more refills the lists from
	 * page 1.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtlis.e("onStop()---------", "-------------");
		gzList.clear();
		dtList.clear();
		
	}
	
}

/*
 * Builds list rows for groups in two layouts. Groups whose template type is "common_template" get
 * a square thumbnail row, and all others get a round row with advisor avatars and up to three news
 * headlines. getItemViewType picks the layout and, for round rows, also stores the group's extra
 * and advisor list in fields. getView calls it first and then reads those fields, so both must run
 * for the same position in that order. Taps lead to group, advisor, news or game screens, and game
 * entries are allowed only while the application's login flag is set.
 */
package com.jallelio.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.activity.GroupsActivity;
import com.jallelio.newui.activity.GuzhangActivity;
import com.jallelio.service.api.entity.advisor.Advisor;
import com.jallelio.service.api.entity.home.Extra;
import com.jallelio.service.api.entity.home.WalaGroup;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.AdvisorActivity;
import com.jallelio.ui.activity.DreamWorkHomeActivity;
import com.jallelio.ui.activity.DreamWorkMdBackActivity;
import com.jallelio.ui.activity.NewTaskActvity;
import com.jalvaro.multithreadingdownload.DownLoadFile;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BaseFrameAdapter extends BaseAdapter {
	/**
	 * ListView needs each type returned by getItemViewType to lie in 0 to VIEW_TYPE - 1, so TYPE_1
	 * and TYPE_2 must stay 0 and 1.
	 */
	private final int VIEW_TYPE = 2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private Context context;
	private List<WalaGroup> groups;// 要应用的数据集
	/**
	 * Overwritten on each bind, so listeners are given the group as a constructor argument instead
	 * of reading this field later.
	 */
	private WalaGroup group;
	private List<Advisor> advisors;
	Bitmap bitmap;
	private Advisor advisor;
	private ImageDownloader imageDownloader;
	private Extra extra;

	public BaseFrameAdapter(Context c) {
		super();
		context = c;
		imageDownloader = new ImageDownloader(context);
	}

	/**
	 * Leaves context and imageDownloader null, and getView needs both of them.
	 */
	public BaseFrameAdapter() {
		super();
	}

	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * Keeps the given list itself, so later changes to it show up once the list is refreshed.
	 */
	public void setData(List<WalaGroup> list) {
		groups = list;

	}

	public Object getItem(int position) {

		return groups.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public int getItemViewType(int position) {//根据数据 判断Item的类型
		group = groups.get(position);
		if ("common_template".equals(group.getTemplate_type())) {
			return TYPE_1;
		} else {
			// For any non-common template the group's extra must be non-null, because getAdvisor
			// is called on it here.
			extra = group.getExtra();
			advisors = extra.getAdvisor();
			return TYPE_2;
		}

	}

	public int getViewTypeCount() {
		return VIEW_TYPE;
	}  

	public View getView(int position, View convertView, ViewGroup parent) {
		group = groups.get(position);
		ViewHodlerSquare hodlerSquare = null;
		ViewHodlerRound hodlerRound = null;
		// This call also refreshes extra and advisors for this position before the round branch
		// reads them.
		int type = getItemViewType(position);
		boolean addClickListen = true;

		// A recycled view is reused only through its tag. Because getViewTypeCount returns 2,
		// ListView hands back a view of the same type, so the cast below matches.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = View.inflate(context,
						R.layout.activity_frame_item_square, null);
				hodlerSquare = new ViewHodlerSquare();
				hodlerSquare.imageTvIcon = (ImageView) convertView
						.findViewById(R.id.tv_icon);
				hodlerSquare.imageTvImg = (ImageView) convertView
						.findViewById(R.id.iv_TVimg);
				hodlerSquare.textPlaystatus = (TextView) convertView
						.findViewById(R.id.tv_playstatus);
				hodlerSquare.textWatchnum = (TextView) convertView
						.findViewById(R.id.tv_watchnum);
				hodlerSquare.textTvname = (TextView) convertView
						.findViewById(R.id.tv_name);
				hodlerSquare.textTvtime = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(hodlerSquare);
				break;
			case TYPE_2:
				convertView = View.inflate(context,
						R.layout.activity_frame_item_round, null);
				hodlerRound = new ViewHodlerRound();
				hodlerRound.imageBkg = (ImageView) convertView
						.findViewById(R.id.activity_frame_bkg);
				hodlerRound.layoutTeacher = (LinearLayout) convertView
						.findViewById(R.id.linear_teacher);
				hodlerRound.textContent1 = (TextView) convertView
						.findViewById(R.id.tv_content1);
				hodlerRound.textContent2 = (TextView) convertView
						.findViewById(R.id.tv_content2);
				hodlerRound.textContent3 = (TextView) convertView
						.findViewById(R.id.tv_content3);
				hodlerRound.textPersonNumSee = (TextView) convertView
						.findViewById(R.id.tv_person_num_see);
				hodlerRound.textTimeLable = (TextView) convertView
						.findViewById(R.id.tv_date_time);
				convertView.setTag(hodlerRound);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				hodlerSquare = (BaseFrameAdapter.ViewHodlerSquare) convertView
						.getTag();
				break;
			case TYPE_2:
				hodlerRound = (BaseFrameAdapter.ViewHodlerRound) convertView
						.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			imageDownloader.download(group.getS1_tag(), hodlerSquare.imageTvIcon);
			imageDownloader.download(group.getS3_bgimg(), hodlerSquare.imageTvImg);
			hodlerSquare.textPlaystatus.setText(group.getS1_tagname());
			hodlerSquare.textWatchnum.setText(group.getS4_numwatch());
			hodlerSquare.textTvname.setText(group.getS5_gtitle());
			hodlerSquare.textTvtime.setText(group.getS5_timelabel());
			break;
		case TYPE_2:
			imageDownloader.download(group.getS3_bgimg2(), hodlerRound.imageBkg);
			// the advisor avatars are rebuilt each time the row is shown
			hodlerRound.layoutTeacher.removeAllViews();
			// flag is set just before the check, so the avatar loop runs on every bind of a round
			// row.
			flag = true;
			if (flag) {
				// One params object is shared by all avatars; weight 1 splits the row width
				// evenly, and each avatar gets an 8 pixel left margin.
				LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				avatarParams.leftMargin = 8;
				avatarParams.weight = 1;
				for (int i = 0; i < advisors.size(); i++) {
					advisor = advisors.get(i);

					ImageView imageTeacher = new ImageView(context);
					imageTeacher.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
					imageTeacher.setLayoutParams(avatarParams);
					// Each advisor's bitmap is fetched through downloadBitmap while the row is
					// being bound, then passed through getRCB before display.
					Bitmap avatar = imageDownloader.downloadBitmap(advisors.get(i)
							.getAvatar().getUrl());
					Bitmap roundAvatar = ImageDownloader.getRCB(avatar, 1000);
					imageTeacher.setImageBitmap(roundAvatar);
					// Each avatar's listener holds its own advisor's id.
					imageTeacher.setOnClickListener(new MyClickListener(advisor
							.getId()));

					hodlerRound.layoutTeacher.addView(imageTeacher);

				}
			}
			flag = false;
			// With a null news list the row gets no headlines and falls back to the row-wide
			// listener below. With two items, textContent3 keeps whatever text and listener it
			// already had.
			if (extra.getNews() != null) {
				// The final copy lets the headline listeners read this row's news even after the
				// extra field is overwritten for another row.
				final Extra rowExtra = extra;
				if (extra.getNews().size() > 0) {
					hodlerRound.textContent1.setText(extra
							.getNews().get(0).getTitle());
				}
				if (extra.getNews().size() > 1) {
					hodlerRound.textContent2.setText(extra
							.getNews().get(1).getTitle());
				}
				if (extra.getNews().size() > 2) {
					hodlerRound.textContent3.setText(extra
							.getNews().get(2).getTitle());
				}
				hodlerRound.textPersonNumSee.setText(group.getS4_numwatch());
				hodlerRound.textTimeLable.setText(group.getS5_timelabel());
				hodlerRound.imageBkg.setOnClickListener(new ldolClickListener(
						group));
				// Only the background opens the group screen here, so the whole row gets no
				// ItemClickListener.
				addClickListen = false;
				if (extra.getNews().size() > 0) {
					hodlerRound.textContent1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context,
											GroupMoreWebActivity.class);
									intent.putExtra("title_name", "资讯");
									intent.putExtra("url", rowExtra
											.getNews().get(0).getUrl());
									context.startActivity(intent);

								}
							});
				}
				if (extra.getNews().size() > 1) {
					hodlerRound.textContent2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context,
											GroupMoreWebActivity.class);
									intent.putExtra("title_name", "资讯");
									intent.putExtra("url", rowExtra
											.getNews().get(1).getUrl());
									context.startActivity(intent);

								}
							});
				}
				if (extra.getNews().size() > 2) {
					hodlerRound.textContent3
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context,
											GroupMoreWebActivity.class);
									intent.putExtra("title_name", "资讯");
									intent.putExtra("url", rowExtra
											.getNews().get(2).getUrl());
									context.startActivity(intent);

								}
							});
				}
			}
			break;
		}

		// Square rows, and round rows without news, get the row-wide listener.
		if (addClickListen) {
			convertView.setOnClickListener(new ItemClickListener(group));
		}
		return convertView;
	}

	/**
	 * Opens AdvisorActivity with the advisor id passed as a String extra named "advisorId".
	 */
	class MyClickListener implements View.OnClickListener {

		private String advisorId;

		public MyClickListener(String advisorId) {
			this.advisorId = advisorId;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("advisorId", advisorId);
			intent.setClass(context, AdvisorActivity.class);
			context.startActivity(intent);
		}

	};

	/**
	 * Routes a row tap: non-game groups go to a group or task screen, and game groups go to a game
	 * screen.
	 */
	class ItemClickListener implements View.OnClickListener {
		private WalaGroup group;

		ItemClickListener(WalaGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(View arg0) {
			// A null or "no" game marker means an ordinary group. An entry of "info" or "post"
			// opens GroupsActivity with the three names, and any other entry opens NewTaskActvity.
			if (group.getS10_isgame() == null
					|| group.getS10_isgame().equals("no")) {
				if ("info".equals(group.getS5_groupentra())
						|| "post".equals(group.getS5_groupentra())) {
					Intent intent = new Intent(context, GroupsActivity.class);
					intent.putExtra("channelname", group.getS5_channelname());
					intent.putExtra("groupname", group.getS5_groupname());
					intent.putExtra("grouptitle", group.getS5_grouptitle());
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context, NewTaskActvity.class);
					context.startActivity(intent);
				}

			} else {
				// Games open only while the application reports a login; otherwise a short toast
				// is shown.
				if (JalleLioApplication.isLogin == true) {

					// The trimmed name picks the game: "mlf" launches an installed package,
					// "maidong" and "mdhl" open local screens, and any other name does nothing.
					String sGameName = group.getS10_isgame().trim();
					if (sGameName.equals("mlf")) {

						PackageManager packageManager = context
								.getPackageManager();
						PackageInfo packageInfo = null;
						// getPackageInfo throws when the package is not installed, so packageInfo
						// stays null and the download branch runs.
						try {
							packageInfo = packageManager.getPackageInfo(
									"com.all3media.thecube",
									PackageManager.GET_UNINSTALLED_PACKAGES);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (packageInfo == null) {
							String fileUrl = "https://apps.example/apk/TheCubeProxyActivity.apk";
							DownLoadFile downFile = new DownLoadFile(context,
									fileUrl, "", "/jallelio/game");
							// The downloaded file is saved under "/jallelio/game", and the message
							// shown asks the user to install the game first.
							downFile.downloadFile(BaseFrameAdapter.class, null,
									"您还没有安装梦立方游戏,请先下载...");
						} else {
							// Launches the first activity the package resolves for ACTION_VIEW; if
							// it resolves none, nothing is started.
							Intent resolveIntent = new Intent(
									Intent.ACTION_VIEW, null);
							resolveIntent.setPackage(packageInfo.packageName);
							List<ResolveInfo> resolveinfoList = packageManager
									.queryIntentActivities(resolveIntent, 0);
							ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null
									: resolveinfoList.iterator().next();
							if (resolveinfo != null) {
								String packagename = resolveinfo.activityInfo.packageName;
								String className = resolveinfo.activityInfo.name;
								Intent intent = new Intent();
								ComponentName cn = new ComponentName(packagename,
										className);

								intent.setComponent(cn);
								context.startActivity(intent);
							}

						}

					} else if (sGameName.equals("maidong")) {
						Intent intent = new Intent();
						intent.setClass(context, DreamWorkHomeActivity.class);
						context.startActivity(intent);
					} else if (sGameName.equals("mdhl")) {
						Intent intent = new Intent();
						intent.setClass(context, DreamWorkMdBackActivity.class);
						context.startActivity(intent);
					}
				} else {
					Toast.makeText(context, "登录成功后才能进入游戏",
							Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	/**
	 * Read and reset only by the avatar block in getView.
	 */
	private boolean flag = true;

	/**
	 * Opens GuzhangActivity with the same three group extras that GroupsActivity receives.
	 */
	class ldolClickListener implements View.OnClickListener {
		private WalaGroup group;

		ldolClickListener(WalaGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(context, GuzhangActivity.class);
			intent.putExtra("channelname", group.getS5_channelname());
			intent.putExtra("groupname", group.getS5_groupname());
			intent.putExtra("grouptitle", group.getS5_grouptitle());
			context.startActivity(intent);

		}

	}

	/**
	 * Fetches the image on a background thread with a 6 second connect timeout and sets the getRCB
	 * result on the view in onPostExecute. The method itself returns null, so the image reaches
	 * the caller only through imageView. Any exception is printed and leaves the bitmap null.
	 */
	private Bitmap downloadImage(String imgurl, final ImageView imageView) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				imageView.setImageBitmap(ImageDownloader.getRCB(bitmap, 1000));
				super.onPostExecute(bitmap);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				try {
					URL url = new URL(params[0]);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setConnectTimeout(6000);
					connection.setRequestMethod("GET");
					bitmap = BitmapFactory.decodeStream(connection
							.getInputStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
		}.execute(imgurl);

		return null;
	}

	/**
	 * Holds the views of a square row and is stored as that row's tag.
	 */
	public final class ViewHodlerSquare {
		public ImageView imageTvIcon;// 正方形的缩略小图标

		public ImageView imageTvImg;// 正方形的缩略图

		public TextView textPlaystatus;// 标签分类或者播放状态

		public TextView textWatchnum;// 观看人数

		public TextView textTvname;// 节目名称

		public TextView textTvtime;// 更新时间

	}

	/**
	 * Holds the views of a round row. layoutTeacher is emptied and refilled on every bind.
	 */
	public final class ViewHodlerRound {
		public LinearLayout layoutTeacher;// 动态添加的老师的头像

		public TextView textTimeLable;// 时间或其它信息

		public ImageView imageBkg;// 长圆形的大图背景图

		public TextView textPersonNumSee;// 观看人数

		public TextView textContent1;// 新闻1

		public TextView textContent2;// 新闻2

		public TextView textContent3;// 新闻3

	}

}

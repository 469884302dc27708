/*
 * Drives a personal center list: row 0 is a profile header built from the static
 * UserinfoselfHandler.userInfoSelfBean, and each later row shows one PostBean from the static
 * posts list with up to three comment previews. The header is inflated anew each time and its
 * widgets are kept in fields, so setBackground can restyle the two tab buttons; those buttons set
 * static flags and page counters on NewPersonalCenterActivity and start its loader threads. The
 * header avatar opens a dialog that launches either the gallery picker or the camera through
 * startActivityForResult on the hosting Activity. Post and comment avatars open FansInfoActivity
 * for other users, and tapping a post opens MyRecentTrendsComActivity.
 */
package com.jallelio.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.NewPersonalCenterActivity;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyAttentionActivity;
import com.jallelio.ui.personnal.activity.MyFansActivity;
import com.jallelio.ui.personnal.activity.MyRecentTrendsComActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.util.LogUtlis;

import java.io.File;
import java.util.ArrayList;

public class PersonalAdapter extends BaseAdapter {

	/**
	 * IMAGE_CODE and CAPTURE_CODE go into TYPE to record the chosen source; the request codes the
	 * host Activity receives are separate literals, 1 for the gallery pick and 2 for the camera.
	 */
	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;
	private final int CAPTURE_CODE = 1;
	private int TYPE;

	private Context context;
	/**
	 * Static, so all PersonalAdapter instances and other classes share one list; each constructor
	 * call replaces it with a new empty list, and getView and the click handlers index into it at
	 * the moment they run.
	 */
	public static ArrayList<PostBean> posts;
	private LayoutInflater inflater;
	/**
	 * imageDownloader loads post pictures without rounding, imageDownloader2 loads rounded avatars
	 * for posts and comments, and imageDownloader3 loads the header avatar with a corner radius of
	 * 5.
	 */
	private ImageDownloader imageDownloader;
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader2;
	private ImageDownloader imageDownloader3;

	/**
	 * Header widgets, reassigned every time row 0 is rendered; setBackground reads the two
	 * buttons, so it works only after the header has been built at least once.
	 */
	private ImageView iv_pic_head;
	private TextView tv_user_name;
	private TextView tv_user_location;
	private ImageView iv_sex;
	private TextView tv_user_sign;
	private TextView tv_fans_num;
	private TextView tv_user_attention;
	private TextView tv_user_score;
	private LinearLayout ll_user_attention;
	private LinearLayout ll_user_fans;
	private Button bt_my_attention;
	private Button bt_my_dongtai;

	/**
	 * Scratch value reset for each post row in getView; it holds the parsed total comment count.
	 */
	private int coment_num;

	public PersonalAdapter(Context context) {
		this.context = context;
		this.posts = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
		imageDownloader3 = new ImageDownloader(context);
		imageDownloader3.setCorner(true);
		imageDownloader3.setRoundPX(5);
		imageDownloader2 = new com.jallelio.imgdownloader.ImageDownloader(context);
		// setCompress is invoked through the class rather than the instance, before any download
		// is started.
		com.jallelio.imgdownloader.ImageDownloader.setCompress(1000, 10);
		imageDownloader2.setCorner(true);
	}

	@Override
	public int getCount() {
		if (posts == null) {
			posts = new ArrayList<PostBean>();
		}
		// One extra row for the profile header, so with no posts the list still shows the header
		// alone.
		return posts.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The header is inflated fresh on every call and never given a tag, which lets item rows
		// recognize it as not reusable.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.item_personal_center, null);
			// 个人中心item
			{
				iv_pic_head = (ImageView) convertView
						.findViewById(R.id.iv_pic_user);
				tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				tv_user_location = (TextView) convertView
						.findViewById(R.id.tv_user_location);
				iv_sex = (ImageView) convertView.findViewById(R.id.icon_sex);
				tv_user_sign = (TextView) convertView
						.findViewById(R.id.tv_user_sign);
				tv_fans_num = (TextView) convertView
						.findViewById(R.id.tv_user_fans);
				tv_user_score = (TextView) convertView
						.findViewById(R.id.tv_user_score);
				tv_user_attention = (TextView) convertView
						.findViewById(R.id.tv_user_attention);
				ll_user_attention = (LinearLayout) convertView
						.findViewById(R.id.ll_user_attention);
				ll_user_fans = (LinearLayout) convertView
						.findViewById(R.id.ll_user_fans);
				bt_my_attention = (Button) convertView
						.findViewById(R.id.bt_my_attention);
				bt_my_dongtai = (Button) convertView
						.findViewById(R.id.bt_my_dongtai);

				// When no self profile has been loaded, the header keeps its layout defaults but
				// the click listeners below are still attached.
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if (UserinfoselfHandler.userInfoSelfBean.getUser_avatar() != null) {
						imageDownloader3.download(
								UserinfoselfHandler.userInfoSelfBean
										.getUser_avatar(), iv_pic_head);
					}
					tv_user_name
							.setText(UserinfoselfHandler.userInfoSelfBean
									.getUser_fullname());
					tv_user_location.setText(UserinfoselfHandler.userInfoSelfBean
							.getUser_location());
					String sex = UserinfoselfHandler.userInfoSelfBean
							.getUser_gender();
					LogUtlis.e("user sex--->", "sex===============>" + sex);
					// Only "m" and "f" change the icon; any other value, including null, leaves
					// the layout's default image.
					if (sex != null && sex.equals("m")) {
						iv_sex.setImageResource(R.drawable.icon_men);
					} else if (sex != null && sex.equals("f")) {
						iv_sex.setImageResource(R.drawable.icon_women);
					}
					tv_user_sign
							.setText(UserinfoselfHandler.userInfoSelfBean
									.getUser_about_me());
					// Concatenating with an empty string forces the CharSequence overload of
					// setText whatever type the getter returns, so a numeric count is shown as
					// text instead of being taken as a resource id.
					tv_fans_num
							.setText(""
									+ UserinfoselfHandler.userInfoSelfBean
											.getNum_fans());
					tv_user_score
							.setText(""
									+ UserinfoselfHandler.userInfoSelfBean
											.getUser_score());
					tv_user_attention
							.setText(""
									+ UserinfoselfHandler.userInfoSelfBean
											.getNum_friends());
				}

				ll_user_attention.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						IntentUtil.classToActivity(context,
								MyAttentionActivity.class, -1);
					}
				});
				ll_user_fans.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						IntentUtil.classToActivity(context,
								MyFansActivity.class, -1);
					}
				});
				// The flag and page counter are written before startGzThread is called, so they
				// are already in place when the load starts; the dongtai button below does the
				// same for startDtThread.
				bt_my_attention.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NewPersonalCenterActivity.isgz = true;
						NewPersonalCenterActivity.gz_page = 1;
					NewPersonalCenterActivity.startGzThread();
					}
				});
				bt_my_dongtai.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NewPersonalCenterActivity.dt_page = 1;
						NewPersonalCenterActivity.isgz = false;
					NewPersonalCenterActivity.startDtThread();
					}
				});
				// Opens a two-button dialog; both choices set NewPersonalCenterActivity.isCamera
				// and dismiss the dialog before launching, and both cast context to Activity, so
				// this adapter must be created with an Activity context.
				iv_pic_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						final AlertDialog dialog1 = builder.create();
						// 加载布局文件。
						View dialogview = LayoutInflater.from(context).inflate(
								R.layout.dialog1, null);
						dialogview.setMinimumHeight(120);
						dialogview.setMinimumWidth(300);
						dialog1.setView(dialogview, 0, 0, 0, 0);
						dialog1.show();
						dialogview.findViewById(R.id.title1).setVisibility(
								View.GONE);
						dialogview.findViewById(R.id.title2).setVisibility(
								View.VISIBLE);
						Button do_button = (Button) dialogview
								.findViewById(R.id.do_button);
						do_button.setText("相　 册");
						do_button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NewPersonalCenterActivity.isCamera = true;
								dialog1.dismiss();
								TYPE = IMAGE_CODE;
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_TYPE);
								((Activity) context).startActivityForResult(
										intent, 1);
							}
						});
						Button go_button = (Button) dialogview
								.findViewById(R.id.go_button);
						go_button.setText("拍 　 照");
						go_button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NewPersonalCenterActivity.isCamera = true;
								dialog1.dismiss();
								TYPE = CAPTURE_CODE;
								// EXTRA_OUTPUT asks the camera app to save the full photo to
								// image.jpg at the root of external storage.
								File temp = new File(
										Environment
												.getExternalStorageDirectory(),
										"image.jpg");
								LogUtlis.i("info",
										"getAbsolutePath=1=======>"
												+ temp.getAbsolutePath());
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(temp));
								((Activity) context).startActivityForResult(
										intent, 2);
							}
						});
					}
				});
				// Called here because setBackground needs the button fields assigned just above.
				setBackground();
			}
		}
		if (position > 0) {

			// From here position is a posts index: row 1 shows posts.get(0).
			position = position - 1;

			// Only tagged views are item rows; a recycled header has no tag and is replaced by a
			// fresh item layout.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_recent_trends_item, null);
				holder.touxiang = (ImageView) convertView
						.findViewById(R.id.touxiang);
				holder.user_fullname_text = (TextView) convertView
						.findViewById(R.id.user_fullname_text);
				holder.post_text = (TextView) convertView
						.findViewById(R.id.post_text);
				holder.picture_img = (ImageView) convertView
						.findViewById(R.id.picture_img);
				holder.post_date_text = (TextView) convertView
						.findViewById(R.id.post_date_text);
				holder.li_coments = (LinearLayout) convertView
						.findViewById(R.id.li_coments);
				holder.user_comment_groupName = (TextView) convertView
						.findViewById(R.id.user_comment_groupName);
				holder.ll_post_pic = (LinearLayout) convertView
						.findViewById(R.id.ll_post_pic);
				holder.iv_line = (ImageView) convertView
						.findViewById(R.id.line_fg);
				convertView.setTag(holder);
			}
			// Rebinds the avatar click on every bind because a recycled row would otherwise still
			// point at its previous post.
			setListener(convertView, position);
			holder.iv_line.setVisibility(View.VISIBLE);

			if (posts.get(position).getUser_avatar() != null) {

				imageDownloader2.download(posts.get(position).getUser_avatar(),
						holder.touxiang, 40);

			} else {
				holder.touxiang.setImageDrawable(null);
			}

			holder.user_fullname_text.setText(posts.get(position)
					.getUser_fullname());
			holder.post_text.setText(posts.get(position).getPost_text());
			holder.user_comment_groupName.setText("来自:"
					+ posts.get(position).getPost_group_title());
			// Visibility is reset to VISIBLE before the type checks since recycled rows may carry
			// GONE from an earlier post.
			holder.picture_img.setVisibility(View.VISIBLE);
			holder.ll_post_pic.setVisibility(View.VISIBLE);
			// Post type "2" with a large image URL shows the picture; types "1" and "3" hide the
			// whole picture area, and any other type, including null, keeps the area visible with
			// an empty image.
			if (posts.get(position).getPost_attimg_url_large() != null
					&& "2".equals(posts.get(position).getPost_wala_type())) {
				imageDownloader.download(posts.get(position)
						.getPost_attimg_url_large(), holder.picture_img);
			} else {
				holder.picture_img.setImageDrawable(null);
			}

			if (posts.get(position).getPost_wala_type() != null
					&& posts.get(position).getPost_wala_type().equals("3")) {
				holder.picture_img.setVisibility(View.GONE);
				holder.ll_post_pic.setVisibility(View.GONE);
			} else if (posts.get(position).getPost_wala_type() != null
					&& posts.get(position).getPost_wala_type().equals("1")) {
				holder.picture_img.setVisibility(View.GONE);
				holder.ll_post_pic.setVisibility(View.GONE);
			}
			holder.post_date_text.setText(posts.get(position).getPost_date());

			final ArrayList<CommentBean> list = posts.get(position)
					.getComments();
			// Clears comment previews left by whichever post last used this row.
			holder.li_coments.removeAllViews();
			int size = 0;
			if (list != null) {
				size = list.size();
			}
			if (list == null || list.size() == 0) {
				holder.li_coments.setVisibility(View.GONE);
			} else {
				holder.li_coments.setVisibility(View.VISIBLE);
				// At most three comments are previewed: with 5 comments, size becomes 3 and
				// indexes 0 to 2 are drawn.
				if (list.size() > 3) {
					size = 3;

				}
				for (int i = 0; i < size; i++) {
					// Final copy of the loop index for the click listener, which reads the comment
					// only when tapped.
					final int commentIndex = i;
					View view = inflater.inflate(
							R.layout.activity_recent_trends_item_1, null);
					view.findViewById(R.id.li_coments).setVisibility(View.GONE);
					view.findViewById(R.id.li_picture_img).setVisibility(
							View.GONE);

					ImageView touxiang = (ImageView) view
							.findViewById(R.id.touxiang);
					TextView user_fullname_text = (TextView) view
							.findViewById(R.id.user_fullname_text);
					TextView post_date_text = (TextView) view
							.findViewById(R.id.post_date_text);
					if (list.get(i).getComment_user_avatar() != null) {

						imageDownloader2.download(list.get(i)
								.getComment_user_avatar(), touxiang, 40);

					}
					user_fullname_text.setText(list.get(i)
							.getComment_user_fullname()
							+ "："
							+ list.get(i).getComment_text());
					// getComment_date must not be null. Any "&nbsp;" entities are stripped from
					// it.
					post_date_text.setText(list.get(i).getComment_date()
							.replace("&nbsp;", ""));
					view.findViewById(R.id.li_line).setVisibility(View.VISIBLE);
					view.findViewById(R.id.user_head_pic_1)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Compares the comment author's id with the signed-in user's
									// id as strings; only a different user opens FansInfoActivity.
									// userInfoSelfBean must be non-null by the time of the tap.
									if (!list.get(commentIndex).getComment_user_id()
											.equals( ""
													+ UserinfoselfHandler.userInfoSelfBean
															.getUser_id())) {
										Intent intent = new Intent(context,
												FansInfoActivity.class);
										intent.putExtra("user_id",list.get(commentIndex).getComment_user_id());
										context.startActivity(intent);
									}
								}
							});
					holder.li_coments.addView(view);
				}
			}

			// The footer count comes from getPost_commentsnum, not from the comment list, so it
			// must be a decimal integer string or parseInt throws; null means no footer, and "7"
			// appends a footer showing 7 after the previews.
			coment_num = 0;
			if (posts.get(position).getPost_commentsnum() != null) {
				coment_num = Integer.parseInt(posts.get(position)
						.getPost_commentsnum());
			}
			if (coment_num > 3) {
				LogUtlis.e("coment_num----->", coment_num);
				View view = inflater.inflate(R.layout.over_comments, null);
				TextView tv_comments_num = (TextView) view
						.findViewById(R.id.tv_comments_num);
				tv_comments_num.setText("查看全部的 " + coment_num + " 条评论");
				holder.li_coments.addView(view);
			}

			// Captures the index, not the PostBean, so the click reads whatever post sits at that
			// index in the static list at tap time.
			final int postIndex = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							MyRecentTrendsComActivity.class);
					intent.putExtra("post_id", posts.get(postIndex).getPost_id());
					// If MyRecentTrendsComActivity is already in the task, CLEAR_TOP closes the
					// activities above it rather than adding another copy on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * position is already the posts index, not the list row; the click skips the signed-in user's
	 * own posts by comparing ids as strings, and needs userInfoSelfBean non-null at tap time.
	 */
	public void setListener(View convertView, final int position) {
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!posts.get(position).getUser_id()
								.equals(UserinfoselfHandler.userInfoSelfBean
										.getUser_id() + "")) {
							Intent intent = new Intent(context,
									FansInfoActivity.class);
							intent.putExtra("user_id", posts.get(position)
									.getUser_id());
							context.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Highlights the active tab from NewPersonalCenterActivity.isgz: true gives bt_my_attention
	 * the rebo3 background and white text with bt_my_dongtai in lightblack, false swaps the
	 * colors, and each button has its own inactive background.
	 */
	public void setBackground() {
		if (NewPersonalCenterActivity.isgz) {
			LogUtlis.e("++++setBackgroud+++++ true", "-----------");
			bt_my_attention.setBackgroundResource(R.drawable.bg_main_rebo3);
			bt_my_dongtai.setBackgroundResource(R.drawable.bg_main_rebo2);
			bt_my_attention.setTextColor(context.getResources().getColor(
					R.color.white));
			bt_my_dongtai.setTextColor(context.getResources().getColor(
					R.color.lightblack));
		} else {
			LogUtlis.e("++++setBackgroud+++++ false", "-----------");
			bt_my_attention.setBackgroundResource(R.drawable.bg_main_rebo1);
			bt_my_dongtai.setBackgroundResource(R.drawable.bg_main_rebo3);
			bt_my_attention.setTextColor(context.getResources().getColor(
					R.color.lightblack));
			bt_my_dongtai.setTextColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * Holds the views of one post row so a recycled row skips findViewById; stored as the view's
	 * tag, it also marks the view as an item row.
	 */
	class ViewHolder {
		TextView user_comment_groupName;
		ImageView touxiang;
		TextView user_fullname_text;
		TextView post_text;
		ImageView picture_img;
		TextView post_date_text;
		LinearLayout li_coments;
		LinearLayout ll_post_pic;
		ImageView iv_line;
	}
}

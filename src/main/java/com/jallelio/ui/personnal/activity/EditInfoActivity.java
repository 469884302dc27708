/*
 * Lets a user edit their profile. It loads the name, location, bio, gender and avatar from WalaAPI
 * for the "userId" intent extra and shows them. On save, it sends the edited values and tmpFile to
 * WalaAPI.saveUserInfo, then opens PersonalCenterActivity. Tapping the avatar opens a dialog that
 * writes a camera shot or an album pick into tmpFile. onActivityResult sends a camera shot to a
 * crop step, then shows the result. The gender and tmpFile fields are shared between the click
 * listeners, onActivityResult and the save handler.
 */
package com.jallelio.ui.personnal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.activity.PersonalCenterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EditInfoActivity extends Activity {
	private ImageView iv_man_bg;
	private ImageView iv_woman_bg;
	private ImageView man_img;
	private ImageView woman_img;
	private RelativeLayout rl_man;
	private RelativeLayout rl_woman;
	private EditText user_fullname_edit;
	private EditText user_location_edit;
	private EditText user_sign_edit;
	private ImageButton edit_save;
	private String user_fullname;
	private String user_sign;
	private String user_location;
	private String userId;
	/**
	 * Starts as the loaded gender value and becomes "m" or "f" after a tap on either layout. The
	 * save handler sends whatever it holds at that moment.
	 */
	private String gender; //性别
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		iv_man_bg=(ImageView) findViewById(R.id.iv_man_bg);
		iv_woman_bg=(ImageView) findViewById(R.id.iv_woman_bg);
		man_img=(ImageView) findViewById(R.id.iv_man);
		woman_img=(ImageView) findViewById(R.id.iv_woman);
		rl_man=(RelativeLayout) findViewById(R.id.rl_man);
		rl_woman=(RelativeLayout) findViewById(R.id.rl_woman);
		user_fullname_edit=(EditText) findViewById(R.id.user_fullname_edit);
		user_location_edit=(EditText) findViewById(R.id.user_location_edit);
		user_sign_edit=(EditText) findViewById(R.id.edit_sign_edit);
		edit_save=(ImageButton) findViewById(R.id.edit_save);
		user_touxiang=(ImageView) findViewById(R.id.user_touxiang);
		// Each getUserInfo call below uses this id together with "1".
		userId=getIntent().getStringExtra("userId");
		user_fullname_edit.setText(WalaAPI.getInstance(this).getUserInfo(userId, "1").getUser_fullname());
		user_location_edit.setText(WalaAPI.getInstance(this).getUserInfo(userId, "1").getUser_location());
		user_sign_edit.setText(WalaAPI.getInstance(this).getUserInfo(userId, "1").getUser_about_me());
		gender=WalaAPI.getInstance(this).getUserInfo(userId, "1").getUser_gender();
		// Only "m" or "f" shows a highlight. Any other value, including null, leaves both
		// backgrounds as the layout defines them.
		if (gender!=null&&gender.equals("m")) {
			iv_man_bg.setVisibility(View.VISIBLE);
			iv_woman_bg.setVisibility(View.INVISIBLE);
		}else if (gender!=null&&gender.equals("f")) {
			iv_woman_bg.setVisibility(View.VISIBLE);
			iv_man_bg.setVisibility(View.INVISIBLE);
		}
		String user_avatar = WalaAPI.getInstance(this).getUserInfo(userId, "1").getUser_avatar();
		// The download runs asynchronously, so the avatar appears after onCreate returns. The
		// returned value is not used.
		downloadImage(user_avatar, user_touxiang);

		findViewById(R.id.edit_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_man.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing one highlight and hiding the other means at most one gender appears
				// selected.
				iv_man_bg.setBackgroundResource(R.drawable.textview_bg3);
				iv_man_bg.setVisibility(View.VISIBLE);
				iv_woman_bg.setVisibility(View.INVISIBLE);
				gender="m";
			}
		});
		rl_woman.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_woman_bg.setBackgroundResource(R.drawable.textview_bg3);
				iv_woman_bg.setVisibility(View.VISIBLE);
				iv_man_bg.setVisibility(View.INVISIBLE);
				gender="f";
			}
		});
		
		edit_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed, so blank fields are sent as empty strings.
				user_fullname = user_fullname_edit.getText().toString().trim();
				user_location = user_location_edit.getText().toString()
						.trim();
				user_sign = user_sign_edit.getText().toString().trim();
			
				// tmpFile is passed as it stands. It is null if the avatar was never tapped.
				// Otherwise it is the latest path, even if no picture was written to it.
				WalaAPI.getInstance(EditInfoActivity.this).saveUserInfo(user_fullname, user_location, gender, user_sign, tmpFile);
				// This screen stays on the back stack, because PersonalCenterActivity is started
				// on top of it without calling finish().
				Intent intent = new Intent(EditInfoActivity.this,
						PersonalCenterActivity.class);
				startActivity(intent);
				
			}
		});
		
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap deletes the previous temp file and picks a new path, so only the latest
				// choice is kept. The name comes from SystemClock.currentThreadTimeMillis().
				if (tmpFile != null) {
					tmpFile.delete();
				}
				tmpFile = new File("/mnt/sdcard/",
						"tmp_avatar_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");

				// The dialog is built once and reused. Its item listener reads tmpFile when an
				// item is clicked, so it always targets the newest path.
				if (pickupAvatarOptionDialog == null) {
					pickupAvatarOptionDialog = new AlertDialog.Builder(
							v.getContext())
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setItems(new String[] { "相机", "照相" },
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Item 0 captures a full-size photo into tmpFile
											// through EXTRA_OUTPUT. onActivityResult crops it
											// afterwards.
											if (which == 0) {// 相机(原图)
												// 打开相机
												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);


												intent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(tmpFile));
												startActivityForResult(intent,
														HEADIMAGE_CODE_FORMCAMERA);
											} else {// 本地图片(需要剪切)
												// 打开相册,设置剪裁
												Intent intent = new Intent(
														Intent.ACTION_GET_CONTENT);
												// The album request asks for cropping in the same
												// step: aspect 1:1, output 180x180, written to
												// tmpFile.
												intent.setDataAndType(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														IMAGE_TYPE);

												intent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(tmpFile));
												// 发送裁剪信号
												intent.putExtra("crop", "true");
												// 设置宽高比例
												intent.putExtra("aspectX", 1);
												intent.putExtra("aspectY", 1);
												// 设置裁剪图片宽高
												intent.putExtra("outputX", 180);
												intent.putExtra("outputY", 180);
												startActivityForResult(intent,
														HEADIMAGE_CODE_FROMABULM);
											}

										}
									}).create();
				}
				// The isShowing check keeps repeated taps from showing the dialog again while it
				// is already open.
				if (!pickupAvatarOptionDialog.isShowing())
					pickupAvatarOptionDialog.show();

			}
		};
		user_touxiang.setOnClickListener(clickListener);
	}

	/**
	 * onActivityResult dispatches on these request codes. The crop code 14 is used only by
	 * cropImageUri.
	 */
	private static final int HEADIMAGE_CODE_FROMABULM = 12;
	private static final int HEADIMAGE_CODE_FORMCAMERA = 13;
	private static final int HEADIMAGE_CODE_CUTIMAGE = 14;
	private String picturePath;
	private AlertDialog pickupAvatarOptionDialog;
	private File tmpFile;
	private final String IMAGE_TYPE = "image/*";
	private ImageView user_touxiang;
	private Thread runnableThread;
	private Runnable runnableUpload;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the shown avatar and tmpFile
		// content unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// The album and crop results both leave the final image in tmpFile, so they share one
			// decoding branch.
			switch (requestCode) {
			case HEADIMAGE_CODE_FROMABULM:
			case HEADIMAGE_CODE_CUTIMAGE:
				// 剪切完毕后,显示在用户头像上
				Bitmap mImageBitmap = BitmapFactory.decodeFile(tmpFile
						.getAbsolutePath());
				user_touxiang.setImageBitmap(mImageBitmap);
				break;
			case HEADIMAGE_CODE_FORMCAMERA:
				// A camera shot is cropped in place to 180x180 and comes back with code 14, which
				// lands in the branch above. This case then falls into default, which only breaks.
				cropImageUri(Uri.fromFile(tmpFile), 180, 180,
						HEADIMAGE_CODE_CUTIMAGE);

			default:
				break;
			}
		}

	}

	/**
	 * Starts the system crop action on uri and writes the output back to the same uri. It requests
	 * a 1:1 aspect, scaling to outputX by outputY, and JPEG format. With return-data false, the
	 * image comes back through the file, not the result Intent. The result arrives in
	 * onActivityResult under requestCode.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Fetches the image on an AsyncTask worker thread and sets it on imageView on the UI thread
	 * after passing it through ImageDownloader.getRCB with 1000. The method returns null
	 * immediately, because the bitmap is delivered later.
	 */
	private Bitmap downloadImage(final String url, final ImageView imageView) {
		final AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected void onPostExecute(Bitmap result) {
				imageView.setImageBitmap(ImageDownloader.getRCB(result, 1000));
				super.onPostExecute(result);
			}

			@Override
			protected Bitmap doInBackground(String... params) {

				// Any exception, such as a bad URL, a timeout or a failed connection, is printed
				// and leaves bitmap null. onPostExecute then receives null.
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(params[0]);

					conn = (HttpURLConnection) url.openConnection();

					// Only the connect timeout (6000 ms) is set here. Reading the body has no
					// timeout of its own.
					conn.setConnectTimeout(6000);
					conn.setRequestMethod("GET");
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory
								.decodeStream(in);
					} finally {
						// This inner finally closes the stream even if decoding throws. The outer
						// finally then disconnects.
						in.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				return bitmap;
			}
		};

		task.execute(url);
		return null;
	}
}

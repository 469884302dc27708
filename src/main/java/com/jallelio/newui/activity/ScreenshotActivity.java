/*
 * Lets the user pick one of twelve cover frames for a group channel, add comment text, and submit
 * both to the server, with optional sharing to Sina and QQ afterwards. Cover URLs come from the
 * application's shared channelVideo object. addDataUrls copies them into a list, builds the
 * gallery adapter and calls initView, so it must run after setContentView. Tapping a gallery cell
 * copies its drawable into the large preview, which the submit and share paths later read as a
 * bitmap. The share toggles set sinaFlag and qqFlag, which are sent with the submission and, only
 * on a success response, decide which posts are made.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.adapter.ChannelVieoAdapter;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论截屏
 */
public class ScreenshotActivity extends Activity {
	/**
	 * Read from the launching intent; these name the target both for the submission and for
	 * fetching a fresh set of covers.
	 */
	private String groupname;
	private String channelname;
	private String shareImageUrl;
	/**
	 * Share text used when the comment is empty.
	 */
	private String wbMsgImage;
	/**
	 * Share text template; when a comment is given, its placeholder token is replaced by the
	 * comment text.
	 */
	private String wbMsgImageAndMessage;
	private ImageView imageViewAvatar;
	private ImageView imageViewShot;
	private WalaAPI walaAPI;

	private EditText editTextSubContent;
	private ImageButton imageButtonBack;
	private ImageButton imageButtonSub;
	private ImageButton imageButtonScimg;
	private ImageButton imageButtonQQ;
	private ImageButton imageButtonSina;
	private Gallery mGallery;
	private ImageDownloader imageDownloader;
	private ChannelVieoAdapter channelVieoAdapter;
	private List<String> channelVieos;
	private JalleLioApplication application;
	/**
	 * Captured once when the activity instance is created and used as the file name for every
	 * saved image, so the submit and share paths write to the same file.
	 */
	long current = System.currentTimeMillis();
	private Sina sina;
	private Tencent tencent;

	/**
	 * Set by the share buttons; they are sent with the submission and, after a success response,
	 * choose which posts are made.
	 */
	private boolean sinaFlag = false;
	private boolean qqFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_screenshot);
		Intent intent = getIntent();
		groupname = intent.getStringExtra("groupname");
		channelname = intent.getStringExtra("channelname");
		shareImageUrl = intent.getStringExtra("shareimageurl");
		wbMsgImage = intent.getStringExtra("wbmsgimage");
		wbMsgImageAndMessage = intent.getStringExtra("wbmsgimageandmessage");
		walaAPI = WalaAPI.getInstance(this);
		imageDownloader = new ImageDownloader(ScreenshotActivity.this);
		channelVieos = new ArrayList<String>();
		application = (JalleLioApplication) getApplication();
		addDataUrls();

	}

	/**
	 * Appends the twelve cover URLs in order, so index 11 holds cover12. It never clears the list,
	 * so a reload must clear it first, as the refresh button does. It then rebuilds the adapter
	 * and calls initView.
	 */
	private void addDataUrls() {
		channelVieos.add(this.application.channelVideo.getVideo_cover1());
		channelVieos.add(this.application.channelVideo.getVideo_cover2());
		channelVieos.add(this.application.channelVideo.getVideo_cover3());
		channelVieos.add(this.application.channelVideo.getVideo_cover4());
		channelVieos.add(this.application.channelVideo.getVideo_cover5());
		channelVieos.add(this.application.channelVideo.getVideo_cover6());
		channelVieos.add(this.application.channelVideo.getVideo_cover7());
		channelVieos.add(this.application.channelVideo.getVideo_cover8());
		channelVieos.add(this.application.channelVideo.getVideo_cover9());
		channelVieos.add(this.application.channelVideo.getVideo_cover10());
		channelVieos.add(this.application.channelVideo.getVideo_cover11());
		channelVieos.add(this.application.channelVideo.getVideo_cover12());
		channelVieoAdapter = new ChannelVieoAdapter(ScreenshotActivity.this,
				channelVieos);
		initView();
	}

	/**
	 * Runs again on every refresh through addDataUrls, so it looks up views, attaches new
	 * listeners, rebinds the gallery to the new adapter and resets the preview each time.
	 */
	private void initView() {
		mGallery = (Gallery) findViewById(R.id.comment_screenshot_gallery);
		imageViewShot = (ImageView) findViewById(R.id.iv_comment_screenshot_pic);
		imageButtonBack = (ImageButton) findViewById(R.id.ib_comment_reply_screenshot_back);
		imageButtonBack.setOnClickListener(new ScreenShotClick());
		imageButtonSub = (ImageButton) findViewById(R.id.ib_comment_reply_screenshot_sub);
		imageButtonSub.setOnClickListener(new ScreenShotClick());
		imageButtonScimg = (ImageButton) findViewById(R.id.ib_comment_screenshot_scimg);
		imageButtonScimg.setOnClickListener(new ScreenShotClick());
		imageButtonQQ = (ImageButton) findViewById(R.id.ib_comment_screenshot_share_qq);
		imageButtonQQ.setOnClickListener(new ScreenShotClick());
		imageButtonSina = (ImageButton) findViewById(R.id.ib_comment_screenshot_share_sina);
		imageButtonSina.setOnClickListener(new ScreenShotClick());
		imageViewAvatar = (ImageView) findViewById(R.id.iv_comment_screentshot_avatar);
		final String avatarUrl = CacheRepository.getInstance().fromContext(this).getString("user", "avatar");
		// The avatar is only shown when the cache has a URL for it. It is fetched off the UI
		// thread and shown, its corners rounded, when it arrives.
		if(avatarUrl!=null){
			ImageDownloader avatarDownloader = new ImageDownloader(this);
			avatarDownloader.setCorner(true);
			avatarDownloader.download(avatarUrl, imageViewAvatar);
		}
	
		
		
		editTextSubContent = (EditText) findViewById(R.id.et_comment_reply_screenshot_content);
		mGallery.setAdapter(channelVieoAdapter);
		// With twelve covers, size() - 1 is 11, so the preview starts on the last cover; the
		// bitmap returned by downloadBitmap is set directly.
		imageViewShot.setImageBitmap(imageDownloader.downloadBitmap(mGallery
				.getItemAtPosition(channelVieos.size() - 1).toString()));
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast requires every adapter cell to be an ImageView, and the same drawable
				// object is then set on the preview.
				ImageView imageView = (ImageView) view;
				Drawable drawable = imageView.getDrawable();
				imageViewShot.setImageDrawable(drawable);

			}
		});
	}

	/**
	 * One click handler shared by all five buttons, dispatching on the view id; it also holds the
	 * helpers that build share images and post them.
	 */
	private class ScreenShotClick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.ib_comment_reply_screenshot_back:
				finish();
				break;
			// 提交按钮
			case R.id.ib_comment_reply_screenshot_sub:
				// 获取评论文本

				String comment_text = editTextSubContent.getText().toString();
				Drawable drawable = imageViewShot.getDrawable();
				// Requires the preview to be backed by a BitmapDrawable; any other drawable type
				// throws ClassCastException here.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();

				File outputImage = null;
				FileOutputStream bos = null;
				FileInputStream fis = null;
				try {
					// Saved as <external storage>/jalleLioImages/<current>.jpg at JPEG quality
					// 100; mkdirs creates the folder on first use, and each submit overwrites the
					// same file because current is fixed for the instance.
					outputImage = new File(Environment
							.getExternalStorageDirectory()
							+ "/jalleLioImages/" + current + ".jpg");
					outputImage.getParentFile().mkdirs();
					bos = new FileOutputStream(outputImage);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					fis = new FileInputStream(outputImage);
					byte[] b = new byte[1024];
					
					
					
					while (true) {
						int flag = fis.read();
						if (flag == -1) {
							break;
						} 
						fis.read(b, 0, flag);
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				
				// The flags are sent as quoted strings, so false becomes the seven characters
				// "false", quotes included.
				CommonResponse result = walaAPI.getGroupsCommentAndScreenShot(
						groupname, channelname, outputImage, comment_text, "\""
								+ sinaFlag + "\"", "\"" + qqFlag + "\"");
				final ProgressDialog pd = new ProgressDialog(
						ScreenshotActivity.this);
				pd.setMessage("正在提交内容...");
				pd.setCancelable(true);
				pd.show();

				// Only code 2000 is handled as success: the result is set to RESULT_OK and sharing
				// runs for each enabled toggle. Any other code keeps the activity open and shows a
				// failure toast.
				if (result.getCode() == 2000) {
					setResult(RESULT_OK);
					pd.dismiss();
					finish();
					// 处理分享
					if (qqFlag) {
						subQQ(comment_text);
					}
					if (sinaFlag) {
						subSina(comment_text);
					}
				} else {
					Toast.makeText(ScreenshotActivity.this, "发表失败",
							Toast.LENGTH_SHORT).show();
					pd.dismiss();

				}
				break;
			// Fetches a new cover set into the shared application object and rebuilds the list
			// from it; clearing first matters because addDataUrls only appends.
			case R.id.ib_comment_screenshot_scimg:
				application.channelVideo = WalaAPI.getInstance(
						ScreenshotActivity.this).getGroupsScreenShot(groupname,
						channelname);

				if (channelVieos.size() != 0) {
					channelVieos.clear();

				}

				addDataUrls();

				break;
			case R.id.ib_comment_screenshot_share_qq:

				isLoginQQ();

				break;
			case R.id.ib_comment_screenshot_share_sina:

				isLoginSina();

				break;

			}

		}

		/**
		 * Builds the share image, then posts the plain message when the comment is empty, or the
		 * template with the placeholder replaced by the comment. Nothing is posted while tencent
		 * is null, which holds until the QQ button has been pressed.
		 */
		private void subQQ(String comment_text) {
			String imgUlr = imageCompose();

			if ("".equals(comment_text)) {

				if (tencent != null) {
					tencent.postWeiboWithPic(ScreenshotActivity.this,
							wbMsgImage, imgUlr);
				}
			} else {
				String wbmsgImageAndMessage = wbMsgImageAndMessage.replace(
						"<用户发言>", comment_text);
				if (tencent != null) {
					tencent.postWeiboWithPic(ScreenshotActivity.this,
							wbmsgImageAndMessage, imgUlr);
				}
			}

		}

		/**
		 * Follows the same message rules as subQQ, but posts through the Sina helper and reports
		 * the outcome to SinaListener.
		 */
		private void subSina(String comment_text) {
			String imgUlr = imageCompose();
			if ("".equals(comment_text)) {

				if (sina != null) {
					sina.postWeiboWithPic(ScreenshotActivity.this,
							wbMsgImage, imgUlr, new SinaListener());
				}
			} else {
				String wbmsgImageAndMessage = wbMsgImageAndMessage.replace(
						"<用户发言>", comment_text);
				if (sina != null) {
					sina.postWeiboWithPic(ScreenshotActivity.this,
							wbmsgImageAndMessage, imgUlr, new SinaListener());
				}
			}

		}

		/**
		 * Writes the image to share to the same path used by submission and returns that path, or
		 * null if writing fails. When a share image URL is set and its download succeeds, the
		 * output takes the share image's size and the preview is multiplied over it at offset (5,
		 * 5). Pixels outside the base are clipped: a 400x300 base with a 420x300 preview keeps
		 * preview pixels in columns 5 to 399 and rows 5 to 299. Otherwise the preview alone is
		 * written.
		 */
		private String imageCompose() {
			Bitmap shareBitmap = null;
			// 分享频道图片的地址

			if (shareImageUrl != null) {
				shareBitmap = imageDownloader.downloadBitmap(shareImageUrl);
			}

			// 获得当前截屏图片
			BitmapDrawable sharedrawable = (BitmapDrawable) imageViewShot
					.getDrawable();
			Bitmap shotBitmap = sharedrawable.getBitmap();

			// 创建和要生成图片一样大小的图片。参数列表（宽，高，位图特性）
			if (shareBitmap != null) {
				Bitmap basebitmap = Bitmap.createBitmap(shareBitmap
						.getWidth(), shareBitmap.getHeight(), shareBitmap
						.getConfig());
				// 创建画布。参数(Bitmap b)
				Canvas canvas = new Canvas(basebitmap);
				Paint paint = new Paint();

				// 画底图
				canvas.drawBitmap(shareBitmap, 0, 0, paint);

				// 设置正片叠底模式
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				// 画顶图
				canvas.drawBitmap(shotBitmap, 5, 5, paint);

				// 生成图片
				FileOutputStream fos = null;
				try {
					File imgFile = new File(Environment
							.getExternalStorageDirectory(),
							"/jalleLioImages/" + current + ".jpg");
					fos = new FileOutputStream(imgFile);
					basebitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();

					return Environment.getExternalStorageDirectory()
							+ "/jalleLioImages/" + current + ".jpg";
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				FileOutputStream fos = null;
				try {
					File imgFile = new File(Environment
							.getExternalStorageDirectory(),
							"/jalleLioImages/" + current + ".jpg");
					fos = new FileOutputStream(imgFile);
					shotBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fos);
					fos.flush();

					return Environment.getExternalStorageDirectory()
							+ "/jalleLioImages/" + current + ".jpg";
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

			return null;

		}

		/**
		 * 判断sina是否是登录状态
		 */
		private void isLoginSina() {
			sina = new Sina();
			boolean sinaAuth = sina.isAuth(ScreenshotActivity.this);
			if (sinaFlag) {
				sinaFlag = false;
				imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_dw2x);
			} else {
				if (sinaAuth) {
					sinaFlag = true;
					imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_light_dw2x);
				} else {
					sina.anthorize(ScreenshotActivity.this, new Sina.SinaAuthListner(
							ScreenshotActivity.this) {

						public void onComplete(String acessToken,
								String remindIn, String expiredIn, String uid) {
							sinaFlag = true;
							imageButtonSina.setBackgroundResource(R.drawable.btn_sinashare_light_dw2x);
						}

						public void onCancel() {
						}

						public void onWeiboException(WeiboException arg0) {
						}

						public void onError(WeiboDialogError arg0) {
						}

						@Override
						public void onError(Throwable arg0) {
							
						}

					});

				}
			}

		}

		/**
		 * 判断QQ是是否是登录状态
		 */
		private void isLoginQQ() {
			tencent = Tencent.getInstance();

			boolean tencentAuth = tencent.isAuth(ScreenshotActivity.this);
			if (qqFlag) {
				qqFlag = false;
				imageButtonQQ.setBackgroundResource(R.drawable.btn_qqshare_dw2x);
			} else {
				if (tencentAuth) {
					qqFlag = true;
					imageButtonQQ.setBackgroundResource(R.drawable.btn_qqshare_light_dw2x);
				} else {
					tencent.auth(ScreenshotActivity.this, new Tencent.TecentAuthor(ScreenshotActivity.this) {

						@Override
						public void onComplete(WalaOAuthV2 oAuth) {
							qqFlag = true;
							imageButtonQQ.setBackgroundResource(R.drawable.btn_qqshare_light_dw2x);
						}

					});

				}
			}

		}

	}
	/**
	 * Only logs the outcome of a Sina post; the user sees nothing either way.
	 */
	private class SinaListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			Log.e("sinaListener", response);
		}

		@Override
		public void onError(WeiboException e) {
			Log.e("sinaListener", e.getMessage(), e);
		}

		@Override
		public void onIOException(IOException e) {
			Log.e("sinaListener", e.getMessage(), e);
		}

	}
}

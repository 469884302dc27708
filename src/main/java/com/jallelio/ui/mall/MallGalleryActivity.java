/*
 * Shows the shop items in a horizontal gallery backed by the shared static
 * MallListHandler.commodityList, starting at the position passed in the intent. Selecting an item
 * records its id and price, and tapping an item flips its card between two faces. The exchange
 * button asks for confirmation first. For a logged-in user, a confirmed exchange runs a background
 * request whose result code goes to ExchangeHandler. ExchangeHandler then either opens
 * ExchangeActivity with the server's binding data or shows the error text.
 */
package com.jallelio.ui.mall;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.MallListHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.view.MyGallery;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;
import com.jallelio.util.Mycamera;
import com.jallelio.util.MycameraT;

import java.io.InputStream;

/**
 * 功能：商品画廊页面
 */
public class MallGalleryActivity extends RootActivity{
	
	private ImageButton ib_mall_back;
	private MyGallery gallery_mall;
	private MallGalleryAdapter adapter;
	private Button bt_exchange;
	
	private Intent intent;
	private int tag;	//传递过来的位置
	private int score;	//积分
	private DialogUtils dialogUtils;
	private ExchangeHandler ecHandler;
	/**
	 * Item id of the current selection; only onItemSelected sets it, and the exchange request
	 * sends it.
	 */
	private String id;
	
	/**
	 * Parsed reply of the last exchange request, written by the worker thread before it sends a
	 * message and read afterwards by ExchangeHandler.
	 */
	private ToYuyueBean dhBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_gallery_mall);
		init();
		intent = getIntent();
		dialogUtils = new DialogUtils();
		ecHandler = new ExchangeHandler();
		// The position extra must be a numeric string; parseInt throws otherwise.
		tag = Integer.parseInt(intent.getStringExtra("position"));
		
		ib_mall_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		adapter = new MallGalleryAdapter(MallGalleryActivity.this);
		// The adapter and the selection listener read the same list, so a gallery position means
		// the same item in both.
		adapter.commodityList = MallListHandler.commodityList;
		
		gallery_mall.setAdapter(adapter);
		
		gallery_mall.setSelection(tag);
		gallery_mall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tag = arg2;
				// The price must be numeric text, or parseInt throws here.
				score = Integer.parseInt(MallListHandler.commodityList.get(tag).getShopitem_price());
				id = MallListHandler.commodityList.get(tag).getShopitem_id();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		
		gallery_mall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Each item view carries the adapter's ViewHolder as its tag, which gives access
				// to both faces of the card.
				MallGalleryAdapter.ViewHolder holder = (MallGalleryAdapter.ViewHolder) view.getTag();
				doAnimation(holder);
			}
		});
		
		bt_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog("确定要兑换该商品吗?");
				
			}
		});
		
	
	}
	
	/**
	 * Flips a card in two halves. The visible face rotates out; when that ends, it is hidden and
	 * the other face is shown and rotated in by the same animation class built with false.
	 * Mycamera is used when rl_zm is visible, and MycameraT otherwise.
	 */
	private void doAnimation(final MallGalleryAdapter.ViewHolder holder) { 
		  View animView; 
		   // Whichever of rl_zm and rl_fm is visible now is the face animated out.
		   if (holder.rl_zm.getVisibility() == View.VISIBLE) { 
		    animView = holder.rl_zm; 
		   } else { 
		    animView = holder.rl_fm; 
		   } 
		   if (holder.rl_zm.getVisibility() == View.VISIBLE) { 
		    Mycamera objectAnimatorCW = new Mycamera(true); 
		    objectAnimatorCW.setDuration(500); 
		    objectAnimatorCW.setAnimationListener(new Animation.AnimationListener() { 

		     @Override 
		     public void onAnimationStart(Animation animation) { 
		       
		     } 

		     @Override 
		     public void onAnimationRepeat(Animation animation) { 
		       
		     } 

		     @Override 
		     public void onAnimationEnd(Animation animation) { 
		      Log.e("onAnimationEnd---->", "-------"); 
		      View nextView; 
		      // Visibility is checked again at end time, and since nothing changed it meanwhile,
		      // the face that rotated out is the one hidden.
		      if (holder.rl_zm.getVisibility() == View.VISIBLE) { 
		       nextView = holder.rl_fm; 
		       holder.rl_zm.setVisibility(View.INVISIBLE); 
		      } else { 
		       nextView = holder.rl_zm; 
		       holder.rl_fm.setVisibility(View.INVISIBLE); 
		      } 
		      nextView.setVisibility(View.VISIBLE); 
		      nextView.startAnimation(new Mycamera(false)); 
		     } 
		    }); 
		    animView.startAnimation(objectAnimatorCW); 
		   } else { 
		    MycameraT objectAnimatorCW = new MycameraT(true); 
		    objectAnimatorCW.setDuration(500); 
		    objectAnimatorCW.setAnimationListener(new Animation.AnimationListener() { 
		     @Override 
		     public void onAnimationStart(Animation animation) { 
		       
		     } 

		     @Override 
		     public void onAnimationRepeat(Animation animation) { 
		       
		     } 

		     @Override 
		     public void onAnimationEnd(Animation animation) { 
		      Log.e("onAnimationEnd---->", "-------"); 
		      View nextView; 
		      if (holder.rl_zm.getVisibility() == View.VISIBLE) { 
		       nextView = holder.rl_fm; 
		       holder.rl_zm.setVisibility(View.INVISIBLE); 
		      } else { 
		       nextView = holder.rl_zm; 
		       holder.rl_fm.setVisibility(View.INVISIBLE); 
		      } 
		      nextView.setVisibility(View.VISIBLE); 
		      nextView.startAnimation(new MycameraT(false)); 
		     } 
		    }); 
		    animView.startAnimation(objectAnimatorCW); 
		   } 
		 } 
	
	private void init(){
		ib_mall_back = (ImageButton) findViewById(R.id.ib_mall_back);
		gallery_mall = (MyGallery) findViewById(R.id.gallery_mall);
		bt_exchange = (Button) findViewById(R.id.bt_exchange);
	}
	
	
	/*
	 * 自定义对话框
	 */
	public void dialog(String content) {
		// Builds a confirmation dialog from the duihuan_ts layout; setCancelable(false) means only
		// its two buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(MallGalleryActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.duihuan_ts,null);
		TextView tv = (TextView) view.findViewById(R.id.tv_dhts);
		tv.setText(content);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// A visitor who is not logged in gets a message instead of a request.
				if(true==JalleLioApplication.isLogin){
				new Thread() {
					public void run() {
						super.run();
						try {
							// Uses the id of the item last selected in the gallery.
							String httpUrl = Constant.DUI_HUAN+id;
							LogUtlis.i("兑换商品url---->", httpUrl);
							InputStream is = HttpUtil.getRequest(httpUrl);
							if (is != null) {
								ToYuyueHandler yyHandler = new ToYuyueHandler();
								MyParse.SigninBeanParse(is, yyHandler);
								dhBean = ToYuyueHandler.yyBean;
								// A non-numeric code throws and drops into the catch, which shows
								// the network error dialog.
								int code = Integer.parseInt(dhBean.getCode());// 获取码
								Message mg = ecHandler.obtainMessage();
								LogUtlis.i("兑换  code", code);
								if (code == 2000) {
									mg.what = 0x11;
									ecHandler.sendMessage(mg);
								} else {// error_code!=2000;
									mg.what = 0x12;
									ecHandler.sendMessage(mg);
								}
							} else {
								// 当没有网络时，显示没有网络的提示内容
								ecHandler.post(new Runnable() { public void run() {
								if (!MallGalleryActivity.this.isFinishing())
									dialogUtils.dialog(MallGalleryActivity.this, "网络出现异常");
								} });
							}
						} catch (Exception e) {
							e.printStackTrace();
							ecHandler.post(new Runnable() { public void run() {
							if (!MallGalleryActivity.this.isFinishing())
								dialogUtils.dialog(MallGalleryActivity.this, "网络出现异常");
							} });
						}
					};
				}.start();
				}else{
					if (!MallGalleryActivity.this.isFinishing())
						dialogUtils.dialog(MallGalleryActivity.this, "游客无法兑换商品! 请登录!");
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	private class ExchangeHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x11:
				// Reuses the intent that started this screen, so its position extra is sent along
				// with the new ones.
				intent.setClass(MallGalleryActivity.this, ExchangeActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("moblie_num", dhBean.getMobile_num());
				intent.putExtra("aboutStr", dhBean.getAboutStr());
				// ExchangeActivity reads this with getStringExtra and Integer.parseInt, so it must
				// arrive as a numeric string.
				intent.putExtra("isBind", dhBean.getIs_bind_mobile());
				startActivity(intent);
				break;
			case 0x12:
				if (!MallGalleryActivity.this.isFinishing())
					dialogUtils.dialog(MallGalleryActivity.this, dhBean.getError_text());
			break;
			
			default:
				break;
			}
			
		}
		
	}

}

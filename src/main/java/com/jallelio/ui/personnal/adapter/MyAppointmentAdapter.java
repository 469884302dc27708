/*
 * Lists the user's bookings from the static list with title, channel name and avatar, letting the
 * user open a booking's group screen or cancel it. Cancelling starts a worker thread that, under
 * the adapter's lock, stores the removal URL in url and runs runnable, which requests it, parses
 * the reply and posts a result code to handler. handler, bound to the looper of the thread that
 * built the adapter, shows a network or server error dialog, or on code 2000 starts the thread
 * supplied by MyAppointmentActivity. The constructor calls initThread first, so runnable and
 * handler exist before any click.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.YuyueBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.personnal.activity.MyAppointmentActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;

public class MyAppointmentAdapter extends BaseAdapter {
	LayoutInflater inflater;
	public Context context;
	/**
	 * url is written and read by the worker thread while it holds the adapter lock, so each
	 * click's request runs with its own url, one at a time.
	 */
	private String url="";
	private Handler handler;
	private Runnable runnable;
	/**
	 * Most recent cancel worker; handleMessage interrupts and clears it only if it is still alive.
	 */
	private Thread thread;
	private DialogUtils dialogUtils;
	/**
	 * Shared by every instance and replaced with an empty list by each constructor call.
	 */
	public static ArrayList<YuyueBean> list =null;
	private ImageDownloader imageDownloader;
	private int pendingPosition;

	public MyAppointmentAdapter(Context context) {
		this.context = context;
		dialogUtils = new DialogUtils();
		list = new ArrayList<YuyueBean>();
		inflater = LayoutInflater.from(context);
		initThread();
		imageDownloader = new ImageDownloader(context);
	}
	@Override
	public int getCount() {
		if(list == null) list = new ArrayList<YuyueBean>();
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
class ViewHolder{
	LinearLayout li_ic_arrow;
	TextView title_text,tv_pro_name;
	ImageView touxiang;
}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_appointment_item, null);
			holder.title_text = (TextView)convertView.findViewById(R.id.title_text);
			holder.tv_pro_name = (TextView)convertView.findViewById(R.id.tv_pro_name);
			holder.touxiang = (ImageView)convertView.findViewById(R.id.touxiang);
			holder.li_ic_arrow = (LinearLayout)convertView.findViewById(R.id.li_ic_arrow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_text.setText(list.get(position).getTitle());
		holder.tv_pro_name.setText(list.get(position).getChannelname());
		if(list.get(position).getAvatar()!=null){
			imageDownloader.download(list.get(position).getAvatar(), holder.touxiang);
		}else{
			holder.touxiang.setImageDrawable(null);
		}
		LogUtlis.i("info","getAvatar=================>"+list.get(position).getAvatar());
		holder.li_ic_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 取消预约节目 */
				String yuyue_id = list.get(position).getYuyue_id();
				// The booking id is appended as is, e.g. id "15" gives YUYUE_ROMOVE + "?id=15".
				final String requestUrl = Constant.YUYUE_ROMOVE + "?id=" + yuyue_id;
				pendingPosition = position;
				// Each click creates a new thread and overwrites the field, so only the latest
				// worker is reachable from handleMessage.
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (MyAppointmentAdapter.this) {
							url = requestUrl;
							runnable.run();
						}
					}
				});
				thread.start();
				LogUtlis.i("info","url=================>"+requestUrl);
			}

		});

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, GroupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("groupname", list.get(position).getGroupname());
				intent.putExtra("channelname", list.get(position).getChannelname());
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	public void initThread(){

		runnable = new Runnable() {

			@Override
			public void run() {
				try {
					LogUtlis.i("info","=====线程执行=================");
					// obtainMessage sets handler as the target, so the sendMessage below delivers
					// it to handleMessage on the handler's thread.
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(url);
					if(inputStream!=null){
						// This local shadows the field; the parse result is read from the static
						// ParseBaseHandler.baseBean, not from this instance.
						ParseBaseHandler handler = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						// If baseBean is null, message.what stays 0, which no case in
						// handleMessage handles, so nothing is shown.
						if(baseBean!=null){
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info","code======================>"+code);
							// 2000 maps to -1 (success); any other code maps to 2, which shows the
							// server's error text.
							if(code==2000){
								message.what = -1;
							}else{
								message.what = 2;
							}
						}
					}else{
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the request, the parsing or parseInt on the code posts 1,
					// the network-error dialog.
					handler.sendEmptyMessage(1);
				}
			}
		};

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(thread!=null && thread.isAlive()){
					thread.interrupt();
					thread = null;
				}
				switch (msg.what) {
				case 1:
					dialogUtils.dialog(context, context.getString(R.string.neterror));
					break;
				case 2:
					// Reads the static baseBean again, so it shows the error text of the response
					// parsed last.
					dialogUtils.dialog(context, ParseBaseHandler.baseBean.getError_text());
					break;
				case -1:
					// getThread() must return a thread not yet started, since Thread.start throws
					// IllegalThreadStateException on a second start.
					MyAppointmentActivity.historyMyAppointmentActivity.getThread().start();
					break;
				}
			}

		};
	}
}

/*
 * Recharge screen where the user picks or types an amount, requests a server order through a task
 * buffer and hands the returned order, serialized to XML, to the payment plugin's loading
 * activity. Replies arrive asynchronously in onMessage, keyed by message type, and each handled
 * reply closes the progress dialog. The session listener token and the broadcast receiver are both
 * set up in onCreate and released in onDestroy. A type 10005030 reply either stores a higher
 * balance and finishes with RESULT_OK, or steps through a refresh dialog and then a failure
 * dialog.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.PayOrder;
import com.galmeto.meshow.fillmoney.payeco.PaymentRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

public class PayecoActivity extends Activity implements MessageListener {
	private static final String LOG_TAG = PayecoActivity.class
			.getSimpleName();

	/**
	 * Receiver for the merchant action broadcast; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private PayecoResultReceiver payecoReceiver;
	/**
	 * Amount field read by onNextClick; it is also handed to the amount adapter.
	 */
	EditText moneyEdit;

	private GridView numberGrid;
	private PayecoAmountList numberSource;
	/**
	 * Token from SessionManager.addListener, kept so onDestroy can remove this listener before
	 * clearing it.
	 */
	private String payToken;
	/**
	 * Current progress dialog or null: showProgress replaces it and dismissProgress clears it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Two-state flag for unsuccessful balance replies. 119 means the refresh dialog has not been
	 * shown yet; 120 means it has, so the next such reply shows the failure dialog.
	 */
	private int refreshState = 119;

	private TextView couponStrView;
	private TextView leftCouponView;
	/**
	 * Coupon rate from the intent. A value of 0 hides both coupon views and skips the coupon-count
	 * decrement.
	 */
	private int rechargeValue = 0;

	/**
	 * Coupon id from the intent, sent with the order request.
	 */
	int couponId = 0;
	/**
	 * Last positive amount entered, set by onNextClick before the order request.
	 */
	int rechargeMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_payeco_layout);
		payToken = SessionManager.getInstance().addListener(this);

		// 注册广播接收器
		payecoReceiver = new PayecoResultReceiver(this);
		IntentFilter payecoIntentFilter = new IntentFilter();
		// This is the same string that is set as the merchant app name on the order request.
		payecoIntentFilter.addAction("com.merchant.android.miluo.kktv");
		registerReceiver(payecoReceiver, payecoIntentFilter);

		TextView textView = (TextView) findViewById(R.id.kk_title_text);
		textView.setText(R.string.fill_money_payeco);

		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setImageResource(R.drawable.kk_title_back);
		leftBtn.setOnClickListener(new PayecoBackClickListener(this));
		Button rightBtn = (Button) findViewById(R.id.right_bt);
		rightBtn.setBackgroundResource(R.drawable.kk_menu_title_btn);
		// The width is 51 scaled by AppPaths.density, e.g. 102 at density 2.0.
		rightBtn.setWidth((int) (AppPaths.density * 51));
		rightBtn.setText(getString(R.string.next));
		rightBtn.setOnClickListener(new PayecoNextClickListener(this));

		moneyEdit = (EditText) findViewById(R.id.custom_pay_edit);

		TextView accTextView = (TextView) findViewById(R.id.account);
		accTextView.setText(SettingManager.getInstance().getNickName());

		TextView moneyTextView = (TextView) findViewById(R.id.left_money);
		moneyTextView.setText(AppUtils.formatNumber(SettingManager
				.getInstance().getCoinBalance())
				+ getString(R.string.kk_money));

		preferentialText = (TextView) findViewById(R.id.fill_preferential);

		numberSource = new PayecoAmountList(PayecoActivity.this);
		numberGrid = (GridView) findViewById(R.id.set_money_number_payeco);
		String[] amounts = getResources().getStringArray(
				R.array.payeco_card_values);
		PayecoAmountAdapter dataSource = new PayecoAmountAdapter(
				PayecoActivity.this, numberSource.getAmountList(),
				R.layout.kk_fillmoney_number_item, new String[] { "number" },
				new int[] {

				R.id.numberitem },
				moneyEdit, amounts);
		numberGrid.setAdapter(dataSource);
		// The adapter and the click listener get the same amounts array.
		numberGrid.setOnItemClickListener(new PayecoAmountClickListener(this, amounts));

		Intent intent = getIntent();
		// Room id under the same extra key that PaymentMethods uses; it is 0 when absent.
		roomId = intent.getIntExtra("PaymentMethods.roomid", 0);

		// The request is made only when a network type above 0 is reported; otherwise no progress
		// dialog appears.
		if (AppUtils.getNetworkType(this) > 0) {
			if (!isFinishing()) {
				showProgress(R.string.payment_getting_promotion);
			}
			ApiRequest taskApiRequest = HttpTaskManager.getInstance()
					.createCancelTask(-1);
			if (taskApiRequest != null) {
				orderHandler.addTask(taskApiRequest);
			}
		}

		couponStrView = (TextView) findViewById(R.id.coupon_str);
		leftCouponView = (TextView) findViewById(R.id.left_coupon);

		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		if (rechargeValue == 0) {
			couponStrView.setVisibility(View.GONE);
			leftCouponView.setVisibility(View.GONE);
		} else {
			// Example: a rechargeValue of 5 shows the formatted tips string followed by "%".
			leftCouponView.setText(getString(R.string.coupon_recharge_string_tips,
					rechargeValue)+"%");
		}

	}

	/**
	 * Static entry used by the next-button listener. Empty or non-positive input toasts the hint.
	 * Otherwise it stores the amount, swaps the progress dialog for the order one, and queues an
	 * order task carrying the amount times 100, roomId and couponId.
	 */
	static void onNextClick(PayecoActivity activity) {
		String moneyStr = activity.moneyEdit.getText().toString();
		if (TextUtils.isEmpty(moneyStr)) {
			AppUtils.showToastResId(activity, R.string.set_money_else_hint);
		} else {
			// The input is parsed as a plain int, e.g. "50" gives 50 and an order value of 5000.
			int money = Integer.parseInt(moneyStr);
			if (money <= 0) {
				AppUtils.showToastResId(activity, R.string.set_money_else_hint);
			} else {
				activity.rechargeMoney = money;
				// Closes any earlier dialog, such as the promotion one, before showProgress
				// overwrites the field.
				activity.dismissProgress();
				if (!activity.isFinishing()) {
					activity.showProgress(R.string.payment_getting_order);
				}
				ApiRequest orderRequest = HttpTaskManager.getInstance()
						.createVipPayTask(activity.rechargeMoney * 100,
								activity.roomId, activity.couponId);
				if (orderRequest != null) {
					activity.orderHandler.addTask(orderRequest);
				}
			}
		}
	}

	/**
	 * Each call builds a new non-cancelable indeterminate dialog and overwrites progressDialog, so
	 * callers dismiss the previous one first.
	 */
	private void showProgress(int string) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(string));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog is held, and it nulls the field so a second call is a no-op.
	 */
	final void dismissProgress() {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payToken != null) {
			SessionManager.getInstance().removeListener(payToken);
			payToken = null;
		}

		// This must pair with the registerReceiver in onCreate, because unregistering a receiver
		// that is not registered throws.
		unregisterReceiver(payecoReceiver);

		orderHandler.flush();
	}

	@Override
	public final void onMessage(MeshowMessage message) {
		// This rc is checked before the type, so it shows the token dialog for any message type.
		if (message.rc == 30001005) {
			if (!isFinishing()) {
				AppUtils.showConfirmDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if (message.type == 10005014) {
			// Promotion reply: the text is set only on rc 0 with non-empty data and an existing
			// view.
			dismissProgress();
			if (message.rc == 0) {
				String promotionStr = (String) message.data;
				if (!TextUtils.isEmpty(promotionStr) && preferentialText != null) {
					preferentialText.setText(promotionStr);
				}
			}
		} else if (message.type == 413) {
			// Order reply: on rc 0 the PayOrder fields are copied into a PaymentRequest,
			// serialized to XML and passed as the "upPay.Req" extra. Any exception on that path
			// toasts an unknown error instead.
			dismissProgress();

			if (message.rc == 0) {
				try {

					PayOrder currentPayOrder = (PayOrder) message.data;
					PaymentRequest upPayReq = new PaymentRequest();
					// 设置请求类型
					upPayReq.setRequestType("UpPay.Req");

					// 设置商户应用名称
					upPayReq.setMerchantAppName("com.merchant.android.miluo.kktv");

					// 设置商户名称
					upPayReq.setMerchantName(currentPayOrder.getMerchantName());

					// 设置商户号
					upPayReq.setMerchantId(currentPayOrder.getMerchantId());

					// 设置商户订单号
					upPayReq.setMerchantOrderId(currentPayOrder.getMerchantOrderId());

					// 设置商户交易时间
					upPayReq.setTradeTime(currentPayOrder.getTradeTime());

					// 设置订单类型
					upPayReq.setOrderType(currentPayOrder.getOrderType());

					// 设置商品名称
					upPayReq.setGoodsName(currentPayOrder.getGoodsName());

					// 设置商品金额
					upPayReq.setAmount(currentPayOrder.getAmount());

					// 设置用户号码
					upPayReq.setUserPhone(currentPayOrder.getUserPhone());

					// 设置商户code
					upPayReq.setMerchantCode(currentPayOrder.getMerchantCode());

					// 设置商户私有信息
					upPayReq.setMerchantInfo(currentPayOrder.getMerchantInfo());
					// 设置请求参数
					String upPayReqString = ApiRequests.serializeToXml(upPayReq);

					Intent intent = new Intent(PayecoActivity.this,
							PayecoPluginLoadingActivity.class);

					// 设置请求参数
					intent.putExtra("upPay.Req",
							upPayReqString);

					startActivity(intent);
				} catch (Exception e) {
					AppUtils.showToastResId(PayecoActivity.this,
							R.string.payment_unknown_error);
				}
			} else if (message.rc == 5040150) {
				// 5040150 formats message.arg into the amount-limit text. 5040151, 103 and all
				// other codes each map to a fixed toast.
				AppUtils.showLongToast(PayecoActivity.this, getString(
						R.string.payment_get_order_failed_limit_amount,
						message.arg));
			} else if (message.rc == 5040151) {
				AppUtils.showLongToast(PayecoActivity.this,
						getString(R.string.payment_get_order_failed_limit_actor));
			} else if (message.rc == 103) {
				AppUtils.showToastResId(PayecoActivity.this,
						R.string.payment_get_order_failed);
			} else {
				AppUtils.showToastResId(PayecoActivity.this,
						R.string.payment_get_order_failed_network);
			}
		} else if (message.type == 10005030) {
			dismissProgress();
			// Stays true unless the parsed balance is strictly above the stored one.
			boolean notSuccess = true;
			if (message.rc == 0 && !TextUtils.isEmpty(message.text)) {
				try {
					// Example: with a stored balance of 100, a reply of "150" counts as success,
					// while "100" or "90" does not.
					long money = Long.parseLong(message.text);
					if (SettingManager.getInstance().getCoinBalance() < money) {
						
						
						notSuccess = false;
						SettingManager.getInstance().setUserBalance(money);
						AppUtils.showToastResId(this, R.string.kk_fill_money_success);
						// RESULT_OK lets the onActivityResult of the launching screen, such as
						// PaymentMethods under request 256, run its success path.
						setResult(RESULT_OK);
						// finish only schedules closing, so the coupon bookkeeping below still
						// runs.
						finish();
						
						int chargeCount = SettingManager.getInstance()
								.getCouponCount();
						// A coupon is used up only when a coupon rate applied and the stored count
						// is nonzero, so the count never drops below zero here.
						if (rechargeValue != 0 && chargeCount != 0) {
							SettingManager.getInstance().setCouponCount(
									chargeCount - 1);
						}
					}
				} catch (NumberFormatException e) {
					// a malformed balance is treated as not refreshed
				}
			}

			// The first unsuccessful or unparseable reply shows the refresh dialog and moves the
			// state to 120; any later one shows the failure dialog.
			if (notSuccess && refreshState == 119) {
				refreshState = 120;
				AlertDialogBuilder build = new AlertDialogBuilder(this);
				build.title = getResources().getString(R.string.app_name);
				build.message = getResources().getString(
						R.string.kk_fill_money_success);
				build.setCancelable(false);
				build.setPositiveButton(R.string.kk_fill_money_refresh, new PayecoRechargeSuccessListener(this));

				build.build().show();
			} else if (notSuccess
					&& refreshState == 120) {
				AlertDialogBuilder build = new AlertDialogBuilder(this);
				build.title = getResources().getString(R.string.app_name);
				build.message = getResources().getString(
						R.string.kk_get_meshow_money_failed);
				build.setPositiveButton(R.string.kk_ok, new PayecoRechargeFailListener(this));

				build.build().show();
			}
		}
	}
	
	/**
	 * Promotion text view, checked for null before use in onMessage.
	 */
	private TextView preferentialText;

	int roomId;

	/**
	 * Buffer for this activity's request tasks; it is flushed in onDestroy.
	 */
	TaskBuffer orderHandler = new TaskBuffer();

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}

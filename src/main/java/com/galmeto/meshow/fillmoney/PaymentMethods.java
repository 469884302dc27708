/*
 * Lets the user choose a recharge channel and, optionally, a coupon before paying. When the stored
 * coupon count is positive, onCreate shows a progress dialog and queues a coupon-list request. The
 * type 10005051 reply in onMessage builds a coupon dialog whose row clicks write rechargeValue and
 * couponId back into this activity. Each channel button starts its activity for request 256 with
 * roomId, rechargeValue and couponId. A RESULT_OK return finishes this screen, and it first opens
 * ForgotPassWordActivity when no phone number is stored.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.ThemedDialog;
import com.galmeto.meshow.util.widget.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethods extends Activity implements MessageListener {
	private static final String LOG_TAG = PaymentMethods.class
			.getSimpleName();

	private String payToken;

	/**
	 * Coupon dialog, rebuilt for each coupon reply; CouponItemClickListener checks that it is
	 * showing and dismisses it.
	 */
	ThemedDialog couponDialog;
	private ListView couponListView;
	private CouponAdapter couponAdapter;
	/**
	 * Prompt that CouponItemClickListener relabels with the chosen coupon rate.
	 */
	TextView selectPaymentView;

	private int roomId;
	/**
	 * Together with couponId, this starts from the intent extras, is overwritten by a coupon pick
	 * and is forwarded to each channel.
	 */
	int rechargeValue = 0;
	int couponId = 0;
	private TaskBuffer orderHandler = new TaskBuffer();
	/**
	 * Raw list of coupon maps whose positions match the dialog rows; CouponItemClickListener reads
	 * it by position.
	 */
	List couponList = new ArrayList();
	/**
	 * Created once in onCreate; dismissProgress only hides it and keeps the reference.
	 */
	private ProgressDialog progressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_payment_methods);
		// Token kept so onDestroy can remove this listener.
		payToken = SessionManager.getInstance().addListener(
				this);
		TextView textView = (TextView) findViewById(R.id.kk_title_text);
		textView.setText(R.string.kk_give_money);

		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setImageResource(R.drawable.kk_title_back);
		leftBtn.setOnClickListener(new PaymentMethodsBackListener(this));

		View rightBtn = findViewById(R.id.right_bt);
		rightBtn.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		roomId = intent.getIntExtra("PaymentMethods.roomid", 0);

		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		
		selectPaymentView = (TextView) findViewById(R.id.selectPayment);
		// The coupon list is fetched only when the stored count is positive; otherwise no dialog
		// or request appears.
		if (SettingManager.getInstance().getCouponCount() > 0) {
			String desc = getString(R.string.coupon_get_list);

			if (null == progressDialog) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(desc);
				progressDialog.setTitle(R.string.app_name);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
			
			ApiRequest request = HttpTaskManager.getInstance()
					.createTaskById(
							SettingManager.getInstance().getUserId());
			if (null != request) {
				orderHandler.addTask(request);
			}
		}
	}

	public void onPayecosClick(View v) {
		Intent intent = new Intent(this, PayecoActivity.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		// All three channels share request code 256 and the extra keys that PayecoActivity reads.
		startActivityForResult(intent, 256);
	}

	public void onShenzhoufu(View v) {
		Intent i = new Intent(this, FillMoney.class);
		i.putExtra("PaymentMethods.roomid", roomId);
		i.putExtra("rechargeValue", rechargeValue);
		i.putExtra("couponId", couponId);
		startActivityForResult(i, 256);
	}

	public void onAlipayClick(View v) {
		Intent i = new Intent(this, AlipayActivity.class);
		i.putExtra("PaymentMethods.roomid", roomId);
		i.putExtra("rechargeValue", rechargeValue);
		i.putExtra("couponId", couponId);
		startActivityForResult(i, 256);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from a channel acts here; any other result leaves this screen
		// open.
		if (requestCode == 256 && resultCode == RESULT_OK) {
			// 充值成功
			if (TextUtils.isEmpty(SettingManager.getInstance().getPhoneNum())) {

				Intent intent = new Intent(this, ForgotPassWordActivity.class);
				intent.putExtra("phoneSmsType", 10001018);
				intent.putExtra("backclass", PaymentMethods.class.getSimpleName());
				startActivity(intent);
			}
			// Finishes after any successful recharge, whether or not the extra screen was started.
			finish();
		}
	}

	/**
	 * Rounds to the nearest pixel: 185 dp at density 1.5 gives 277.5 + 0.5, which truncates to
	 * 278.
	 */
	private static int dpToPx(Context context, float dp) { float density = context.getResources().getDisplayMetrics().density; return (int) (dp * density + 0.5f); }

	/**
	 * Only hides a dialog that is showing; the field is kept, so a later show reuses the same
	 * dialog.
	 */
	private void dismissProgress() {
		if ( progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().removeListener(
				payToken);
		payToken = null;
		dismissProgress();
		orderHandler.flush();
	}

	public void onResume() {
		
		// Both onResume and onPause close an open coupon dialog, and it comes back only when a new
		// coupon reply arrives.
		if (couponDialog != null && couponDialog.isShowing()) {
			couponDialog.dismiss();
		}
		
		super.onResume();
	}

	public void onPause() {
		
		if (couponDialog != null && couponDialog.isShowing()) {
			couponDialog.dismiss();
		}
		
		
		
		super.onPause();
	}

	@Override
	public final void onMessage(MeshowMessage message) {
		switch (message.type) {
		// Coupon-list reply. rc 0 with a body builds the dialog, rc 0 with an empty body toasts
		// that there are no coupons, and a nonzero rc toasts the text mapped from the code.
		case 10005051:
			dismissProgress();
			if (message.rc == 0) {
				String body = message.text;
				int height = 0;
				if (!TextUtils.isEmpty(body)) {
					// Any earlier dialog is closed before its reference is replaced.
					if (couponDialog != null && couponDialog.isShowing()) {
						couponDialog.dismiss();
					}
					couponList = ApiRequests.parseCoupons(body);
					// List height by count: 1 gives 85, 2 gives 185, 3 gives 285, and any other
					// count, including 0, gives 325. The dialog gets that height plus 110, e.g.
					// 295 for two coupons.
					if (couponList.size() == 1) {
						height = 85;
					} else if (couponList.size() == 2) {
						height = 185;
					} else if (couponList.size() == 3) {
						height = 285;

					} else {
						height = 325;
					}
					couponDialog = new ThemedDialog(this, 320,
							height + 110, R.layout.kk_coupon_info,
							R.style.Theme_KKDialog);
					couponDialog.setCanceledOnTouchOutside(false);
					couponListView = (ListView) couponDialog
							.findViewById(R.id.list_coupon);
					ViewGroup.LayoutParams layoutParams = couponListView
							.getLayoutParams();
					// The list width is fixed at 262 dp and the height comes from the count above;
					// dpToPx converts both.
					layoutParams.width = dpToPx(this, 262);
					layoutParams.height = dpToPx(this, height);
					couponListView.setLayoutParams(layoutParams);
					couponAdapter = new CouponAdapter(this, couponList);
					couponListView.setAdapter(couponAdapter);
					couponListView
							.setOnItemClickListener(new CouponItemClickListener(this));

					Button noitem = (Button) couponDialog
							.findViewById(R.id.coupon_nouse_btn);
					noitem.setOnClickListener(new CouponNoUseClickListener(this));

					couponDialog.show();
				} else {
					AppUtils.showToastResId(this,
							R.string.coupon_not_list);
				}
			} else {
				AppUtils.showToast(PaymentMethods.this,
						getString(ApiRequests.errorCodeToResId(message.rc)));
			}
			break;

		default:
			break;
		}

	}

}

/*
 * Takes a recharge amount, asks for a signed order, gives it to the Alipay plug-in, and then
 * confirms the payment through the balance. onPayClick records the current coin balance and queues
 * a pay task. onMessage gets the order reply (type 10005028) and starts an AlipayPayThread with an
 * AlipayPayHelper for it. Later the balance reply (type 10005030) counts as paid only when the
 * balance it carries is above the recorded one. The activity registers as a SessionManager
 * listener in onCreate, and onDestroy removes it and flushes the task buffer.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

/**
 * Recharge through Alipay: the amount, the signed order from the pay host (10005028), then the
 * Alipay plug-in; a paid order counts once the balance (10005030) has risen.
 * Extras "PaymentMethods.roomid", "couponId".
 */
public class AlipayActivity extends Activity implements MessageListener {
	/**
	 * Read from the "PaymentMethods.roomid" extra (0 if absent) and passed into the pay task.
	 */
	int roomId;
	Dialog resultDialog;
	/**
	 * AlipayPayHelper.startPay posts the plug-in's answer to this handler as message 1.
	 */
	AlipayResultHandler resultHandler = new AlipayResultHandler(this);
	private int couponId;
	private EditText amountInput;
	private ProgressDialog progressDialog;
	private String listenerKey;
	private TaskBuffer orderHandler = new TaskBuffer();
	/**
	 * The coin balance when pay was pressed. If 500 is recorded, a balance reply of "500" gives
	 * the failure toast, while "600" is stored as the new balance and the screen finishes.
	 */
	private long balanceBefore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.kk_give_money);
		roomId = getIntent().getIntExtra("PaymentMethods.roomid", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		amountInput = new EditText(this);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint(R.string.set_money_else_hint);
		layout.addView(amountInput);
		Button payButton = new Button(this);
		payButton.setText(R.string.kk_ok);
		payButton.setOnClickListener(new AlipayClickListener(this));
		layout.addView(payButton);
		setContentView(layout);
		// The key returned here is the only way to unregister in onDestroy.
		listenerKey = SessionManager.getInstance().addListener(this);
	}

	static void onPayClick(AlipayActivity activity) {
		String amount = activity.amountInput.getText().toString();
		// The input takes only digits, so the checks that remain are for empty text and a zero
		// amount such as "0".
		if (TextUtils.isEmpty(amount) || Integer.parseInt(amount) <= 0) {
			AppUtils.showToastResId(activity, R.string.set_money_else_hint);
			return;
		}
		// Recorded before the order is requested, so the balance reply can be compared with the
		// balance from before this payment.
		activity.balanceBefore = SettingManager.getInstance().getCoinBalance();
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.payment_getting_order));
		ApiRequest request = HttpTaskManager.getInstance().createPayTask(Integer.parseInt(amount),
				activity.roomId, activity.couponId);
		// Only a non-null task is queued.
		if (request != null) {
			activity.orderHandler.addTask(request);
		}
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onMessage(MeshowMessage msg) {
		if (msg.type == 10005028) {
			// A usable order needs rc 0 and a non-empty text, which is the signed order string
			// handed to the plug-in.
			if (msg.rc == 0 && !TextUtils.isEmpty(msg.text)) {
				new AlipayPayThread(this, new AlipayPayHelper(msg.text)).start();
			} else {
				// On failure the progress dialog closes here, and rc is turned into a message
				// through errorCodeToResId.
				dismissProgress();
				AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(msg.rc)));
			}
		} else if (msg.type == 10005030) {
			if (resultDialog != null && resultDialog.isShowing()) {
				resultDialog.dismiss();
			}
			// A successful reply that does not raise the balance still ends in the failure toast.
			if (msg.rc == 0 && !TextUtils.isEmpty(msg.text) && Long.parseLong(msg.text) > balanceBefore) {
				SettingManager.getInstance().setUserBalance(Long.parseLong(msg.text));
				AppUtils.showToastResId(this, R.string.kk_fill_money_success);
				setResult(RESULT_OK);
				finish();
			} else {
				AppUtils.showToastResId(this, R.string.kk_get_meshow_money_failed);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters with the key obtained in onCreate.
		SessionManager.getInstance().removeListener(listenerKey);
		dismissProgress();
		orderHandler.flush();
	}
}

/*
 * Builds a phone-card recharge form in code: a read-only drop-down of card kinds, a four-column
 * grid of amounts for the chosen kind, and fields for the amount, card number and password.
 * selectPayType sets payType, swaps in the grid's amounts and clears the amount field. onOkClick
 * checks the three fields and queues a fill-money task. onMessage acts only on type 10005017
 * replies and finishes with RESULT_OK when rc is 0. The drop-down, the grid and the OK button use
 * listener classes that hold this activity.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

/**
 * Recharge with a prepaid phone card (10005017): the card kind from the drop-down, its value,
 * number and password. Extras "PaymentMethods.roomid", "couponId".
 */
public class FillMoney extends Activity implements MessageListener {
	AutoCompleteTextView dropdownView;
	EditText amountInput;
	/** The card kind: 0 mobile, 1 unicom, 2 telecom. */
	int payType;
	/**
	 * selectPayType uses amountList0 for kind 0, amountList1 for kind 1, and amountList2 for any
	 * other kind.
	 */
	String[] amountList0 = { "10", "20", "30", "50", "100", "300", "500" };
	String[] amountList1 = { "20", "30", "50", "100", "300", "500" };
	String[] amountList2 = { "50", "100" };
	private EditText cardInput;
	private EditText passwordInput;
	private GridView amountGrid;
	private ProgressDialog progressDialog;
	private String listenerKey;
	private TaskBuffer orderHandler = new TaskBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.kk_give_money);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		dropdownView = new AutoCompleteTextView(this);
		// The kind names come from kk_card_types, which selectPayType indexes by type, so a type
		// must be a valid index into that array.
		dropdownView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				getResources().getStringArray(R.array.kk_card_types)));
		// With no key listener the field cannot be typed in; its text changes only through
		// setText.
		dropdownView.setKeyListener(null);
		dropdownView.setOnItemClickListener(new PayTypeItemClickListener(this));
		layout.addView(dropdownView);
		amountGrid = new GridView(this);
		// With four columns, the seven amounts of kind 0 fill two rows and the two amounts of kind
		// 2 fill half of one row.
		amountGrid.setNumColumns(4);
		amountGrid.setOnItemClickListener(new FillMoneyItemClickListener(this));
		layout.addView(amountGrid);
		amountInput = new EditText(this);
		cardInput = new EditText(this);
		passwordInput = new EditText(this);
		layout.addView(amountInput);
		layout.addView(cardInput);
		layout.addView(passwordInput);
		Button okButton = new Button(this);
		okButton.setText(R.string.kk_ok);
		okButton.setOnClickListener(new FillMoneyOkClickListener(this));
		layout.addView(okButton);
		setContentView(layout);
		// Called only after every view exists, because selectPayType writes into dropdownView,
		// amountGrid and amountInput.
		selectPayType(0);
		listenerKey = SessionManager.getInstance().addListener(this);
	}

	static int getPayType(FillMoney activity) {
		return activity.payType;
	}

	final void selectPayType(int type) {
		payType = type;
		// Passing false to setText keeps the drop-down from filtering on the new text and opening.
		dropdownView.setText(getResources().getStringArray(R.array.kk_card_types)[type], false);
		// For example, type 1 puts six amounts from 20 to 500 in the grid, and type 2 puts 50 and
		// 100.
		String[] amounts = type == 0 ? amountList0 : type == 1 ? amountList1 : amountList2;
		amountGrid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, amounts));
		// Clearing the field keeps an amount chosen for the previous kind from staying in it.
		amountInput.setText("");
	}

	static void onOkClick(FillMoney activity) {
		String amount = activity.amountInput.getText().toString();
		String card = activity.cardInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		// All three fields must be non-empty; the amount is not otherwise checked.
		if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(card) || TextUtils.isEmpty(password)) {
			AppUtils.showToastResId(activity, R.string.set_money_else_hint);
			return;
		}
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.payment_getting_order));
		// The value goes into the task twice. The room and coupon ids are read from the intent at
		// click time and default to 0.
		int value = Integer.parseInt(amount);
		ApiRequest request = HttpTaskManager.getInstance().createFillMoneyTask(value, value, card, password,
				activity.payType, activity.getIntent().getIntExtra("PaymentMethods.roomid", 0),
				activity.getIntent().getIntExtra("couponId", 0));
		if (request != null) {
			activity.orderHandler.addTask(request);
		}
	}

	@Override
	public void onMessage(MeshowMessage msg) {
		// Replies of every other type are ignored.
		if (msg.type != 10005017) {
			return;
		}
		// The dialog closes on both success and failure.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (msg.rc == 0) {
			AppUtils.showToastResId(this, R.string.kk_fill_money_success);
			setResult(RESULT_OK);
			finish();
		} else {
			AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(msg.rc)));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().removeListener(listenerKey);
		// Stops receiving messages first, then flushes the queued requests.
		orderHandler.flush();
	}
}

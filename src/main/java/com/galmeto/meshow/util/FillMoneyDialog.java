package com.galmeto.meshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.PaymentMethods;

/**
 * The first-fill dialog: it offers the first recharge to a user who has never recharged and opens
 * PaymentMethods, for the given room when the balance is short (type -1) or without one (type 1, the
 * shop's after a balance answer, which says nothing of the balance).
 */
public class FillMoneyDialog implements DialogInterface.OnClickListener {
    private Context context;

    private int type;

    private int roomId;

    public FillMoneyDialog(Context context, int type, int roomId) {
        this.context = context;
        this.type = type;
        this.roomId = roomId;
    }

    public FillMoneyDialog(Context context, int type) {
        this(context, type, 0);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.app_name);
        builder.setMessage(type == 1 ? R.string.kk_first_fill_reward : R.string.kk_first_fill_offer)
                .setPositiveButton(R.string.kk_give_money, this)
                .setNegativeButton(R.string.kk_cancel, null);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, PaymentMethods.class);
        intent.putExtra("PaymentMethods.roomid", roomId);
        context.startActivity(intent);
    }
}

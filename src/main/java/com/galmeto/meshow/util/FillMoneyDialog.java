package com.galmeto.meshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.PaymentMethods;

/**
 * The first-fill dialog. Type -1 offers the first recharge to a user who has never recharged and
 * opens PaymentMethods for the given room; type 1 tells that the first recharge has been made.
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
        if (type == 1) {
            builder.setMessage(R.string.kk_first_fill_done).setPositiveButton(R.string.kk_ok, null);
        } else {
            builder.setMessage(R.string.kk_first_fill_offer)
                    .setPositiveButton(R.string.kk_give_money, this)
                    .setNegativeButton(R.string.kk_cancel, null);
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, PaymentMethods.class);
        intent.putExtra("PaymentMethods.roomid", roomId);
        context.startActivity(intent);
    }
}

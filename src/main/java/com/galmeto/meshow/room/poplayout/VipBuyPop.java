/*
 * Builds a RadioGroup with one button for each entry of the chosen VIP PropItem's prices, and a
 * pay button below it. A pay click maps the checked button's id back to its price entry. It then
 * reports senior, the period and the price to payListener.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.PropItem;
import com.galmeto.meshow.shop.PropPrice;
import com.galmeto.meshow.shop.VipShop;

/**
 * The buy panel of a VIP kind: one choice per period of VipShop's prices and a pay button that
 * tells payListener the choice.
 */
public class VipBuyPop extends LinearLayout implements View.OnClickListener {
    public OnBuyVipListener payListener;

    private boolean senior;

    private PropItem vip;

    private RadioGroup periods;

    public VipBuyPop(Context context, boolean senior) {
        super(context);
        this.senior = senior;
        vip = senior ? VipShop.seniorVip : VipShop.commonVip;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        periods = new RadioGroup(context);
        for (int i = 0; i < vip.prices.size(); i++) {
            PropPrice period = vip.prices.get(i);
            RadioButton choice = new RadioButton(context);
            // Ids start at 1 because a RadioGroup reports -1 when nothing is checked; entry i gets
            // id i+1, so the third period has id 3.
            choice.setId(i + 1);
            choice.setTextColor(Color.BLACK);
            choice.setText(context.getString(R.string.kk_vip_period_price, period.period, period.price)
                    + context.getString(R.string.kk_money));
            periods.addView(choice);
        }
        // Preselects the first period, so a pay tap with no choice made reports that one.
        periods.check(1);
        addView(periods);
        Button pay = new Button(context);
        pay.setText(R.string.kk_ok);
        pay.setOnClickListener(this);
        addView(pay);
    }

    @Override
    public void onClick(View v) {
        // With nothing checked, the index is -2. The range test rejects that, and any id past the
        // current prices list.
        int index = periods.getCheckedRadioButtonId() - 1;
        if (payListener != null && index >= 0 && index < vip.prices.size()) {
            PropPrice period = vip.prices.get(index);
            payListener.onPay(senior, period.period, period.price);
        }
    }
}

package com.galmeto.meshow.shop;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one CarAdapter cell: a car, or the load-more cell.
 */
final class CarViewHolder {
    final CarAdapter adapter;

    Button buyButton;

    TextView name;

    ImageView thumb;

    ImageView icon;

    TextView price;

    ImageView discountIcon;

    ProgressBar loadingProgress;

    TextView loadingInfo;

    CarViewHolder(CarAdapter adapter) {
        this.adapter = adapter;
    }
}

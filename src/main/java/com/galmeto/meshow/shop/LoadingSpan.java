/*
 * Retry link for the car shop. Tapping it shows the loading views in place of the grid and asks
 * the adapter for the next page, which is the first page if none has loaded yet.
 */
package com.galmeto.meshow.shop;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;

final class LoadingSpan extends ClickableSpan {
    private CarShop shop;

    LoadingSpan(CarShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onClick(View v) {
        shop.loadingProgress.setVisibility(View.VISIBLE);
        shop.loadingInfo.setVisibility(View.VISIBLE);
        shop.loadingInfo.setText(R.string.kk_loading);
        shop.loadingView.setVisibility(View.VISIBLE);
        shop.carGrid.setVisibility(View.GONE);

        shop.carAdapter.loadNextPage();
    }
}

/*
 * Shows a grid of cars for purchase and reacts to replies delivered by SessionManager. onCreate
 * registers as a listener, shows either a loading spinner or a no-network message, and sets up an
 * image cache. onMessage treats message type 10005011 as a page of cars: the first successful
 * non-empty page reveals the grid, later pages are appended, and a failure shows clickable retry
 * text. Type 10005012 is a purchase reply that marks the car paid or opens a recharge dialog; rc
 * 30001005 on any message shows an invalid-token dialog. onDestroy unregisters and releases the
 * cache and adapter.
 */
package com.galmeto.meshow.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.FillMoneyDialog;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;

public class CarShop extends Activity implements MessageListener {
    /**
     * Returned by addListener and needed to unregister in onDestroy.
     */
    private String sessionToken;

    int roomId;

    final String tag = CarShop.class.getSimpleName();

    GridView carGrid;

    CarAdapter carAdapter;

    TaskBuffer asyncHelper = new TaskBuffer();

    View loadingView;

    TextView loadingInfo;

    ProgressBar loadingProgress;
    
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_shop_car);

        if (!SettingManager.isInitialized()) {
            KKLive.init(this);
        }
        final Intent intent = getIntent();
        // Shop passes the room under this key; the value reaches FillMoneyDialog when money runs
        // short.
        roomId = intent.getIntExtra("PaymentMethods.roomid", 0);
        sessionToken = SessionManager.getInstance().addListener(this);

        progressDialog = new ProgressDialog(this);
        carGrid = (GridView) findViewById(R.id.car_grid);
        carAdapter = new CarAdapter(this, this);
        carGrid.setAdapter(carAdapter);
        // Grid visibility doubles as the marker for whether a first page has arrived; onMessage
        // branches on it.
        carGrid.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading_view);
        loadingInfo = (TextView) loadingView.findViewById(R.id.loading_info);
        loadingProgress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
        new PopLayer(findViewById(R.id.rootview));

        loadingView.setVisibility(View.VISIBLE);
        loadingInfo.setVisibility(View.VISIBLE);
        // A network type above 0 counts as connected; otherwise the spinner is hidden and only the
        // no-network text shows.
        if (AppUtils.getNetworkType(this) > 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingInfo.setText(R.string.kk_loading);
        } else {
            loadingProgress.setVisibility(View.GONE);
            loadingInfo.setText(R.string.kk_error_no_network);
        }
        
        /** 初始化缓存管理器 **/
        AppUtils.setAppContext(this);
        pictureConfig = new ImageCacheConfig("picture");
        pictureConfig.cacheSize = ApiRequests.getCacheSize(this);
        // Both sizes scale with density: at 2.0 they become 186 and 122.
        imageCache = new CachedImageLoader(getApplicationContext(), (int) (AppPaths.density * 93), (int) (AppPaths.density * 61));
        imageCache.setImageCache(ImageHelper.findOrCreateCache(this, pictureConfig));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
		SessionManager.getInstance().removeListener(sessionToken);
		
        imageCache.getImageCache().clearCache();
        imageCache = null;
        sessionToken = null;
        
        // The adapter is detached from the grid before it is released.
        carGrid.setAdapter(null);
        carAdapter.release();
        
        asyncHelper.flush();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When hosted inside Shop's tabs the key is left unconsumed for the parent.
		if (getParent() != null) {
			// if parent is tabactivity, pass to parent.
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
    }

    @Override
    public final void onMessage(MeshowMessage tMsg) {
        String strLog = "onMsg->" + tMsg.type;
        if (null == strLog) {}
        
        // Checked before the type, so this code on any message type shows the dialog and skips all
        // other handling.
        if (tMsg.rc == 30001005) {
            if (!isFinishing()) {
        		AppUtils.showConfirmDialog(CarShop.this, 
        				getString(R.string.app_name),
        				getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }
        if (tMsg.type == 10005011) {

            int retCode = tMsg.rc;
            ArrayList carList = (ArrayList) tMsg.data;

            int status = carGrid.getVisibility();
            // Once the grid shows, every non-null page is appended whatever the return code;
            // before that, a success with an empty list leaves the loading view unchanged.
            if (status == View.VISIBLE) {
                if (carList != null) {
                    carAdapter.appendCars(carList, tMsg.arg);
                }

            } else {

                if (retCode == 0) {
                    if (carList != null && carList.size() > 0) {
                        strLog = "get cars->" + carList.size();
                        if (null == strLog) {}
                        carGrid.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        carAdapter.appendCars(carList, tMsg.arg);
                        carList.clear();
                    }
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    loadingInfo.setVisibility(View.VISIBLE);
                    String mess = getString(R.string.kk_please_retry);
                    int resid = ApiRequests.errorCodeToResId(retCode);
                    SpannableString retryText = new SpannableString(getString(resid) + mess);
                    // The span runs from the position adjustForLocale returns to the end of the
                    // text; LinkMovementMethod is what lets taps reach LoadingSpan.
                    retryText.setSpan(new LoadingSpan(this), AppUtils.adjustForLocale(retryText.length()), retryText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loadingInfo.setText(retryText);
                    loadingInfo.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            // The list is emptied after appendCars returns, so any reference the adapter kept to
            // it would see no entries.
            if (carList != null) {
                carList.clear();
            }
        } else if (tMsg.type == 10005012) {
            int retCode = tMsg.rc;
            // The purchase spinner is dismissed as soon as any purchase reply arrives, success or
            // not.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (retCode == 0) {
                AppUtils.showToastResId(this, R.string.kk_buy_success);
                // tMsg.arg identifies the car that was bought.
                carAdapter.payForCar(tMsg.arg);
            } else if (retCode == 5120101) {
                boolean firstFillMoney = false;
                // When getFirstFillMoney() is 0, the fill-money dialog replaces the alert; any
                // other value shows the alert with a recharge button.
                if (SettingManager.getInstance().getFirstFillMoney() == 0) {
                    if (!isFinishing()) {
                        new FillMoneyDialog(this, -1, roomId).show();
                    }
                    firstFillMoney = true;
                }
                if (!firstFillMoney) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.kk_not_enough_money);
                    dialog.setPositiveButton(R.string.kk_give_money, new RechargeClickListener(this));
                    dialog.setNegativeButton(R.string.kk_cancel, null);
                    dialog.create().show();
                }
                
            } else {
                AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(retCode)));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        carAdapter.notifyDataSetChanged();
    }
    
    CachedImageLoader imageCache;

	private ImageCacheConfig pictureConfig;
}

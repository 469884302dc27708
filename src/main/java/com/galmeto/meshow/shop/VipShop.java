/*
 * Activity that shows the VIP feature table and sells the two VIP kinds. onCreate fills the table
 * rows, registers with SessionManager and queues a price request. onMessage receives the replies:
 * it caches the two price items in the static fields and reports purchase results. Tapping a VIP
 * button opens a VipBuyPop whose pay listener queues the order. If prices aren't cached yet, the
 * tap shows a progress dialog and requests them again, and the user has to tap once more after
 * they arrive. All requests go through orderManager, which onDestroy flushes after the listener is
 * removed.
 */
package com.galmeto.meshow.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.room.poplayout.VipBuyPop;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.FillMoneyDialog;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class VipShop extends Activity implements MessageListener {
    /**
     * These are static, so they outlive this activity. A later VipShop can open the popup at once,
     * without waiting for a price reply. They are null until onMessage stores a reply.
     */
    public static PropItem seniorVip;

    public static PropItem commonVip;

    /**
     * Queue for every request this activity sends: price requests, and orders through the pay
     * listeners.
     */
    TaskBuffer orderManager = new TaskBuffer();

    /**
     * Key returned by SessionManager.addListener and used to unregister in onDestroy. It stays
     * null if onCreate returned early while offline.
     */
    private String requestKey;

    /**
     * Arrow of the button that opened the popup; the dismiss listeners turn it back up.
     */
    ImageView arrowView = null;

    /**
     * Shared by the price wait and the pay listeners, and built lazily by whichever runs first.
     */
    ProgressDialog progressDialog;

    PopLayer popLayout;

    /**
     * Room id from the launching intent, passed on to orders, the fill-money dialog and the
     * payment activity.
     */
    int roomId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_shop_buy_vip);
        
        // Sets up the app's shared state if this activity starts before it exists, since onMessage
        // and the pay listeners read SettingManager.
        if(!SettingManager.isInitialized()){
            KKLive.init(this);
        }

        View view = findViewById(R.id.vip_layout_1);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);
        // A fourth argument of -1 means the row has no second description line. The two booleans
        // choose an image or a text for each side cell.
        bindRow(view, R.string.kk_vip_kick, R.string.kk_vip_kick_info, R.string.kk_vip_five_day, true,
                R.drawable.kk_check_img, false, R.string.kk_vip_none);

        view = findViewById(R.id.vip_layout_2);
        bindRow(view, R.string.kk_vip_defend_kick, R.string.kk_vip_defend_kick_info, R.string.kk_vip_except_roomer,
                true, R.drawable.kk_check_img, true, R.drawable.kk_check_img);

        view = findViewById(R.id.vip_layout_3);
        bindRow(view, R.string.kk_vip_forbid_speak, R.string.kk_vip_forbid_speak_info, R.string.kk_vip_five_day, true,
                R.drawable.kk_check_img, false, R.string.kk_vip_none);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);

        view = findViewById(R.id.vip_layout_4);
        bindRow(view, R.string.kk_vip_defend_forbid_speak, R.string.kk_vip_defend_forbid_speak_info,
                R.string.kk_vip_except_roomer, true, R.drawable.kk_check_img, true, R.drawable.kk_check_img);

        view = findViewById(R.id.vip_layout_5);
        bindRow(view, R.string.kk_vip_speak_no_limit, R.string.kk_vip_speak_no_limit_info, -1, true,
                R.drawable.kk_check_img, true, R.drawable.kk_check_img);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);

        view = findViewById(R.id.vip_layout_6);
        bindRow(view, R.string.kk_vip_speak_longer, R.string.kk_vip_speak_longer_info, -1, true,
                R.drawable.kk_check_img, true, R.drawable.kk_check_img);

        view = findViewById(R.id.vip_layout_7);
        bindRow(view, R.string.kk_vip_sort_front, R.string.kk_vip_sort_front_info, -1, false,
                R.string.kk_vip_sort_n_detail, false, R.string.kk_vip_sort_s_detail);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);

        view = findViewById(R.id.vip_layout_8);
        bindRow(view, R.string.kk_vip_flag, R.string.kk_vip_flag_ifno, -1, true, R.drawable.kk_senior_vip_icon, true,
                R.drawable.kk_common_vip_icon);

        view = findViewById(R.id.vip_layout_9);
        bindRow(view, R.string.kk_vip_room_fill, R.string.kk_vip_room_fill_info, -1, true, R.drawable.kk_check_img,
                true, R.drawable.kk_check_img);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);

        view = findViewById(R.id.vip_layout_siliao);
        bindRow(view, R.string.kk_vip_room_si_liao, R.string.kk_vip_room_si_liao_info, -1, true,
                R.drawable.kk_check_img, false, R.string.kk_vip_none);
        view.setBackgroundResource(R.color.kk_app_color_light_gray);

        view = findViewById(R.id.vip_layout_shangmai);
        bindRow(view, R.string.kk_vip_room_shang_mai, R.string.kk_vip_room_shang_mai_info, -1, true,
                R.drawable.kk_check_img, false, R.string.kk_vip_none);

        popLayout = new PopLayer(findViewById(R.id.rootview));
        // When offline, nothing below runs. No listener is registered, no request is queued
        // and roomId stays 0.
        if (AppUtils.getNetworkType(VipShop.this) == 0) {
            AppUtils.showToastResId(VipShop.this, R.string.kk_error_no_network);
            return;
        }
        
        // The listener is registered before the price request is queued, so the reply has a
        // listener to reach.
        requestKey = SessionManager.getInstance().addListener(this);
        
        // Defaults to 0 when the intent carries no room id.
        roomId = getIntent().getIntExtra("PaymentMethods.roomid", 0);

        ApiRequest request = HttpTaskManager.getInstance().createVipPricesTask();
        if (request != null) {
            orderManager.addTask(request);
        }
        AppUtils.setAppContext(this);
    }

    /**
     * Fills one table row: the title, the description and two side cells. The description is
     * instId1, plus instId2 on a new line unless instId2 is -1. Each side cell shows either an
     * image or a text as chosen by isImage1 or isImage2, so resId is read as a drawable or a
     * string to match. The unused view in each cell is made INVISIBLE, so it still takes its
     * space.
     */
    private void bindRow(View view, int titleId, int instId1, int instId2, boolean isImage1, int resId1,
            boolean isImage2, int resId2) {
        String inst = null;
        {
            TextView infoView = (TextView) view.findViewById(R.id.read_text);
            infoView.setText(titleId);

            infoView = (TextView) view.findViewById(R.id.instruction_text);
            if (instId2 != -1) {
                inst = getString(instId1);
                inst += "\n";
                inst += getString(instId2);
            } else {
                inst = getString(instId1);
            }
            infoView.setText(inst);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.left_image);
        TextView textView = (TextView) view.findViewById(R.id.left_text);
        if (isImage1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId1);
            textView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(resId1);
        }

        imageView = (ImageView) view.findViewById(R.id.right_image);
        textView = (TextView) view.findViewById(R.id.rigt_text);
        if (isImage2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId2);
            textView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(resId2);
        }
    }

    /**
     * Button handler for senior VIP. Without cached prices it only shows the wait dialog and
     * requests prices again; the popup doesn't open when they arrive.
     */
    public void seniorVipClick(View view) {
        if (AppUtils.getNetworkType(VipShop.this) == 0) {
            AppUtils.showToastResId(VipShop.this, R.string.kk_error_no_network);
            return;
        }
        if (seniorVip == null) {
            showProgressDialog();
            ApiRequest request = HttpTaskManager.getInstance().createVipPricesTask();
            if (request != null) {
                orderManager.addTask(request);
            }
        } else {
            // The arrow is looked up inside the tapped view and stays turned down until the
            // popup's dismiss listener turns it back.
            arrowView = ((ImageView) view.findViewById(R.id.buy_arrow));
            arrowView.setImageResource(R.drawable.kk_buy_vip_down);
            VipBuyPop seniorPop = new VipBuyPop(VipShop.this, true);
            seniorPop.payListener = new SeniorVipPayListener(VipShop.this);
            popLayout.dismissListener = new SeniorVipDismissListener(VipShop.this);
            popLayout.setContent(seniorPop);
            popLayout.show();
        }
    }
    
    /**
     * Does nothing while the activity is finishing. The price message is set only when this method
     * first builds the dialog.
     */
    private void showProgressDialog(){
        if(isFinishing()){
            return;
        }
        
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.kk_getting_vip_price));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops replies from reaching the destroyed activity. Then the dialog
        // is dismissed and dropped, and orderManager is flushed.
        super.onDestroy();
        SessionManager.getInstance().removeListener(requestKey);
        requestKey = null;
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
        orderManager.flush();
    }

    /**
     * Same flow as seniorVipClick, for common VIP. It builds a VipBuyPop for the common kind and
     * uses the common pay and dismiss listeners.
     */
    public void commonVipClick(View view) {
        if (AppUtils.getNetworkType(VipShop.this) == 0) {
            AppUtils.showToastResId(VipShop.this, R.string.kk_error_no_network);
            return;
        }
        if (commonVip == null) {
            showProgressDialog();
            ApiRequest request = HttpTaskManager.getInstance().createVipPricesTask();
            if (request != null) {
                orderManager.addTask(request);
            }

        } else {
            arrowView = ((ImageView) view.findViewById(R.id.buy_arrow));
            arrowView.setImageResource(R.drawable.kk_buy_vip_down);

            VipBuyPop popSize = new VipBuyPop(VipShop.this, false);
            popSize.payListener = new CommonVipPayListener(VipShop.this);
            popLayout.dismissListener = new CommonVipDismissListener(VipShop.this);
            popLayout.setContent(popSize);
            popLayout.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the activity is embedded in a parent activity, key-ups are reported as unhandled
        // and left to the parent.
        if (getParent() != null) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onMessage(MeshowMessage msg) {
        if (("onMsg->" + msg.type) == null) {
        }
        
        // invalid token
        if(msg.rc == 30001005){
            // The token error ends handling, whatever the message type.
            if(!isFinishing()){
                AppUtils.showConfirmDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }

        // vip prices
        if (10009001 == msg.type) {

            // The wait dialog closes on every price reply, failed or not.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            int resposeCode = msg.rc;
            if (resposeCode != 0) {
                if (("HTTP_GET_VIP_PRICES failed->" + resposeCode) == null) {
                }
                // A failure shows the text mapped from the result code, and the caches keep their
                // old values.
                String hint = getString(ApiRequests.errorCodeToResId(resposeCode));
                AppUtils.showToast(VipShop.this, hint);
                return;
            }

            if (msg.data != null) {
                ArrayList objList = (ArrayList) msg.data;
                if (("HTTP_GET_VIP_PRICES success ->" + objList.size()) == null) {
                }

                Iterator it = objList.iterator();
                while (it.hasNext()) {
                    PropItem carObj = (PropItem) it.next();
                    // Only ids 100001 and 100002 are kept, as new PropItem copies, and a later
                    // reply replaces them. An id missing from a reply leaves its cache as it was.
                    if (carObj.id == 100001) {
                        seniorVip = new PropItem(carObj);
                    } else if (carObj.id == 100002) {
                        commonVip = new PropItem(carObj);
                    }
                    // Every item in the reply, kept or not, then has its name and prices cleared,
                    // and the reply list is emptied.
                    carObj.name = null;
                    carObj.prices.clear();
                    carObj.prices = null;
                }
                objList.clear();
            }

        // vip purchase
        } else if (10005010 == msg.type) {
            // Purchase replies close the progress dialog that the pay listener showed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            int responseCode = msg.rc;
            if (responseCode == 0) {
                AppUtils.showToastResId(VipShop.this, R.string.kk_buy_success);
            } else if (responseCode == 5100106) {
                // For this code, the user gets a fill-money dialog if getFirstFillMoney() is 0.
                // Otherwise they get an alert whose button opens the payment activity. Once
                // showNextAlert is true, the alert is skipped.
                boolean showNextAlert = false;
                if (SettingManager.getInstance().getFirstFillMoney() == 0) {
                    if (!isFinishing()) {
                        FillMoneyDialog fillMoneyDialog = new FillMoneyDialog(VipShop.this, -1, roomId);
                        fillMoneyDialog.show();
                    }
                    showNextAlert = true;
                }

                if (!showNextAlert) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(VipShop.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.kk_not_enough_money);
                    builder.setPositiveButton(R.string.kk_give_money, new GiveMoneyClickListener(VipShop.this));
                    builder.setNegativeButton(R.string.kk_cancel, null);
                    builder.create().show();
                }
            } else {
                // Any other code shows the mapped text followed by ":" and the numeric code.
                String hint = getString(ApiRequests.errorCodeToResId(responseCode)) + ":" + responseCode;
                AppUtils.showToast(VipShop.this, hint);
            }
        }
    }
}

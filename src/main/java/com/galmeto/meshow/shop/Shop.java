/*
 * Hosts VipShop and CarShop as two tabs under one title bar, with a sliding indicator under the
 * selected label. onCreate reads the room and starting tab from the intent, passes the room to
 * both children and selects the tab. The label clicks call selectTab, which sets tabIndex, then
 * moveIndicator, which animates from lastTabIndex. SessionManager messages set RESULT_OK after a
 * successful purchase or flag needRefresh, which onResume turns into a fill-money dialog. onPause
 * sends message type 2000 unless the activity is finishing.
 */
package com.galmeto.meshow.shop;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.FillMoneyDialog;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

public class Shop extends TabActivity implements MessageListener {
    private String sessionToken;

    private int tabIndex;

    private int lastTabIndex;

    private View indicatorView;

    private RelativeLayout.LayoutParams indicatorParams;

    /**
     * Half the short side minus 60 density-scaled pixels, halved: short side 720 at density 2
     * gives (360 - 120) / 2 = 120.
     */
    private int indicatorOffset = (int)((AppPaths.shortSide / 2 - 60 * AppPaths.density) / 2);

    private TextView vipTabView;

    private TextView carTabView;

    private int unselectedColor = Color.parseColor("#626262");

    private int selectedColor;

    private TextView titleView;

    private boolean needRefresh = false;

    private int roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionToken = SessionManager.getInstance().addListener(this);
        if (!SettingManager.isInitialized()) {
            KKLive.init(this);
        }
        setContentView(R.layout.kk_shop);
        selectedColor = getResources().getColor(R.color.kk_room_light_color);
        final Intent intent = getIntent();
        // The room is forwarded under the "PaymentMethods.roomid" key, which CarShop reads.
        roomId = intent.getIntExtra("roomId", 0);
        tabIndex = intent.getIntExtra("tabIdx", 0);
        titleView = (TextView)findViewById(R.id.kk_title_text);
        indicatorView = findViewById(R.id.tab_shop_idx_view);
        titleView.setText(getString(R.string.kk_kktv_shop));

        ImageView leftbt = (ImageView)findViewById(R.id.left_bt);
		leftbt.setImageResource(R.drawable.kk_title_back);
		leftbt.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        vipTabView = (TextView)findViewById(R.id.tab_buy_vip);
        carTabView = (TextView)findViewById(R.id.tab_buy_car);

        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent in;

        in = new Intent(this, VipShop.class);
        in.putExtra("PaymentMethods.roomid", roomId);
        // Tabs get blank indicator views; the visible labels are vipTabView and carTabView.
        spec = tabHost.newTabSpec("vip").setIndicator(new View(this)).setContent(in);
        tabHost.addTab(spec);

        in = new Intent(this, CarShop.class);
        in.putExtra("PaymentMethods.roomid", roomId);
        spec = tabHost.newTabSpec("car").setIndicator(new View(this)).setContent(in);
        tabHost.addTab(spec);

        // lastTabIndex is still 0 here, so tabIdx 1 slides from 0 to half the short side. An index
        // other than 0 or 1 leaves tabIndex as given, and moveIndicator uses it as a multiplier.
        selectTab(tabIndex);
        moveIndicator(tabIndex);
        lastTabIndex = tabIndex;

        // The margin places the indicator within its half; the animation's translation is added on
        // top.
        indicatorParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
        indicatorParams.leftMargin = indicatorOffset;
        indicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * offset is a tab index. A previous animation that is still running is cleared first.
     */
    private void moveIndicator(int offset) {

        if (indicatorView.getAnimation() != null && !indicatorView.getAnimation().hasEnded()) {
            indicatorView.clearAnimation();
        }
        
        // Each tab is half the short side wide: with 720, tab 0 is at 0 and tab 1 at 360.
        // Multiplying before dividing keeps an odd width exact for tab 1.
        int currentOffset = lastTabIndex * (AppPaths.shortSide) / 2;
        int distanceOffset = offset * (AppPaths.shortSide) / 2;

        TranslateAnimation animation = new TranslateAnimation(currentOffset, distanceOffset, 0, 0);
        animation.setDuration(250);
        // Fill-after keeps the indicator at the translated spot, since its margin never moves.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        indicatorView.startAnimation(animation);
    }

    public void buyVipClick(View view) {
        // Clicking the current tab does nothing; otherwise selectTab updates tabIndex before
        // moveIndicator reads it, while lastTabIndex still holds the old tab.
        if (tabIndex == 0) {
            return;
        }
        selectTab(0);
        moveIndicator(tabIndex);
        lastTabIndex = tabIndex;
    }

    public void buyCarClick(View view) {
        if (tabIndex == 1) {
            return;
        }
        selectTab(1);
        moveIndicator(tabIndex);
        lastTabIndex = tabIndex;
    }

    private void selectTab(int tabIdx) {
        TabHost tabHost = getTabHost();
        String tabSpecTag = null;
        // Indices other than 0 and 1 leave tabIndex, label colors and the current tab unchanged.
        switch (tabIdx) {
            case 0:
                tabIndex = 0;
                tabSpecTag = "vip";
                vipTabView.setTextColor(selectedColor);
                carTabView.setTextColor(unselectedColor);
                break;
            case 1:
                tabIndex = 1;
                tabSpecTag = "car";
                vipTabView.setTextColor(unselectedColor);
                carTabView.setTextColor(selectedColor);
                break;
        }

        if (tabSpecTag != null) {
            tabHost.setCurrentTabByTag(tabSpecTag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionToken != null) {
            SessionManager.getInstance().removeListener(sessionToken);
        }
        sessionToken = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The 2000 message is sent only when pausing without finishing.
        if (!isFinishing()) {
            MeshowMessage msg = new MeshowMessage(2000, 0, 0, null, null, null);
            SessionManager.getInstance().sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when getFirstFillMoney() is not 2 is it set to 1 and the dialog shown; needRefresh
        // is cleared on every resume either way.
        if (needRefresh) {
            if (SettingManager.getInstance().getFirstFillMoney() != 2) {
                SettingManager.getInstance().setFirstFillMoney(1);
                if (!isFinishing()) {
                    new FillMoneyDialog(this, 1).show();
                }
            }
        }
        
        needRefresh = false;
    }

    @Override
    public final void onMessage(MeshowMessage msg) {
        // Once any success sets RESULT_OK, a later failure does not reset it.
        switch (msg.type) {
            case 10005010: {
                if (msg.rc == 0) {
                    setResult(RESULT_OK);
                }
                break;
            }
            case 10005012: {
                if (msg.rc == 0) {
                    setResult(RESULT_OK);
                }
                break;
            }
            case 10005017:
            case 10005030: {
                if (msg.rc == 0) {
                    needRefresh = true;
                }
                break;
            }
            case 10005022: {
                if (msg.rc == 0) {
                    setResult(RESULT_OK);
                }
                break;
            }
        }
    }
}

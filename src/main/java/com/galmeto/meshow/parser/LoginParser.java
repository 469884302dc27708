/*
 * Handles the register/login response. With TagCode 0 it reads the token, recharge count and gift
 * total, and runs a UserInfoParser over the same JSON to fill profile. It then writes phone,
 * account, password flags, area and coupon count into the SettingManager singleton, and passes the
 * medals to ApiRequests.parseMedalList. These writes happen one after another, so an exception
 * partway is printed, keeps the writes already made, and still returns 0, because reponseCode was
 * set first.
 */
package com.galmeto.meshow.parser;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.SettingManager;

import org.json.JSONObject;

/**
 * 注册/登录的返回
 */
public final class LoginParser extends BaseParser {
    public String token;
    public UserInfoParser profile;
    public int rechargeCount;
    public int giftTotal;
    /** 地区有变化 */
    public boolean areaChanged;

    /**
     * The nested profile parser is reset before being dropped; rechargeCount, giftTotal and
     * areaChanged keep their values.
     */
    public final void reset() {
        token = null;
        if (profile != null) {
            profile.reset();
        }
        profile = null;
        json = null;
    }


    @Override
    public final int parse(String jsonStr) {
        int reponseCode = -1;
        try {
            //转化JSONObject
            json = new JSONObject(jsonStr);
            //查看是否包含"TagCode"标签
            if (json.has("TagCode")) {
                String strTag = json.getString("TagCode");
                if (strTag != null) {
                    //转化数值型
                    reponseCode = Integer.parseInt(strTag);
                }
                switch (reponseCode) {
                    //0为成功
                    case 0:
                    {
                        //令牌
                        token = getString("token");
                        rechargeCount = getInt("RICount");
                        // 0 offers the first fill (FillMoneyDialog) to a user who never recharged; 2, the start value, nothing.
                        SettingManager.getInstance().setFirstFillMoney(rechargeCount == 0 ? 0 : 2);
                        giftTotal = getInt("RIGiftTotal");

                        // The nested parser reads the full login JSON, so it sees the same TagCode
                        // 0 and top-level profile keys; its return value is ignored.
                        profile = new UserInfoParser();
                        //解析用户信息
                        profile.parse(jsonStr);

                        //保存用户电话、用户名和密码标志位
                        SettingManager.getInstance().setPhoneNum(getString("phoneNum"));
                        SettingManager.getInstance().setAccount(getString("username"));
                        // noPwd true clears the first flag, and defPwd equal to 1 sets the second
                        // one.
                        SettingManager.getInstance().updateFirstFlag(!getBoolean("noPwd"));
                        SettingManager.getInstance().updateSecondFlag(getInt("defPwd") == 1 ? true
                                : false);
                        //是否包含区域属性
                        if (json.has("area")) {
                            int area = getInt("area");
                            // The server area is applied only when the user has not picked an area
                            // and it differs from the stored one. For example, stored 5, server 7
                            // and nothing selected stores 7 and sets areaChanged to true for the
                            // caller.
                            if((!SettingManager.getInstance().isAreaSelected())
                            &&(area != SettingManager.getInstance().getAreaId())){
                                SettingManager.getInstance().setAreaId(area);
                                areaChanged = true;
                            }
                        }

                        //用户勋章
                        if (json.has("userMedal")) {
                            String userMedal = json.getString("userMedal");
                            if (userMedal != null) {
                                // The parsed medal list is not kept here, whereas UserInfoParser
                                // stores the same call's result in its profile.
                                ApiRequests.parseMedalList(userMedal);
                            }
                        }
                        //优惠券
                        int couponCount = getInt("couponCount");
                        // Runs last, so it is skipped whenever an earlier step throws.
                        SettingManager.getInstance().setCouponCount(couponCount);
                    }
                    break;


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reponseCode;
    }
}

/*
 * Keeps the signed-in user's settings and profile as a process-wide singleton backed by the
 * private SharedPreferences file named setting. init2 must run before getInstance. The private
 * constructor loads stored values into fields and a UserProfile once, so the getters answer from
 * memory. Most setters update a field and then commit the matching key, while some change only
 * memory and are lost on restart. saveMyProfile merges a server profile into the held one, logout
 * clears both stores, and addRoomHistory keeps a comma-separated list of recent rooms.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Camera;
import android.text.TextUtils;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * User's Setting
 */
public class SettingManager {
    /**
     * Simple class name, read by SettingChangeListener when a preference changes.
     */
    final String tag = SettingManager.class.getSimpleName();
    /**
     * The one shared instance, created by init2 and returned by getInstance; release leaves it
     * set, so isInitialized stays true afterwards.
     */
    private static SettingManager instance = null;
    /**
     * Held only in memory and never written to preferences, so it is null after a restart and
     * needLogin can report true again.
     */
    private String token;
    private String pwd;
    private String account;
    private String up;
    /**
     * -1 marks no open-platform login: it is the stored default and the value logout restores, and
     * needLogin tests for it.
     */
    private int openPlatform;
    private String uid;
    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; without
     * this reference the listener could be collected.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener settingChangeListener;

    private int loginType;
    private UserProfile profile; // Basic Info
    private int roomPlayMode2g;
    private int roomPlayModeWifi;
    private int familyId;
    /**
     * Filled at construction from AppUtils.getApkSource and never persisted; getPhoneInfo and
     * getChannel both return it, so setPhoneInfo also changes what getChannel reports.
     */
    private String extraInfo;
    private String phoneNum;
    private String deviceUuid;
    /**
     * Guards init2 so only the first call creates the instance; release sets it back to false so
     * the next init2 reloads from preferences.
     */
    private static boolean initialized = false;
    private Context context = null;
    private boolean areaSelected;
    private int areaId;
    private String areaName;
    private String roomTipTime;
    private boolean sendPhoneInfo;
    private String userRoomHistory;
    /**
     * Not persisted; setFirstFillMoneyList copies into this list, while logout swaps in a new
     * list, so a list fetched before logout no longer tracks later updates.
     */
    private List firstFillMoneyList = new ArrayList();
    /**
     * Memory-only value; starts at 2 and logout sets it back to 2.
     */
    private int firstFillMoney = 2;
    /**
     * Each hint flag starts true, is loaded from preferences, and only turns false through its
     * matching disable method.
     */
    private boolean cellPlayModeFirstHint = true, wifiPlayModeFirstHint = true,
            chatRoomGiftFirst = true;
    private boolean chatFirst = true;
    private int couponCount = 0;

    /**
     * Release the SettingManager
     */
    public static void release() {
        // Requires a prior init2, since it calls through instance. Clears the token and coin
        // balance in memory only; stored settings stay as they are.
        instance.setToken((String) null);
        instance.setUserBalance(0L);
        // Lets the next init2 build a new instance, which reloads fields from preferences and so
        // discards memory-only values such as money.
        initialized = false;
    }

    public final void setFirstFillMoney(int fillMoney) {
        if ("set first fillmoney===" + fillMoney == null) {
        }

        this.firstFillMoney = fillMoney;
    }

    public final int getFirstFillMoney() {
        return firstFillMoney;
    }

    public final void setFirstFillMoneyList(List fillMoneyList) {
        // A null or empty list is ignored and the previous contents stay; otherwise the elements
        // are copied into the existing list, and the caller's list is not kept.
        if (fillMoneyList != null && fillMoneyList.size() > 0) {
            if ("set first fillmoney listsize = " + fillMoneyList.size() == null) {
            }

            if (firstFillMoneyList != null) {
                firstFillMoneyList.clear();
                firstFillMoneyList.addAll(fillMoneyList);
            }
        }
    }

    /**
     * Returns the live list, so callers see later setFirstFillMoneyList copies until logout
     * replaces it.
     */
    public final List getFirstFillMoneyList() {
        return firstFillMoneyList;
    }

    /**
     * Initialize with valid session context
     * <p/>
     * Note: Invoke this in your activities/application's initializing methods
     */
    public static void init2(Context context) {
        // A null context fails here at once, not later inside the constructor.
        if (context == null)
            throw new NullPointerException();
        // Only the first call while not initialized builds the instance; later calls ignore their
        // context.
        if (!initialized) {
            instance = new SettingManager(context);
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        // Tests the instance, not the initialized flag, so it stays true after release.
        return instance != null;
    }

    public static SettingManager getInstance() {
        // Calling this before init2 fails with IllegalStateException.
        if (instance == null)
            throw new IllegalStateException("call init() first.");
        return instance;
    }

    /**
     * Constructor - initialize all settings from shared-preferences.
     *
     * @param context the Session context
     */
    private SettingManager(Context context) {
        this.context = context;
        // All keys below live in this one private file, which the setters and logout write back
        // to.
        preferences = context.getSharedPreferences("setting",
                Activity.MODE_PRIVATE);
        settingChangeListener = new SettingChangeListener(this);
        preferences
                .registerOnSharedPreferenceChangeListener(settingChangeListener);

        // A fresh profile is filled from stored keys; values kept nowhere in preferences, such as
        // money or coin balance, start at the new UserProfile's values.
        profile = new UserProfile();

        // load other settings
        account = preferences.getString("account", null);
        up = preferences.getString("up", null);
        pwd = preferences.getString("pwd", null);
        loginType = preferences.getInt("loginType", 0);
        uid = preferences.getString("uid", null);
        openPlatform = preferences.getInt("openPlatform", -1);
        deviceUuid = preferences.getString("device_uuid", null);
        userRoomHistory = preferences.getString("userRoomHistory", null);

        profile.setAvatarUrl(preferences.getString("AvatarUrl", null));
        profile.setSex(preferences.getInt("Sex", 1));
        profile.setCityId(preferences.getInt("cityId", 0));
        profile.setUserId(preferences.getInt("UserId", 0));
        profile.setUserLuckyId(preferences.getInt("UserLuckyId", 0));
        profile.setUserLuckyIdType(preferences.getInt("UserLuckyIdType", 0));
        profile.setNickName(preferences.getString("NickName", null));
        profile.setActorTag(preferences.getInt("actorTag", 0));
        // The exp values may be stored as int or long; getLong throws ClassCastException on an int
        // entry, so each read falls back to getInt and widens. saveMyProfile writes these keys
        // with putLong.
        try {
            profile.setActorCurrentExp(preferences.getLong("profile_actorcurrent",0));
        } catch (ClassCastException e) {
            profile.setActorCurrentExp((long)preferences.getInt("profile_actorcurrent",0));
        }
        try {
            profile.setActorStartExp(preferences.getLong("profile_actorstart", 0));
        } catch (ClassCastException e) {
            profile.setActorStartExp((long)preferences.getInt("profile_actorstart", 0));
        }
        try {
            profile.setActorEndExp(preferences.getLong("profile_actorend", 0));
        } catch (ClassCastException e) {
            profile.setActorEndExp((long)preferences.getInt("profile_actorend", 0));
        }
        try {
            profile.setRichCurrentExp(preferences.getLong("profile_richcurrent", 0));
        } catch (ClassCastException e) {
            profile.setRichCurrentExp((long)preferences.getInt("profile_richcurrent", 0));
        }
        try {
            profile.setRichEndExp(preferences.getLong("profile_richend", 0));
        } catch (ClassCastException e) {
            profile.setRichEndExp((long)preferences.getInt("profile_richend", 0));
        }
        try {
            profile.setRichStartExp(preferences.getLong("profile_richstart", 0));
        } catch (ClassCastException e) {
            profile.setRichStartExp((long)preferences.getInt("profile_richstart", 0));
        }
        sendPhoneInfo = preferences.getBoolean("sendPhoneInfo", false);

        cellPlayModeFirstHint = preferences.getBoolean(
                "cell_playmode_first_hint", true);
        wifiPlayModeFirstHint = preferences.getBoolean(
                "wifi_playmode_first_hint", true);

        chatRoomGiftFirst = preferences
                .getBoolean("chat_room_gift_first", true);
        chatFirst = preferences.getBoolean("chat_first", true);

        phoneNum = preferences.getString("phoneNum", null);
        familyId = preferences.getInt("family_id", 0);
        couponCount = preferences.getInt("coupon_count_key", 0);

        // Reward counts are stored as one string joined with underscores, so a stored
        // "1_10_99_888" yields four entries; with nothing stored, the four defaults come from
        // string resources.
        String rewardCounts = preferences.getString("reward_list_count", null);
        if (rewardCounts != null) {
            rewardListCount = splitRewardList(rewardCounts);
        } else {
            rewardListCount = new String[]{
                    context.getResources().getString(R.string.kk_reward_count_1),
                    context.getResources().getString(R.string.kk_reward_count_10),
                    context.getResources().getString(R.string.kk_reward_count_99),
                    context.getResources().getString(
                            R.string.kk_reward_count_888)};
        }
        // Descriptions use the same underscore format and four resource defaults as the counts
        // above.
        String rewardDesStr = preferences.getString("reward_list_des", null);
        if (rewardDesStr != null) {
            rewardListDes = splitRewardList(rewardDesStr);
        } else {
            rewardListDes = new String[]{
                    context.getResources().getString(R.string.kk_reward_des_1),
                    context.getResources().getString(R.string.kk_reward_des_10),
                    context.getResources().getString(R.string.kk_reward_des_99),
                    context.getResources().getString(
                            R.string.kk_reward_des_888)};
        }
        rewardListCost = preferences.getInt("reward_list_cost", 10);
        roomPlayMode2g = preferences.getInt("room_play_mode_2g", 4);
        roomPlayModeWifi = preferences.getInt("room_play_mode_wifi", 1);

        // Get the user selected area
        areaSelected = preferences.getBoolean("area_selected", false);
        // Area id defaults to 7; when no name is stored, the name is looked up from the id and
        // both are written back, so later starts read the stored name.
        areaId = preferences.getInt("area_id", 7);
        areaName = preferences.getString("area_name", null);
        if (areaName == null) {
            areaName = AppUtils.getCityName(context, areaId);
            Editor edit = preferences.edit();
            edit.putString("area_name", areaName);
            edit.putInt("area_id", areaId);
            edit.commit();
        }

        roomTipTime = preferences.getString("room_tip_time", null);
        preferences.getInt("camera_id",
                Camera.CameraInfo.CAMERA_FACING_FRONT);
        preferences.getBoolean("publish_refresh", false);

        // gen information
        extraInfo = AppUtils.getApkSource(context);
    }

    public final boolean isSendPhoneInfo() {
        return this.sendPhoneInfo;
    }

    /**
     * Persisting setters like this one use commit, which writes synchronously and blocks the
     * calling thread, so the value is on disk when the call returns.
     */
    public final void setRoomPlayMode2g(int playModeIndex) {
        this.roomPlayMode2g = playModeIndex;

        Editor edit = preferences.edit();
        edit.putInt("room_play_mode_2g", roomPlayMode2g);
        edit.commit();
    }

    public final int getRoomPlayMode2g() {
        return this.roomPlayMode2g;
    }

    public final int getRoomPlayModeWifi() {
        return roomPlayModeWifi;
    }

    public final void setRoomPlayModeWifi(int roomPlayModeWifi) {
        this.roomPlayModeWifi = roomPlayModeWifi;

        Editor edit = preferences.edit();
        edit.putInt("room_play_mode_wifi", roomPlayModeWifi);
        edit.commit();
    }

    /**
     * Keeps a comma-separated list of up to 20 room ids, most recent first, both in memory and
     * under userRoomHistory. Synchronized because it reads, rebuilds and writes the shared string.
     */
    public final synchronized void addRoomHistory(long roomId) {
        // The user's own room is never recorded; this goes through getInstance, so init2 must have
        // run.
        if (roomId == SettingManager.getInstance().getUserId()) {
            return;
        }
        ArrayList histories = new ArrayList();
        // Ids of zero or below change nothing.
        if (roomId > 0) {
            // A null history starts the list with only this room.
            if (userRoomHistory == null || userRoomHistory == "") {
                histories.add(Long.toString(roomId));
            } else {
                // A history with no comma is a single id.
                if (userRoomHistory.contains(",")) {
                    String[] tmpHistories = userRoomHistory.split(",");
                    for (int j = 0; j < tmpHistories.length; j++) {
                        histories.add(tmpHistories[j]);
                    }
                } else {
                    histories.add(userRoomHistory);
                }
                if (histories.size() == 0) {
                    return;
                }
                for (int i = 0; i < histories.size(); i++) {
                    // Every stored entry must parse as a long, or Long.valueOf throws
                    // NumberFormatException.
                    long perid = Long.valueOf((String) histories.get(i));
                    // At the 20-entry cap a known id is moved to the front; an unknown one
                    // overwrites the last, oldest entry when i reaches 19 and is then bubbled to
                    // index 0, so the size stays 20.
                    if (histories.size() == 20) {// 极端
                        if (roomId == perid) {
                            if (i != 0) {// 移动到最前面一个
                                for (int n = i; n > 0; n--) {
                                    String temp = (String) histories.get(n);
                                    histories.set(n, histories.get(n - 1));
                                    histories.set((n - 1), temp);
                                }
                            }
                            break;
                        }
                        if (i == 19) {
                            histories.set(19, Long.toString(roomId));
                            for (int n = 19; n > 0; n--) {// 移动到最前面一个
                                String temp = (String) histories.get(n);
                                histories.set(n, histories.get(n - 1));
                                histories.set((n - 1), temp);
                            }
                            break;
                        }
                    } else if (histories.size() < 20) {
                        if (roomId == perid) {
                            if (i != 0) {
                                for (int n = i; n > 0; n--) {
                                    String temp = (String) histories.get(n);
                                    histories.set(n, histories.get(n - 1));
                                    histories.set((n - 1), temp);
                                }
                            }
                            break;
                        }
                        if (i == histories.size() - 1) {
                            histories.add(Long.toString(roomId));
                            for (int n = histories.size() - 1; n > 0; n--) {// 移动到最前面一个
                                String temp = (String) histories.get(n);
                                histories.set(n, histories.get(n - 1));
                                histories.set((n - 1), temp);
                            }
                            break;
                        }
                    } else {
                        histories = (ArrayList) histories.subList(0, 20);
                    }

                }
            }
            // Rejoins the list with commas and commits it, keeping the in-memory string and the
            // stored key equal.
            if (histories.size() > 0) {
                StringBuilder sBuilder = new StringBuilder();
                for (int i = 0; i < histories.size(); i++) {
                    if (i < histories.size() - 1) {
                        sBuilder.append(histories.get(i) + ",");
                    } else {
                        sBuilder.append((String) histories.get(i));
                    }
                }

                userRoomHistory = sBuilder.toString();
                Editor edit = preferences.edit();
                edit.putString("userRoomHistory", userRoomHistory);
                edit.commit();
            }
        }
    }

    public final void setSendPhoneInfo(boolean b) {
        sendPhoneInfo = b;
        Editor edit = preferences.edit();
        edit.putBoolean("sendPhoneInfo", sendPhoneInfo);
        edit.commit();
    }

    public final int getMoney() {
        return profile.getMoney();
    }

    /**
     * Money lives only in the profile and is not persisted.
     */
    public final void setMoney(long money) {
        profile.setMoney(money);
    }

    public final String getPhoneInfo() {
        return extraInfo;
    }

    public final void setPhoneInfo(String info) {
        extraInfo = info;
    }

    /**
     * Save the myself's user info.
     */
    public final void saveMyProfile(UserProfile myInfo) {
        if ("saveMyProfile->" + myInfo == null) {
        }

        // One editor collects every persisted change and is committed once at the end, so the
        // stored keys update together.
        Editor edit = preferences.edit();

        // saveUserBasics runs first and dereferences getSignature and getBirthday, so myInfo must
        // return non-null values for both.
        saveUserBasics(myInfo);

        // Most fields copy only when non-zero or non-empty, so an incomplete server profile
        // doesn't wipe known values. Coin balance, exp rank, portrait, follow count and level-up
        // exp change only in memory.
        if (myInfo.getCoinBalance() != 0) {
            profile.setCoinBalance(myInfo.getCoinBalance());
        }
        if (myInfo.getExpRank() != 0) {
            profile.setExpRank(myInfo.getExpRank());
        }

        String userUrl = null;
        if (myInfo.getPortraitUrl() != null) {
            userUrl = myInfo.getPortraitUrl().toString();
        }
        if (userUrl != null && !("".equals(userUrl))) {
            if (!userUrl.equals(profile.getPortraitUrl())) {
                profile
                        .setPortraitUrl(myInfo.getPortraitUrl().toString());
            }
        }

        if (myInfo.getFollowCount() != 0) {
            profile.setFollowCount(myInfo.getFollowCount());
        }
        if (myInfo.getLevelUpExp() != 0) {
            profile.setLevelUpExp(myInfo.getLevelUpExp());
        }

        if (myInfo.getCityId() != 0) {
            profile.setCityId(myInfo.getCityId());
            edit.putInt("cityId", myInfo.getCityId());
            profile.setCityId(myInfo.getCityId());
        }

        String avatarUrl = myInfo.getAvatarUrl();
        if (avatarUrl != null && !("".equals(avatarUrl))) {
            if (!myInfo.getAvatarUrl()
                    .equals(profile.getAvatarUrl())) {
                profile.setAvatarUrl(avatarUrl);
                edit.putString("AvatarUrl", avatarUrl);
            }
        }

        String nickName = myInfo.getNickName();
        if (nickName != null && !("".equals(nickName))
                && !nickName.equals(profile.getNickName())) {
            profile
                    .setNickName(nickName);
            edit.putString("NickName", nickName);
        }

        if (myInfo.getRichLevel() != 0 && myInfo.getRichLevel() != profile.getRichLevel()) {
            profile.setRichLevel(myInfo.getRichLevel());
        }

        // Sex is copied whenever it differs, zero included, unlike the fields around it.
        if (myInfo.getSex() != profile.getSex()) {
            profile.setSex(myInfo.getSex());
            edit.putInt("Sex", myInfo.getSex());
        }

        if (myInfo.getUserId() != 0) {
            profile.setUserId(myInfo.getUserId());
            edit.putInt("UserId", myInfo.getUserId());
        }

        if (myInfo.getUserLuckyId() != 0) {
            profile.setUserLuckyId(myInfo.getUserLuckyId());
            edit.putInt("UserLuckyId", myInfo.getUserLuckyId());
        }

        if (myInfo.getUserLuckyIdType() != 0) {
            profile.setUserLuckyIdType(myInfo.getUserLuckyIdType());
            edit.putInt("UserLuckyIdType", myInfo.getUserLuckyIdType());
        }
        // getActorList must not return null here.
        if (myInfo.getActorList().size() != 0) {
            profile.setActorList(myInfo.getActorList());
        }

        // The stored actorTag is written as 0 when the incoming tag is 0, while the in-memory tag
        // keeps its value until the next start reloads it.
        if (myInfo.getActorTag() != 0) {
            profile.setActorTag(myInfo.getActorTag());
            edit.putInt("actorTag", myInfo.getActorTag());
        } else {
            edit.putInt("actorTag", 0);
        }

        // Exp values are written with putLong, matching the long-first reads in the constructor.
        if (myInfo.getActorCurrentExp() != 0) {
            profile.setActorCurrentExp(myInfo.getActorCurrentExp());
            edit.putLong("profile_actorcurrent", myInfo.getActorCurrentExp());
        }

        if (myInfo.getActorEndExp() != 0) {
            profile.setActorEndExp(myInfo.getActorEndExp());
            edit.putLong("profile_actorend", myInfo.getActorEndExp());
        }

        if (myInfo.getActorStartExp() != 0) {
            profile.setActorStartExp(myInfo.getActorStartExp());
            edit.putLong("profile_actorstart", myInfo.getActorStartExp());
        }

        if (myInfo.getRichCurrentExp() != 0) {
            profile.setRichCurrentExp(myInfo.getRichCurrentExp());
            edit.putLong("profile_richcurrent", myInfo.getRichCurrentExp());
        }

        if (myInfo.getRichEndExp() != 0) {
            profile.setRichEndExp(myInfo.getRichEndExp());
            edit.putLong("profile_richend", myInfo.getRichEndExp());
        }
        if (myInfo.getRichStartExp() != 0) {
            profile.setRichStartExp(myInfo.getRichStartExp());
            edit.putLong("profile_richstart", myInfo.getRichStartExp());
        }

        // Money, user price, rich level and actor list are merged in memory only.
        if (myInfo.getMoney() != 0) {
            profile.setMoney(myInfo.getMoney());
        }
        if (myInfo.getUserPrice() != 0) {
            profile.setUserPrice(myInfo.getUserPrice());
        }

        edit.commit();
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        if ("setToken->" + token == null) {
        }
        // Memory only, like the token field; needLogin treats any non-null token as logged in.
        this.token = token;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        // Account, up and phoneNum are the stored credentials needLogin checks when no open
        // platform is set.
        this.account = account;
        Editor edit = preferences.edit();
        edit.putString("account", account);
        edit.commit();
    }

    public final String getUid() {
        return this.uid;
    }

    /**
     * Both values are stored in one commit, so after a restart needLogin sees the same uid and
     * platform pair.
     */
    public final void setUidAndPlatform(String uid, int openPlatform) {
        if ("setUid->" + uid + " , openPlatform=" + openPlatform == null) {
        }

        this.uid = uid;
        this.openPlatform = openPlatform;

        Editor edit = preferences.edit();
        edit.putInt("openPlatform", openPlatform);
        edit.putString("uid", uid);
        edit.commit();
    }

    public final int getOpenPlatform() {
        return this.openPlatform;
    }

    public final String getPwd() {
        return pwd;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;

        // Keeps the password only in memory and removes any stored pwd key, so after a restart
        // getPwd returns null.
        this.preferences.edit().remove("pwd").commit();
    }

    public final int getLoginType() {
        return loginType;
    }

    public final void setLoginType(int type) {
        // Stored under loginType; a fresh install reads 0, and logout stores 1.
        this.loginType = type;
        Editor edit = preferences.edit();
        edit.putInt("loginType", loginType);
        edit.commit();
    }

    public final String getUp() {
        return up;
    }

    public final void setUp(String up) {
        this.up = up;

        Editor edit = preferences.edit();
        edit.putString("up", up);
        edit.commit();
    }

    public final boolean needLogin() {
        // True only with no token and either an open-platform uid or no login data at all. For
        // example platform 2 with uid "abc" and no token gives true; platform -1 with only an
        // account set gives false, as does any state with a token.
        boolean isUid = openPlatform != -1 && !TextUtils.isEmpty(uid);
        boolean noLoginInfo = openPlatform == -1 && TextUtils.isEmpty(account)
                && TextUtils.isEmpty(up) && TextUtils.isEmpty(phoneNum);
        return (isUid || noLoginInfo) && token == null;
    }

    public final void logout() {
        // Writes cleared values for the stored login and profile keys in one commit, then resets
        // the matching fields; area, play modes, hint flags, device uuid, reward lists and room
        // history are left as they are.
        Editor edit = preferences.edit();
        edit.putString("account", null);
        edit.putString("pwd", null);
        edit.putString("up", null);
        edit.putString("uid", null);
        edit.putInt("openPlatform", -1);
        edit.putBoolean("sendPhoneInfo", false);
        edit.putInt("loginType", 1);
        edit.putString("AvatarUrl", null);
        edit.putString("NickName", null);
        edit.putString("cityId", null);
        edit.putInt("UserId", 0);
        edit.putInt("UserLuckyIdType", 0);
        edit.putString("UserLuckyId", null);
        edit.putInt("Sex", 1);
        edit.putInt("actorTag", 0);
        edit.putLong("profile_actorcurrent", 0);
        edit.putLong("profile_actorend", 0);
        edit.putLong("profile_actorstart", 0);
        edit.putLong("profile_richcurrent", 0);
        edit.putLong("profile_richend", 0);
        edit.putLong("profile_richstart", 0);
        edit.putString("phoneNum", null);
        edit.putInt("intentType",0);
        edit.putInt("coupon_count_key", 0);
        edit.commit();

        String accountname = "ACCOUNT_KEY "
                + preferences.getString("account", "defv");

        if (accountname == null) {
        }

        if (profile != null) {
            profile.clear();
        }
        // A new profile replaces the old one, so a reference taken from getProfile before logout
        // no longer follows later changes.
        profile = new UserProfile();
        token = null;
        account = null;
        pwd = null;
        up = null;
        uid = null;
        openPlatform = -1;

        sendPhoneInfo = false;

        phoneNum = null;
        // Also resets gift state kept outside this class in GiftScroller and GiftManager.
        GiftScroller.reset();
        familyId = 0;
        couponCount = 0;
        firstFillMoney = 2;
        firstFillMoneyList = new ArrayList();
        GiftManager.getInstance().clearRoomGifts();
    }

    public final void saveUserBasics(UserProfile myInfo) {
        // Copies update time, signature and birthday only when non-zero or non-blank, but always
        // copies introduction and location as given. None of these are persisted.
        if (myInfo.getUpdateTime() != 0) {
            profile
                    .setUpdateTime(myInfo.getUpdateTime());
        }
        if (!"".equals(myInfo.getSignature().trim())) {
            profile
                    .setSignature(myInfo.getSignature());
        }

        if (myInfo.getBirthday().longValue() != 0) {
            profile
                    .setBirthday(myInfo.getBirthday());
        }
        profile.setIntroduction(myInfo
                .getIntroduction());
        profile.setLocation(myInfo
                .getLocation());
    }

    public final ArrayList getActorList() {
        return profile.getActorList();
    }

    public final void setProfileExtra(PhotoInfo info) {
        // A null photo is ignored; the photo is added to the in-memory profile only.
        if (info != null) {
            profile.addPhotoInfo(info);
        }
    }

    public final void setActorList(ArrayList arrayList) {
        profile.setActorList(arrayList);
    }

    /** The VIP kind is the profile's prop id (100001 when the user has several props). */
    public final int getVipType() {
        return profile.getPropId();
    }

    public final void setVipType(int vipType) {
        // Memory only; the prop id isn't stored, so it is lost on restart.
        profile.setPropId(vipType);
    }

    /** The install channel, the apk source read at start. */
    public final String getChannel() {
        return extraInfo;
    }

    public final void removePhoto(PhotoInfo info) {
        // Walks from the end so removals don't shift entries still to be checked; every photo with
        // the same id as info is removed, and info must not be null.
        for (int i = profile.getPhotos().size() - 1; i >= 0; i--) {
            if (((PhotoInfo) profile.getPhotos().get(i)).getPhotoId() == info.getPhotoId()) {
                profile.getPhotos().remove(i);
            }
        }
    }

    public final int getFollowCount() {
        return profile.getFollowCount();
    }

    /**
     * Sets the profile's follow count, in memory only.
     */
    public final void setFollowCount(int count) {
        profile.setFollowCount(count);
    }

    public final long getCoinBalance() {
        return profile.getCoinBalance();
    }

    public final int getUserPrice() {
        return profile.getUserPrice();
    }

    public final int getUserId() {
        return profile.getUserId();
    }

    public final int getUserLuckyId() {
        return profile.getUserLuckyId();
    }

    public final UserProfile getProfile() {
        return this.profile;
    }

    public final void setUserId(int userId) {
        // User id, lucky id and lucky id type setters update the profile and commit the same keys
        // the constructor reads.
        profile.setUserId(userId);

        Editor edit = preferences.edit();
        edit.putInt("UserId", userId);
        edit.commit();
    }

    public final void setUserLuckyId(int userLuckyId) {
        profile.setUserLuckyId(userLuckyId);

        Editor edit = preferences.edit();
        edit.putInt("UserLuckyId", userLuckyId);
        edit.commit();
    }

    public final void setUserLuckyIdType(int iType) {
        profile.setUserLuckyIdType(iType);

        Editor edit = preferences.edit();
        edit.putInt("UserLuckyIdType", iType);
        edit.commit();
    }

    /**
     * Coin balance is memory-only, like money; release resets it to 0.
     */
    public final void setUserBalance(long userBalance) {
        profile.setCoinBalance(userBalance);
    }

    public final String getAvatarUrl() {
        return profile.getAvatarUrl();
    }

    public final void setAvatarUrl(String avatarUrl) {
        profile.setAvatarUrl(avatarUrl);

        Editor edit = preferences.edit();
        edit.putString("AvatarUrl", avatarUrl);
        edit.commit();
    }

    public final String getNickName() {
        return profile.getNickName();
    }

    public final int getActorTag() {
        return profile.getActorTag();
    }

    public final void setNickName(String nickName) {
        if ("setNickName->" + nickName == null) {
        }

        profile.setNickName(nickName);

        Editor edit = preferences.edit();
        edit.putString("NickName", nickName);
        edit.commit();
    }

    public final int getSex() {
        return profile.getSex();
    }

    public final void setSex(int sex) {
        if ("setSex->" + sex == null) {
        }

        profile.setSex(sex);

        Editor edit = preferences.edit();
        edit.putInt("Sex", sex);
        edit.commit();
    }

    public final int getRichLevel() {
        return profile.getRichLevel();
    }

    public final void setLevel(int level) {
        // Sets the rich level in memory only, unlike setSex or setNickName, which also commit.
        profile.setRichLevel(level);
    }

    public final void addFollowed(int userId) {
        profile.addFollowed(userId);
    }

    public final void removeFollowed(int userId) {
        profile.removeFollowed(userId);
    }

    public final int getCityId() {
        return profile.getCityId();
    }

    public final void setCityId(int sid) {
        profile
                .setCityId(sid);

        Editor edit = preferences.edit();
        edit.putInt("cityId", sid);
        edit.commit();
    }

    public final boolean isFollowing(int userId) {
        return profile.isFollowing(userId);
    }

    public final void disableChatRoomGiftFirst(boolean b) {
        // The argument is ignored: the flag always becomes false and is stored, so once off it
        // stays off across restarts.
        chatRoomGiftFirst = false;

        Editor edit = preferences.edit();
        edit.putBoolean("chat_room_gift_first", chatRoomGiftFirst);
        edit.commit();
    }

    public final void disableCellPlayModeFirstHint(boolean b) {
        // As with disableChatRoomGiftFirst, the argument is ignored and false is stored.
        cellPlayModeFirstHint = false;

        Editor edit = preferences.edit();
        edit.putBoolean("cell_playmode_first_hint", cellPlayModeFirstHint);
        edit.commit();
    }

    public final void disableWifiPlayModeFirstHint(boolean b) {
        // As with disableChatRoomGiftFirst, the argument is ignored and false is stored.
        wifiPlayModeFirstHint = false;

        Editor edit = preferences.edit();
        edit.putBoolean("wifi_playmode_first_hint", wifiPlayModeFirstHint);
        edit.commit();
    }

    public final boolean isCellPlayModeFirstHint() {
        return cellPlayModeFirstHint;
    }

    public final boolean isWifiPlayModeFirstHint() {
        return wifiPlayModeFirstHint;
    }

    public final boolean isChatRoomGiftFirst() {
        return chatRoomGiftFirst;
    }

    public final boolean isChatFirst() {
        return chatFirst;
    }

    public final void disableChatFirst(boolean b) {
        // As with disableChatRoomGiftFirst, the argument is ignored and false is stored.
        chatFirst = false;

        Editor edit = preferences.edit();
        edit.putBoolean("chat_first", chatFirst);
        edit.commit();
    }

    public final String getDeviceUuid() {
        return deviceUuid;
    }

    public final void setDeviceUuid(String uuid) {
        // Stored under device_uuid and reloaded on every start; logout leaves it in place.
        deviceUuid = uuid;

        Editor edit = preferences.edit();
        edit.putString("device_uuid", uuid);
        edit.commit();
    }

    public final int getFamilyId() {
        // Read from family_id at start; only logout changes it here, setting it to 0 in memory.
        return familyId;
    }

    public final String getPhoneNum() {
        return phoneNum;
    }

    public final void setPhoneNum(String phoneNum) {
        // A non-empty phone number counts as login data, so needLogin no longer takes its
        // no-login-info branch.
        this.phoneNum = phoneNum;

        Editor edit = preferences.edit();
        edit.putString("phoneNum", this.phoneNum);
        edit.commit();
    }

    public final boolean isAreaSelected() {
        // Loaded from area_selected; nothing in this class writes that key.
        return areaSelected;
    }

    public final int getAreaId() {
        return areaId;
    }

    public final void setAreaId(int areaId) {
        // An unchanged id writes nothing; a new id is stored, then its name is looked up and
        // stored in a second commit.
        if (areaId != this.areaId) {
            this.areaId = areaId;
            Editor edit = preferences.edit();
            edit.putInt("area_id", this.areaId);
            edit.commit();

            areaName = AppUtils.getCityName(context, areaId);

            areaName = areaName;
            Editor editor = preferences.edit();
            editor.putString("area_name", areaName);
            editor.commit();
        }
    }

    public final String getRoomTipTime() {
        return roomTipTime;
    }

    public final void setRoomTipTime(String time) {
        // The time is stored as an opaque string; this class neither parses nor checks it.
        this.roomTipTime = time;
        Editor edit = preferences.edit();
        edit.putString("room_tip_time", this.roomTipTime);
        edit.commit();
    }

    public final void updateFirstFlag(boolean flag) {
    }

    public final void updateSecondFlag(boolean flag) {

    }

    public final int getCouponCount() {
        return couponCount;
    }

    public final void setCouponCount(int couponCount) {
        // Stored under coupon_count_key; logout sets both the field and the key to 0.
        this.couponCount = couponCount;
        Editor edit = preferences.edit();
        edit.putInt("coupon_count_key", couponCount);
        edit.commit();
    }

    private static String[] splitRewardList(String s) {
        // Splits on underscores, so "1_10_99" gives three entries; an entry that itself contains
        // an underscore comes back as two.
        return s.split("_");
    }

    private static String joinRewardList(String[] rewardList) {
        // Inverse of splitRewardList: ["1", "10"] gives "1_10", and an empty array gives null,
        // which putString treats as removing the key, so the next start falls back to the resource
        // defaults.
        String rewardString = rewardList.length == 0 ? null : "";
        for (int i = 0; i < rewardList.length; i++) {
            if (i == rewardList.length - 1) {
                rewardString = rewardString + rewardList[i];
                break;
            }
            rewardString = rewardString + rewardList[i] + "_";
        }
        return rewardString;
    }

    public final String[] getRewardListCount() {
        return rewardListCount;
    }

    public final void setRewardListCount(String[] rewardListCount) {
        // The array reference is kept as given and stored joined; the getter returns this same
        // array.
        this.rewardListCount = rewardListCount;
        Editor edit = preferences.edit();
        edit.putString("reward_list_count", joinRewardList(this.rewardListCount));
        edit.commit();
    }

    public final String[] getRewardListDes() {
        return rewardListDes;
    }

    public final void setRewardListDes(String[] rewardListDes) {
        this.rewardListDes = rewardListDes;
        Editor edit = preferences.edit();
        edit.putString("reward_list_des", joinRewardList(this.rewardListDes));
        edit.commit();
    }

    public final int getRewardListCost() {
        return rewardListCost;
    }

    public final void setRewardListCost(int rewardListCost) {
        this.rewardListCost = rewardListCost;
        Editor edit = preferences.edit();
        edit.putInt("reward_list_cost", this.rewardListCost);
        edit.commit();
    }

    public final void markPublishRefresh(boolean b) {
        Editor edit = preferences.edit();
        // The argument is ignored: publish_refresh is always written as true.
        edit.putBoolean("publish_refresh", true);
        edit.commit();
    }

    /**
     * Set in the constructor from stored strings or resource defaults and kept in step with
     * preferences by their setters.
     */
    private String[] rewardListCount;

    private String[] rewardListDes;

    private int rewardListCost;


    /** 0 opens the recharge at once when coins are short; another value asks first. */
    public final int getRechargeMode() {
        // Read fresh from preferences on every call; nothing in this class writes recharge_mode,
        // verify_state, verify_text or setting_enabled.
        return preferences.getInt("recharge_mode", 0);
    }

    /** The signed-in user's verification: 1 = verified. */
    public final int getVerifyState() {
        return preferences.getInt("verify_state", 0);
    }

    public final String getVerifyText() {
        // Null when no verify text is stored.
        return preferences.getString("verify_text", null);
    }

    /** Whether a news row's comment button shows the reward picker instead of the detail. */
    public final boolean isSettingEnabled() {
        // False when the key has never been stored.
        return preferences.getBoolean("setting_enabled", false);
    }
}

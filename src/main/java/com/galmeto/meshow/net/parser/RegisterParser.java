package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.parser.BaseParser;
import com.galmeto.meshow.parser.UserInfoParser;

import java.util.ArrayList;

/**
 * The reply of an open-platform registration: the new user's profile (read as UserInfoParser
 * reads it), userId, loginName ("username"), money, the rooms ("roomList") and needNotify
 * ("areaChanged").
 */
public class RegisterParser extends BaseParser {
    public UserProfile profile;
    public ArrayList rooms = new ArrayList();
    public long money;
    public int userId;
    public String loginName;
    public boolean needNotify;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            UserInfoParser info = new UserInfoParser();
            info.parse(jsonStr);
            profile = info.profile;
            rooms.addAll(getObjects("roomList"));
            money = getLong("money");
            userId = getInt("userId");
            loginName = getString("username");
            needNotify = getBoolean("areaChanged");
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;
import com.galmeto.meshow.parser.UserInfoParser;

/**
 * The reply of a phone verification: the user's profile in loginInfo (read as UserInfoParser
 * reads it), userId, loginName ("username") and needNotify ("areaChanged").
 */
public class VerifyCodeParser extends BaseParser {
    public UserInfoParser loginInfo = new UserInfoParser();
    public int userId;
    public String loginName;
    public boolean needNotify;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            loginInfo.parse(jsonStr);
            userId = getInt("userId");
            loginName = getString("username");
            needNotify = getBoolean("areaChanged");
        }
        return rc;
    }
}

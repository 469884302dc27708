/*
 * Parses a comment/reward response by reading the "TagCode" string as the result code. When that
 * code is 0, it copies the comment and reward counts into the public fields and saves any balance
 * through SettingManager. Without a TagCode key the result is -1, and any JSON or number-format
 * failure gives 103.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.SettingManager;

import org.json.JSONObject;

public final class CommentRewardParser extends BaseParser {
    /**
     * 评论数
     */
    public int commentCount;

    /**
     * 打赏数
     */
    public int rewardCount;

    @Override
    public final int parse(String jsonStr) {
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String strTag = json.getString("TagCode");
                if (strTag != null) {
                    tagCode = Integer.parseInt(strTag);
                }
                switch (tagCode) {
                    case 0:
                        // org.json's getInt throws when any of these three keys is missing or not
                        // numeric, so an incomplete success response ends in the catch and returns
                        // 103.
                        int commentId = json.getInt("commentId");
                        commentCount = json.getInt("commentCount");
                        rewardCount = json.getInt("rewardCount");
                        if (commentId > 0) {
                            tagCode = 0;
                        }

                        // json中包含用户当前的余额则刷新之
                        if (json.has("showMoney")) {
                            long showMoney = json.getLong("showMoney");
                            SettingManager.getInstance().setUserBalance(showMoney);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // 103 marks a malformed response, which callers can tell apart from the -1 returned
            // when TagCode is absent.
            tagCode = 103;
        }

        return tagCode;
    }
}

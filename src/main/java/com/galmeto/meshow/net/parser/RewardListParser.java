package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.parser.BaseParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rewards: rewards (objects of "rewardList" {count, des}) and total; the amounts, their
 * descriptions and rewardCost become the settings' reward list, which the reward wheel reads.
 */
public class RewardListParser extends BaseParser {
    public ArrayList rewards = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            rewards.addAll(getObjects("rewardList"));
            total = getInt("total");
            if (!rewards.isEmpty()) {
                String[] counts = new String[rewards.size()];
                String[] des = new String[rewards.size()];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = ((JSONObject) rewards.get(i)).optString("count");
                    des[i] = ((JSONObject) rewards.get(i)).optString("des");
                }
                SettingManager.getInstance().setRewardListCost(getInt("rewardCost"));
                SettingManager.getInstance().setRewardListDes(des);
                SettingManager.getInstance().setRewardListCount(counts);
            }
        }
        return rc;
    }
}

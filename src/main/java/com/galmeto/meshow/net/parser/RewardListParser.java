package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * Rewards: rewards (objects of "rewardList") and total.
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
        }
        return rc;
    }
}

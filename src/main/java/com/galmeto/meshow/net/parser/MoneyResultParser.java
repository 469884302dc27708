/*
 * Reads the recharge's status and new money balance, but only when the reply's TagCode is 0;
 * otherwise both stay 0.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A card recharge: status and the new money.
 */
public class MoneyResultParser extends BaseParser {
    public int status;
    public long money;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            status = getInt("status");
            money = getLong("money");
        }
        return rc;
    }
}

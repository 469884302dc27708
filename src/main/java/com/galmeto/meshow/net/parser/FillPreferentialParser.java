package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * Recharge offers: preferentials (objects of "preferentials") and total.
 */
public class FillPreferentialParser extends BaseParser {
    public ArrayList preferentials = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            preferentials.addAll(getObjects("preferentials"));
            total = getInt("total");
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

/**
 * Recharge offers: preferentials, the text that tells them (PayecoActivity shows it), and total.
 */
public class FillPreferentialParser extends BaseParser {
    public String preferentials;
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            preferentials = getString("preferentials");
            total = getInt("total");
        }
        return rc;
    }
}

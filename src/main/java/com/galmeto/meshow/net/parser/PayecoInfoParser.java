package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A Payeco order: status and payInfo.
 */
public class PayecoInfoParser extends BaseParser {
    public int status;
    public String payInfo;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            status = getInt("status");
            payInfo = getString("payInfo");
        }
        return rc;
    }
}

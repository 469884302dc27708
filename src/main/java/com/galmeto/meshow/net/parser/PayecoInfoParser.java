package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.PayOrder;
import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A Payeco order: status and payInfo, the order that PayecoActivity hands to the plug-in.
 */
public class PayecoInfoParser extends BaseParser {
    public int status;
    public PayOrder payInfo;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            status = getInt("status");
            payInfo = new PayOrder(json);
        }
        return rc;
    }
}

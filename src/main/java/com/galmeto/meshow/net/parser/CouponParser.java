/*
 * Reads the coupon use's "result" string once the reply's TagCode is 0; on any other code,
 * couponResult stays null.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A coupon use: couponResult, the reply's "result".
 */
public class CouponParser extends BaseParser {
    public String couponResult;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            couponResult = getString("result");
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The gift list of the CDN reply: gifts (objects of "giftList").
 */
public class GiftListParser extends BaseParser {
    public ArrayList gifts = new ArrayList();

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            gifts.addAll(getObjects("giftList"));
        }
        return rc;
    }
}

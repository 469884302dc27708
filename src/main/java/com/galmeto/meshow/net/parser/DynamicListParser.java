package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A user's dynamics: dynamics (objects of "newsList") and total.
 */
public class DynamicListParser extends BaseParser {
    public ArrayList dynamics = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            dynamics.addAll(getObjects("newsList"));
            total = getInt("total");
        }
        return rc;
    }
}

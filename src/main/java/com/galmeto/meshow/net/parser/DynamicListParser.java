package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A user's dynamics: dynamics (UserDynamic, read from the objects of "newsList") and total.
 */
public class DynamicListParser extends BaseParser {
    public ArrayList dynamics = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            for (Object news : getObjects("newsList")) {
                dynamics.add(DynamicByIdParser.read((org.json.JSONObject) news, json));
            }
            total = getInt("total");
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * One dynamic: dynamic (the object "news").
 */
public class DynamicByIdParser extends BaseParser {
    public Object dynamic;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            dynamic = json.optJSONObject("news");
        }
        return rc;
    }
}

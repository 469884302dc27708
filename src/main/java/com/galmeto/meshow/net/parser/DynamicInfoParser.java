package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * One page of a user's dynamics as the raw reply: info.
 */
public class DynamicInfoParser extends BaseParser {
    public String info;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            info = json.toString();
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The reply of a publish: the new news item's id (newsCount) for the message published at the given
 * time (latestId, which its pending message is matched by, whatever the reply).
 */
public class DynamicNewsParser extends BaseParser {
    public int newsCount;
    public long latestId;

    public DynamicNewsParser(long lastId) {
        latestId = lastId;
    }

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            newsCount = getInt("newsId");
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The reply of a publish: the id of the new dynamic (latestId, else the given one) and newsCount.
 */
public class DynamicNewsParser extends BaseParser {
    private final long lastId;
    public int newsCount;
    public long latestId;

    public DynamicNewsParser(long lastId) {
        this.lastId = lastId;
    }

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            newsCount = getInt("newsCount");
            latestId = json.has("newsId") ? getLong("newsId") : lastId;
        }
        return rc;
    }
}

/*
 * Reads a star-list reply: on TagCode 0 the users that ApiRequests.parseUserList makes of the
 * starList string are appended to stars, and other codes leave it unchanged.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * Stars: stars (users of "starList").
 */
public class StarListParser extends BaseParser {
    public ArrayList stars = new ArrayList();

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            stars.addAll(com.galmeto.common.text.ApiRequests.parseUserList(getString("starList")));
        }
        return rc;
    }
}

package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A user list (rank, fans, search): items (users of "userList"), total and extraInfo.
 */
public class ItemListParser extends BaseParser {
    public ArrayList items = new ArrayList();
    public int total;
    public String extraInfo;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            items.addAll(com.galmeto.common.text.ApiRequests.parseUserList(getString("userList")));
            total = getInt("total");
            extraInfo = getString("extraInfo");
        }
        return rc;
    }
}

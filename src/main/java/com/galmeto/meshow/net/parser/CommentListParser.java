package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * A dynamic's comments: comments (objects of "commentList") and total.
 */
public class CommentListParser extends BaseParser {
    public ArrayList comments = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            comments.addAll(getObjects("commentList"));
            total = getInt("total");
        }
        return rc;
    }
}

/*
 * Returns parseTagCode's result; the branch for a 0 code reads nothing further.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * Reads only the reply's TagCode.
 */
public class ResultParser extends BaseParser {


    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {

        }
        return rc;
    }
}

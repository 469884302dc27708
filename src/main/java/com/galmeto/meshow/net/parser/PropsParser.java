/*
 * Appends each object of "props" to props when the TagCode is 0; otherwise the list stays empty.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The user's props: props (objects of "props").
 */
public class PropsParser extends BaseParser {
    public ArrayList props = new ArrayList();

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            props.addAll(getObjects("props"));
        }
        return rc;
    }
}

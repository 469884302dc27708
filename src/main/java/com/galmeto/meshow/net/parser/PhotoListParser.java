/*
 * On a 0 TagCode, hands the "photoList" string to ApiRequests.parsePhotoList and appends what it
 * returns; other codes leave photos empty.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.parser.BaseParser;

import java.util.ArrayList;

/**
 * The user's photos: photos (of "photoList").
 */
public class PhotoListParser extends BaseParser {
    public ArrayList photos = new ArrayList();

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            photos.addAll(com.galmeto.common.text.ApiRequests.parsePhotoList(getString("photoList")));
        }
        return rc;
    }
}

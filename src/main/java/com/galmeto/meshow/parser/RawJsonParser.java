/*
 * Keeps the whole response as jsonObject for the caller and always returns 0; on malformed input
 * jsonObject keeps its previous value, which is null on first use.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

public final class RawJsonParser extends BaseParser {
    public JSONObject jsonObject;

    @Override
    public final int parse(String jsonStr) {
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

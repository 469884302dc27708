package com.galmeto.meshow.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the reply parsers. parse(String) reads one JSON reply and returns its result code
 * (the reply's TagCode, 0 = ok). The getters read the parsed reply and give null, 0 or false
 * for a missing field.
 */
public abstract class BaseParser {
    protected JSONObject json;

    public abstract int parse(String jsonStr);

    /**
     * Reads the reply into json and returns its TagCode (a number or a numeric string); -1 when
     * the reply is not JSON or has no TagCode.
     */
    protected int parseTagCode(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
            return json.has("TagCode") ? Integer.parseInt(json.getString("TagCode").trim()) : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public String getString(String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public int getInt(String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return json != null && json.optBoolean(key, false);
    }

    public int getInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key, 0);
    }

    public long getLong(JSONObject object, String key) {
        return object == null ? 0L : object.optLong(key, 0L);
    }

    /** The objects of the array under key, which may also come as a JSON string. */
    protected ArrayList getObjects(String key) {
        ArrayList list = new ArrayList();
        try {
            if (json != null && json.has(key)) {
                Object value = json.get(key);
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void release() {
        json = null;
    }
}

/*
 * Base parser that turns a JSON string into a JSONObject and hands it to parse(JSONObject), which
 * subclasses override; here that method returns null.
 */
package com.sina.weibo.weibosdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsDataObject implements IParseable {

    @Override
    public Object parse(String jsonString) {
        Object obj = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonString);
                obj = parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return null;
    }

}

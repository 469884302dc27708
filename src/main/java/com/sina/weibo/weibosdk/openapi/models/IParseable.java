/*
 * Contract for turning JSON, as a string or a JSONObject, into an object.
 */
package com.sina.weibo.weibosdk.openapi.models;

import org.json.JSONObject;

public interface IParseable {

    public Object parse(String jsonString);
    public Object parse(JSONObject jsonObject);

}

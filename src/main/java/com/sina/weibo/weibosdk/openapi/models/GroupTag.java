/*
 * Builds a GroupTag from a JSON object; null input gives null, and the returned object's tag stays
 * null.
 */
package com.sina.weibo.weibosdk.openapi.models;

import org.json.JSONObject;

public class GroupTag {

    public String tag;

    public static GroupTag parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        GroupTag groupTag = new GroupTag();

        return groupTag;
    }
}

/*
 * Builds TopUser entries from "topUserList" when TagCode is 0, prefixing each 48-pixel portrait
 * path with the response's "pathPrefix". topUserCount then mirrors the list size. Nothing here
 * clears topUsers, so parsing twice with one instance appends and the count covers both runs. Any
 * exception turns the result into 103.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.TopUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopUserListParser extends BaseParser {


    private String pathPrefix;


    public ArrayList topUsers = new ArrayList();

    /**
     * 赏金列表节点的元素数目
     */
    public int topUserCount = 0;


    @Override
    public final int parse(String jsonStr) {
        int resultCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String strTag = json.getString("TagCode");
                if (strTag != null) {
                    resultCode = Integer.parseInt(strTag);
                }
                switch (resultCode) {
                    case 0:
                        //pathPrefix
                        pathPrefix = getString("pathPrefix");

                        //保存打赏列表
                        if (json.has("topUserList")) {
                            // pathPrefix is saved before the list is read; when it is empty, no
                            // entry gets a portrait.
                            JSONArray topUserListArray = json.getJSONArray("topUserList");
                            for (int i = 0; i < topUserListArray.length(); i++) {
                                TopUser topUser = new TopUser();
                                // rewardCount, nickname, userId, actorLevel, richLevel and gender
                                // are read with getters that throw when a key is missing. One
                                // incomplete element therefore jumps to the catch (103), keeping
                                // earlier entries but leaving topUserCount not updated for this
                                // run.
                                JSONObject object = topUserListArray.getJSONObject(i);

                                //头像
                                if (object.has("portrait_path_48") && !TextUtils.isEmpty(pathPrefix)) {
                                    // Example: prefix "/img/" and path "a.jpg" give "/img/a.jpg".
                                    topUser.portrait = pathPrefix + object.getString("portrait_path_48");
                                }

                                //打赏值
                                topUser.rewardCount = object.getInt("rewardCount");

                                //昵称
                                topUser.nickname = object.getString("nickname");

                                //用户id
                                object.getInt("userId");

                                //主播等级
                                object.getInt("actorLevel");

                                //豪华等级
                                topUser.richLevel = object.getInt("richLevel");

                                //性别
                                topUser.gender = object.getInt("gender");

                                //保存打赏
                                this.topUsers.add(topUser);
                            }

                            //赏金列表节点的元素数目
                            topUserCount = this.topUsers.size();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 103 marks a malformed response rather than a server code.
            resultCode = 103;
        }

        return resultCode;
    }
}

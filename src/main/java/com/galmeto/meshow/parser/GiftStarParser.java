/*
 * Builds the giftStars list from the "giftStarList" array of a response whose TagCode is 0. Each
 * non-null element that has a "userId" becomes one GiftStar, with name, total, level and icon
 * taken from giftName, total, giftLevel and androidIcon when those keys exist. The method returns
 * the TagCode, or -1 when TagCode is missing or the outer JSON cannot be parsed. reset clears the
 * list and then sets the field to null, so anyone reading giftStars afterwards gets null.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.model.GiftStar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物星列表的解析器
 */
public final class GiftStarParser extends BaseParser {

    /**
     * 礼物星列表
     */
    public ArrayList giftStars = new ArrayList();

    @Override
    public final int parse(String jsonStr) {
        int errCode = -1;
        String msg1 = "jsonStr->" + jsonStr;

        try {
            json = new JSONObject(jsonStr);
            // 取解析json数据的状态码
            if (json.has("TagCode")) {
                String strTag = json.getString("TagCode");
                if (strTag != null) {
                    errCode = Integer.parseInt(strTag);
                }
                switch (errCode) {
                    case 0: {
                        //取出礼物列表节点下对应的json列表
                        String giftStarList = getString("giftStarList");
                        // The list arrives as a string and is re-parsed into a JSONArray below; a
                        // null value skips list building but keeps the result code 0.
                        if (giftStarList != null) {
                            // This nested try keeps a bad element from changing the result:
                            // entries added before the failure stay in giftStars and the method
                            // still returns 0.
                            try {
                                JSONArray giftStarListJson = new JSONArray(giftStarList);
                                int size = giftStarListJson.length();
                                for (int i = 0; i < size; i++) {
                                    // A JSON null element comes back as JSONObject.NULL, whose
                                    // string form is "null", so this test skips it. Any other
                                    // element that is not an object makes the cast throw, which
                                    // ends the loop through the inner catch.
                                    if (giftStarListJson.get(i) != null && !giftStarListJson.get(i).toString().equals("null")) {
                                        JSONObject giftStarJson = (JSONObject) giftStarListJson.get(i);
                                        GiftStar giftStar = new GiftStar();
                                        //userId
                                        if (giftStarJson.has("userId")) {
                                            // Elements without userId are dropped. The userId,
                                            // giftId, nickname, actorLevel, starGift and richLevel
                                            // values read in this block are not stored, but a
                                            // value of the wrong type still throws and stops the
                                            // loop.
                                            giftStarJson.getInt("userId");

                                            //giftId
                                            if (giftStarJson.has("giftId")) {
                                                giftStarJson.getInt("giftId");
                                            }

                                            //giftName
                                            if (giftStarJson.has("giftName")) {
                                                giftStar.name = giftStarJson.getString("giftName");
                                            }

                                            //total
                                            if (giftStarJson.has("total")) {
                                                giftStar.total = giftStarJson.getInt("total");
                                            }

                                            //giftLevel
                                            if (giftStarJson.has("giftLevel")) {
                                                giftStar.level = giftStarJson.getInt("giftLevel");
                                            }
                                            //nickname
                                            if (giftStarJson.has("nickname")) {
                                                giftStarJson.getString("nickname");
                                            }

                                            //actorLevel
                                            if (giftStarJson.has("actorLevel")) {
                                                giftStarJson.getInt("actorLevel");
                                            }
                                            //androidIcon
                                            if (giftStarJson.has("androidIcon")) {
                                                giftStar.icon = giftStarJson.getString("androidIcon");
                                            }

                                            //starGift
                                            if (giftStarJson.has("starGift")) {
                                                giftStarJson.getInt("starGift");
                                            }

                                            //richLevel
                                            if (giftStarJson.has("richLevel")) {
                                                giftStarJson.getInt("richLevel");
                                            }

                                            // Only elements that carried a userId reach this add;
                                            // the other fields may still be at their defaults.
                                            giftStars.add(giftStar);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Covers unparseable JSON and a non-numeric TagCode; both report -1.
            errCode = -1;
            e.printStackTrace();
        }
        return errCode;
    }

    /**
     * After reset the list field is null, so a later parse cannot add to it: the add throws, the
     * inner catch absorbs it, and the method still returns 0.
     */
    public final void reset() {
        json = null;
        if (giftStars != null) {
            giftStars.clear();
        }
        giftStars = null;
    }
}

/*
 * Parses family membership info. A present, non-zero TagCode is returned at once and leaves the
 * fields untouched. When the code is 0 or TagCode is absent, each of memberState, memberGrade,
 * familyId and familyName is copied only if its key exists. With no TagCode the fields may still
 * be filled while the result stays -1, and a JSON error keeps whatever code had been reached.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class FamilyInfoParser extends BaseParser {

    /**
     * 家族成员身份
     */
    public int memberState;

    /**
     * 家族成员等级
     */
    public int memberGrade;
    /**
     * 家族ID
     */
    public int familyId;
    /**
     * 家族昵称
     */
    public String familyName;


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


                // Only code 0 falls through to the field reads; every other parsed code leaves the
                // method here.
                switch (resultCode) {
                    case 0:
                        break;
                    default:
                        return resultCode;
                }
            }

            if (json.has("memberState")) {
                memberState = getInt("memberState");
            }


            if (json.has("memberGrade")) {
                memberGrade = getInt("memberGrade");
            }

            if (json.has("familyId")) {
                familyId = getInt("familyId");
            }

            if (json.has("familyName")) {
                familyName = getString("familyName");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    public final void reset() {
        json = null;
    }
}

/*
 * Holds a medal's fields, and parse picks the wearer's medal of a given type out of a mixed list.
 */
package com.galmeto.meshow.model;

/**
 * A family medal a user wears.
 */
public class FamilyMedal {
    private long medalId;
    private String medalTitle;
    private int medalType;
    private int familyId;
    private long leftTime;


    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    /**
     * The name shown for a medal is its title.
     */
    public String getName() {
        return medalTitle;
    }

    public void setMedalTitle(String medalTitle) {
        this.medalTitle = medalTitle;
    }

    public int getMedalType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /** The first medal of the given type in a user's medals (type 1: the family medal); null if none. */
    public static FamilyMedal parse(java.util.List medals, int type) {
        // A null list gives null. Items that are not FamilyMedal are skipped, and the first match
        // in list order wins if there are several.
        if (medals != null) {
            for (Object medal : medals) {
                if (medal instanceof FamilyMedal && ((FamilyMedal) medal).getMedalType() == type) {
                    return (FamilyMedal) medal;
                }
            }
        }
        return null;
    }
}

package com.galmeto.meshow.model;

/**
 * A gift star: the gift's name, icon, level and total.
 */
public class GiftStar {
    public String name;
    public String icon;
    public int level;
    public int total;
}

package com.galmeto.meshow.model;

/**
 * A lucky (short) id a user owns: id, type, time left and whether it is the current one.
 */
public class LuckId {
    public int id;
    public int idType;
    public long leftTime;
    public boolean currentFlag;
}

package com.galmeto.meshow.model;

/**
 * A lucky (short) id a user owns: id, type, time left and its current flag (LuckIdParser: 1 when it is the id in use, else 2).
 */
public class LuckId {
    public int id;
    public int idType;
    public long leftTime;
    public int currentFlag;
}

package com.galmeto.meshow.room.mode;

/**
 * Plain value holder. The constructor without duration leaves it at 0, and uploaded comes from
 * uploadedValue.
 */
public final class ItemData {

    int type;

    String url;
    
    int duration;

    boolean uploaded;

    public ItemData(){}
    
    public ItemData(String urlValue, int typeValue, boolean uploadedValue) {
        type = typeValue;
        url = urlValue;
        uploaded = uploadedValue;
    }

    public ItemData(String urlValue, int typeValue, int duration, boolean uploadedValue) {
        type = typeValue;
        url = urlValue;
        this.duration = duration;
        uploaded = uploadedValue;
    }

}

package com.galmeto.meshow.room.mode;

/**
 * Plain value holder. The constructor without duration leaves it at 0, and enabled comes from
 * btnType.
 */
public final class ItemData {

    int type;

    String url;
    
    int duration;

    boolean enabled;

    public ItemData(){}
    
    public ItemData(String urlValue, int typeValue, boolean btnType) {
        type = typeValue;
        url = urlValue;
        enabled = btnType;
    }

    public ItemData(String urlValue, int typeValue, int duration, boolean btnType) {
        type = typeValue;
        url = urlValue;
        this.duration = duration;
        enabled = btnType;
    }

}

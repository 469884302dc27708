package com.galmeto.meshow.model;

/**
 * The device facts sent once after a sign-in.
 */
public class DeviceSpec {
    public String imei;
    public String ipSource;
    public String ipVersion;
    public String model;
    public String release;
    public int screenHeight;
    public int screenWidth;
}

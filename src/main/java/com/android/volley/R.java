package com.android.volley;

public final class R {
public static final class drawable {
public static final int ic_launcher=0x7f0200d9;
}
public static final class dimen {
public static final int activity_horizontal_margin=0x7f09000d;
public static final int activity_vertical_margin=0x7f09000e;
}
public static final class string {
public static final int app_name=0x7f0b002c;
public static final int action_settings=0x7f0b0016;
public static final int hello_world=0x7f0b00ba;
}
public static final class style {
public static final int AppTheme=0x7f0c0003;
}
}

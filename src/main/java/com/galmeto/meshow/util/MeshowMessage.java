package com.galmeto.meshow.util;

/**
 * A result that a worker hands to the registered listeners: the task type, the result code
 * (0 = ok), an int argument, two strings and an object.
 */
public class MeshowMessage {
    public int type;
    public int rc;
    public int arg;
    public String text;
    public String extra;
    public Object data;

    public MeshowMessage(int type, int rc, int arg, String text, String extra, Object data) {
        this.type = type;
        this.rc = rc;
        this.arg = arg;
        this.text = text;
        this.extra = extra;
        this.data = data;
    }

    public MeshowMessage(MeshowMessage other) {
        this(other.type, other.rc, other.arg, other.text, other.extra, other.data);
    }
}

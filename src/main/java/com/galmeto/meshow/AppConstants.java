package com.galmeto.meshow;

/**
 * Constants of the live module.
 */
public class AppConstants {
    /** The quoted value of an id (%d); the reply holds the value between its only pair of quotes. */
    public static final String QUERY_URL_FORMAT = "http://www.live-site.example/CDN/output/M/3/I/%d/json.js";
}

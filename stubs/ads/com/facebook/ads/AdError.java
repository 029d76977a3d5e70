/*
 * Stand-in for the Facebook Audience Network ads SDK (an ad service that can't be had here): the
 * error a load ends with, which here is always "no fill".
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

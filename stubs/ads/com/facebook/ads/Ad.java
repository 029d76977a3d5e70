/*
 * Stand-in for the Facebook Audience Network ads SDK (an ad service that can't be had here): only
 * the members the app calls. No ad is ever served.
 */
package com.facebook.ads;

public interface Ad {
}

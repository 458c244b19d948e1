/*
 * Mutable static switches for ads and build mode, read through the getters. A change is seen by
 * any screen on its next read.
 */
package com.belsara.wifibutler.util;

/**
 * The app's ad and mode switches, as plain settings.
 */
public class AdConfig {
    /** Ads on. With ads off most screens skip their ad and report hooks. */
    public static boolean adEnabled = true;
    /** Channel build: WeChat cleanup must be unlocked and features start for result. */
    public static boolean channel = false;
    /** Unlock badges on the Wi-Fi rows. */
    public static boolean openRewardVideo = true;

    public static boolean isEnabled() {
        return adEnabled;
    }

    public static boolean isChannel() {
        return channel;
    }

    public static boolean isOpenRewardVideo() {
        return openRewardVideo;
    }

    /** Four tabs with ads on, two without: the tab icons are picked by isEnabled(). */
    public static boolean isFullMode() {
        // Returns the same flag as isEnabled, so full mode and ads can never differ.
        return adEnabled;
    }
}

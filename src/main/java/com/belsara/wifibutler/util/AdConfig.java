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
    /** Four tabs instead of two. */
    public static boolean fullMode = true;

    public static boolean isEnabled() {
        return adEnabled;
    }

    public static boolean isChannel() {
        return channel;
    }

    public static boolean isOpenRewardVideo() {
        return openRewardVideo;
    }

    public static boolean isFullMode() {
        return fullMode;
    }
}

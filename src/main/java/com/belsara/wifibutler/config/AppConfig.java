/*
 * Plain static flags, one copy per process, read and written by the screens and the wallpaper
 * service with no locking.
 */
package com.belsara.wifibutler.config;

/**
 * Process-wide flags shared by the screens and the wallpaper service.
 */
public class AppConfig {
    public static boolean skipAd = false;
    public static boolean canExit = false;
    /** Set while the Wi-Fi tab exists; the first-speedup prompt only runs then. */
    public static boolean isActive = false;
    public static boolean wallpaperActive = false;
}

/*
 * Walks folder trees with File.listFiles and sums file lengths, either whole or by name suffix,
 * for the cleanup screens. It also formats byte counts for display. getWechatSize stores the size
 * of the MicroMsg cache folders in a static field as a side effect.
 */
package com.belsara.wifibutler.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of the app's cache, temporary and log files and of the WeChat folder, summed over real
 * files. A missing folder counts 0. The static fields keep the last computed sizes for the screens.
 */
public class CacheUtil {
    /**
     * Of these, only wechatCacheSize is written here, by getWechatSize.
     */
    public static long junkSize, wechatJunkSize, wechatCacheSize, selectedSize, cacheSize, logSize;

    public static String formatSize(long size) {
        // Below 1024 the raw count is shown, so 512 gives 512B. Negative sizes land here too.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB. 1536 gives 1.5KB, 5242880 gives 5.0MB, and anything past 1024GB stays in
        // GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark on every device.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static long getCacheSize(Context context) {
        // getExternalCacheDir can be null when shared storage is unavailable; sizeOf turns that
        // into 0.
        return sizeOf(context.getCacheDir(), null) + sizeOf(context.getExternalCacheDir(), null);
    }

    /** The .tmp files outside the cache folders, which getCacheSize counts whole. */
    public static long getTempSize(Context context) {
        return sizeOf(context.getFilesDir(), ".tmp") + sizeOf(context.getExternalFilesDir(null), ".tmp");
    }

    public static long getLogSize(Context context) {
        return sizeOf(context.getFilesDir(), ".log") + sizeOf(context.getExternalFilesDir(null), ".log");
    }

    /**
     * The WeChat folder on shared storage, less its cache folders, whose size is kept in
     * wechatCacheSize.
     */
    public static long getWechatSize(Context context) {
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        wechatCacheSize = cacheFoldersSize(wechat);
        // Example: MicroMsg/a/Cache at 3MB and MicroMsg/a/img at 5MB give wechatCacheSize 3MB and
        // a return of 5MB. A missing folder gives 0 and 0.
        return sizeOf(wechat, null) - wechatCacheSize;
    }

    /** The app's own installed package. */
    public static long getCurAppSize(Context context) {
        // Length of the base package file only; File.length gives 0 if the file cannot be read.
        return new File(context.getApplicationInfo().sourceDir).length();
    }

    /**
     * Looks only at folders. A folder named cache, in any letter case, counts whole and is not
     * searched further. Other folders are searched, and loose files are skipped.
     */
    private static long cacheFoldersSize(File dir) {
        File[] files = dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    size += "cache".equalsIgnoreCase(f.getName()) ? sizeOf(f, null) : cacheFoldersSize(f);
                }
            }
        }
        return size;
    }

    /** Sums the files below dir whose names end with suffix, or all of them when suffix is null. */
    private static long sizeOf(File dir, String suffix) {
        if (dir == null) {
            return 0;
        }
        // listFiles returns null for a missing, unreadable or non-folder path, which counts as 0.
        File[] files = dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    size += sizeOf(f, suffix);
                } else if (suffix == null || f.getName().endsWith(suffix)) {
                    size += f.length();
                }
            }
        }
        return size;
    }
}

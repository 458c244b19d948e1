// Stand-in for the shared model library's ROM check (com.butler.model), by Build.MANUFACTURER.
package com.butler.model.utils;

import android.os.Build;

public class RomUtil {
    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaWei() {
        return is("HUAWEI");
    }

    public static boolean isMiui() {
        return is("Xiaomi");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isOppo() {
        return is("OPPO");
    }
}

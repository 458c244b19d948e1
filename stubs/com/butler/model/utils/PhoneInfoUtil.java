// Stand-in for the shared model library's phone info helper (com.butler.model).
package com.butler.model.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PhoneInfoUtil {
    public static Map<String, String> getCommonPhoneInfos(Context context) {
        Map<String, String> infos = new HashMap<>();
        infos.put("model", Build.MODEL);
        infos.put("manufacturer", Build.MANUFACTURER);
        infos.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return infos;
    }
}

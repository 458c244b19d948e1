/*
 * Wraps Toast.makeText without showing the toast, so the caller decides when to call show().
 */
package com.belsara.wifibutler.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** Returns the toast for the caller to show. */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}

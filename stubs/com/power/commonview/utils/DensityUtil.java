// Stand-in for the common view library's density helper (com.power.commonview): dp to px.
package com.power.commonview.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}

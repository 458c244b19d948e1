// Stand-in for the shared model library's ad utilities (com.butler.model).
package com.butler.model;

import android.content.Context;

public class AdsUtils {
    public static Context getContext() {
        return AppContext.get();
    }
}

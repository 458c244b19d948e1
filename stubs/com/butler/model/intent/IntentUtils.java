// Stand-in for the shared model library's intent helper (com.butler.model).
package com.butler.model.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    /** Starts the activity as a new task; a failure is logged, not thrown. */
    public static void startActivitySafe(Context context, Class<?> cls) {
        try {
            context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

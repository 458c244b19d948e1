// Stand-in for HiPermission (me.weyye.hipermission): checks each listed permission's real grant
// state, reports it, asks the system for the missing ones and ends with onFinish. The setters keep
// the names their caller uses; the title, message and style are kept for the request.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();
    String title;
    String message;
    int style;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission oOo0oOo0Oo0oO0Oo(String title) {
        this.title = title;
        return this;
    }

    public HiPermission oOoOoOoOoOoOoO0o(String message) {
        this.message = message;
        return this;
    }

    public HiPermission oOoOoOoOoOoOoO0o(int style) {
        this.style = style;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String permission = items.get(i).permission;
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permission, i);
            } else {
                callback.onDeny(permission, i);
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        }
        // This runs onFinish at once, before the system answers. HiPermission calls back only
        // after the user has answered its own dialog and the system's request.
        callback.onFinish();
    }
}

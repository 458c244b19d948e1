// Stand-in for the Baidu ad SDK's permission settings: it only records what the app allows.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean permissionLocation;

    public static void setPermissionLocation(boolean allowed) {
        permissionLocation = allowed;
    }

    public static boolean getPermissionLocation() {
        return permissionLocation;
    }
}

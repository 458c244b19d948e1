/*
 * Sends the user to the system live-wallpaper picker with CommonWallpaperService selected.
 */
package com.belsara.wifibutler.toolbox.wallpg;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

public class WallpaperHelper {
    /** Opens the system's live-wallpaper chooser on CommonWallpaperService. */
    public static void setWallpaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming the component lets the picker open this wallpaper's preview directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, CommonWallpaperService.class));
        try {
            // If no activity handles the action, the error is only logged and the caller is not
            // told.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

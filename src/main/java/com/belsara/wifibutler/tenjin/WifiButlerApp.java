/*
 * Application subclass that publishes itself in a static field when the process starts.
 */
package com.belsara.wifibutler.tenjin;

import android.app.Application;
import android.content.Context;

public class WifiButlerApp extends Application {
    public static WifiButlerApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this runs.
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}

// Stand-in for the shared model library's context holder (com.butler.model): the application's
// context, taken from the running process since the app sets nothing here.
package com.butler.model;

import android.content.Context;

public class AppContext {
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

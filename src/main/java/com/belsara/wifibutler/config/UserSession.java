/*
 * Reports whether a user is signed in, read from a stored preference flag.
 */
package com.belsara.wifibutler.config;

import android.content.Context;

import com.power.commonview.prefs.PrefsHelper;

/**
 * Sign-in is an outside service that the app does not carry; this only reads the stored login flag.
 */
public class UserSession {
    public static boolean isLoggedIn(Context context) {
        // Reads false when the flag has never been stored.
        return PrefsHelper.get(context, "user_logged_in", false);
    }
}

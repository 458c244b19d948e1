/*
 * Holds one process-wide flag that records a home key press.
 */
package com.belsara.wifibutler.app;

public class ForegroundState {
    /** Set on the first home press, cleared when MainActivity gets a new intent. */
    public static boolean homeKeyPressed = false;
}

package com.belsara.wifibutler.tenjin.view;

/**
 * The first speed-up offered to a new user, and the one the deep links open.
 */
public class FirstNetSpeedupActivity extends FreeNetSpeedupActivity {
}

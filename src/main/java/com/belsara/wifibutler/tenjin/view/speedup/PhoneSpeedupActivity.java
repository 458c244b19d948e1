/*
 * Phone speed-up screen that reuses AnimControllActivity with its type forced to 1.
 */
package com.belsara.wifibutler.tenjin.view.speedup;

import android.content.Intent;

import com.belsara.wifibutler.tenjin.view.AnimControllActivity;

/**
 * The phone speed-up: AnimControllActivity's type 1.
 */
public class PhoneSpeedupActivity extends AnimControllActivity {
    @Override
    protected void getIntent(Intent intent) {
        // Set before super reads it, overriding any type the caller sent.
        super.getIntent(intent.putExtra("type", 1));
    }
}

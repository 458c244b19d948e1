/*
 * Holds the WifiManager from the application context, so no activity context passed in is kept.
 * Wi-Fi is only switched on when it is off, and getScanResults returns whatever results the system
 * last delivered.
 */
package com.belsara.wifibutler.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi switch and scan through the system WifiManager.
 */
public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiOpen(Context context) {
        return wifiManager.isWifiEnabled();
    }

    public void openWifi(Context context) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan(Context context) {
        // This only requests a scan. New results show up in getScanResults later, and the system
        // announces them with the scan-results broadcast.
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }
}

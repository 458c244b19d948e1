/*
 * Connects to a Wi-Fi network and reports progress through a Handler. connect sends message codes
 * 2 and then 1 with the SSID, switches Wi-Fi on if needed, and adds and enables the configuration
 * from createConfig. It then polls the connected SSID once a second on the handler's thread. On a
 * match it saves a non-empty password under the SSID plus "wifi_password" and sends code 0.
 * getSecurityType reads, from scan results, a type that connect and createConfig accept.
 */
package com.belsara.wifibutler.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.belsara.wifibutler.tenjin.WifiButlerApp;
import com.belsara.wifibutler.wifi.helper.ConnectedSsidHelper;
import com.power.commonview.prefs.PrefsHelper2;

import java.util.List;

/**
 * Joins a network: builds its configuration for the security type, adds and enables it, and tells
 * the handler what 2 and 1 with the SSID while connecting and what 0 once connected.
 */
public class NetConnectManager {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;
    /** How often, and how many times, the connection is checked. */
    private static final int CHECK_INTERVAL_MS = 1000;
    /**
     * With 20 checks one second apart, a network that has not connected after about 20 seconds
     * never gets code 0, and nothing else is sent for it.
     */
    private static final int CHECK_TIMES = 20;

    private final WifiManager wifiManager;
    private final Handler handler;

    public NetConnectManager(WifiManager wifiManager, Handler handler) {
        this.wifiManager = wifiManager;
        this.handler = handler;
    }

    public void connect(String ssid, String password, int securityType) {
        // Both messages go out before Wi-Fi is switched on or the network is added, so the handler
        // hears of the attempt whatever follows.
        handler.obtainMessage(2, ssid).sendToTarget();
        handler.obtainMessage(1, ssid).sendToTarget();
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Passing true asks the platform to disable the other configured networks, so the device
        // moves to this one.
        int netId = wifiManager.addNetwork(createConfig(ssid, password, securityType));
        wifiManager.enableNetwork(netId, true);
        checkConnected(ssid, password, CHECK_TIMES);
    }

    /** Once the network is the connected one, stores its password and reports what 0. */
    private void checkConnected(final String ssid, final String password, final int timesLeft) {
        // Each check runs one interval later on the handler's thread and schedules the next one
        // itself. Checks therefore never overlap, and they stop at the first match or when the
        // count runs out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context comes from the app singleton, not from a field, so
                // WifiButlerApp.instance must be set before the first check runs.
                Context context = WifiButlerApp.instance.getContext();
                if (ssid.equals(ConnectedSsidHelper.getConnectedSsid(context))) {
                    // An empty or null password, as for an open network, is never stored, so
                    // joining an open network leaves any earlier entry in place.
                    if (!TextUtils.isEmpty(password)) {
                        // The key is the SSID with "wifi_password" appended: "Cafe" gives
                        // "Cafewifi_password".
                        PrefsHelper2.put(context, ssid + "wifi_password", password);
                    }
                    handler.obtainMessage(0, ssid).sendToTarget();
                } else if (timesLeft > 1) {
                    // The count goes down from 20. The check that runs with timesLeft 1 schedules
                    // nothing further, so at most 20 checks run.
                    checkConnected(ssid, password, timesLeft - 1);
                }
            }
        }, CHECK_INTERVAL_MS);
    }

    static WifiConfiguration createConfig(String ssid, String password, int securityType) {
        WifiConfiguration config = new WifiConfiguration();
        // The platform expects the SSID and text keys in double quotes, so Cafe is stored as
        // "Cafe" with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        // Any value other than TYPE_WEP or TYPE_WPA, unknown numbers included, gives an open
        // configuration with no key.
        if (securityType == TYPE_WEP) {
            // For WEP, the quoted password goes into key slot 0, which is also the transmit key,
            // with shared-key authentication and no key management.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (securityType == TYPE_WPA) {
            // For WPA, the quoted passphrase becomes the pre-shared key under WPA_PSK key
            // management.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /** The security type from the network's scan result capabilities; TYPE_NONE when not found. */
    public static int getSecurityType(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult sr : results) {
                // Only the first scan entry with this SSID decides, even if a later entry for the
                // same SSID reports other security. "[WPA2-PSK-CCMP][ESS]" listed before
                // "[WEP][ESS]" gives TYPE_WPA.
                if (ssid.equals(sr.SSID) && sr.capabilities != null) {
                    if (sr.capabilities.contains("WEP")) {
                        return TYPE_WEP;
                    } else if (sr.capabilities.contains("PSK") || sr.capabilities.contains("EAP")) {
                        // EAP entries also map to TYPE_WPA, so connect would build a
                        // pre-shared-key configuration for them.
                        return TYPE_WPA;
                    }
                    return TYPE_NONE;
                }
            }
        }
        // No scan results, or no entry with this SSID, also gives TYPE_NONE.
        return TYPE_NONE;
    }
}

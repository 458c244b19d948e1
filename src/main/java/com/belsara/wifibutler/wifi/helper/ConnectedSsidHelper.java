/*
 * Reads the SSID of the current connection as a plain name, so it can be compared with scan-result
 * SSIDs and other unquoted names.
 */
package com.belsara.wifibutler.wifi.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ConnectedSsidHelper {
    /** The connected network's SSID without quotes, or "" when none. */
    public static String getConnectedSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform reports "<unknown ssid>" when there is no connection or the name is
        // withheld. Both cases map to "", as a missing WifiInfo does.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Strips one pair of surrounding quotes, so the quoted form of Home gives Home. The length
        // check keeps a lone quote character from reaching substring(1, 0).
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}

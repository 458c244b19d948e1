/*
 * Checks MainActivity's Wi-Fi tab against a scripted ShadowWifiManager. Each test starts with
 * Wi-Fi on, a connection to Home and six scan results, which include duplicates, an empty SSID and
 * a WEP copy of Home. Helpers read the rows and header texts, and nextScreen skips
 * permission-request intents. The tests cover list filtering and order, the header states,
 * refresh, tool rows, connecting with a saved or typed password, unlock retries, the first-speedup
 * offer, and the speed, monitor and speed-up screens.
 */
package com.belsara.wifibutler.tenjin.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.belsara.wifibutler.Looping;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.AttackMonitorActivity;
import com.belsara.wifibutler.tenjin.view.FirstNetSpeedupActivity;
import com.belsara.wifibutler.tenjin.view.FreeNetSpeedupActivity;
import com.belsara.wifibutler.tenjin.view.MainActivity;
import com.belsara.wifibutler.tenjin.view.NetTestActivity;
import com.belsara.wifibutler.util.AdConfig;
import com.google.android.material.tabs.TabLayout;
import com.power.commonview.prefs.PrefsHelper2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.widget.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {
    /**
     * These fields script the same WifiManager the app gets from the application, so the scan
     * results and connection info set here reach the code under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ShadowWifiManager wifi = shadowOf(wifiManager);

    /**
     * newuser_first_speedup is switched off so that the first-speedup screen opens only in the
     * test that turns it back on.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        AdConfig.adEnabled = true;
        AdConfig.openRewardVideo = true;
        PrefsHelper2.put(app, "newuser_first_speedup", false);
        wifiManager.setWifiEnabled(true);
        // Home appears twice, as WPA2 at -80 and as WEP at -50, and Cafe appears twice, at -70 and
        // at -60. The empty SSID at -30 is the strongest entry but must not be listed.
        wifi.setScanResults(Arrays.asList(
                scan("Cafe", "[WPA2-PSK-CCMP][ESS]", -70),
                scan("", "[ESS]", -30),
                scan("Home", "[WPA2-PSK-CCMP][ESS]", -80),
                scan("Cafe", "[WPA2-PSK-CCMP][ESS]", -60),
                scan("Open", "[ESS]", -40),
                scan("Home", "[WEP][ESS]", -50)));
        // The connection is to Home, the row the tab must list first.
        connectTo("Home");
    }

    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /**
     * A null SSID leaves the WifiInfo without a name, which reads as not connected. Otherwise the
     * name is set with RSSI -50 and link speed 72.
     */
    private void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setRssi(-50);
            shadowOf(info).setLinkSpeed(72);
        }
        wifi.setConnectionInfo(info);
    }

    private MainActivity startTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Looping.run(500);
        return main;
    }

    /** The next screen started, past the system's permission request. */
    private static Intent nextScreen(Activity activity) {
        Intent intent;
        // Intents without a component, such as the permission request, are taken and skipped. The
        // loop body is empty because the condition itself does the taking.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
        }
        return intent;
    }

    /**
     * Reads the SSID text of each row child in order; only rows that have been laid out are read.
     */
    private static List<String> rows(MainActivity main) {
        TwoWayView list = main.findViewById(R.id.lvItems);
        List<String> ssids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ssids.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wifi_ssid)).getText().toString());
        }
        return ssids;
    }

    private static View row(MainActivity main, int index) {
        return ((TwoWayView) main.findViewById(R.id.lvItems)).getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects a coarse-location request and the rows Home, Open, Cafe. Home comes first as the
     * connected network, with its WEP entry dropped, and the empty SSID is dropped. Open at -40
     * comes before Cafe, whose two entries become one row. Row 0 shows the connected badge and row
     * 1 the unlock badge.
     */
    @Test
    public void tabAsksForLocationAndListsTheConnectedNetworkFirstThenBySignal() {
        MainActivity main = startTab();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        // No empty SSID, one row per SSID and security, the connected network's other entry dropped.
        assertEquals(Arrays.asList("Home", "Open", "Cafe"), rows(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.tv_wifi_conect_success).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.tv_wifi_conect_unlock).getVisibility());
        // Each row spans both columns.
        assertTrue(row(main, 1).getTop() >= row(main, 0).getBottom());
    }

    /**
     * The header shows the SSID when connected and a not-connected text when the connection has no
     * SSID. When Wi-Fi is off it shows an off text and hides the mode label.
     */
    @Test
    public void headerShowsOffNotConnectedOrTheSsid() {
        MainActivity main = startTab();
        assertEquals("Home", text(main, R.id.tv_wifi_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_wifi_mode).getVisibility());

        connectTo(null);
        // The tab reads the state again on the scan-results broadcast, so every change here is
        // followed by one.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Looping.run(100);
        assertEquals("未连接WIFI", text(main, R.id.tv_wifi_name));

        wifiManager.setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Looping.run(100);
        assertEquals("未打开WIFI", text(main, R.id.tv_wifi_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_wifi_mode).getVisibility());

        // Leaving the tab and coming back leaves one receiver, on the new view.
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        Looping.run(100);
        tabs.getTabAt(0).select();
        Looping.run(500);
        // Exactly one registration means the receiver from the first view was unregistered when
        // the tab was left.
        assertEquals(1, shadowOf((Application) app).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).size());
    }

    /**
     * After coarse location is granted, the refresh icon rescans and the list shows exactly the
     * new results, with the connected Home first. MobadsPermissionSettings also reports the
     * location permission as on.
     */
    @Test
    public void refreshScansAgain() {
        MainActivity main = startTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi.setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]", -80), scan("Library", "[ESS]", -45)));
        main.findViewById(R.id.iv_wifi_refresh).performClick();
        Looping.run(100);
        assertEquals(Arrays.asList("Home", "Library"), rows(main));
        assertTrue(MobadsPermissionSettings.getPermissionLocation());
    }

    /**
     * With Wi-Fi off, each of the three tool rows shows the same toast and opens nothing. With
     * Wi-Fi back on, the speed-test row opens NetTestActivity.
     */
    @Test
    public void toolRowsAskForWifiWhenItIsOff() {
        MainActivity main = startTab();
        wifiManager.setWifiEnabled(false);
        for (int id : new int[]{R.id.ll_cesu, R.id.ll_wifi_speedup, R.id.ll_anquan_monitor}) {
            // The toast is reset so that each row's toast is checked on its own, not taken over
            // from the row before.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("请先连接WIFI", ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextScreen(main));

        wifiManager.setWifiEnabled(true);
        main.findViewById(R.id.ll_cesu).performClick();
        assertEquals(NetTestActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /**
     * A stored "Cafewifi_password" skips the dialog. Tapping the Cafe row shows the connecting
     * texts, adds a WPA configuration with the quoted password and enables it. Once the connection
     * is to Cafe, the poll reports success.
     */
    @Test
    public void rowWithSavedPasswordConnectsAtOnce() {
        PrefsHelper2.put(app, "Cafewifi_password", "secret");
        MainActivity main = startTab();
        row(main, 2).performClick();
        Looping.run(100);
        assertEquals("Cafe连接中...", ShadowToast.getTextOfLatestToast());
        assertEquals("Cafe正在连接中...", text(main, R.id.tv_wifi_name));
        // The configuration checked is the first configured network, which is the one the row tap
        // just added.
        WifiConfiguration config = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", config.SSID);
        assertEquals("\"secret\"", config.preSharedKey);
        assertTrue(wifi.isNetworkEnabled(wifi.getLastEnabledNetwork().first));

        connectTo("Cafe");
        // 1000 ms is one poll interval, enough for the first check to see Cafe.
        Looping.run(1000);
        assertEquals("Cafe连接成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Without a stored password, the Cafe row opens the "wifi_password" dialog showing the SSID.
     * Confirming closes it and connects with the typed passphrase, and the successful poll stores
     * it as "Cafewifi_password".
     */
    @Test
    public void rowWithoutPasswordAsksForItAndConnects() {
        MainActivity main = startTab();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("wifi_password"));
        row(main, 2).performClick();
        Looping.run(100);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("wifi_password").getView();
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.tv_ssid)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("typed");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Looping.run(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("wifi_password"));
        assertEquals("\"typed\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);

        connectTo("Cafe");
        Looping.run(1000);
        assertEquals("typed", PrefsHelper2.get(app, "Cafewifi_password", ""));
    }

    /**
     * Tapping Open's unlock badge opens "unlock_wifi_dialog". Each failed load closes the dialog
     * and counts an attempt in freewifi_unlock_times, and attempts 1 and 2 bring up a try-again
     * dialog. The third attempt ends with a failure toast and resets the counter to 0.
     */
    @Test
    public void unlockBadgeRunsTheRewardVideoForThreeAttempts() {
        MainActivity main = startTab();
        row(main, 1).findViewById(R.id.tv_wifi_conect_unlock).performClick();
        Looping.run(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("unlock_wifi_dialog"));
        for (int attempt = 1; attempt <= 3; attempt++) {
            // The stand-in serves no reward video: the load fails and counts an attempt.
            Looping.run(1700);
            // By the end of the 1700 ms above, the failed load has removed the unlock dialog.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("unlock_wifi_dialog"));
            if (attempt < 3) {
                assertEquals(attempt, PrefsHelper2.get(app, "freewifi_unlock_times", 0));
                main.getSupportFragmentManager().findFragmentByTag("tryagain_unlock_dialog").getView()
                        .findViewById(R.id.btn_confirm).performClick();
                Looping.run(100);
            }
        }
        assertEquals("Open连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsHelper2.get(app, "freewifi_unlock_times", 0));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tryagain_unlock_dialog"));
        // The dismissed unlock dialogs' timeouts never fire.
        Looping.run(11000);
        // A counter still at 0 after 11 s shows that no late timeout counted another attempt.
        assertEquals(0, PrefsHelper2.get(app, "freewifi_unlock_times", 0));
    }

    /**
     * With newuser_first_speedup set, the first launch of the tab opens FirstNetSpeedupActivity
     * after a delay. The offer is remembered, so a second launch opens nothing.
     */
    @Test
    public void newUserIsOfferedTheFirstSpeedupOnce() {
        PrefsHelper2.put(app, "newuser_first_speedup", true);
        MainActivity main = startTab();
        Looping.run(1500);
        assertEquals(FirstNetSpeedupActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        MainActivity again = startTab();
        Looping.run(1500);
        assertNull(nextScreen(again));
    }

    /**
     * NetTestActivity at once shows the connected SSID, its signal and the 72 Mbps link speed. The
     * monitor screen calls Open an open network and Cafe encrypted. Both speed-up screens start
     * with an empty result and show it after 3000 ms and a pause-resume cycle, also writing
     * wifi_speedup_last_time.
     */
    @Test
    public void eachWifiScreenOpensAndShowsItsResult() {
        String speed = text(Robolectric.buildActivity(NetTestActivity.class).setup().get(), R.id.tv_finish_hint);
        assertTrue(speed, speed.startsWith("Home\n信号强度：") && speed.endsWith("72Mbps"));

        connectTo("Open");
        assertEquals("Open\n开放网络，存在被监听风险", text(Robolectric.buildActivity(AttackMonitorActivity.class).setup().get(), R.id.tv_finish_hint));
        connectTo("Cafe");
        assertEquals("Cafe\n加密网络，连接安全", text(Robolectric.buildActivity(AttackMonitorActivity.class).setup().get(), R.id.tv_finish_hint));

        for (Class<? extends Activity> cls : Arrays.asList(FreeNetSpeedupActivity.class, FirstNetSpeedupActivity.class)) {
            // The time is reset before each screen, so the positive check proves that this screen
            // wrote it.
            PrefsHelper2.put(app, "wifi_speedup_last_time", 0L);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls).setup();
            Activity speedup = controller.get();
            assertEquals("", text(speedup, R.id.tv_finish_hint));
            Looping.run(3000);
            // Home and back, as on a phone.
            controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
            assertEquals("网络加速成功", text(speedup, R.id.tv_finish_hint));
            assertTrue((long) PrefsHelper2.get(app, "wifi_speedup_last_time", 0L) > 0);
        }
    }
}

/*
 * Hosts the main tab screen, switching fragments as tabs are picked and sending ad and analytics
 * events. When ads are enabled it keeps one back-to-main interstitial loaded. It shows that ad
 * when a feature screen returns with reqCode, and the function guide dialog follows the ad or
 * replaces it. Launch actions come in through onNewIntent: they are stored in curAction, run after
 * a short delay, and replayed for request code 2000. A Home-key receiver, registered in onResume
 * and removed in onDestroy, records when the user leaves the app.
 */
package com.belsara.wifibutler.tenjin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.butler.model.utils.LogUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.config.AppConfig;
import com.belsara.wifibutler.app.ForegroundState;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.config.UserSession;
import com.belsara.wifibutler.report.AdEventReporter;
import com.belsara.wifibutler.tenjin.view.base.IBaseActivity;
import com.belsara.wifibutler.tenjin.view.fragment.FreeConnectFragment;
import com.belsara.wifibutler.tenjin.view.fragment.SwipVideoFragment;
import com.belsara.wifibutler.tenjin.view.tabs.MainTabFactory;
import com.belsara.wifibutler.toolbox.wallpg.WallpaperHelper;
import com.google.android.material.tabs.TabLayout;
import com.nete.gromoread.listener.InterstitialAdListener;
import com.nete.gromoread.helper.BackInterstitialAdHelper;
import com.power.commonview.base.BaseDialogFragment;
import com.power.commonview.prefs.PrefsHelper;
import com.power.commonview.prefs.PrefsHelper2;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends IBaseActivity {
    /**
     * Replaced on every preload and destroyed in onDestroy; null until the first preload, and it
     * stays null when ads are disabled.
     */
    BackInterstitialAdHelper backMainInterstitialAdHelper;
    public volatile long cacheSize;
    public long wechatTempCache;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Set only by onTabItemSelected, so it tracks the fragment last committed; onKeyDown and the
     * freewifi_connect runnable check its type.
     */
    Fragment curFragment;

    private Fragment mFragmensts[];

    private HomeKeyReceiver mHomeKeyMonitorReceiver;

    public long curAppSize, selectedSize, totalSize;
    public long logSize;
    /**
     * Bound to the main looper, so every delayed action posted below runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public static final int GOTO_WITHREDBAG_REQUESTCODE = 0x01;
    /**
     * The request code of the feature screens. Results carrying it lead to the interstitial.
     */
    public final int reqCode = 666;
    /**
     * Last doaction taken from onNewIntent; the empty default sends a 2000 result to the plain
     * FirstNetSpeedupActivity branch.
     */
    private String curAction = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Sends a first-open or a repeat-open activation event, at most once per minute.
     */
    private void active() {
        // 上报激活，距上次上报超过一分钟才再次上报
        long timeStamp = (long) PrefsHelper2.get(this, "service_report_active", 0L);
        long curTimeStamp = System.currentTimeMillis();
        if (curTimeStamp - timeStamp > 60 * 1000) {
            // The time is saved before the request goes out, so a failed report still holds back
            // retries for a minute. Example: saved 100000, now 145000, difference 45000 is not
            // above 60000, so nothing is sent.
            PrefsHelper2.put(this, "service_report_active", curTimeStamp);

            Object fileFirstOpenApp = PrefsHelper2.get(this, "file_first_open_app", "1");

            // The flag becomes "2" only in the success callback, so a failed first report is sent
            // again as event "1" next time.
            if (fileFirstOpenApp.equals("1")) {
                // 首次启动
                AdEventReporter.report(MainActivity.this, "1", new AdEventReporter.ReportCallback() {
                    @Override
                    public void success() {
                        PrefsHelper2.put(MainActivity.this, "file_first_open_app", "2");
                    }

                    @Override
                    public void onFail() {
                    }
                });
            } else {
                // 启动
                AdEventReporter.report(MainActivity.this, "2", new AdEventReporter.ReportCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        }
    }

    /**
     * Finds the first of seven daily guide flags still false and shows the matching guide dialog;
     * nothing is written back here.
     */
    private void funcGuide() {
        int curType = -1;
        // Example: flags 0 and 1 true, flag 2 false gives curType 2. If all seven are true,
        // curType stays -1.
        for (int i = 0; i < 7; i++) {
            boolean guide = (boolean) PrefsHelper2.get(this,
                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "func_guide_index" + i, false);
            if (!guide) {
                curType = i;
                break;
            }
        }

        LogUtils.d("非首次开屏：curType：" + curType);
        BaseDialogFragment curDlg = null;
        // Types 0, 1, 2, 3, 5 and 6 each get a dialog built with that same type; type 4 leaves
        // curDlg null, so no dialog is shown.
        if (curType == 0) {
            curDlg = new OperationGuideActivity(0);
        } else if (curType == 1 || curType == 5) {
            curDlg = new OperationGuideActivity(curType);
        } else if (curType == 2) {
            curDlg = new OperationGuideActivity(2);
        } else if (curType == 3 || curType == 6) {
            curDlg = new OperationGuideActivity(curType);
        }

        if (curType != -1) {
            if (curDlg != null) {
                curDlg.show(getSupportFragmentManager(), "func_guide_dialog");
            }
        }
    }

    /**
     * Each call destroys and replaces the helper, so the callbacks below always read the most
     * recent ad.
     * Reloading on close keeps one ad ready for the next return to this screen.
     */
    private void preLoadBackMainInterstitialAd() {
        // Destroying the previous helper first releases its ad before the field points at the new
        // one.
        if (backMainInterstitialAdHelper != null) {
            backMainInterstitialAdHelper.destroy();
        }
        backMainInterstitialAdHelper = new BackInterstitialAdHelper();
        backMainInterstitialAdHelper.init(false);

        backMainInterstitialAdHelper.load(MainActivity.this, "YOUR_AD_SLOT_ID", new InterstitialAdListener() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
            }

            @Override
            public void onInterstitialLoad() {
            }

            @Override
            public void onInterstitialShow() {
                LogUtils.d("test-----------main onInterstitialAdShow-->");
                // Both reports read the ad's network platform id, network slot id and pre-eCPM
                // from the helper. The null checks skip the report if the helper or its ad is
                // already gone.
                if (backMainInterstitialAdHelper != null
                        && backMainInterstitialAdHelper.getAd() != null) {
                    AdEventReporter.report(MainActivity.this,
                            "ad_show_page",
                            "",
                            "6",
                            "YOUR_AD_SLOT_ID",
                            "",
                            String.valueOf(backMainInterstitialAdHelper.getAd()
                                    .getAdNetworkPlatformId()),
                            backMainInterstitialAdHelper.getAd()
                                    .getAdNetworkRitId(), "1",
                            backMainInterstitialAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtils.d("test-----------main onInterstitialAdClick-->");
                if (backMainInterstitialAdHelper != null
                        && backMainInterstitialAdHelper.getAd() != null) {
                    AdEventReporter.report(MainActivity.this,
                            "ad_click_action",
                            "",
                            "6",
                            "YOUR_AD_SLOT_ID",
                            "",
                            String.valueOf(backMainInterstitialAdHelper.getAd()
                                    .getAdNetworkPlatformId()),
                            backMainInterstitialAdHelper.getAd()
                                    .getAdNetworkRitId(), "1",
                            backMainInterstitialAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onInterstitialClosed() {
                // Closing the ad loads the next one and then opens the function guide, so the
                // guide follows a shown ad just as it follows the no-ad path in
                // showBackMainInterstitialAd.
                preLoadBackMainInterstitialAd();
                funcGuide();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
            }
        });
    }

    @Override
    protected void initData() {
        // With ads disabled none of the ad preload, home-page report or analytics event happens.
        if (!AdConfig.isEnabled()) {
            return;
        }

        preLoadBackMainInterstitialAd();

        AdEventReporter.report(this,
                "home_page",
                "1", "");

        // Wrapped so an analytics failure cannot stop the activity from starting.
        try {
            MobclickAgent.onEvent(this, "app_start_main_open");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // 设置Fragment
        mFragmensts = MainTabFactory.createFragments();

        mTabLayout = findViewById(R.id.tab_layout);
        // The listener is added before any tab exists. TabLayout selects the first tab added, so
        // this callback also shows the starting fragment.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 切换到选中的Fragment
                onTabItemSelected(tab.getPosition());

                // 刷新所有Tab的图标和文字样式
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    // Every tab is restyled on each selection. The icon arrays must have at least
                    // as many entries as there are tabs, and the ad-enabled flag picks which set
                    // is used.
                    View customView = mTabLayout.getTabAt(i).getCustomView();
                    ImageView imageView = customView.findViewById(R.id.tab_icon);
                    TextView tabText = customView.findViewById(R.id.tab_text);
                    // The selected tab gets the MainTabFactory.tabTitleIds or reducedTabTitleIds
                    // image, a highlight color and bold text; the others get the normal icon, the
                    // regular color and non-bold text.
                    if (i == tab.getPosition()) {
                        if (AdConfig.isEnabled()) {
                            imageView.setImageResource(MainTabFactory.tabTitleIds[i]);
                        } else {
                            imageView.setImageResource(MainTabFactory.reducedTabTitleIds[i]);
                        }
                        tabText.setTextColor(getResources().getColor(R.color.picker_dialog_bg));
                        tabText.getPaint().setFakeBoldText(true);
                    } else {
                        if (AdConfig.isEnabled()) {
                            imageView.setImageResource(MainTabFactory.tabIcons[i]);
                        } else {
                            imageView.setImageResource(MainTabFactory.reducedTabIcons[i]);
                        }
                        tabText.setTextColor(getResources().getColor(R.color.theme_color_tab_text));
                        tabText.getPaint().setFakeBoldText(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /* 添加 Tab */
        for (int i = 0; i < mFragmensts.length; i++) {
            // One custom tab view per fragment, so tab index i always matches mFragmensts[i].
            mTabLayout.addTab(mTabLayout.newTab()
                    .setCustomView(MainTabFactory.createTabView(this, i)));
        }
    }

    @Override
    protected void getIntent(Intent intent) {
        // Hook for the launch intent; activation is reported here unless the splash screen started
        // this activity.
        super.getIntent(intent);

        if (!AdConfig.isEnabled()) {
            return;
        }

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // Any fromAct other than "splash" counts as an outside launch and reports activation;
            // a missing fromAct only logs. An intent with no extras at all also reports
            // activation.
            if (bundle != null && bundle.getString("fromAct") != null && !bundle.getString("fromAct").equals("splash")) {
                active();
                LogUtils.d("MainAct:", "test------fromAct outsideAct->");
            } else {
                LogUtils.d("MainAct:", "test------fromAct splash->");
            }
        } else {
            active();
            LogUtils.d("test------fromAct outsideAct->");
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * Only positions 0 to 3 map to fragments; any other position leaves fragment null and nothing
     * changes.
     */
    private void onTabItemSelected(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = mFragmensts[0];
                break;
            case 1:
                fragment = mFragmensts[1];
                break;
            case 2:
                fragment = mFragmensts[2];
                break;
            case 3:
                fragment = mFragmensts[3];
                break;
        }

        // curFragment is updated before the replace is committed. Code that checks it sees the new
        // fragment even if the transaction has not run yet.
        if (fragment != null) {
            curFragment = fragment;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame, fragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1, 2, 1000 and 10000 are accepted but do nothing. Code 2000 replays curAction, and
        // reqCode (666) falls to the final else.
        if (requestCode == GOTO_WITHREDBAG_REQUESTCODE) {

        } else if (requestCode == 2) {

        } else if (requestCode == 1000) {

        } else if (requestCode == 2000) {
            LogUtils.d("MainAct: bundle-->" + curAction);
            // Pending runnables start only while execHandler is true; onDestroy clears it, so a
            // delayed start after teardown is skipped.
            execHandler = true;
            // Each known action clears AppConfig.skipAd and restarts its feature screen after 300
            // ms with reqCode. The AnimControllActivity types are 3 for junk_cleanup, 1 for
            // phone_speedup and 2 for battery_major.
            if (curAction.equals("wifi_speedup")) {
                AppConfig.skipAd = false;
                // wifi_speedup first moves to tab 1, then opens FirstNetSpeedupActivity 300 ms
                // later.
                mTabLayout.getTabAt(1).select();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            startActivityForResult(new Intent(MainActivity.this, FirstNetSpeedupActivity.class), reqCode);
                        }
                    }
                }, 300);
            } else if (curAction.equals("junk_cleanup")) {
                AppConfig.skipAd = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            startActivityForResult(AnimControllActivity.class, bundle, reqCode);
                        }
                    }
                }, 300);
            } else if (curAction.equals("phone_speedup")) {
                AppConfig.skipAd = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            startActivityForResult(AnimControllActivity.class, bundle, reqCode);
                        }
                    }
                }, 300);
            } else if (curAction.equals("battery_major")) {
                AppConfig.skipAd = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            startActivityForResult(AnimControllActivity.class, bundle, reqCode);
                        }
                    }
                }, 300);
            } else if (curAction.equals("freewifi_connect")) {
                AppConfig.skipAd = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            startActivityForResult(new Intent(MainActivity.this, FirstNetSpeedupActivity.class), reqCode);
                        }
                    }
                }, 1000);
            }

            else {
                // An empty or unknown curAction still opens FirstNetSpeedupActivity but leaves
                // AppConfig.skipAd untouched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (execHandler) {
                            startActivityForResult(new Intent(MainActivity.this, FirstNetSpeedupActivity.class), reqCode);
                        }
                    }
                }, 300);
            }
        } else if (requestCode == 10000) {

        } else {
            // 非首次开屏
            if (requestCode == reqCode) {
                // Reached when a feature screen started with reqCode returns; it leads to the
                // interstitial or to the guide.
                LogUtils.d("非首次开屏: showBackMainInterstitialAd");
                showBackMainInterstitialAd();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 沉浸式全屏：隐藏导航栏，布局延伸到状态栏和导航栏下方
        if (hasFocus) {
            // Applied each time the window regains focus, so the navigation bar hides again after
            // focus moves away and back.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only registered when ads are enabled, so skipping the teardown here
        // matches onResume.
        if (!AdConfig.isEnabled()) {
            return;
        }
        // Cleared first so runnables still queued on handler do nothing once this activity is
        // gone.
        execHandler = false;
        unregisterHomeKeyMonitor(this);
        if (backMainInterstitialAdHelper != null) {
            backMainInterstitialAdHelper.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!AdConfig.isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        // In the video tab the fragment's view gets the key first; only an unhandled Back goes on
        // to the Home action.
        if (curFragment instanceof SwipVideoFragment) {
            if (((SwipVideoFragment) curFragment).mCpuView.onKeyBackDown(keyCode, event)) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 模拟点击Home键
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Back opens the home screen instead of finishing, so this activity stays alive in
                // the background.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 模拟点击Home键
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AdConfig.isEnabled()) {
            return;
        }
        // Registers once per instance; the field is set before registration, so a registration
        // that throws is not retried.
        if (mHomeKeyMonitorReceiver == null) {
            registerHomeKeyMonitor(this);
        }

        LogUtils.d("MainAct:", "onResume");

        // Marks the app as opened under the daily prefixed key, through PrefsHelper, not
        // PrefsHelper2.
        PrefsHelper.put(MainActivity.this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "-open_app", true);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and uses its "reason" extra to tell a Home press
     * from a recent-apps press.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    // Only the first Home press after returning saves a timestamp; later presses
                    // keep it until onNewIntent clears ForegroundState.homeKeyPressed.
                    if (!ForegroundState.homeKeyPressed) {
                        long last_gohome_time = System.currentTimeMillis();
                        PrefsHelper2.put(MainActivity.this, "file_gohome_cur_timestamp", last_gohome_time);
                        LogUtils.d("test-------last_gohome_time-->" + last_gohome_time);
                        ForegroundState.homeKeyPressed = true;
                    }

                    AdConfig.isEnabled();
                    LogUtils.d("test-------go home-->true");
                } else if (TextUtils.equals(reason, recentAppsReason)) {
                }
            }
        }
    }

    private void unregisterHomeKeyMonitor(Context context) {
        // Caught because unregisterReceiver throws when the receiver is not registered.
        try {
            if (mHomeKeyMonitorReceiver != null) {
                context.unregisterReceiver(mHomeKeyMonitorReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!AdConfig.isEnabled()) {
            return;
        }

        // Coming back through a new intent ends the "went home" state set by HomeKeyReceiver.
        ForegroundState.homeKeyPressed = false;

        // Launch actions and activation reporting here run only when UserSession reports the user
        // as not logged in.
        if (!UserSession.isLoggedIn(MainActivity.this)) {
            LogUtils.d("非首次开屏：MainAct:", "onNewIntent");

            // Re-armed because onDestroy may have cleared it; the runnables below check it after
            // their 1000 ms delay.
            execHandler = true;
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                LogUtils.d("MainAct: bundle-->" + bundle.getString("doaction"));
                // A non-splash fromAct takes priority: it reports activation, and any doaction in
                // the same bundle is ignored.
                if (bundle != null && bundle.getString("fromAct") != null && !bundle.getString("fromAct").equals("splash")) {
                    active();
                    LogUtils.d("MainAct:", "test------fromAct outsideAct->");
                } else if (bundle != null && bundle.getString("doaction", "").equals("wifi_speedup")) {
                    // Storing the action lets a later 2000 result replay it in onActivityResult.
                    curAction = "wifi_speedup";
                    AppConfig.skipAd = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                startActivityForResult(new Intent(MainActivity.this, FirstNetSpeedupActivity.class), reqCode);
                            }
                        }
                    }, 1000);
                } else if (bundle != null && bundle.getString("doaction", "").equals("junk_cleanup")) {
                    curAction = "junk_cleanup";
                    AppConfig.skipAd = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                Bundle curBundle = new Bundle();
                                curBundle.putInt("type", 3);
                                startActivityForResult(AnimControllActivity.class, curBundle, reqCode);
                            }
                        }
                    }, 1000);
                } else if (bundle != null && bundle.getString("doaction", "").equals("phone_speedup")) {
                    curAction = "phone_speedup";
                    AppConfig.skipAd = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                Bundle curBundle = new Bundle();
                                curBundle.putInt("type", 1);
                                startActivityForResult(AnimControllActivity.class, curBundle, reqCode);
                            }
                        }
                    }, 1000);
                } else if (bundle != null && bundle.getString("doaction", "").equals("battery_major")) {
                    curAction = "battery_major";
                    AppConfig.skipAd = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                Bundle curBundle = new Bundle();
                                curBundle.putInt("type", 2);
                                startActivityForResult(AnimControllActivity.class, curBundle, reqCode);
                            }
                        }
                    }, 1000);
                } else if (bundle != null && bundle.getString("doaction", "").equals("freewifi_connect")) {
                    curAction = "freewifi_connect";
                    AppConfig.skipAd = false;
                    // Selecting tab 0 first makes curFragment point at mFragmensts[0], the
                    // FreeConnectFragment that the check after the delay looks for.
                    mTabLayout.getTabAt(0).select();
                    // After the delay the fragment's adapter must already exist; if it is still
                    // null, a toast is shown instead of unlocking.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                if (curFragment instanceof FreeConnectFragment) {
                                    if (((FreeConnectFragment) curFragment).adapter != null) {
                                        // Uses the saved SSID if one is stored, and falls back to
                                        // a generic label when the value is empty.
                                        String ssid = PrefsHelper.get(MainActivity.this, "outside_guide_freewifi_connect_ssid", "");
                                        if (TextUtils.isEmpty(ssid)) {
                                            ((FreeConnectFragment) curFragment).adapter.unlockWifi("免费WIFI");
                                        } else {
                                            ((FreeConnectFragment) curFragment).adapter.unlockWifi(ssid);
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this, "扫描周边wifi失败，稍后再试！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            } else {
                // An intent with no extras is treated as an outside launch and reports activation.
                active();
                LogUtils.d("MainAct:", "test------fromAct outsideAct->");
            }
        }
    }

    private void registerHomeKeyMonitor(Context context) {
        try {
            // Assigned before registering, which also makes onResume skip later attempts if
            // registerReceiver throws.
            mHomeKeyMonitorReceiver = new HomeKeyReceiver();
            final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyMonitorReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!AdConfig.isEnabled()) {
            return;
        }

        // The no-argument Activity.getIntent() here gives the intent's extras, separate from the
        // getIntent(Intent) hook above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("fromAct") != null && bundle.getString("fromAct").equals("splash")) {
            boolean wallpager_show = (boolean) PrefsHelper2.get(this, "wallpager_show", false);
            if (!wallpager_show) {
                // The flag is stored before the wallpaper is set, so the wallpaper step runs on
                // the first splash launch only.
                PrefsHelper2.put(this, "wallpager_show", true);
                gotoSetWallpager = true;
                WallpaperHelper.setWallpaper(this);
                return;
            }
        }

        // Any other start, including a repeat splash launch, resets gotoSetWallpager to false.
        gotoSetWallpager = false;
    }

    private void showBackMainInterstitialAd() {
        // 没有可用的插屏广告时直接展示功能引导
        if (backMainInterstitialAdHelper == null) {
            funcGuide();
            return;
        } else {
            if (backMainInterstitialAdHelper.getAd() == null) {
                funcGuide();
                return;
            }
        }

        final GMInterstitialFullAd ad = backMainInterstitialAdHelper.getAd();
        // The ad is shown only when the helper says it is loaded and the ad reports ready;
        // otherwise the guide is shown directly.
        if (backMainInterstitialAdHelper.isLoaded() && ad != null && ad.isReady()) {
            ad.showAd(this);
        } else {
            funcGuide();
        }
    }
}

/*
 * Drives MainActivity and AnimControllActivity under Robolectric with frames paused, moving the
 * clock with Looping.run. It checks the tabs, tool animations and results, the daily function
 * guide, deep links, activation reports, back handling and the ItemAdapter tiles. Static ad and
 * cache settings are reset before each test, while preferences build up within a test. Started
 * screens are read from the shadow's queue of started intents rather than launched, and results
 * are handed back with receiveResult.
 */
package com.belsara.wifibutler.tenjin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.belsara.wifibutler.Looping;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.adapter.ItemAdapter;
import com.belsara.wifibutler.tenjin.view.dialog.CpNativeDialog;
import com.belsara.wifibutler.tenjin.view.dialog.FreewifiUnlockDialog;
import com.belsara.wifibutler.tenjin.view.dialog.WechatCleanupUnlockDialog;
import com.belsara.wifibutler.tenjin.view.fragment.FreeConnectFragment;
import com.belsara.wifibutler.tenjin.view.fragment.SettingsFragment;
import com.belsara.wifibutler.toolbox.wallpg.CommonWallpaperService;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.util.CacheUtil;
import com.google.android.material.tabs.TabLayout;
import com.power.commonview.prefs.PrefsHelper2;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.widget.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * These statics outlive a single test in the same process, so each test starts again with ads
     * on, a non-channel build, reward video on and zero cached junk sizes.
     */
    @Before
    public void resetSettings() {
        // Frames run only as the test moves the clock, so screens can be seen mid-animation.
        ShadowChoreographer.setPaused(true);
        AdConfig.adEnabled = true;
        AdConfig.channel = false;
        AdConfig.openRewardVideo = true;
        CacheUtil.junkSize = 0;
        CacheUtil.wechatJunkSize = 0;
        CacheUtil.logSize = 0;
    }

    /**
     * setup runs create, start and resume. The 500 ms of looper time then lets work posted during
     * startup finish before any assertion.
     */
    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Looping.run(500);
        return controller;
    }

    /**
     * Takes queued intents until one matches. A null class matches the live-wallpaper chooser
     * action; otherwise the component's class name must equal cls. Intents that do not match are
     * discarded, and null means the queue ran dry.
     */
    private static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (cls == null ? WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Guide flags sit under the prefixed ONLY_DAY key followed by "func_guide_index" and the
     * index, so guideKey(3) ends in "func_guide_index3".
     */
    private static String guideKey(int index) {
        return AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "func_guide_index" + index;
    }

    /**
     * With ads on, four tabs show and the frame holds FreeConnectFragment. A second activity built
     * with ads off gets two tabs. Selecting its tab 1 shows SettingsFragment with the reduced
     * selected icon, and tab 0 keeps the normal icon.
     */
    @Test
    public void startsWithFourTabsWithAdsAndTwoWithout() {
        MainActivity main = startMain().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FreeConnectFragment);

        // The flag is flipped before the second startMain, because the tab count is decided when
        // that activity is built.
        AdConfig.adEnabled = false;
        MainActivity reduced = startMain().get();
        TabLayout tabs = reduced.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        Looping.run(200);
        assertTrue(reduced.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof SettingsFragment);
        assertEquals(R.mipmap.tab_reduced_settings_selected, shadowOf(((ImageView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tab_home_normal, shadowOf(((ImageView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Selecting tab 3 swaps in SettingsFragment and sets the title. Only the selected tab gets the
     * selected text colour and icon; tab 0 keeps the normal colour and icon.
     */
    @Test
    public void selectingATabShowsItsFragmentAndMarksIt() {
        MainActivity main = startMain().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        Looping.run(200);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof SettingsFragment);
        assertEquals("WiFi管家", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        View selected = tabs.getTabAt(3).getCustomView();
        View home = tabs.getTabAt(0).getCustomView();
        TextView selectedText = selected.findViewById(R.id.tab_text);
        assertEquals("设置", selectedText.getText().toString());
        assertEquals(main.getResources().getColor(R.color.picker_dialog_bg), selectedText.getCurrentTextColor());
        assertEquals(R.mipmap.tab_settings_selected, shadowOf(((ImageView) selected.findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getResources().getColor(R.color.theme_color_tab_text), ((TextView) home.findViewById(R.id.tab_text)).getCurrentTextColor());
        assertEquals(R.drawable.tab_home_normal, shadowOf(((ImageView) home.findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Writes files of known size so that the cleanup types have something to count. The three app
     * files total 2048 + 1024 + 1024 = 4096 bytes, and the two external files total 3072 + 1024 =
     * 4096, matching the 4.0KB expected for types 3, 4 and 6. Each type from 0 to 6 is built as a
     * fresh activity.
     */
    @Test
    public void eachPhoneToolPlaysThenShowsItsResult() throws IOException {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        write(new File(app.getCacheDir(), "junk.tmp"), 2048);
        write(new File(app.getFilesDir(), "part.tmp"), 1024);
        write(new File(app.getFilesDir(), "run.log"), 1024);
        write(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/u/video.mp4"), 3072);
        write(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/u/cache/c"), 1024);
        String[] results = {"手机降温成功", "手机加速成功", "电量优化成功", "4.0KB\n垃圾文件被清理", "4.0KB\n缓存垃圾被清理", "手机加速成功", "4.0KB\n垃圾文件被清理"};
        String[] timeKeys = {"phone_jw_last_time", "phone_speedup_last_time", "battery_major_last_time", "junk_cleanup_last_time",
                "wechat_cleanup_last_time", "phone_cleanup_last_time", "junk_cleanup_last_time"};
        // Types 1 and 5 expect the same text, as do types 3 and 6. However, type 5 records
        // phone_cleanup_last_time rather than phone_speedup_last_time.
        for (int type = 0; type < 7; type++) {
            AnimControllActivity tool = Robolectric.buildActivity(AnimControllActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            TextView finishHint = tool.findViewById(R.id.tv_finish_hint);
            assertEquals(View.GONE, finishHint.getVisibility());
            // Back is held while the animation runs.
            assertFalse(tool.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            // Tapping the back icon during the animation must not finish the activity either.
            tool.findViewById(R.id.iv_back).performClick();
            assertFalse(tool.isFinishing());

            // 3000 ms of looper time lets every type's animation end and its result hint appear.
            Looping.run(3000);
            assertEquals(View.VISIBLE, finishHint.getVisibility());
            assertEquals("type " + type, results[type], finishHint.getText().toString());
            // The stored time only has to be positive, so any clock value passes.
            assertTrue((long) PrefsHelper2.get(tool, timeKeys[type], 0L) > 0);
            // Once the result is shown, the same back icon finishes the activity.
            tool.findViewById(R.id.iv_back).performClick();
            assertTrue(tool.isFinishing());
        }
    }

    @Test
    public void toolResultWithNoInterstitialShowsTheGuide() {
        AnimControllActivity tool = Robolectric.buildActivity(AnimControllActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Type 0 ends within 3000 ms, so the dialog is already showing when it is checked.
        Looping.run(3000);
        // No interstitial is served, so the native dialog stands in; closing it shows the guide.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CpNativeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        Looping.run(200);
        // Type 0 marked its own guide as shown, so the first unused one is index 1.
        OperationGuideActivity guide = (OperationGuideActivity) tool.getSupportFragmentManager().findFragmentByTag("func_guide_dialog");
        assertEquals("手机加速", ((TextView) guide.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Preference flags carry over between the three screens in this test. Each step sets exactly
     * the indexes it relies on before the next activity is built or answered.
     */
    @Test
    public void guideIndexRulesPickTheFirstUnusedGuideOfTheDay() {
        MainActivity main = startMain().get();
        for (int i = 0; i < 5; i++) {
            PrefsHelper2.put(main, guideKey(i), true);
        }
        // Index 5 maps to guide 5 in MainActivity and to guide 1 in AnimControllActivity.
        main.startActivityForResult(AnimControllActivity.class, null, 666);
        // The request is taken from the queue and answered with RESULT_OK, as if the tool screen
        // had finished, so MainActivity picks its guide.
        Intent request = nextStarted(main, AnimControllActivity.class);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        Looping.run(200);
        assertEquals(5, clickGuide(main).getIntExtra("type", -1));

        // A separate tool screen reads the same preferences, so it also sees indexes 0 to 4 as
        // used.
        AnimControllActivity tool = Robolectric.buildActivity(AnimControllActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        Looping.run(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        Looping.run(200);
        assertEquals(1, clickGuide(tool).getIntExtra("type", -1));

        // Index 4 has no guide.
        PrefsHelper2.put(main, guideKey(5), true);
        PrefsHelper2.put(main, guideKey(6), true);
        // Clearing index 4 last makes it the first unused index, ahead of the flagged indexes 5
        // and 6.
        PrefsHelper2.put(main, guideKey(4), false);
        AnimControllActivity last = Robolectric.buildActivity(AnimControllActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        Looping.run(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        Looping.run(200);
        // No guide fragment is added at all; the code does not fall back to a later index.
        assertNull(last.getSupportFragmentManager().findFragmentByTag("func_guide_dialog"));
    }

    /**
     * Taps the guide's confirm button and returns the tool intent it queued. The guide fragment
     * must already exist, or getView is called on null.
     */
    private static Intent clickGuide(androidx.fragment.app.FragmentActivity host) {
        Fragment guide = host.getSupportFragmentManager().findFragmentByTag("func_guide_dialog");
        guide.getView().findViewById(R.id.btn_confirm).performClick();
        return nextStarted(host, AnimControllActivity.class);
    }

    /**
     * Follows a full round trip. The junk cleanup row starts type 3, and the tool finishes and
     * returns its result. MainActivity then marks the row cleaned and shows a guide whose button
     * opens type 0.
     */
    @Test
    public void featureResultLeadsToTheGuideWhoseButtonOpensTheFeature() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_item_junk_cleanup).performClick();
        // Starting an activity is only recorded in the queue, so the tool activity is built by
        // hand from the same intent.
        Intent request = nextStarted(main, AnimControllActivity.class);
        assertEquals(3, request.getIntExtra("type", -1));
        // The tool screen covers the main screen, which Android pauses, stops and saves.
        controller.pause();
        ActivityController<AnimControllActivity> tool = Robolectric.buildActivity(AnimControllActivity.class, request).setup();
        // The main screen is stopped and saved only after the tool's setup, following the
        // platform's order when a new screen covers an old one.
        controller.stop().saveInstanceState(new Bundle());
        Looping.run(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        Looping.run(200);
        // Home and back with the tool's own guide up.
        tool.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        // The guide fragment must come back after the saved-state round trip.
        assertNotNull(tool.get().getSupportFragmentManager().findFragmentByTag("func_guide_dialog"));
        tool.get().findViewById(R.id.iv_back).performClick();
        assertTrue(tool.get().isFinishing());
        // The lifecycle order matches a return to the main screen: the tool pauses, main restarts,
        // gets the result and resumes, and then the tool stops and is destroyed.
        tool.pause();
        controller.restart();
        // The result code and intent are the ones the tool set before finishing, read from its
        // shadow.
        shadowOf(main).receiveResult(request, shadowOf(tool.get()).getResultCode(), shadowOf(tool.get()).getResultIntent());
        controller.resume();
        tool.stop().destroy();
        Looping.run(200);
        assertEquals("已清理", ((TextView) main.findViewById(R.id.crr_value_junk_cleanup)).getText().toString());
        // The tool marked only its own guide (index 3) as shown.
        Intent opened = clickGuide(main);
        assertEquals(0, opened.getIntExtra("type", -1));
    }

    /**
     * Sends each doaction value through onNewIntent. wifi_speedup opens FirstNetSpeedupActivity,
     * whose intent has no type, so -1 is expected. The other actions open AnimControllActivity
     * with types 3, 1 and 2.
     */
    @Test
    public void deepLinksOpenTheirScreensAndResult2000RepeatsTheLast() {
        // Keeps the new user's first speed-up out of the way of the deep links' screens.
        PrefsHelper2.put(org.robolectric.RuntimeEnvironment.getApplication(), "newuser_first_speedup", false);
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        String[] actions = {"wifi_speedup", "junk_cleanup", "phone_speedup", "battery_major"};
        int[] types = {-1, 3, 1, 2};
        for (int i = 0; i < actions.length; i++) {
            controller.newIntent(new Intent(main, MainActivity.class).putExtra("doaction", actions[i]));
            // 1200 ms of looper time lets any delayed start run before the queue is read.
            Looping.run(1200);
            Intent opened = nextStarted(main, types[i] < 0 ? FirstNetSpeedupActivity.class : AnimControllActivity.class);
            assertEquals(actions[i], types[i], opened.getIntExtra("type", -1));
        }
        // Answering request code 2000 with RESULT_OK starts the tool again with type 2, the type
        // of battery_major, the last deep link sent in the loop.
        main.startActivityForResult(new Intent(main, NetTestActivity.class), 2000);
        shadowOf(main).receiveResult(nextStarted(main, NetTestActivity.class), Activity.RESULT_OK, null);
        Looping.run(400);
        assertEquals(2, nextStarted(main, AnimControllActivity.class).getIntExtra("type", -1));

        // The first freewifi_connect only ends in the toast checked below.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("doaction", "freewifi_connect"));
        Looping.run(1200);
        assertEquals("扫描周边wifi失败，稍后再试！", ShadowToast.getTextOfLatestToast());
        FreeConnectFragment wifiTab = (FreeConnectFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
        // With the fragment's adapter replaced by an empty WifiItemAdapter, the second request
        // opens FreewifiUnlockDialog under the tag "unlock_wifi_dialog".
        wifiTab.adapter = new com.belsara.wifibutler.tenjin.view.adapter.WifiItemAdapter(main, new java.util.ArrayList<>(), wifiTab.mWifiAdmin, null);
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("doaction", "freewifi_connect"));
        Looping.run(1200);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("unlock_wifi_dialog") instanceof FreewifiUnlockDialog);
    }

    /**
     * Counts "active" events over three launches. The first adds type "1" and the second, within a
     * minute, adds nothing. After service_report_active is set 61 s back, the third adds type "2".
     */
    @Test
    public void launchReportsActivationAtMostOncePerMinuteAndTheFirstLaunchOnce() {
        int before = activations().size();
        MainActivity main = startMain().get();
        startMain();
        // 61 s back in milliseconds is just past the one-minute window that blocks a new report.
        PrefsHelper2.put(main, "service_report_active", System.currentTimeMillis() - 61 * 1000);
        startMain();
        assertEquals(Arrays.asList("1", "2"), activations().subList(before, activations().size()));
    }

    /**
     * Collects the "type" field of every recorded "active" event, in order. Events persist across
     * launches, so callers compare only the tail after a count taken beforehand.
     */
    private static List<String> activations() {
        List<String> types = new ArrayList<>();
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            if (event.id.equals("active")) {
                types.add(event.fields.get("type"));
            }
        }
        return types;
    }

    /**
     * With ads on, back sends the app to the home screen instead of finishing it, both on the
     * first tab and on tab 1.
     */
    @Test
    public void backSendsTheAppHomeWhenAdsAreOn() {
        MainActivity main = startMain().get();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // On the short-video tab its content view has the key first, then the app goes home.
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Looping.run(200);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Going home leaves the activity running; it is never finished.
        assertFalse(main.isFinishing());
    }

    /**
     * The first launch from the splash starts the live wallpaper chooser for
     * CommonWallpaperService. A second splash launch starts no chooser, so some record of the
     * first must persist between launches.
     */
    @Test
    public void launchFromSplashOpensTheLiveWallpaperChooserOnce() {
        Intent splash = new Intent().putExtra("fromAct", "splash");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash).setup().get();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(CommonWallpaperService.class.getName(), ((ComponentName) chooser.getParcelableExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, splash).setup().get();
        // With a null class, nextStarted searches the second activity's whole queue for the
        // chooser action.
        assertNull(nextStarted(again, null));
    }

    /**
     * In a channel build with a 1536-byte run.log, ItemAdapter lays out four tiles, two to a row.
     * The log tile shows 1536 / 1024 = 1.5KB, and the first tile shows the hand animation. The
     * first tile opens type 1, while the locked wechat tile only runs its unlock dialog.
     */
    @Test
    public void itemAdapterShowsFourTilesAndOpensThem() throws IOException {
        AdConfig.channel = true;
        write(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "run.log"), 1536);
        MainActivity main = startMain().get();
        // The Wi-Fi tab counts the sizes on a worker thread.
        for (int i = 0; i < 50 && CacheUtil.logSize == 0; i++) {
            Looping.run(100);
        }
        // The loop above polls up to 50 times with 100 ms of looper time each, until the worker
        // has stored a non-zero log size.
        assertEquals(1536, CacheUtil.logSize);
        // The tiles go into a fresh TwoWayView added to the frame, so they lay out independently
        // of any tab's own list.
        TwoWayView tiles = new TwoWayView(main, null);
        ((FrameLayout) main.findViewById(R.id.frame)).addView(tiles);
        tiles.setAdapter(new ItemAdapter(main));
        // This looper time covers the layout and the loading of the hand's Lottie composition.
        Looping.run(500);
        assertEquals(4, tiles.getChildCount());
        assertEquals("手机降温", ((TextView) tiles.getChildAt(1).findViewById(R.id.use_name)).getText().toString());
        assertEquals("可清理1.5KB", ((TextView) tiles.getChildAt(3).findViewById(R.id.crr_value)).getText().toString());
        // The guided tile shows the hand.
        LottieAnimationView hand = tiles.getChildAt(0).findViewById(R.id.lt_sz);
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertNotNull(hand.getComposition());
        // One span each: two tiles to a row.
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(1).getTop());

        tiles.getChildAt(0).performClick();
        assertEquals(1, nextStarted(main, AnimControllActivity.class).getIntExtra("type", -1));
        // The WeChat tile is locked in a channel build: it runs the unlock dialog and reward video.
        tiles.getChildAt(3).performClick();
        Looping.run(200);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("unlock_wechat_cleanup_loading") instanceof WechatCleanupUnlockDialog);
        // 2000 ms later the loading dialog is gone and no tool screen has been queued, so the
        // unlock did not lead to a type start.
        Looping.run(2000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("unlock_wechat_cleanup_loading"));
        assertNull(nextStarted(main, AnimControllActivity.class));
    }

    /**
     * Writes a zero-filled file of the given size. Parent folders are created first so that the
     * nested external paths can be written.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}

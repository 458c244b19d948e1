/*
 * Plays a Lottie animation for one of seven task types (0 to 6), then replaces it with a finish
 * panel that shows a result message, and stores the completion time in preferences. getIntent
 * reads the type, and initView, initData and onAnimationEnd all branch on it. For types 3, 4 and 6
 * a worker thread measures junk sizes into CacheUtil statics and posts to mHandler. mHandler fills
 * in the finish text only once isEndAnim is true. Until then the back icon and back key do
 * nothing; afterwards the feature guide may be offered.
 */
package com.belsara.wifibutler.tenjin.view;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.util.CacheUtil;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.config.AppConfig;
import com.belsara.wifibutler.tenjin.view.base.NativeAndInterAdBaseActivity;
import com.belsara.wifibutler.tenjin.view.dialog.CpNativeDialog;
import com.power.commonview.prefs.PrefsHelper2;
import com.power.commonview.anim.LottieHelper;

@Keep
public class AnimControllActivity extends NativeAndInterAdBaseActivity {
    @BindView(R.id.iv_titlebar)
    ImageView iv_titlebar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lt_anim)
    LottieAnimationView lt_anim;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.tv_finish_hint)
    TextView tv_finish_hint;
    @BindView(R.id.rl_speedup_finish_signal)
    RelativeLayout rl_speedup_finish_signal;
    @BindView(R.id.ad_container)
    FrameLayout ad_container;

    /**
     * Main-looper handler used only for the delayed guide in the dialog callback; the posted
     * runnable checks execHandler instead of being removed.
     */
    private Handler delayShowAd = new Handler(Looper.getMainLooper());
    /**
     * Set once by onAnimationEnd and never reset; it gates the back icon, the back key, mHandler's
     * text updates and whether the dialog callback shows the guide at once.
     */
    private boolean isEndAnim = false;
    /**
     * Interstitial placement string chosen per type in initView and passed to preLoadAds and
     * showInterstitial; it stays empty for a type outside 0 to 6.
     */
    private String point_location = "";
    /**
     * Task type from the intent extras, 0 when the bundle has no "type" entry or getIntent never
     * sets it; every per-type branch in this class keys on it.
     */
    private int type;
    /** The last WeChat clean-up time, read in initView before onAnimationEnd stores this run's. */
    private long wechatLastTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anim_controll;
    }

    /**
     * Built during activity construction, so it binds to that thread's looper, the main one, and
     * the worker threads' messages are handled on the UI thread. A message that arrives before the
     * animation ends is dropped, because onAnimationEnd then reads the sizes itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the type 3 and type 6 workers after they store CacheUtil.junkSize.
                case 0:
                    if (isEndAnim) {
                        tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.junkSize) + "\n垃圾文件被清理");
                    }
                    break;
                case 1:
                    // onAnimationEnd has already stored the current time under this key, so the
                    // time read in initView is used.
                    if (isEndAnim) {
                        long curTime = System.currentTimeMillis();
                        // more than five minutes since the last cleanup
                        if (curTime - wechatLastTime > 300000L) {
                            tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.wechatJunkSize + CacheUtil.wechatCacheSize) + "\n缓存垃圾被清理");
                        } else {
                            tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.wechatJunkSize) + "\n缓存垃圾被清理");
                        }
                    }
                    break;
            }
        }
    };
    //功能介绍弹窗
    private void funcGuide() {
        // Finds the lowest index 0..6 whose per-day flag is still false. Example: with the flags
        // for 0 and 1 set, index 2 is found and guide page 2 is shown.
        int guide_index = -1;
        for (int i = 0; i < 7; i++) {
            boolean is_func_guide_show = (boolean) PrefsHelper2.get(AnimControllActivity.this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "func_guide_index" + i, false);
            if (!is_func_guide_show) {
                guide_index = i;
                break;
            }
        }
        // Indexes map to pages 0 to 3, with 5 sharing page 1 and 6 sharing page 3. Index 4, or -1
        // when every flag is set, matches no branch, so nothing is shown.
        OperationGuideActivity dialogFragment = null;
        if (guide_index == 0) {
            dialogFragment = new OperationGuideActivity(0);
        } else if (guide_index == 1 || guide_index == 5) {
            dialogFragment = new OperationGuideActivity(1);
        } else if (guide_index == 2) {
            dialogFragment = new OperationGuideActivity(2);
        } else if (guide_index == 3 || guide_index == 6) {
            dialogFragment = new OperationGuideActivity(3);
        }
        if (dialogFragment == null) {
            return;
        }
        dialogFragment.show(getSupportFragmentManager(), "func_guide_dialog");
    }

    @Override
    protected void initListener() {
        // The back icon closes the screen only after the animation ends, setting AppConfig.canExit
        // first as onKeyDown does.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEndAnim) {
                    AppConfig.canExit = true;
                    finish();
                }
            }
        });
        lt_anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the animation and hint for the finish panel when the Lottie animation
                // completes, then writes this type's message and timestamp.
                lt_anim.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
                rl_speedup_finish_signal.setVisibility(View.VISIBLE);
                tv_finish_hint.setVisibility(View.VISIBLE);
                iv_titlebar.setVisibility(View.GONE);
                // Set before the per-type text, so any mHandler message arriving from now on
                // updates tv_finish_hint instead of being dropped.
                isEndAnim = true;
                if (type == 0) {
                    tv_finish_hint.setText("手机降温成功");
                    PrefsHelper2.put(AnimControllActivity.this, "phone_jw_last_time", System.currentTimeMillis());
                } else if (type == 1) {
                    tv_finish_hint.setText("手机加速成功");
                    PrefsHelper2.put(AnimControllActivity.this, "phone_speedup_last_time", System.currentTimeMillis());
                } else if (type == 2) {
                    tv_finish_hint.setText("电量优化成功");
                    PrefsHelper2.put(AnimControllActivity.this, "battery_major_last_time", System.currentTimeMillis());
                } else if (type == 3) {
                    // If the worker has not stored junkSize yet it is still 0, and the text is
                    // left for mHandler's what 0 message to fill in.
                    if (CacheUtil.junkSize > 0) {
                        tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.junkSize) + "\n垃圾文件被清理");
                    }
                    PrefsHelper2.put(AnimControllActivity.this, "junk_cleanup_last_time", System.currentTimeMillis());
                } else if (type == 4) {
                    if (CacheUtil.wechatJunkSize > 0) {
                        // Read before the put below overwrites the key; the same five-minute rule
                        // applies as in mHandler's what 1 case.
                        long lastTime = (long) PrefsHelper2.get(AnimControllActivity.this, "wechat_cleanup_last_time", 0L);
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTime > 300000L) {
                            tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.wechatJunkSize + CacheUtil.wechatCacheSize) + "\n缓存垃圾被清理");
                        } else {
                            tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.wechatJunkSize) + "\n缓存垃圾被清理");
                        }
                    }
                    // Stored even when no size was shown, so a second run within five minutes
                    // shows only wechatJunkSize.
                    PrefsHelper2.put(AnimControllActivity.this, "wechat_cleanup_last_time", System.currentTimeMillis());
                } else if (type == 5) {
                    tv_finish_hint.setText("手机加速成功");
                    PrefsHelper2.put(AnimControllActivity.this, "phone_cleanup_last_time", System.currentTimeMillis());
                } else if (type == 6) {
                    if (CacheUtil.junkSize > 0) {
                        tv_finish_hint.setText(CacheUtil.formatSize(CacheUtil.junkSize) + "\n垃圾文件被清理");
                    }
                    PrefsHelper2.put(AnimControllActivity.this, "junk_cleanup_last_time", System.currentTimeMillis());
                }
                // Shows the interstitial preloaded in initData with the placement chosen in
                // initView; ad_container holds the native ad loaded there.
                if (AdConfig.isEnabled()) {
                    ad_container.setVisibility(View.VISIBLE);
                    if (type == 6) {
                        showInterstitial(AnimControllActivity.this, "YOUR_INTERSTITIAL_AD_ID", point_location);
                    } else {
                        showInterstitial(AnimControllActivity.this, "YOUR_INTERSTITIAL_AD_ID", point_location);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void initData() {
        // Loads the native ad into ad_container and preloads the interstitial that onAnimationEnd
        // shows. Nothing is loaded when ads are disabled.
        if (AdConfig.isEnabled()) {
            if (type == 6) {
                loadNative(this, "YOUR_NATIVE_AD_ID", ad_container, R.layout.layout_feed_view_360);
                preLoadAds(this, "YOUR_INTERSTITIAL_AD_ID", point_location);
            } else {
                loadNative(this, "YOUR_NATIVE_AD_ID", ad_container, R.layout.layout_feed_view_360);
                preLoadAds(this, "YOUR_INTERSTITIAL_AD_ID", point_location);
            }
        }
    }

    @Override
    protected void getIntent(Intent intent) {
        super.getIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("type");
                // Marks this type's guide as seen under the same per-day key that funcGuide scans,
                // so funcGuide skips the index of the task just opened.
                PrefsHelper2.put(AnimControllActivity.this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "func_guide_index" + type, true);
            }
        }
    }

    @Override
    protected void initView() {
        tv_title.setTextColor(getResources().getColor(R.color.text_white));
        // Each branch sets the native and interstitial placement strings, title, hint and Lottie
        // asset, and hides the finish views until onAnimationEnd shows them. A type outside 0 to 6
        // matches no branch and keeps the layout defaults.
        if (type == 0) {
            nativePointLocation = "23";
            point_location = "24";
            tv_title.setText("CPU降温");
            tv_hint.setText("清理高CPU应用...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_cpu_jw.json");
        } else if (type == 1) {
            nativePointLocation = "17";
            point_location = "18";
            tv_title.setText("手机加速");
            tv_hint.setText("正在优化内存...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.INVISIBLE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_phone_speedup.json");
        } else if (type == 2) {
            nativePointLocation = "21";
            point_location = "22";
            tv_title.setText("电量优化");
            tv_hint.setText("清理耗电应用...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_battery_major.json");
        } else if (type == 3) {
            nativePointLocation = "19";
            point_location = "20";
            tv_title.setText("垃圾清理");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_junk_cleanup.json");
            // Sizes are measured only while CacheUtil.junkSize is 0, so a value left from an
            // earlier run is reused. The sum of cache, temp and log sizes is computed off the UI
            // thread.
            if (CacheUtil.junkSize == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.junkSize = CacheUtil.getCacheSize(AnimControllActivity.this) + CacheUtil.getTempSize(AnimControllActivity.this) + CacheUtil.getLogSize(AnimControllActivity.this);
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        } else if (type == 4) {
            nativePointLocation = "29";
            point_location = "30";
            tv_title.setText("微信专清");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_wechat_junk_cleanup.json");
            // Captured before onAnimationEnd overwrites the key, so mHandler compares against the
            // previous cleanup time.
            wechatLastTime = (long) PrefsHelper2.get(this, "wechat_cleanup_last_time", 0L);
            // A nonzero wechatJunkSize from an earlier run skips the measurement; only
            // wechatJunkSize is measured here.
            if (CacheUtil.wechatJunkSize == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.wechatJunkSize = CacheUtil.getWechatSize(AnimControllActivity.this);
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        } else if (type == 5) {
            nativePointLocation = "17";
            point_location = "18";
            tv_title.setText("手机加速");
            tv_hint.setText("正在优化内存...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.INVISIBLE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_phone_speedup.json");
        } else if (type == 6) {
            nativePointLocation = "19";
            point_location = "20";
            tv_title.setText("垃圾清理");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_titlebar.setVisibility(View.VISIBLE);
            LottieHelper.load(this, lt_anim, "lottie/freewifi_junk_cleanup.json");
            if (CacheUtil.junkSize == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.junkSize = CacheUtil.getCacheSize(AnimControllActivity.this) + CacheUtil.getTempSize(AnimControllActivity.this) + CacheUtil.getLogSize(AnimControllActivity.this);
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }
        // The dialog's click callback offers the feature guide at once if the animation has ended,
        // otherwise after a 3000 ms delay on delayShowAd.
        cpNativeDialog = new CpNativeDialog(this);
        cpNativeDialog.setOnClickCallback(new CpNativeDialog.OnClickCallback() {
            @Override
            public void onClick() {
                if (isEndAnim) {
                    funcGuide();
                } else {
                    // Cleared in onDestroy, so a delayed guide is not shown for a destroyed
                    // activity.
                    execHandler = true;
                    delayShowAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                funcGuide();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any guide still pending on delayShowAd, since that runnable is never removed
        // from the queue.
        execHandler = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, for example after a dialog closes. This
        // keeps the layout full screen with navigation hidden in sticky immersive mode.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so back cannot
        // leave during the animation. After the end, AppConfig.canExit is set and the key proceeds
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isEndAnim) {
                return false;
            } else {
                AppConfig.canExit = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void funcGuideIsShow() {
        super.funcGuideIsShow();
        // Waits 500 ms on mHandler's main-thread queue before offering the guide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                funcGuide();
            }
        }, 500);
    }
}

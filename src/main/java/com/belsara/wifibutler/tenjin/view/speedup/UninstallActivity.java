package com.belsara.wifibutler.tenjin.view.speedup;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.utils.AdDispatcher;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.report.AdEventReporter;
import com.belsara.wifibutler.tenjin.base.BaseActivity;
import com.belsara.wifibutler.tenjin.presenter.UninstallPresenter;
import com.nete.gromoread.listener.FullVideoAdListener;
import com.nete.gromoread.listener.NativeAdListener;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.helper.NativeAdHelper;
import com.power.commonview.prefs.PrefsHelper;
import com.power.commonview.anim.LottieHelper;

import java.util.List;

public class UninstallActivity extends BaseActivity<UninstallPresenter>{
    RelativeLayout rl_root;
    private FrameLayout ad_container;
    private LottieAnimationView lottie;
    RelativeLayout rl_uninstalling;
    RelativeLayout rl_uninstalled;
    private ImageView iv_close;
    private boolean isSpeedup = false;
    FullVideoAdHelper gFullRewardVideoAdHelper;
    NativeAdHelper gNativeAdHellper;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean handlerExec = true;
    boolean isFinish = false;

    @Override
    public UninstallPresenter createPresenter() {
        return new UninstallPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        preLoadAds(this, "", "20");
        initView();
        initListener();
        updateUI(2);
        AdEventReporter.report(this, "uninstall_cleanup_page", "", "", "2");

        int count = PrefsHelper.getInt(this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY)+"_uninstall_speedup", 0)+1;
        PrefsHelper.put(this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY)+"_uninstall_speedup", count);
        PrefsHelper.put(this, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY)+"_uninstall_speedup_time", System.currentTimeMillis());
        AdDispatcher.initAds(this);

        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handlerExec = false;

        if (gNativeAdHellper != null) {
            gNativeAdHellper.destroy();
        }

        if (gFullRewardVideoAdHelper != null) {
            gFullRewardVideoAdHelper.release();
        }

        try{
            if (mHomeKeyEventReceiver != null) {
                unregisterReceiver(mHomeKeyEventReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void preLoadAds(Activity activity, String name, String page) {
        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        gFullRewardVideoAdHelper.setShowOnLoad(false);
        gFullRewardVideoAdHelper.load(activity, "YOUR_FULL_VIDEO_AD_UNIT_ID", new FullVideoAdListener() {
            @Override
            public void onFullVideoAdLoad() {

            }

            @Override
            public void onFullVideoCached() {

            }

            @Override
            public void onFullVideoAdShow() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                    String platformId = String.valueOf(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                    AdEventReporter.report(UninstallActivity.this, "ad_show_page", "", page, "YOUR_FULL_VIDEO_AD_UNIT_ID", "", platformId, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "2", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdClick() {

            }

            @Override
            public void onFullVideoAdClosed() {
                isFinish = true;
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {

            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

        });
    }

    private void show(Activity activity, String name, String page) {
        if (gFullRewardVideoAdHelper != null) {
            GMInterstitialFullAd mGMInterstitialFullAd = gFullRewardVideoAdHelper.getAd();
            if (gFullRewardVideoAdHelper.isAdReady() && mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady()) {
                mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                        if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                            String platformId = String.valueOf(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                            AdEventReporter.report(UninstallActivity.this, "ad_show_page", "", page, "YOUR_FULL_VIDEO_AD_UNIT_ID", "", platformId, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "2", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                        }
                    }

                    @Override
                    public void onInterstitialFullShowFail(@NonNull AdError adError) {
                    }

                    @Override
                    public void onInterstitialFullClick() {
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        isFinish = true;
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });
                mGMInterstitialFullAd.showAd(activity);
            } else {
                if(!isFinish) {
                    if(gFullRewardVideoAdHelper!=null) {
                        gFullRewardVideoAdHelper.setShowOnLoad(true);
                    }
                }
            }
        } else {
            if(!isFinish) {
                if(gFullRewardVideoAdHelper!=null) {
                    gFullRewardVideoAdHelper.setShowOnLoad(true);
                }
            }
        }
    }

    private void initListener() {
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateUI(3);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSpeedup) {
                    return;
                }

                if (!isFinish) {
                    show(UninstallActivity.this, "", "20");
                } else {
                    UninstallActivity.this.enterApp();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinish) {
                    show(UninstallActivity.this, "", "20");
                    isFinish = true;
                } else {
                    UninstallActivity.this.finish();
                }
            }
        });

        iv_close.setVisibility(View.GONE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handlerExec && !isSpeedup) {
                    iv_close.setVisibility(View.VISIBLE);
                    LottieHelper.fadeIn(iv_close, 1000);
                }
            }
        }, 4500);
    }

    private void enterApp() {
        if (!isSpeedup) {
            updateUI(2);
        }
    }

    private void initView() {
        rl_root = findViewById(R.id.rl_root);
        ad_container = findViewById(R.id.ad_container);
        lottie = findViewById(R.id.lottie);
        rl_uninstalling = findViewById(R.id.rl_uninstalling);
        rl_uninstalled = findViewById(R.id.rl_uninstalled);
        iv_close = findViewById(R.id.iv_close);
    }

    private void updateUI(int state) {
        if (state == 1) {
            isSpeedup = false;
            ad_container.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
            rl_uninstalling.setVisibility(View.GONE);
            rl_uninstalled.setVisibility(View.GONE);
        } else if (state == 2) {
            isSpeedup = true;
            ad_container.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
            rl_uninstalling.setVisibility(View.VISIBLE);
            rl_uninstalled.setVisibility(View.GONE);
            LottieHelper.play(this, lottie, "lottie/common_uninstall_cleanup.json");
            load(this, "YOUR_NATIVE_AD_UNIT_ID", ad_container, R.layout.layout_native_ad);
        } else if (state == 3) {
            isSpeedup = false;
            ad_container.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.VISIBLE);
            rl_uninstalling.setVisibility(View.GONE);
            rl_uninstalled.setVisibility(View.VISIBLE);

            show(UninstallActivity.this, "", "20");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Keep
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//recent apps key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                System.out.println("ScreenManager, SYSTEM_REASON:" + reason);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (!isFinish) {
                        show(UninstallActivity.this, "", "20");
                    } else {
                        finish();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    if (!isFinish) {
                        show(UninstallActivity.this, "", "20");
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    public void load(Activity activity, String tag, FrameLayout container, int layoutId) {
        if (gNativeAdHellper != null) {
            gNativeAdHellper.destroy();
        }
        gNativeAdHellper = new NativeAdHelper(60, 260);
        gNativeAdHellper.loadAd(activity, tag, container, layoutId, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {

            }

            @Override
            public void onAdLoadedFial(AdError error) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
                AdEventReporter.report(UninstallActivity.this, "ad_show_page", "", "19", "2");
            }

            @Override
            public void onAdClick() {
                UninstallActivity.this.finish();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoError(AdError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isFinish) {
            show(UninstallActivity.this, "", "20");
        } else {
            finish();
        }
    }
}

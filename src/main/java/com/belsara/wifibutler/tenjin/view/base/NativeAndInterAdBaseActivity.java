/*
 * Base for screens that hold ads. Subclasses call loadNative for their native slots and preLoadAds
 * early, then call showInterstitial at their break point. The interstitial plays if it is loaded
 * and ready; otherwise the subclass's cpNativeDialog is shown, or nothing happens. Show events go
 * to AdEventReporter, and every ad helper this class created is destroyed in onDestroy.
 */
package com.belsara.wifibutler.tenjin.view.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.belsara.wifibutler.report.AdEventReporter;
import com.belsara.wifibutler.tenjin.view.dialog.CpNativeDialog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.nete.gromoread.helper.BackInterstitialAdHelper;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.InterstitialAdListener;
import com.nete.gromoread.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a native ad and an interstitial. When no interstitial is ready, cpNativeDialog is
 * shown instead; once an interstitial closes, funcGuideIsShow() is called.
 */
public abstract class NativeAndInterAdBaseActivity extends IBaseActivity {
    /**
     * Sent as the page field of native show events; while it is empty, send drops it.
     */
    protected String nativePointLocation = "";
    /**
     * Set by subclasses; null means showInterstitial has no fallback.
     */
    protected CpNativeDialog cpNativeDialog;
    /** Every native ad loaded here, the screen's and its dialog's, destroyed with the screen. */
    private final List<NativeAdHelper> nativeAdHelpers = new ArrayList<>();
    private BackInterstitialAdHelper interstitialAdHelper;

    public void loadNative(Activity activity, String adId, final FrameLayout container, int layoutId) {
        // Registered before loading, so the helper is destroyed with the screen even if the load
        // never finishes.
        NativeAdHelper nativeAdHelper = new NativeAdHelper(340, 0);
        nativeAdHelpers.add(nativeAdHelper);
        nativeAdHelper.loadAd(activity, adId, container, layoutId, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
            }

            @Override
            public void onAdLoadedFial(AdError error) {
                // A failed load hides the slot rather than leaving an empty frame.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
                // The empty source is dropped, so the event carries the page and ad_type 3 for a
                // native ad.
                AdEventReporter.report(NativeAndInterAdBaseActivity.this, "ad_show_page", "", nativePointLocation, "3");
            }

            @Override
            public void onAdClick() {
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

    protected void preLoadAds(Activity activity, String adId, final String point) {
        // Each call replaces the helper that showInterstitial reads.
        interstitialAdHelper = new BackInterstitialAdHelper();
        interstitialAdHelper.init(false);
        interstitialAdHelper.load(activity, adId, new InterstitialAdListener() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
            }

            @Override
            public void onInterstitialLoad() {
            }

            @Override
            public void onInterstitialShow() {
                // ad_type 1 marks an interstitial, against 3 for native shows.
                AdEventReporter.report(NativeAndInterAdBaseActivity.this, "ad_show_page", "", point, "1");
            }

            @Override
            public void onInterstitialAdClick() {
            }

            @Override
            public void onInterstitialClosed() {
                // Only the interstitial's close reaches funcGuideIsShow. Closing the fallback
                // dialog goes to the callback set on that dialog instead.
                funcGuideIsShow();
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

    protected void showInterstitial(Activity activity, String adId, String point) {
        // Null when preLoadAds was never called.
        GMInterstitialFullAd ad = interstitialAdHelper == null ? null : interstitialAdHelper.getAd();
        // All three checks must pass, since a loaded helper can still hold an ad that is not ready
        // to show.
        if (ad != null && interstitialAdHelper.isLoaded() && ad.isReady()) {
            ad.showAd(activity);
        } else if (cpNativeDialog != null && !isFinishing()) {
            cpNativeDialog.show();
        }
    }

    /** Called once the interstitial has closed. */
    protected void funcGuideIsShow() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys every native helper, including those loaded by cpNativeDialog for this screen.
        for (NativeAdHelper nativeAdHelper : nativeAdHelpers) {
            nativeAdHelper.destroy();
        }
        if (interstitialAdHelper != null) {
            interstitialAdHelper.destroy();
        }
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (cpNativeDialog != null) {
            cpNativeDialog.dismiss();
        }
    }
}

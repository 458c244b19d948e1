/*
 * Wi-Fi speed-up screen on the shared tool layout. It shows the animation view and starts loading
 * the animation. Only when the animation ends does it show the success text and save the current
 * time. Subclasses inherit the whole flow.
 */
package com.belsara.wifibutler.tenjin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.base.IBaseActivity;
import com.power.commonview.anim.LottieHelper;
import com.power.commonview.prefs.PrefsHelper2;

/**
 * Wi-Fi speed-up: plays its animation, then shows the result and stores the last-run time.
 */
public class FreeNetSpeedupActivity extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_tool;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("WIFI加速");
        LottieAnimationView animationView = findViewById(R.id.lt_anim);
        animationView.setVisibility(View.VISIBLE);
        LottieHelper.load(this, animationView, "lottie/freewifi_wifi_speedup.json");
        // This listener is the only place the result and the timestamp are set, so a run that
        // never reaches its end leaves the stored time unchanged.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_finish_hint)).setText("网络加速成功");
                // Milliseconds since the epoch, stored under the key wifi_speedup_last_time.
                PrefsHelper2.put(FreeNetSpeedupActivity.this, "wifi_speedup_last_time", System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}

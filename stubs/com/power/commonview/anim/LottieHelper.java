// Stand-in for the common view library's animation helper (com.power.commonview).
package com.power.commonview.anim;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class LottieHelper {

    /** Sets the asset animation and plays it once. */
    public static void load(Context context, LottieAnimationView view, String asset) {
        view.setAnimation(asset);
        view.setRepeatCount(0);
        view.playAnimation();
    }

    public static void play(Context context, LottieAnimationView view, String asset) {
        load(context, view, asset);
    }

    public static void fadeIn(View view, int millis) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(millis).start();
    }
}

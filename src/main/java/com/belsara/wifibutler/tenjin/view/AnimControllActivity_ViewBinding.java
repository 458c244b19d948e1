/*
 * Copies eight views from the inflated layout into the activity's @BindView fields and clears them
 * again on unbind. findRequiredViewAsType throws if an id is absent or the view has another type,
 * and names the field in the message.
 */
package com.belsara.wifibutler.tenjin.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belsara.wifibutler.R;

public class AnimControllActivity_ViewBinding implements Unbinder {
    private AnimControllActivity target;

    @UiThread
    public AnimControllActivity_ViewBinding(AnimControllActivity target, View source) {
        this.target = target;

        // Each lookup searches source, the root view passed in, by layout id and casts the result
        // to the field's type.
        target.iv_titlebar = Utils.findRequiredViewAsType(source, R.id.iv_titlebar, "field 'iv_titlebar'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.lt_anim = Utils.findRequiredViewAsType(source, R.id.lt_anim, "field 'lt_anim'", LottieAnimationView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.tv_finish_hint = Utils.findRequiredViewAsType(source, R.id.tv_finish_hint, "field 'tv_finish_hint'", TextView.class);
        target.rl_speedup_finish_signal = Utils.findRequiredViewAsType(source, R.id.rl_speedup_finish_signal, "field 'rl_speedup_finish_signal'", RelativeLayout.class);
        target.ad_container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'ad_container'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnimControllActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes the guard above reject any later unbind call with
        // IllegalStateException.
        this.target = null;

        target.iv_titlebar = null;
        target.iv_back = null;
        target.tv_title = null;
        target.lt_anim = null;
        target.tv_hint = null;
        target.tv_finish_hint = null;
        target.rl_speedup_finish_signal = null;
        target.ad_container = null;
    }
}

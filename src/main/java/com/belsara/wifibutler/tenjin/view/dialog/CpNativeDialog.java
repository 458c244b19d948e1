/*
 * Plain dialog. On its first show it inflates its layout and asks the host screen to load a native
 * ad into the container. Its close icon dismisses the dialog and then notifies the
 * OnClickCallback.
 */
package com.belsara.wifibutler.tenjin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.base.NativeAndInterAdBaseActivity;

/**
 * Dialog that holds a native ad and a close button. Closing it calls the OnClickCallback.
 */
public class CpNativeDialog extends Dialog {
    private final Activity activity;
    private OnClickCallback onClickCallback;

    public interface OnClickCallback {
        void onClick();
    }

    public CpNativeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_native);
        FrameLayout adContainer = findViewById(R.id.ad_container);
        // Only an ad-base host can load the ad, and loading through that host adds the helper to
        // the host's list, so it is destroyed with the screen. Any other host leaves the container
        // empty.
        if (activity instanceof NativeAndInterAdBaseActivity) {
            ((NativeAndInterAdBaseActivity) activity).loadNative(activity, "YOUR_NATIVE_AD_ID", adContainer, R.layout.layout_feed_view_360);
        }
        // Only this icon calls the callback; other dismissals, such as a back press, do not.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClick();
                }
            }
        });
    }
}

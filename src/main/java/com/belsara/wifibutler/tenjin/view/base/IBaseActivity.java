/*
 * Gives every subclass one fixed start-up sequence and releases the view binding on destroy.
 * Subclasses supply only the layout and the three init steps.
 */
package com.belsara.wifibutler.tenjin.view.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: sets the layout, binds the views, then hands on the launch intent and calls
 * initView, initData and initListener in that order.
 */
public abstract class IBaseActivity extends AppCompatActivity {
    /** Cleared in onDestroy by the subclasses, so that delayed work posted earlier does nothing. */
    protected boolean execHandler = true;
    /** True while the app has sent the user to the wallpaper chooser. */
    protected boolean gotoSetWallpager = false;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Hook for reading launch extras. It runs before initView, so values kept here are ready for
     * the view setup, and a subclass can alter the intent before passing it on.
     */
    protected void getIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding follows setContentView because the views must exist before they can be found.
        unbinder = ButterKnife.bind(this);
        getIntent(getIntent());
        initView();
        initData();
        initListener();
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

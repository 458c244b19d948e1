/*
 * Screens built on this get one presenter from createPresenter, made right after the platform's
 * onCreate.
 */
package com.belsara.wifibutler.tenjin.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen with a presenter, created and kept in onCreate.
 */
public abstract class BaseActivity<P> extends AppCompatActivity {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is null before this line, so subclasses must not use it earlier in onCreate.
        presenter = createPresenter();
    }
}

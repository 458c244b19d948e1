/*
 * News tab whose whole view is a content-feed view from the ad SDK, with no layout file.
 */
package com.belsara.wifibutler.tenjin.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.power.commonview.base.BaseFragment;

/**
 * News tab: hosts the ad SDK's content feed.
 */
public class NewsFragment extends BaseFragment {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new feed view is made each time the fragment's view is created, built from the
        // attached context.
        return new CpuAdView(requireContext());
    }
}

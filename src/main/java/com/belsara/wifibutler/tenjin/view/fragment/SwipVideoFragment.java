/*
 * Short-video tab that shows a content-feed view from the ad SDK and exposes it in a public field.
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
 * Short-video tab: hosts the ad SDK's content feed.
 */
public class SwipVideoFragment extends BaseFragment {
    /**
     * Null until the first onCreateView, and replaced by a new view on each later one.
     */
    public CpuAdView mCpuView;

    public static SwipVideoFragment newInstance() {
        return new SwipVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from the attached context; no layout is inflated.
        mCpuView = new CpuAdView(requireContext());
        return mCpuView;
    }
}

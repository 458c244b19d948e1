/*
 * Settings tab that shows the app name as its title and the installed version name below it.
 */
package com.belsara.wifibutler.tenjin.view.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsara.wifibutler.R;
import com.power.commonview.base.BaseFragment;

/**
 * Settings tab: the app's name and version.
 */
public class SettingsFragment extends BaseFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) v.findViewById(R.id.tv_title)).setText(R.string.app_name);
        String version = "";
        try {
            // Looks up this package's own info, with flags 0, to read versionName.
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version stays empty, so the hint shows the prefix alone and the
            // screen still opens.
            e.printStackTrace();
        }
        ((TextView) v.findViewById(R.id.tv_hint)).setText("版本 " + version);
        return v;
    }
}

/*
 * Progress dialog for an unlock. It shows the SSID, starts a main-thread timer when its view is
 * built, and cancels the timer when the view is torn down.
 */
package com.belsara.wifibutler.tenjin.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belsara.wifibutler.R;

/**
 * Unlocking-in-progress dialog. It calls onUnlockTimeout once after TIMEOUT_MS unless it was
 * dismissed first.
 */
public class FreewifiUnlockDialog extends DialogFragment {
    /**
     * 10,000 ms, so the timeout fires 10 seconds after the view is created.
     */
    static final long TIMEOUT_MS = 10000;
    private final String ssid;
    private UnlockListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. A null listener makes the timeout do nothing, and the dialog is not
     * dismissed here.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onUnlockTimeout();
            }
        }
    };

    public interface UnlockListener {
        void onUnlockTimeout();
    }

    public FreewifiUnlockDialog(String ssid) {
        this.ssid = ssid;
    }

    public void setiClickListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_freewifi_unlock, container, false);
        ((TextView) v.findViewById(R.id.tv_ssid)).setText(ssid + " 正在解锁...");
        // Posted on each view creation, so a rebuilt view restarts the full 10 seconds.
        handler.postDelayed(timeout, TIMEOUT_MS);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes, so no timeout reaches a listener after dismissal.
        handler.removeCallbacks(timeout);
        super.onDestroyView();
    }
}

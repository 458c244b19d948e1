/*
 * Retry dialog. It shows the SSID with a failure notice and, on confirm, hands the same SSID back
 * to the AgainUnlockListener.
 */
package com.belsara.wifibutler.tenjin.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belsara.wifibutler.R;

/**
 * Offers another unlock attempt after a failed one.
 */
public class AgainUnlcokDialog extends DialogFragment {
    /**
     * The network being retried, shown in the title and passed back unchanged.
     */
    private final String ssid;
    /**
     * Set through setiClickListener; while it is null, confirm does nothing.
     */
    private AgainUnlockListener listener;

    public interface AgainUnlockListener {
        void onAgainUnlock(String ssid);
    }

    public AgainUnlcokDialog(String ssid) {
        this.ssid = ssid;
    }

    public void setiClickListener(AgainUnlockListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_again_unlock, container, false);
        ((TextView) v.findViewById(R.id.tv_ssid)).setText(ssid + " 解锁失败");
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does not dismiss the dialog, so it stays open unless the listener
                // closes it.
                if (listener != null) {
                    listener.onAgainUnlock(ssid);
                }
            }
        });
        return v;
    }
}

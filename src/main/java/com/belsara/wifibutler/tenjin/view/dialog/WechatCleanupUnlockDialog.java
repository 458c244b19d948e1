/*
 * Dialog with only a close icon, which reports the tap to its IClickListener.
 */
package com.belsara.wifibutler.tenjin.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belsara.wifibutler.R;

/**
 * Shown while the reward video that unlocks WeChat cleanup loads, with a close button.
 */
public class WechatCleanupUnlockDialog extends DialogFragment {
    /**
     * Null until setiClickListener is called; until then a close tap does nothing.
     */
    private IClickListener listener;

    public interface IClickListener {
        void onCloseClick();
    }

    public void setiClickListener(IClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and cancels are not handled here, so they close the dialog without calling
        // the listener.
        View v = inflater.inflate(R.layout.dialog_wechat_unlock, container, false);
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does not dismiss the dialog itself, so it stays up unless the listener
                // dismisses it.
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        return v;
    }
}

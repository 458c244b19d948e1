/*
 * Password prompt. It shows the SSID and fills the field with the given password. On confirm it
 * passes the SSID and whatever is typed to the PasswordListener.
 */
package com.belsara.wifibutler.tenjin.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belsara.wifibutler.R;

/**
 * Asks for a network's password and hands it to the PasswordListener.
 */
public class WifiPasswprdDialog extends DialogFragment {
    private final String ssid;
    /**
     * Only the starting text of the field; the confirmed value is read from the field at click
     * time.
     */
    private final String password;
    private final int type;
    private PasswordListener listener;

    public interface PasswordListener {
        void onPasswordConfirm(String ssid, String password);
    }

    public WifiPasswprdDialog(String ssid, String password, int type) {
        this.ssid = ssid;
        this.password = password;
        this.type = type;
    }

    public void setiClickListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wifi_password, container, false);
        ((TextView) v.findViewById(R.id.tv_ssid)).setText(ssid);
        final EditText etPassword = v.findViewById(R.id.et_password);
        // A null password leaves the field empty.
        etPassword.setText(password);
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing, and the dialog never dismisses
                // itself.
                if (listener != null) {
                    // Read at click time, so edits made after opening are sent, and an empty field
                    // sends an empty string.
                    listener.onPasswordConfirm(ssid, etPassword.getText().toString());
                }
            }
        });
        return v;
    }
}

/*
 * Dialog that takes its title from TITLES by its type. On confirm it opens AnimControllActivity
 * with the same type and then closes; the close icon only dismisses.
 */
package com.belsara.wifibutler.tenjin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsara.wifibutler.R;
import com.power.commonview.base.BaseDialogFragment;

/**
 * Introduces one phone tool, by AnimControllActivity's type, with a button that opens it.
 */
public class OperationGuideActivity extends BaseDialogFragment {
    /**
     * Indexed by type, so type must be 0 to 6. Entries 1 and 5 share a title, and so do entries 3
     * and 6.
     */
    static final String[] TITLES = {"CPU降温", "手机加速", "电量优化", "垃圾清理", "微信专清", "手机加速", "垃圾清理"};
    private final int type;

    public OperationGuideActivity(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_operation_guide, container, false);
        ((TextView) v.findViewById(R.id.tv_title)).setText(TITLES[type]);
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra "type" carries the same value, so the opened screen matches the title.
                // The dialog is dismissed only after the screen is started.
                startActivity(new Intent(getActivity(), AnimControllActivity.class).putExtra("type", type));
                dismiss();
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }
}

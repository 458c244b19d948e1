// Stand-in for the Baidu ad SDK's content feed view. That SDK is an ad service and is not rebuilt:
// this plain view only says that no content is available.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

public class CpuAdView extends TextView {

    public CpuAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("暂无内容");
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}

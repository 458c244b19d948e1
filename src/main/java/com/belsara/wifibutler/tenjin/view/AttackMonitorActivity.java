/*
 * Security-check screen. In initView it reads the connected network's SSID and labels the network
 * open or encrypted by the security type that NetConnectManager reports. initData and initListener
 * do nothing.
 */
package com.belsara.wifibutler.tenjin.view;

import android.widget.TextView;

import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.base.IBaseActivity;
import com.belsara.wifibutler.wifi.NetConnectManager;
import com.belsara.wifibutler.wifi.helper.ConnectedSsidHelper;

/**
 * Security check: whether the connected network is open or encrypted, from its scan result.
 */
public class AttackMonitorActivity extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_tool;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("安全检测");
        String ssid = ConnectedSsidHelper.getConnectedSsid(this);
        TextView result = findViewById(R.id.tv_finish_hint);
        // An empty SSID is taken as no connection, and the security lookup is skipped.
        if (ssid.isEmpty()) {
            result.setText("未连接WIFI");
        } else if (NetConnectManager.getSecurityType(this, ssid) == NetConnectManager.TYPE_NONE) {
            result.setText(ssid + "\n开放网络，存在被监听风险");
        } else {
            result.setText(ssid + "\n加密网络，连接安全");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}

/*
 * Speed-test screen. It shows the connected network's SSID with its signal level and link speed
 * from WifiManager, or a not-connected message.
 */
package com.belsara.wifibutler.tenjin.view;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.belsara.wifibutler.R;
import com.belsara.wifibutler.tenjin.view.base.IBaseActivity;
import com.belsara.wifibutler.wifi.helper.ConnectedSsidHelper;

/**
 * Speed test: the connected network's SSID, signal level and link speed.
 */
public class NetTestActivity extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_tool;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("网络测速");
        String ssid = ConnectedSsidHelper.getConnectedSsid(this);
        TextView result = findViewById(R.id.tv_finish_hint);
        if (ssid.isEmpty()) {
            result.setText("未连接WIFI");
            // Returning here keeps WifiManager from being queried when no SSID was found.
            return;
        }
        // Taken through the application context so that the system service does not hold this
        // activity.
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // calculateSignalLevel with 5 levels returns 0 to 4, hence the /4. Link speed is in Mbps,
        // for example 72Mbps.
        result.setText(ssid + "\n信号强度：" + WifiManager.calculateSignalLevel(info.getRssi(), 5) + "/4"
                + "\n连接速度：" + info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}

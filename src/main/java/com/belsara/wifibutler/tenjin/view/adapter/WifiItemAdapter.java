/*
 * Binds a list of Wi-Fi scan results to RecyclerView rows and turns row taps into connection
 * attempts, using either a password saved in preferences or one typed into a dialog. When AdConfig
 * reports the reward video as open at construction, rows 1 through 5 also get an unlock button.
 * That button shows an unlock dialog and loads a reward video after a delay. Failures are counted
 * in a preference counter, which each unlock-button tap resets to 0, and retries stop once it
 * reaches 3. The dialogs and ad callbacks share the exec, isLockReard and gRewardVideoAdHelper
 * fields and the main-looper handler, and distroy cancels that handler's pending work.
 */
package com.belsara.wifibutler.tenjin.view.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.butler.model.utils.LogUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.report.AdEventReporter;
import com.belsara.wifibutler.util.ToastUtil;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.wifi.WifiAdmin;
import com.belsara.wifibutler.wifi.NetConnectManager;
import com.belsara.wifibutler.wifi.helper.ConnectedSsidHelper;
import com.belsara.wifibutler.tenjin.view.MainActivity;
import com.belsara.wifibutler.tenjin.view.dialog.AgainUnlcokDialog;
import com.belsara.wifibutler.tenjin.view.dialog.FreewifiUnlockDialog;
import com.belsara.wifibutler.tenjin.view.dialog.WifiPasswprdDialog;
import com.nete.gromoread.listener.GRewardVideoAdListener;
import com.nete.gromoread.reward.GRewardVideoAdHelper;
import com.power.commonview.prefs.PrefsHelper;
import com.power.commonview.prefs.PrefsHelper2;
import com.power.commonview.utils.DensityUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

public class WifiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, not copied, so clearList empties the caller's list as well;
     * every row position indexes straight into it.
     */
    private List<ScanResult> scanResultList;
    private WifiAdmin wifiAdmin;
    NetConnectManager netConnectManager;
    Context context;
    GRewardVideoAdHelper gRewardVideoAdHelper;
    /**
     * Main-looper handler used for the 150 ms retry dialogs and the 1500 ms ad load; it is
     * separate from the handler passed to the constructor.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates the delayed ad load. unlockWifi sets it to true and distroy sets it to false.
     */
    boolean exec = true;
    /**
     * Fixed at construction; when true, onBindViewHolder uses the layout with unlock rows.
     */
    boolean isWz = false;
    /**
     * Set to true only when the reward is verified; onRewardedAdClosed reads it to choose between
     * the retry path and an immediate failure toast.
     */
    boolean isLockReard = false;


    public WifiItemAdapter(Context context, List<ScanResult> scanResultList, WifiAdmin wifiAdmin, Handler handler) {
        this.context = context;
        this.scanResultList = scanResultList;
        this.wifiAdmin = wifiAdmin;
        // The constructor's handler argument goes only to NetConnectManager; the handler field
        // stays bound to the main looper.
        netConnectManager = new NetConnectManager((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), handler);
        if (AdConfig.isOpenRewardVideo()) {
            isWz = true;
        }
    }

     /**
      * Empties the shared list in place, then redraws, so getItemCount drops to 0. A null list
      * only triggers the redraw.
      */
     public void clearList() {
         if (scanResultList != null) {
             scanResultList.clear();
         }
         notifyDataSetChanged();
     }


    /**
     * Looks up each row's views once, when the row is inflated, so rebinding only changes text,
     * visibility and listeners.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_root;
        public ImageView iv_wifi_signal;
        public TextView tv_wifi_ssid;
        public ImageView iv_arrow;
        public TextView tv_wifi_conect_success;
        public TextView tv_wifi_conect_success_per;
        public TextView tv_wifi_conect_unlock;
        public View divider;


        public MyHolder(View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            iv_wifi_signal = itemView.findViewById(R.id.iv_wifi_signal);
            tv_wifi_ssid = itemView.findViewById(R.id.tv_wifi_ssid);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            tv_wifi_conect_success = itemView.findViewById(R.id.tv_wifi_conect_success);
            divider = itemView.findViewById(R.id.divider);
            tv_wifi_conect_unlock = itemView.findViewById(R.id.tv_wifi_conect_unlock);
            tv_wifi_conect_success_per = itemView.findViewById(R.id.tv_wifi_conect_success_per);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the inflated root get layout params from the
        // parent; RecyclerView attaches the row itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_wifi_list,
                parent, false));
    }

    // 判断当前连接的Wifi之前是否输入密码
    public static boolean checkIsCurrentWifiHasPassword(String ssid, Context context) {
        // Returns false only when a configured network with status 0 (current) matches the
        // connected SSID and has the NONE key-management bit set. A missing connection, an SSID of
        // two characters or fewer, an empty or null network list, no match, or any exception all
        // give true. Example: connected "\"Cafe\"" becomes Cafe, a current config with SSID
        // "\"Cafe\"" matches, and if it allows NONE the result is false.
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo currentWifiInfo = mWifiManager.getConnectionInfo();
            List<WifiConfiguration> configurationList = mWifiManager.getConfiguredNetworks();
            String currentSsid;
            // The length check rejects an empty quoted SSID ("\"\"" is two characters) before the
            // quotes are stripped.
            if (currentWifiInfo != null && (currentSsid = currentWifiInfo.getSSID()) != null && currentSsid.length() > 2) {
                if (currentSsid.startsWith("\"") && currentSsid.endsWith("\"")) {
                    currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
                }
                if (configurationList != null && configurationList.size() > 0) {
                    for (WifiConfiguration existingConfig : configurationList) {
                        // Only networks whose status is 0 (current) are compared; all others are
                        // skipped.
                        if (existingConfig != null && existingConfig.status == 0) {
                            String existingConfigSsid = null;
                            if (!TextUtils.isEmpty(existingConfig.SSID)) {
                                existingConfigSsid = existingConfig.SSID;
                                if (existingConfig.SSID.startsWith("\"") && existingConfig.SSID.endsWith("\"")) {
                                    existingConfigSsid = existingConfig.SSID.substring(1, existingConfig.SSID.length() - 1);
                                }
                            }
                            // A config whose SSID is empty stays null here, so it never equals a
                            // non-empty current SSID and is skipped.
                            if (!TextUtils.isEmpty(currentSsid) && !currentSsid.equalsIgnoreCase(existingConfigSsid)) {
                                continue;
                            }
                            // Bit 0 of allowedKeyManagement is the open (NONE) scheme, so a
                            // cleared bit means the matched network is secured.
                            return !existingConfig.allowedKeyManagement.get(0);
                        }
                    }
                    // Reached when no current config matched the connected SSID.
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Reads the private mMeteredHint field of WifiInfo by reflection and returns its value. If the
     * field does not exist or cannot be read, it logs the stack trace and returns false.
     */
    private boolean checkWiFiConnectSuccess(WifiInfo info) {
        Class aClass = info.getClass();
        //        NoSuchFieldException 注意要检查所有字段首字符大小写是否有误
        try {
            Field field = aClass.getDeclaredField("mMeteredHint");
            field.setAccessible(true);
            return (Boolean) field.get(info);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Row layout depends on three things: whether the row's SSID equals the connected SSID, the
     * row position, and isWz. The connected row always shows the success label. With isWz set,
     * positions 1 to 5 show the unlock button and a random success rate, and every other row shows
     * the arrow.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Must run before the views are filled, because it casts the row's layout params to the
        // staggered grid type.
        setItemSpan(holder, position);
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_wifi_ssid.setText(scanResultList.get(position).SSID);
        if (scanResultList.get(position).capabilities != null && !"".equals(scanResultList.get(position).capabilities)) {
            myHolder.iv_wifi_signal.setBackgroundResource(R.drawable.wifi_item_signal_3);
        } else {
            myHolder.iv_wifi_signal.setBackgroundResource(R.drawable.wifi_item_signal_2);
        }
        LogUtils.d("wifi_log: " + scanResultList.get(position).capabilities);
        if (isWz) {
            if (scanResultList.get(position).SSID != null && !"".equals(scanResultList.get(position).SSID) && scanResultList.get(position).SSID.equals(ConnectedSsidHelper.getConnectedSsid(context))) {
                myHolder.iv_arrow.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success.setVisibility(View.VISIBLE);
                myHolder.tv_wifi_conect_unlock.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success_per.setVisibility(View.GONE);
                myHolder.tv_wifi_ssid.setMaxEms(10);

            } else if (position < 6 && position > 0) {
                myHolder.tv_wifi_conect_unlock.setVisibility(View.VISIBLE);
                myHolder.iv_arrow.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success_per.setVisibility(View.VISIBLE);
                // The SSID is narrowed to 4 ems so it fits beside the unlock button and the
                // percentage.
                myHolder.tv_wifi_ssid.setMaxEms(4);
            } else {
                myHolder.iv_arrow.setVisibility(View.VISIBLE);
                myHolder.tv_wifi_conect_success.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_unlock.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success_per.setVisibility(View.GONE);
                myHolder.tv_wifi_ssid.setMaxEms(10);
            }
        } else {
            if (scanResultList.get(position).SSID != null && !"".equals(scanResultList.get(position).SSID) && scanResultList.get(position).SSID.equals(ConnectedSsidHelper.getConnectedSsid(context))) {
                myHolder.iv_arrow.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success.setVisibility(View.VISIBLE);
                myHolder.tv_wifi_conect_unlock.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success_per.setVisibility(View.GONE);
                myHolder.tv_wifi_ssid.setMaxEms(10);

            } else {
                myHolder.iv_arrow.setVisibility(View.VISIBLE);
                myHolder.tv_wifi_conect_success.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_unlock.setVisibility(View.GONE);
                myHolder.tv_wifi_conect_success_per.setVisibility(View.GONE);
                myHolder.tv_wifi_ssid.setMaxEms(10);
            }
        }
        Random random = new Random();
        // nextInt(25) gives 0 to 24, so the value is 70 to 94; a draw of 13 shows 连接成功率83%. A new
        // value is drawn on every bind.
        int randomNum = random.nextInt(25) + 70;
        myHolder.tv_wifi_conect_success_per.setText("连接成功率" + randomNum + "%");
        if (position == 1) {
            // Saves the SSID at position 1 under a preference key on every bind of that row.
            PrefsHelper.put(context, "outside_guide_freewifi_connect_ssid", scanResultList.get(position).SSID);
        }

        myHolder.tv_wifi_conect_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the unlock button restarts the failure count, so a fresh tap allows
                // up to two retry dialogs before the failure toast.
                PrefsHelper2.put(context, "freewifi_unlock_times", 0);
                unlockWifi(scanResultList.get(position).SSID);
            }
        });
        // The divider is hidden only under the last row.
        if (scanResultList.size() - 1 == position) {
            myHolder.divider.setVisibility(View.GONE);
        } else {
            myHolder.divider.setVisibility(View.VISIBLE);
        }
        myHolder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiAdmin != null) {
                    // Saved passwords are stored under the SSID followed by "wifi_password"; for
                    // SSID Cafe the key is Cafewifi_password. An empty default means no password
                    // is saved.
                    String wifiCollectPassword = (String) PrefsHelper2.get(context, scanResultList.get(position).SSID + "wifi_password", "");
                    if (!TextUtils.isEmpty(wifiCollectPassword)) {
                        netConnectManager.connect(scanResultList.get(position).SSID, wifiCollectPassword, NetConnectManager.getSecurityType(context, scanResultList.get(position).SSID));
                    } else {
                        // No saved password, so the user types one. The confirm callback connects
                        // with the typed password, using the security type looked up for this
                        // row's SSID.
                        WifiPasswprdDialog dialog = new WifiPasswprdDialog(scanResultList.get(position).SSID, "", 1);
                        dialog.setiClickListener(new WifiPasswprdDialog.PasswordListener() {
                            @Override
                            public void onPasswordConfirm(String ssid, String password) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                LogUtils.d("test" + "---------SSID-->" + ssid);
                                netConnectManager.connect(ssid, password, NetConnectManager.getSecurityType(context, scanResultList.get(position).SSID));

                            }
                        });
                        // Showing the dialog requires the context to be a MainActivity.
                        dialog.show(((MainActivity) context).getSupportFragmentManager(), "wifi_password");
                    }

                } else {
                    // A null wifiAdmin is treated as Wi-Fi being off, and only a toast is shown.
                    ToastUtil.makeText(context, "请先打开WIFI，并点击右上角按钮刷新列表！", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Nothing happens unless the context is a MainActivity. The order matters: the dialog is shown
     * first, then a new ad helper is created, then the ad load is posted for 1500 ms later. The
     * timeout callback relies on gRewardVideoAdHelper having been set by then.
     */
    public void unlockWifi(String ssid) {
        if (context instanceof MainActivity) {
            // Resets the state left by a previous attempt so that an earlier verified reward or a
            // distroy call does not affect this one.
            isLockReard = false;
            exec = true;
            FreewifiUnlockDialog unlockDialog = new FreewifiUnlockDialog(ssid);
            unlockDialog.setiClickListener(new FreewifiUnlockDialog.UnlockListener() {
                @Override
                public void onUnlockTimeout() {
                    try {
                        if (unlockDialog != null) {
                            unlockDialog.dismiss();
                        }
                        // Turns off auto-show on the current helper, so an ad that loads after the
                        // timeout is not shown.
                        gRewardVideoAdHelper.setAutoShow(false);
                        int unlock_times = (int) PrefsHelper2.get(context, "freewifi_unlock_times", 0);
                        unlock_times++;
                        PrefsHelper2.put(context, "freewifi_unlock_times", unlock_times);
                        // Counts 1 and 2 bring up the retry dialog after 150 ms; count 3 resets
                        // the counter to 0 and shows the failure toast. The same rule is repeated
                        // in the load-failure and ad-closed callbacks.
                        if (unlock_times < 3) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tryAgainUnlock(ssid);

                                }
                            }, 150);
                        } else {
                            PrefsHelper2.put(context, "freewifi_unlock_times", 0);
                            Toast.makeText(context, ssid + "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            unlockDialog.show(((MainActivity) context).getSupportFragmentManager(), "unlock_wifi_dialog");


            // Replaces the shared helper field; the callbacks below read the field, not a local
            // copy.
            gRewardVideoAdHelper = new GRewardVideoAdHelper();
            // Load the reward video shortly after the unlock dialog is shown
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the load if distroy ran before the 1500 ms delay ended.
                    if (exec) {
                        gRewardVideoAdHelper.loadAd((MainActivity) context, "YOUR_REWARD_VIDEO_AD_UNIT_ID", new GRewardVideoAdListener() {
                            @Override
                            public void onRewardVideoLoadFail(AdError adError) {
                                try {
                                    if (unlockDialog != null) {
                                        unlockDialog.dismiss();
                                    }
                                    // A load failure counts as a failed attempt, exactly as the
                                    // timeout does.
                                    int unlock_times = (int) PrefsHelper2.get(context, "freewifi_unlock_times", 0);
                                    unlock_times++;
                                    PrefsHelper2.put(context, "freewifi_unlock_times", unlock_times);
                                    if (unlock_times < 3) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tryAgainUnlock(ssid);
                                            }
                                        }, 150);
                                    } else {
                                        PrefsHelper2.put(context, "freewifi_unlock_times", 0);
                                        Toast.makeText(context, ssid + "连接失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRewardVideoCached() {

                            }

                            @Override
                            public void onRewardVideoAdLoad() {
                                try {
                                    // Once the ad has loaded, the waiting dialog is dismissed so
                                    // the video can take its place.
                                    if (unlockDialog != null) {
                                        unlockDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRewardClick() {
                                // Reports the click with the serving network's platform id, rit id
                                // and pre-ecpm. It reports only while the helper still holds a
                                // loaded ad; the show report below uses the same check.
                                if (gRewardVideoAdHelper != null && (gRewardVideoAdHelper.getRewardAd() != null)) {
                                    AdEventReporter.report(context, "ad_click_action", "", "40",
                                            "YOUR_REWARD_VIDEO_AD_UNIT_ID", "", String.valueOf(gRewardVideoAdHelper.getRewardAd().getAdNetworkPlatformId()),
                                            gRewardVideoAdHelper.getRewardAd().getAdNetworkRitId(), "1", gRewardVideoAdHelper.getRewardAd().getPreEcpm());
                                }
                            }

                            @Override
                            public void onRewardedAdShow() {
                                if (gRewardVideoAdHelper != null && (gRewardVideoAdHelper.getRewardAd() != null)) {
                                    AdEventReporter.report(context, "ad_show_page", "", "40",
                                            "YOUR_REWARD_VIDEO_AD_UNIT_ID", "", String.valueOf(gRewardVideoAdHelper.getRewardAd().getAdNetworkPlatformId()),
                                            gRewardVideoAdHelper.getRewardAd().getAdNetworkRitId(), "1", gRewardVideoAdHelper.getRewardAd().getPreEcpm());
                                }
                            }

                            @Override
                            public void onRewardedAdShowFail(AdError adError) {

                            }

                            @Override
                            public void onRewardVerify(RewardItem rewardItem) {
                                // Only a verified reward sets the flag; an unverified reward
                                // leaves it false.
                                if (rewardItem.rewardVerify()) {
                                    isLockReard = true;
                                }
                            }

                            @Override
                            public void onRewardedAdClosed() {
                                // A verified reward still increments the counter and, below 3,
                                // leads to the retry dialog.
                                if (isLockReard) {
                                    int unlock_times = (int) PrefsHelper2.get(context, "freewifi_unlock_times", 0);
                                    unlock_times++;
                                    PrefsHelper2.put(context, "freewifi_unlock_times", unlock_times);
                                    if (unlock_times < 3) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tryAgainUnlock(ssid);
                                            }
                                        }, 150);
                                    } else {
                                        PrefsHelper2.put(context, "freewifi_unlock_times", 0);
                                        Toast.makeText(context, ssid + "连接失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Closing without a verified reward ends this attempt with a
                                    // toast, leaves the counter unchanged and offers no retry
                                    // dialog.
                                    Toast.makeText(context, ssid + "连接失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                    }

                }
            }, 1500);

        }


    }

    /**
     * Shows the retry dialog. Its confirm callback calls unlockWifi directly rather than going
     * through the unlock button, so the failure counter carries over instead of being reset.
     */
    final void tryAgainUnlock(String ssid) {
        AgainUnlcokDialog dialog = new AgainUnlcokDialog(ssid);
        dialog.setiClickListener(new AgainUnlcokDialog.AgainUnlockListener() {
            @Override
            public void onAgainUnlock(String ssid) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                unlockWifi(ssid);
            }
        });
        dialog.show(((MainActivity) context).getSupportFragmentManager(), "tryagain_unlock_dialog");
    }

    private void setItemSpan(@NonNull RecyclerView.ViewHolder holder, int position) {

        final View view = holder.itemView;
        // The cast assumes the RecyclerView uses the twowayview StaggeredGridLayoutManager; any
        // other layout manager throws here.
        final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // Every row gets a fixed height of 68 dp, converted to pixels for the current screen
        // density, and spans 2 columns.
        lp.height = DensityUtil.dp2px(context, 68.0);
        lp.span = 2;

        view.setLayoutParams(lp);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0.
        return (scanResultList != null && scanResultList.size() > 0) ? scanResultList.size() : 0;
    }

    /**
     * Stops a pending delayed ad load and retry. An ad already loading or showing is left as it
     * is.
     */
    public void distroy() {
        // exec stays false until the next unlockWifi call sets it back to true.
        this.exec = false;
        // Passing null removes every runnable and message posted on this handler, including queued
        // retry dialogs.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows the Wi‑Fi connect screen: a scanned list of nearby networks, a header naming the connected
 * network, and tiles that open network and phone tool screens. After the view is built, the
 * fragment asks for coarse location through a HiPermission dialog. When the dialog ends it either
 * starts a scan or turns Wi‑Fi on, and the activity-registered broadcast receiver handles the
 * results. Each scan-results broadcast rebuilds mWifiList, sorts it and hands it to a fresh
 * WifiItemAdapter. Any other Wi‑Fi or connectivity broadcast triggers a new scan, so the list
 * keeps refreshing while the view exists. On resume, tile captions are recomputed from timestamps
 * kept in PrefsHelper, and a stored guide counter picks which single Lottie hint is shown;
 * clicking the tile whose hint is showing advances that counter.
 */
package com.belsara.wifibutler.tenjin.view.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.butler.model.utils.LogUtils;
import com.belsara.wifibutler.config.AppConfig;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.util.CacheUtil;
import com.belsara.wifibutler.util.ToastUtil;
import com.belsara.wifibutler.wifi.WifiAdmin;
import com.belsara.wifibutler.wifi.helper.ConnectedSsidHelper;
import com.belsara.wifibutler.tenjin.view.AnimControllActivity;
import com.belsara.wifibutler.tenjin.view.AttackMonitorActivity;
import com.belsara.wifibutler.tenjin.view.FirstNetSpeedupActivity;
import com.belsara.wifibutler.tenjin.view.FreeNetSpeedupActivity;
import com.belsara.wifibutler.tenjin.view.MainActivity;
import com.belsara.wifibutler.tenjin.view.NetTestActivity;
import com.belsara.wifibutler.tenjin.view.adapter.WifiItemAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.power.commonview.base.BaseFragment;
import com.power.commonview.prefs.PrefsHelper;
import com.power.commonview.utils.DensityUtil;
import com.belsara.wifibutler.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.PermissionCallback;

import org.lucasr.twowayview.widget.TwoWayView;

public class FreeConnectFragment extends BaseFragment {

    /**
     * Replaced by a new instance on every scan-results broadcast and released with distroy() in
     * onDestroy; it is null until the first scan arrives.
     */
    public WifiItemAdapter adapter;
    private LottieAnimationView lt_wifi_anquan, lt_wifi_cesu, lt_wifi_speedup,
            lt_sz_phone_speedup, lt_sz_phone_jw, lt_sz_battery_major,lt_sz_junk_cleanup;
    private LinearLayout ll_cesu, ll_wifi_speedup, ll_anquan_monitor;
    private RelativeLayout rl_item_phone_speedup, rl_item_phone_jw,
            rl_item_battery_major, rl_item_junk_cleanup;
    RelativeLayout rl_jiasu;
    private TextView crr_value_phone_speedup, crr_value_phone_jw,
            crr_value_battery_major, crr_value_junk_cleanup;
    TextView tv_go_jiasu;

    /**
     * Cleared and refilled on each scan-results broadcast; the first entry matching the connected
     * SSID is inserted at index 0 before the list is sorted.
     */
    private List<ScanResult> mWifiList = new ArrayList<>();
    /**
     * Holds the level of the connected network, taken from the first matching entry of the latest
     * scan that contained it.
     */
    private int curConectWifiSignalLevel = 0;
    private TwoWayView twoWayView;
    ImageView iv_wifi_refresh;
    SpinKitView spin_kit;
    LinearLayout ll_loading;
    /**
     * Removes duplicates within one scan. The key is SSID plus capabilities, so two access points
     * both named "Home" with the same capabilities string count once. The same SSID with different
     * security appears twice.
     */
    Map<String,String> ssidMap = new HashMap<>();
    /**
     * Stays null until onViewCreated, which is why the click handlers and permission callbacks
     * check it before use.
     */
    public WifiAdmin mWifiAdmin;
    /**
     * Set only when the host is a MainActivity; almost every method dereferences it, and the
     * receiver is registered on it.
     */
    private MainActivity mainAct;
    private TextView tv_wifi_mode;
    private TextView tv_wifi_name;

    public static FreeConnectFragment newInstance() {
        return new FreeConnectFragment();
    }


    public WifiAdmin getmWifiAdmin() {
        return mWifiAdmin;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity){
            mainAct = (MainActivity) context;
        }
    }

    /**
     * Sets the shared AppConfig.isActive flag that firstSpeedUp checks, including inside its
     * delayed launch; onDestroy clears it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.isActive = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_connect, null);
        // Every view field is looked up here, so initListener in onViewCreated depends on this
        // call having run first.
        initView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.isActive = false;
        // Guarded because the adapter exists only after at least one scan-results broadcast.
        if (adapter!=null)
            adapter.distroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; both use the activity as the context.
        mainAct.unregisterReceiver(mReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mainAct from onAttach; the receiver is registered on the activity, not the
        // fragment, and unregistered in onDestroyView.
        mWifiAdmin = new WifiAdmin(mainAct);
        // SCAN_RESULTS_AVAILABLE_ACTION rebuilds the list, and each of the other three actions
        // calls openWifiAndScan to request a new scan.
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mainAct.registerReceiver(mReceiver,filter);
        initListener();
        // Starts the first scan indirectly: the permission callbacks decide between scanning and
        // turning Wi‑Fi on, and the loading view stays visible until one of those paths hides it.
        checkPermission();
    }

    /**
     * Builds a one-item permission request for coarse location, filling the dialog title and
     * message with the app name. The same method serves the first load and the refresh button.
     */
    private void checkPermission() {
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION,
                getString(R.string.os_location_permission_rationale), R.drawable.permission_ic_location));
        final HiPermission build = HiPermission.create(mainAct);
        build.oOo0oOo0Oo0oO0Oo(String.format(getString(R.string.os_permission_dialog_title), getString(R.string.app_name)));
        build.permissions(permissonItems);
        build.oOoOoOoOoOoOoO0o(String.format(getString(R.string.os_permission_dialog_message), getString(R.string.app_name)));
        build.oOoOoOoOoOoOoO0o(2131755255);
        build.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onGuarantee(String permisson, int position) {
                LogUtils.d("permission: onGuarantee");
                // Runs once per granted permission. Only a coarse-location grant tells the Baidu
                // ad SDK that location use is allowed.
                if (permisson.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    MobadsPermissionSettings.setPermissionLocation(true);
                }
            }

            @Override
            public void onDeny(String permisson, int position) {
                LogUtils.d("permission: onDeny");
            }

            @Override
            public void onClose() {
                // onClose and onFinish share the same body, so the screen starts a scan or opens
                // Wi‑Fi whether the dialog is dismissed or completed. When Wi‑Fi is off, the
                // spinner is hidden because no scan result will arrive to hide it.
                LogUtils.d("permission: onClose");
                if (mWifiAdmin != null) {
                    if (mWifiAdmin.isWifiOpen(mainAct)) {
                        mWifiAdmin.startScan(mainAct);
                    } else {
                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                        mWifiAdmin.openWifi(mainAct);
                    }
                } else {
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d("permission: onFinish");
                if (mWifiAdmin != null) {
                    if (mWifiAdmin.isWifiOpen(mainAct)) {
                        mWifiAdmin.startScan(mainAct);
                    } else {
                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                        mWifiAdmin.openWifi(mainAct);
                    }
                } else {
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    private void initListener() {
        // Both header controls open the free speed-up screen directly, with no Wi‑Fi check and no
        // guide-counter update, unlike the tool tiles.
        rl_jiasu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mainAct, FreeNetSpeedupActivity.class));
            }
        });

        tv_go_jiasu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainAct, FreeNetSpeedupActivity.class));
            }
        });

        iv_wifi_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing means re-running the permission flow, whose callbacks then request a
                // new scan.
                checkPermission();
            }
        });

        ll_cesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three network tools require Wi‑Fi to be switched on, as reported by
                // WifiAdmin. Otherwise a short toast asks the user to connect first.
                if (mWifiAdmin != null) {
                    if (mWifiAdmin.isWifiOpen(mainAct)) {
                        // Advances the guide only when this tile's hint is the one currently
                        // showing. For example, a counter of 2 shows the test hint, and a click
                        // here stores 3, so the next szGuide moves the hint to the phone speed-up
                        // tile.
                        if (lt_wifi_cesu.getVisibility() == View.VISIBLE) {
                            int count = PrefsHelper.get(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                            count++;
                            PrefsHelper.put(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                        }
                        // With ads enabled, the screen is started for a result on the activity
                        // using its reqCode, so the result reaches MainActivity rather than this
                        // fragment.
                        if (AdConfig.isEnabled()) {
                            mainAct.startActivityForResult(new Intent(mainAct,
                                    NetTestActivity.class), mainAct.reqCode);
                        } else {
                            mainAct.startActivity(new Intent(mainAct, NetTestActivity.class));
                        }
                    } else {
                        ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_wifi_speedup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWifiAdmin != null) {
                    if (mWifiAdmin.isWifiOpen(mainAct)) {
                        if (lt_wifi_speedup.getVisibility() == View.VISIBLE) {
                            int count = PrefsHelper.get(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                            count++;
                            PrefsHelper.put(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                        }
                        if (AdConfig.isEnabled()) {
                            mainAct.startActivityForResult(new Intent(mainAct,
                                    FreeNetSpeedupActivity.class), mainAct.reqCode);
                        } else {
                            mainAct.startActivity(new Intent(mainAct, FreeNetSpeedupActivity.class));
                        }
                    } else {
                        ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_anquan_monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWifiAdmin != null) {
                    if (mWifiAdmin.isWifiOpen(mainAct)) {
                        if (lt_wifi_anquan.getVisibility() == View.VISIBLE) {
                            int count = PrefsHelper.get(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                            count++;
                            PrefsHelper.put(mainAct,
                                    AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                        }
                        if (AdConfig.isEnabled()) {
                            mainAct.startActivityForResult(new Intent(mainAct,
                                    AttackMonitorActivity.class), mainAct.reqCode);
                        } else {
                            mainAct.startActivity(new Intent(mainAct, AttackMonitorActivity.class));
                        }
                    } else {
                        ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(mainAct, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The four phone tool tiles all open AnimControllActivity and differ only in the "type"
        // extra; unlike the network tiles, they do not check whether Wi‑Fi is on.
        rl_item_junk_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lt_sz_junk_cleanup.getVisibility() == View.VISIBLE) {
                    int count = PrefsHelper.get(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                    count++;
                    PrefsHelper.put(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                }
                Intent intent = new Intent(mainAct, AnimControllActivity.class);
                Bundle bundle = new Bundle();
                // type 3, the junk clean-up, for this item; the other tool items pass 0, 1 and 2.
                bundle.putInt("type", 3);
                intent.putExtras(bundle);
                if (AdConfig.isEnabled()) {
                    mainAct.startActivityForResult(intent, mainAct.reqCode);
                } else {
                    mainAct.startActivity(intent);
                }
            }
        });

        rl_item_phone_jw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lt_sz_phone_jw.getVisibility() == View.VISIBLE) {
                    int count = PrefsHelper.get(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                    count++;
                    PrefsHelper.put(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                }
                Intent intent = new Intent(mainAct, AnimControllActivity.class);
                Bundle bundle = new Bundle();
                // Type 0 belongs to the cooling tile.
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                if (AdConfig.isEnabled()) {
                    mainAct.startActivityForResult(intent, mainAct.reqCode);
                } else {
                    mainAct.startActivity(intent);
                }
            }
        });

        rl_item_phone_speedup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lt_sz_phone_speedup.getVisibility() == View.VISIBLE) {
                    int count = PrefsHelper.get(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                    count++;
                    PrefsHelper.put(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                }
                Intent intent = new Intent(mainAct, AnimControllActivity.class);
                Bundle bundle = new Bundle();
                // Type 1 belongs to the phone speed-up tile.
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                if (AdConfig.isEnabled()) {
                    mainAct.startActivityForResult(intent, mainAct.reqCode);
                } else {
                    mainAct.startActivity(intent);
                }
            }
        });

        rl_item_battery_major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lt_sz_battery_major.getVisibility() == View.VISIBLE) {
                    int count = PrefsHelper.get(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);
                    count++;
                    PrefsHelper.put(mainAct,
                            AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", count);
                }
                Intent intent = new Intent(mainAct, AnimControllActivity.class);
                Bundle bundle = new Bundle();
                // Type 2 belongs to the battery tile.
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                if (AdConfig.isEnabled()) {
                    mainAct.startActivityForResult(intent, mainAct.reqCode);
                } else {
                    mainAct.startActivity(intent);
                }
            }
        });
    }

    private void initView(View v) {
        iv_wifi_refresh = v.findViewById(R.id.iv_wifi_refresh);
        twoWayView = v.findViewById(R.id.lvItems);
        spin_kit = v.findViewById(R.id.spin_kit);
        Sprite indeterminateDrawable = SpriteFactory.create(Style.values()[7]);
        indeterminateDrawable.oOo0oOo0Oo0oO0Oo(getResources().getColor(R.color.blue));
        spin_kit.setIndeterminateDrawable(indeterminateDrawable);
        // The spinner and its container start visible. They are hidden when scan results are
        // processed, or when a permission callback finds Wi‑Fi off or no WifiAdmin.
        spin_kit.setVisibility(View.VISIBLE);
        ll_loading = v.findViewById(R.id.ll_loading);
        ll_loading.setVisibility(View.VISIBLE);

        tv_wifi_mode = v.findViewById(R.id.tv_wifi_mode);
        tv_wifi_name = v.findViewById(R.id.tv_wifi_name);
        ll_cesu = v.findViewById(R.id.ll_cesu);
        ll_wifi_speedup = v.findViewById(R.id.ll_wifi_speedup);
        ll_anquan_monitor = v.findViewById(R.id.ll_anquan_monitor);
        lt_wifi_cesu = v.findViewById(R.id.lt_wifi_cesu);
        lt_wifi_speedup = v.findViewById(R.id.lt_wifi_speedup);
        lt_wifi_anquan = v.findViewById(R.id.lt_wifi_anquan);

        rl_item_phone_speedup = v.findViewById(R.id.rl_item_phone_speedup);
        rl_item_phone_jw = v.findViewById(R.id.rl_item_phone_jw);
        rl_item_battery_major = v.findViewById(R.id.rl_item_battery_major);
        rl_item_junk_cleanup = v.findViewById(R.id.rl_item_junk_cleanup);
        lt_sz_phone_speedup = v.findViewById(R.id.lt_sz_phone_speedup);
        lt_sz_phone_jw = v.findViewById(R.id.lt_sz_phone_jw);
        lt_sz_battery_major = v.findViewById(R.id.lt_sz_battery_major);
        lt_sz_junk_cleanup = v.findViewById(R.id.lt_sz_junk_cleanup);
        crr_value_phone_speedup = v.findViewById(R.id.crr_value_phone_speedup);
        crr_value_phone_jw = v.findViewById(R.id.crr_value_phone_jw);
        crr_value_battery_major = v.findViewById(R.id.crr_value_battery_major);
        crr_value_junk_cleanup = v.findViewById(R.id.crr_value_junk_cleanup);

        rl_jiasu = v.findViewById(R.id.rl_jiasu);
        tv_go_jiasu = v.findViewById(R.id.tv_go_jiasu);
    }

    /**
     * Bound to the looper of the thread that constructed the fragment. It lets the worker thread
     * in junk() post code 3, and it is handed to each WifiItemAdapter, which can post codes 0 to 2
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Codes 0 to 2 call toString on msg.obj, so their senders must attach the
                    // network name as the message object.
                    String wifiName = msg.obj.toString();
                    Toast.makeText(mainAct,wifiName+"连接成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String connectingWifiName = msg.obj.toString();
                    Toast.makeText(mainAct,connectingWifiName+"连接中...",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String ssid = msg.obj.toString();
                    tv_wifi_name.setText(ssid+"正在连接中...");
                    break;
                case 3:
                    refreshJunkUI();
                    break;
            }
        }
    };

    /**
     * Updates the header in three states: Wi‑Fi off, Wi‑Fi on but no connected SSID, or connected.
     * It does nothing while mWifiAdmin is null.
     */
    private void refreshTopUI() {
        if (mWifiAdmin != null) {
            if (mWifiAdmin.isWifiOpen(mainAct)) {
                // A null SSID and an empty SSID both count as "not connected", and the mode label
                // is hidden in that case.
                if (ConnectedSsidHelper.getConnectedSsid(mainAct) != null && !"".equals(ConnectedSsidHelper.getConnectedSsid(mainAct))){
                    tv_wifi_mode.setVisibility(View.VISIBLE);
                    tv_wifi_name.setText(ConnectedSsidHelper.getConnectedSsid(mainAct));
                }else{
                    tv_wifi_mode.setVisibility(View.GONE);
                    tv_wifi_name.setText("未连接WIFI");
                }

            } else {
                tv_wifi_mode.setVisibility(View.GONE);
                tv_wifi_name.setText("未打开WIFI");
            }
        }
    }

    /**
     * Handles the broadcasts registered in onViewCreated on the activity, so it keeps firing until
     * onDestroyView unregisters it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> preScanResults = mWifiAdmin.getScanResults();
                mWifiList.clear();
                ssidMap.clear();
                String curSSID = ConnectedSsidHelper.getConnectedSsid(mainAct);
                if (preScanResults != null && preScanResults.size() > 0) {
                    boolean hasFoundCur = false;
                    for (int i = 0; i < preScanResults.size(); i++) {
                        ScanResult sr = preScanResults.get(i);
                        // Entries with an empty SSID are dropped before the duplicate check, so
                        // they never take a slot in ssidMap.
                        if (sr.SSID.isEmpty()) continue;

                        if (ssidMap.containsKey(sr.SSID+sr.capabilities)){
                            continue;
                        }
                        LogUtils.d("wifissid------>"+sr.SSID+sr.capabilities);
                        ssidMap.put(sr.SSID+sr.capabilities, sr.SSID);
                        // Only the first entry matching the connected SSID goes to the front and
                        // records its level. Later matches with a different capabilities string
                        // are skipped entirely and are not appended.
                        if (curSSID.equals(sr.SSID)) {
                            if (!hasFoundCur) {
                                hasFoundCur = true;
                                curConectWifiSignalLevel = sr.level;
                                mWifiList.add(0, sr);
                            }
                        } else {
                            mWifiList.add(sr);
                        }
                    }
                }
                if (mWifiList!=null) {
                    // The comparator treats any pair involving the connected SSID as equal.
                    // Collections.sort is stable, so the connected entry stays at index 0 while
                    // the others are ordered by signal.
                    Collections.sort(mWifiList, comparator);

                    if (ll_loading!=null) {
                        ll_loading.setVisibility(View.GONE);
                    }

                    // The list gets a fixed height of 68dp per row, so it does not scroll on its
                    // own. For example, 5 networks give 340dp, converted to pixels by DensityUtil.
                    int itemHeight = DensityUtil.dp2px(mainAct, 68.0);
                    int listHeight = mWifiList.size() * itemHeight;
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
                    twoWayView.setLayoutParams(params);

                    twoWayView.setHasFixedSize(true);
                    // A new adapter is built over the shared mWifiList on every scan, together
                    // with the WifiAdmin and the handler; the header is refreshed afterwards.
                    adapter = new WifiItemAdapter(mainAct, mWifiList,
                            mWifiAdmin, handler);
                    twoWayView.setAdapter(adapter);
                    refreshTopUI();
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION
                    .equals(intent.getAction())) {
                // Network-state, connectivity and Wi‑Fi-state changes all lead back to a scan.
                // Each finished scan arrives as SCAN_RESULTS_AVAILABLE_ACTION and rebuilds the
                // list.
                openWifiAndScan();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                openWifiAndScan();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                openWifiAndScan();
            }
        }
    };

    /**
     * If Wi‑Fi is on, it requests a scan. Otherwise it empties the current adapter's list and asks
     * WifiAdmin to turn Wi‑Fi on, which later yields state broadcasts that come back here.
     */
    private void openWifiAndScan() {
        if (mWifiAdmin != null && mWifiAdmin.isWifiOpen(mainAct)) {
            mWifiAdmin.startScan(mainAct);
        } else {
            if (adapter != null) {
                adapter.clearList();
            }
            if (mWifiAdmin != null) {
                mWifiAdmin.openWifi(mainAct);
            }
        }
    }


    /**
     * Orders networks by descending level: for levels -40 and -70, o2.level - o1.level gives -70 -
     * (-40) = -30, so the -40 network comes first. Null entries and any pair containing the
     * connected SSID compare as 0.
     */
    Comparator<ScanResult> comparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult o1, ScanResult o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null || o2 == null) {
                return 0;
            }
            if(!o1.SSID.equals(ConnectedSsidHelper.getConnectedSsid(mainAct))&&
                    !o2.SSID.equals(ConnectedSsidHelper.getConnectedSsid(mainAct))){
                return o2.level - o1.level;
            }else{
                return 0;
            }
        }
    };

    /**
     * Recomputes all four phone-tile captions, then shows the guide hint, then may schedule the
     * first-run speed-up screen. Each of these reads state that may have changed while another
     * screen was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        junk();
        refreshSpeedupUI();
        refreshJwUI();
        refreshBatteryUI();
        szGuide();
        firstSpeedUp();
    }

    /**
     * 手机垃圾清理
     */
    private void junk() {
        // Reads a millisecond timestamp that defaults to 0, so a device with no stored clean-up
        // always takes the scan branch.
        long rawTime = PrefsHelper.get(mainAct, "junk_cleanup_last_time", 0L);
        // The window is 2 * 60 * 1000 = 120000 ms. A clean-up stored 90 seconds ago shows the
        // cleaned caption, and one stored 3 minutes ago triggers a new size scan.
        if (System.currentTimeMillis() - rawTime > 2 * 60 * 1000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The sizes are measured off the main thread. The results are written both to
                    // the activity's fields and to CacheUtil's static fields, so later screens can
                    // read them.
                    mainAct.cacheSize = CacheUtil.getCacheSize(mainAct);
                    mainAct.logSize = CacheUtil.getLogSize(mainAct);
                    mainAct.curAppSize = CacheUtil.getCurAppSize(mainAct);
                    mainAct.totalSize = mainAct.cacheSize + mainAct.logSize
                            + mainAct.curAppSize;
                    mainAct.selectedSize = mainAct.totalSize;
                    CacheUtil.selectedSize = mainAct.selectedSize;
                    CacheUtil.cacheSize = mainAct.cacheSize;
                    CacheUtil.logSize = mainAct.logSize;

                    // Code 3 returns control to the handler's thread, where refreshJunkUI formats
                    // mainAct.totalSize into the caption.
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            crr_value_junk_cleanup.setText("已清理");
        }
    }

    /**
     * 电池校正UI
     */
    private void refreshBatteryUI() {
        // Uses the same two-minute window as the other tiles: older than 120000 ms, or never
        // stored, selects the battery_unmajor string; a more recent time selects battery_major.
        long rawTime = PrefsHelper.get(mainAct,"battery_major_last_time", 0L);
        if (System.currentTimeMillis() - rawTime > 2 * 60 * 1000) {
            crr_value_battery_major.setText(getResources().getString(R.string.battery_unmajor));
        }else{
            crr_value_battery_major.setText(getResources().getString(R.string.battery_major));
        }
    }

    /**
     * Reads totalSize from the activity, so the caption must be filled only after the worker
     * thread in junk() has stored it.
     */
    private void refreshJunkUI() {
        LogUtils.d("totalSize----->"+mainAct.totalSize);
        String totalStr = CacheUtil.formatSize(mainAct.totalSize);
        LogUtils.d("totalSize----->"+totalStr);
        crr_value_junk_cleanup.setText("占用"+totalStr);
    }

    /**
     * 手机降温UI
     */
    private void refreshJwUI() {
        Random random = new Random();
        // nextInt(5) returns 0 to 4, so the caption offers 5 to 9 degrees and the figure changes
        // on every resume.
        int curJw = random.nextInt(5) + 5;
        long rawTime = PrefsHelper.get(mainAct, "phone_jw_last_time", 0L);
        if (System.currentTimeMillis() - rawTime > 2 * 60 * 1000) {
            crr_value_phone_jw.setText("可降温" + curJw + "℃");
        }else{
            crr_value_phone_jw.setText("已降温");
        }
    }

    /**
     * 手机加速UI
     */
    private void refreshSpeedupUI() {
        Random random = new Random();
        // nextInt(15) returns 0 to 14, so the caption shows a usage of 50% to 64%.
        int curSpeedup = random.nextInt(15) + 50;
        long rawTime = PrefsHelper.get(mainAct,
                "phone_speedup_last_time", 0L);
        if (System.currentTimeMillis() - rawTime > 2 * 60 * 1000) {
            crr_value_phone_speedup.setText("占用" + curSpeedup + "%");
        }else{
            crr_value_phone_speedup.setText("已加速");
        }
    }

    /**
     * 按当天的引导进度显示对应功能的引导动画
     */
    private void szGuide() {
        // Reads the same prefixed counter that the tile click handlers increment, and shows at
        // most one hint at a time.
        int count = PrefsHelper.get(mainAct,
                AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "sz_guide_index", 0);

        // The hint order by counter is: 0 security monitor, 1 Wi‑Fi speed-up, 2 network test, 3
        // phone speed-up, 4 cooling, 5 battery, 6 junk clean-up.
        if (count == 0) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.VISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if (count == 1) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.VISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if(count == 2){
            lt_wifi_cesu.setVisibility(View.VISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if(count == 3){
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.VISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if(count == 4){
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.VISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if (count == 5) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.VISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        } else if (count == 6) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.VISIBLE);
        }else{
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
            lt_sz_phone_speedup.setVisibility(View.INVISIBLE);
            lt_sz_phone_jw.setVisibility(View.INVISIBLE);
            lt_sz_battery_major.setVisibility(View.INVISIBLE);
            lt_sz_junk_cleanup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 新用户第一次加速提醒
     */
    public void firstSpeedUp() {
        // Both checks prevent a launch when the fragment has been destroyed or is hosted outside
        // MainActivity.
        if (AppConfig.isActive) {
            if (mainAct != null) {
                boolean isFirst = PrefsHelper.get(mainAct, "newuser_first_speedup", true);
                if (isFirst) {
                    // The flag is cleared before the delay. The first-run screen is therefore
                    // offered once, even if the delayed launch is later skipped.
                    PrefsHelper.put(mainAct, "newuser_first_speedup", false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the 1500 ms delay, so leaving the screen within
                            // that time cancels the launch, because onDestroy clears the flag.
                            if (AppConfig.isActive) {
                                startActivityForResult(new Intent(mainAct,
                                        FirstNetSpeedupActivity.class), mainAct.reqCode);
                            }
                        }
                    }, 1500);
                }
            }
        }
    }
}

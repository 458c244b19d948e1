/*
 * Backs a four-tile home-screen grid in which each tile shows an icon, a label and a status value,
 * and a tap opens AnimControllActivity with a per-tile type code. On construction a worker thread
 * measures storage sizes, stores them on MainActivity and in CacheUtil, then messages the handler
 * to rebind, so size-based text fills in after the first binds. A stored guide index picks which
 * tile shows the pointer animation, and tapping that tile moves the index forward one. The fourth
 * tile can be locked; tapping it while locked shows a loading dialog and loads a rewarded video,
 * and a verified reward saves the unlock flag when the ad closes.
 */
package com.belsara.wifibutler.tenjin.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.belsara.wifibutler.util.CacheUtil;
import com.belsara.wifibutler.report.AdEventReporter;
import com.belsara.wifibutler.tenjin.view.AnimControllActivity;
import com.belsara.wifibutler.tenjin.view.MainActivity;
import com.belsara.wifibutler.tenjin.view.dialog.WechatCleanupUnlockDialog;
import com.nete.gromoread.listener.RewardVideoAdListener;
import com.nete.gromoread.reward.RewardVideoAdHelper;
import com.power.commonview.prefs.PrefsHelper2;
import com.power.commonview.utils.DensityUtil;

import java.util.Random;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Same object as context, cast once; the worker started by junk() writes its size results into
     * this activity's fields.
     */
    private MainActivity mainActivity;

    public ItemAdapter(Context context) {
        this.context = context;
        // This cast means the adapter only works with a MainActivity; any other Context throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
        // Starts the size thread at once, so early binds can run before its results are stored;
        // the handler's later rebind brings them up to date.
        junk();
        // Read once and used on every tap to choose startActivityForResult over startActivity,
        // while isUnLocker asks AdConfig again on each call.
        isChannel = AdConfig.isChannel();
    }
    /**
     * Created without a Looper argument, so it runs on the constructing thread's looper; junk()
     * and the reward-close callback go through it so notifyDataSetChanged runs there and not on a
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // In this class only junk() sends what 0, once the sizes are stored.
                case 0:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isChannel = false;

    //判断是不是已经解锁了
    private boolean isUnLocker() {
        // Outside the channel build the fourth tile is never locked; inside it the saved flag
        // defaults to false until a verified reward stores true.
        if (AdConfig.isChannel())
            return (boolean) PrefsHelper2.get(context, "file_wechat_cleanup_unlock", false);
        else

            return true;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setItemSpan(holder, position);

        MyHolder mHolder = (MyHolder) holder;

        // The tile whose position equals this index shows the guide animation. It starts at 0 and
        // onItemClick raises it by one only when that tile is tapped, so it walks 0, 1, 2, 3, then
        // 4, where no position matches and all four tiles hide it.
        int index = (int) PrefsHelper2.get(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", 0);
        if (index == position)
            mHolder.lt_sz.setVisibility(View.VISIBLE);
        else
            mHolder.lt_sz.setVisibility(View.INVISIBLE);

        if (position == 0) {
            mHolder.tab_icon.setImageResource(R.mipmap.icon_fun_new_acc);
            mHolder.use_name.setText("手机加速");

            // Regenerated on every bind, so the figure is 50 to 64 and can change whenever the
            // grid rebinds.
            int appSize = new Random().nextInt(15) + 50;

            // The stored time defaults to 0, so an action that never ran is always outside the
            // window; within 120000 ms (two minutes) of the stored time the done text replaces the
            // reading.
            long lastTime = (long) PrefsHelper2.get(context, "phone_speedup_last_time", 0L);
            if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                mHolder.crr_value.setText("占用" + appSize + "%");
            } else {
                mHolder.crr_value.setText("已加速");
            }

        } else if (position == 1) {
            mHolder.tab_icon.setImageResource(R.mipmap.icon_fun_jw_new);
            mHolder.use_name.setText("手机降温");

            // Gives 5 to 9, again regenerated on each bind.
            int dropTem = new Random().nextInt(5) + 5;

            long lastTime = (long) PrefsHelper2.get(context, "phone_jw_last_time", 0L);
            if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                mHolder.crr_value.setText("可降温" + dropTem + "℃");
            } else {
                mHolder.crr_value.setText("已降温");
            }
        } else if (position == 2) {
            mHolder.tab_icon.setImageResource(R.mipmap.icon_fun_jk_new);
            mHolder.use_name.setText("垃圾清理");
            // Reads the total that junk() stores on the activity; until the worker finishes it
            // holds the field's earlier value, and the handler's rebind refreshes it.
            String size = CacheUtil.formatSize(mainActivity.totalSize);

            long lastTime = (long) PrefsHelper2.get(context, "junk_cleanup_last_time", 0L);
            if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                mHolder.crr_value.setText("占用" + size);
            } else {
                mHolder.crr_value.setText("已清理残余垃圾");
            }


        } else if (position == 3) {
            mHolder.use_name.setText("微信专清");

            long lastTime = (long) PrefsHelper2.get(context, "wechat_cleanup_last_time", 0L);
            // This tile uses a 300000 ms (five-minute) window: outside it the figure is log plus
            // cache size, inside it only the log size.
            if (System.currentTimeMillis() - lastTime > 5 * 60 * 1000) {
                mHolder.crr_value.setText("可清理" + CacheUtil.formatSize(CacheUtil.logSize + CacheUtil.cacheSize));
            } else {
                mHolder.crr_value.setText("可清理" + CacheUtil.formatSize(CacheUtil.logSize));
            }

            // The icon follows lock state; after a rewarded unlock, notifyDataSetChanged rebinds
            // and switches it.
            if (isUnLocker())
                mHolder.tab_icon.setImageResource(R.mipmap.icon_fun_wxzq_y);
            else
                mHolder.tab_icon.setImageResource(R.mipmap.icon_fun_wxzq);
        }


        // A fresh listener is set on each bind and captures that bind's position; the click target
        // is rl_item, not the whole item view.
        mHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    /**
     * Positions 0, 1, 2 and 3 send type 1, 0, 3 and 4 to AnimControllActivity. In the channel
     * build the start goes through MainActivity with its reqCode for a result; otherwise it is a
     * plain start.
     */
    private void onItemClick(int position) {
        if (position == 0) {
            int index = (int) PrefsHelper2.get(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", 0);
            // A tap on a tile the index does not point at leaves it unchanged, e.g. index 2 and a
            // tap on tile 0 keeps it at 2.
            if (index == 0)
                PrefsHelper2.put(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", index + 1);

            Intent intent = new Intent(context, AnimControllActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 1);
            intent.putExtras(mBundle);
            if (isChannel) {
                ((MainActivity) context).startActivityForResult(intent, mainActivity.reqCode);
            } else {
                context.startActivity(intent);
            }
        } else if (position == 1) {
            int index = (int) PrefsHelper2.get(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", 0);
            if (index == 1)
                PrefsHelper2.put(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", index + 1);


            Intent intent = new Intent(context, AnimControllActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 0);
            intent.putExtras(mBundle);
            if (isChannel) {
                ((MainActivity) context).startActivityForResult(intent, mainActivity.reqCode);
            } else {
                context.startActivity(intent);
            }
        } else if (position == 2) {
            int index = (int) PrefsHelper2.get(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", 0);
            if (index == 2)
                PrefsHelper2.put(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", index + 1);


            Intent intet = new Intent(context, AnimControllActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 3);
            intet.putExtras(mBundle);
            if (isChannel) {
                ((MainActivity) context).startActivityForResult(intet, mainActivity.reqCode);
            } else {
                context.startActivity(intet);
            }

        } else if (position == 3) {
            // While locked, the guide index is not advanced and no activity starts; the unlock
            // flow runs instead.
            if (isUnLocker()) {
                int index = (int) PrefsHelper2.get(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", 0);
                if (index == 3)
                    PrefsHelper2.put(context, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "homepage_sz_guide_index", index + 1);

                Intent intent = new Intent(context, AnimControllActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 4);
                intent.putExtras(mBundle);
                if (isChannel) {
                    ((MainActivity) context).startActivityForResult(intent, mainActivity.reqCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                unlockWechatCleanup();
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the parent supply the layout params
        // that setItemSpan later casts.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun_item, parent, false);

        return new MyHolder(v);
    }

    @Override
    public int getItemCount() {
        // Fixed at four; onBindViewHolder and onItemClick each handle positions 0 to 3.
        return 4;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public ImageView tab_icon;
        public TextView use_name;
        public TextView crr_value;
        public LottieAnimationView lt_sz;

        public MyHolder(View view) {
            super(view);
            this.rl_item = view.findViewById(R.id.rl_item);
            this.tab_icon = view.findViewById(R.id.tab_icon);
            this.use_name = view.findViewById(R.id.use_name);
            this.crr_value = view.findViewById(R.id.crr_value);
            this.lt_sz = view.findViewById(R.id.lt_sz);

        }
    }

    private void junk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, writing MainActivity fields and CacheUtil statics
                // that binds on the handler's thread read after the rebind sent at the end.
                mainActivity.cacheSize = CacheUtil.getCacheSize(context);
                mainActivity.logSize = CacheUtil.getLogSize(context);
                mainActivity.curAppSize = CacheUtil.getCurAppSize(context);
                // Example: cache 30 MB, log 5 MB and app 15 MB give a total of 50 MB, which also
                // becomes the starting selected size.
                mainActivity.totalSize = mainActivity.cacheSize + mainActivity.logSize + mainActivity.curAppSize;
                mainActivity.selectedSize = mainActivity.totalSize;
                // CacheUtil receives the selected, cache and log sizes but not the app size; the
                // fourth tile reads its cache and log copies.
                CacheUtil.selectedSize = mainActivity.selectedSize;
                CacheUtil.cacheSize = mainActivity.cacheSize;
                CacheUtil.logSize = mainActivity.logSize;
                System.out.println("CacheUtil.cacheSize----->" + CacheUtil.cacheSize);
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();
    }


    private void setItemSpan(RecyclerView.ViewHolder holder, int position) {
        View rootView = holder.itemView;
        // Requires the RecyclerView to use the twowayview StaggeredGridLayoutManager; other layout
        // params throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) rootView.getLayoutParams();
        // Every tile gets a 107 dp height and span 1, so all four tiles are the same size.
        params.height = DensityUtil.dp2px(context, 107.0);
        params.span = 1;
        rootView.setLayoutParams(params);
    }

    //gromore激励视频广告
    boolean isLockReard = false;    //微信专清是否解锁成功
    /**
     * Set true on each unlock attempt and checked when the delayed load runs.
     */
    boolean exce = false;
    /**
     * Replaced on each unlock attempt; the dialog and ad callbacks read this field, so they see
     * the newest helper.
     */
    RewardVideoAdHelper gRewardVideoAdHelper;

    /**
     * Shows the loading dialog, then loads the rewarded video 1500 ms later through the handler;
     * the dialog closes when the ad loads or fails to load, and the unlock is saved only if a
     * reward was verified before the ad closes.
     */
    public void unlockWechatCleanup() {
        exce = true;

        // Cleared first so a reward from an earlier attempt cannot unlock on this ad's close.
        isLockReard = false;
        WechatCleanupUnlockDialog dialog = new WechatCleanupUnlockDialog();
        dialog.setiClickListener(new WechatCleanupUnlockDialog.IClickListener() {
            @Override
            public void onCloseClick() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The helper is read when close is tapped; it is assigned just below, in the same
                // call that shows the dialog.
                gRewardVideoAdHelper.setAutoShow(false);
            }
        });
        // Uses MainActivity's fragment manager, another place that needs the context to be a
        // MainActivity.
        dialog.show(((MainActivity) context).getSupportFragmentManager(), "unlock_wechat_cleanup_loading");

        gRewardVideoAdHelper = new RewardVideoAdHelper();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (exce) {
                    // The same unit id string goes to loadAd and to both AdEventReporter calls, so
                    // changing it means changing all three.
                    gRewardVideoAdHelper.loadAd((MainActivity) context, "YOUR_REWARD_AD_UNIT_ID", new RewardVideoAdListener() {
                        @Override
                        public void onRewardClick() {
                            // Reporting is skipped when the helper has no ad object, so the
                            // getters are never called on null.
                            if (gRewardVideoAdHelper!=null && gRewardVideoAdHelper.getRewardAd()!=null) {
                                String platformId = String.valueOf(gRewardVideoAdHelper.getRewardAd().getAdNetworkPlatformId());
                                AdEventReporter.report(context, "ad_click_action", "", "31", "YOUR_REWARD_AD_UNIT_ID", "", platformId, gRewardVideoAdHelper.getRewardAd().getAdNetworkRitId(), "1", gRewardVideoAdHelper.getRewardAd().getPreEcpm());
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onRewardVerify(RewardItem rewardItem) {
                            // Only a verified reward sets the flag, which onRewardedAdClosed reads
                            // later.
                            if (rewardItem.rewardVerify()) {
                                isLockReard = true;
                            }
                        }

                        @Override
                        public void onRewardVideoLoadFail(AdError adError) {
                            // A failed load only dismisses the dialog; the tile stays locked and
                            // can be tapped again.
                            if (dialog!=null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onRewardVideoCached() {

                        }

                        @Override
                        public void onRewardVideoAdLoad() {
                            if (dialog!=null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onRewardedAdShowFail(AdError adError) {

                        }

                        @Override
                        public void onRewardedAdShow() {
                            if (gRewardVideoAdHelper!=null && gRewardVideoAdHelper.getRewardAd()!=null) {
                                AdEventReporter.report(context, "ad_show_page", "", "31", "YOUR_REWARD_AD_UNIT_ID", "", String.valueOf(gRewardVideoAdHelper.getRewardAd().getAdNetworkPlatformId()), gRewardVideoAdHelper.getRewardAd().getAdNetworkRitId(), "1", gRewardVideoAdHelper.getRewardAd().getPreEcpm());
                            }
                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Closing without a verified reward, for example after a skip, leaves
                            // the tile locked.
                            if (isLockReard) {
                                // After 500 ms the flag is saved under the key isUnLocker reads,
                                // then every tile rebinds, so the fourth shows the unlocked icon
                                // and later taps open its screen.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrefsHelper2.put(context, "file_wechat_cleanup_unlock", true);
                                        notifyDataSetChanged();
                                    }
                                },500);
                            }
                        }
                    });
                }
            }
        }, 1500);
    }

}

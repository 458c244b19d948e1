/*
 * Turns page, ad and launch events into analytics calls. Each public overload pairs fixed key
 * names with its arguments and passes them to send. send drops null or empty values, keeps the key
 * order, and calls the analytics SDK once. Only the launch overload takes a callback, which is
 * told whether the SDK call threw.
 */
package com.belsara.wifibutler.report;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands page, ad and launch events with their non-empty fields to the analytics SDK.
 */
public class AdEventReporter {
    /**
     * Success means only that the analytics call returned without throwing, not that the event was
     * delivered.
     */
    public interface ReportCallback {
        void success();

        void onFail();
    }

    /** Launch activation: type "1" is the first launch, "2" a later one. */
    public static void report(Context context, String type, ReportCallback callback) {
        send(context, "active", new String[]{"type"}, new String[]{type}, callback);
    }

    public static void report(Context context, String event, String source, String page) {
        send(context, event, new String[]{"source", "page"}, new String[]{source, page}, null);
    }

    public static void report(Context context, String event, String source, String page, String adType) {
        send(context, event, new String[]{"source", "page", "ad_type"}, new String[]{source, page, adType}, null);
    }

    public static void report(Context context, String event, String source, String page, String adId, String adName,
                              String platform, String ritId, String adType, String ecpm) {
        send(context, event, new String[]{"source", "page", "ad_id", "ad_name", "platform", "rit_id", "ad_type", "ecpm"},
                new String[]{source, page, adId, adName, platform, ritId, adType, ecpm}, null);
    }

    /**
     * Keys and values are matched by index, so values must be at least as long as keys.
     */
    private static void send(Context context, String event, String[] keys, String[] values, ReportCallback callback) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // TextUtils.isEmpty is true for null and for empty strings. So report(ctx,
            // "ad_show_page", "", "home", "3") sends only page=home and ad_type=3.
            if (!TextUtils.isEmpty(values[i])) {
                fields.put(keys[i], values[i]);
            }
        }
        try {
            MobclickAgent.onEvent(context, event, fields);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        if (callback != null) {
            callback.success();
        }
    }
}

/*
 * Robolectric tests of small helpers: day-prefixed preference keys and size formatting. They also
 * cover cache sizes summed over files the test writes into the app's own directories and external
 * storage, and ad event reporting as recorded by MobclickAgent.getEvents. The size tests write
 * real files through write().
 */
package com.belsara.wifibutler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.belsara.wifibutler.report.AdEventReporter;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dayPrefixChangesWithTheDay() {
        // Milliseconds in a day: 24 x 60 x 60 x 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // A fixed instant keeps the test off the clock. One hour later must give the same key, and
        // one day later a different one.
        Date morning = new Date(1765843200000L);
        String today = AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY, morning);
        assertEquals(today, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY, new Date(morning.getTime() + 60 * 60 * 1000)));
        assertNotEquals(today, AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY, new Date(morning.getTime() + day)));
    }

    @Test
    public void formatSizeUnits() {
        // Under 1024 bytes the size prints whole with B. Above that it prints one decimal with the
        // largest unit: 1536 / 1024 gives 1.5KB, and 3L << 30 is 3 x 2^30, which gives 3.0GB.
        assertEquals("512B", CacheUtil.formatSize(512));
        assertEquals("1.5KB", CacheUtil.formatSize(1536));
        assertEquals("5.0MB", CacheUtil.formatSize(5L * 1024 * 1024));
        assertEquals("3.0GB", CacheUtil.formatSize(3L << 30));
    }

    @Test
    public void cacheSizesSumRealFiles() throws IOException {
        write(new File(context.getCacheDir(), "a.tmp"), 100);
        write(new File(context.getCacheDir(), "sub/b.dat"), 200);
        write(new File(context.getExternalCacheDir(), "c.dat"), 50);
        write(new File(context.getFilesDir(), "x.log"), 30);
        write(new File(context.getFilesDir(), "y.tmp"), 20);
        // 100 + 200 + 50 = 350: the nested sub/b.dat counts, as does the external cache, while the
        // files directory does not.
        assertEquals(350, CacheUtil.getCacheSize(context));
        // Only the temp files that the cache size leaves out.
        assertEquals(20, CacheUtil.getTempSize(context));
        // x.log in the files directory counts as log size.
        assertEquals(30, CacheUtil.getLogSize(context));

        // With no files written under the WeChat folder yet, the size is 0.
        assertEquals(0, CacheUtil.getWechatSize(context));
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        write(new File(wechat, "user1/cache/img"), 40);
        write(new File(wechat, "user1/video/v"), 60);
        // Of the 100 bytes written, the return holds only the 60 outside cache. The 40 under
        // user1/cache show up in the static wechatCacheSize, which is read only after this call.
        assertEquals(60, CacheUtil.getWechatSize(context));
        assertEquals(40, CacheUtil.wechatCacheSize);
    }

    @Test
    public void reportReachesAnalyticsWithItsFields() {
        // The two empty arguments add no field. The other values land under page, ad_id, platform,
        // rit_id, ad_type and ecpm, in that order.
        AdEventReporter.report(context, "ad_show_page", "", "6", "slot", "", "3", "rit", "1", "12.5");
        MobclickAgent.Event event = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
        assertEquals("ad_show_page", event.id);
        // Map.equals ignores order, so the LinkedHashMap only keeps the expected list readable.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("page", "6");
        fields.put("ad_id", "slot");
        fields.put("platform", "3");
        fields.put("rit_id", "rit");
        fields.put("ad_type", "1");
        fields.put("ecpm", "12.5");
        assertEquals(fields, event.fields);

        // A one-element array lets the anonymous callback set a flag from inside.
        final boolean[] succeeded = {false};
        AdEventReporter.report(context, "1", new AdEventReporter.ReportCallback() {
            @Override
            public void success() {
                succeeded[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        // The callback has run by the time report returns, so no waiting is needed.
        assertTrue(succeeded[0]);
    }

    private static void write(File file, int bytes) throws IOException {
        // Creates folders such as sub and user1/cache first, since FileOutputStream does not.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the length matters for the sizes.
            out.write(new byte[bytes]);
        }
    }
}

/*
 * Robolectric tests for the uninstall speedup screens and the phone speedup entry. Each test
 * builds an activity through its lifecycle and advances the main looper by a set number of
 * milliseconds with Looping.run. It then checks which views show, what the preferences hold and
 * whether the activity finishes. The choreographer is paused before every test, so frame-driven
 * animations move only as the tests advance time.
 */
package com.belsara.wifibutler.tenjin.view.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsara.wifibutler.Looping;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.util.AppPrefKeys;
import com.power.commonview.prefs.PrefsHelper;
import com.power.commonview.prefs.PrefsHelper2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    @Before
    public void pauseFrames() {
        // Paused, the choreographer runs frame callbacks only as the clock advances, so the
        // visibility checks before and after Looping.run see fixed states.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Throws NullPointerException when the id is not in the current layout, which fails the test.
     */
    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void cleanupPlaysCountsTheDaysVisitsAndShowsTheFinishedView() {
        // Both activities must behave alike, and each one raises the same daily counter, so this
        // loop is also what makes the count below reach 2.
        for (Class<? extends Activity> cls : new Class[]{UninstallActivity.class, UninstallAliasActivity.class}) {
            // setup() takes the activity through create, start and resume, so the cleanup begins
            // right away.
            Activity screen = Robolectric.buildActivity(cls).setup().get();
            assertEquals(View.VISIBLE, visibility(screen, R.id.rl_uninstalling));
            assertEquals(View.GONE, visibility(screen, R.id.iv_close));
            Looping.run(3000);
            assertEquals(View.GONE, visibility(screen, R.id.rl_uninstalling));
            assertEquals(View.VISIBLE, visibility(screen, R.id.rl_uninstalled));
            assertEquals(View.VISIBLE, visibility(screen, R.id.iv_close));
        }
        // The activity here is only built, not set up, and serves just as a Context. The key is
        // the day-prefixed ONLY_DAY key plus "_uninstall_speedup", starting from 0 and raised once
        // per screen above: 0 + 1 + 1 = 2.
        assertEquals(2, PrefsHelper.getInt(Robolectric.buildActivity(UninstallActivity.class).get(),
                AppPrefKeys.prefixed(AppPrefKeys.PrefKeys.ONLY_DAY) + "_uninstall_speedup", 0));
    }

    @Test
    public void closeTriesTheAdFirstAndThenCloses() {
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // 5000 ms is well past the 3000 ms the cleanup needs, so the close button already shows.
        Looping.run(5000);
        assertEquals(View.VISIBLE, visibility(screen, R.id.iv_close));
        // Back and the home key try the full-screen ad while none has been shown.
        screen.onBackPressed();
        // A close-system-dialogs broadcast with reason "homekey" imitates the home key; the 100 ms
        // run below lets the looper deliver it.
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Looping.run(100);
        assertFalse(screen.isFinishing());
        // The close button still gets its own ad attempt after back and home: the first click
        // leaves the screen open and only the second finishes it.
        screen.findViewById(R.id.iv_close).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneSpeedupEntryOpensThePhoneSpeedup() {
        Activity screen = Robolectric.buildActivity(PhoneSpeedupEntry.class).setup().get();
        assertEquals("手机加速", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        Looping.run(3000);
        assertEquals("手机加速成功", ((TextView) screen.findViewById(R.id.tv_finish_hint)).getText().toString());
        // Any positive time passes, so the check does not depend on the clock's actual value.
        assertTrue((long) PrefsHelper2.get(screen, "phone_speedup_last_time", 0L) > 0);
    }
}

/*
 * Runs one activity under Robolectric from the command line. It builds the intent from system
 * properties and runs the activity's setup. It then advances the paused main looper, walks every
 * window root to print the shown texts, and draws the last root into a PNG.
 */
package com.belsara.wifibutler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: Robolectric stands in for the phone. It starts the launcher activity
 * (or -Dlaunch.activity, with -Dlaunch.extras=key=value,...), runs the main looper for a few
 * seconds, prints the visible texts and the activity on top, and saves target/launch.png.
 * Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // With frames paused, drawing only happens as idleFor moves the clock, so animations
        // advance in step with the looper loop below.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        // An empty property uses the launcher intent from the manifest. A name that starts with
        // "." is appended to the package name, so ".Main" becomes the package name followed by
        // ".Main".
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        // Extras are comma-separated key=value pairs: "type=3,fromAct=splash" puts the int 3 and
        // the string "splash". Pairs without "=" are skipped, including the single "" from an
        // empty property. The limit of 2 keeps any later "=" inside the value.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                // Only an optional minus sign followed by digits counts as an int. A digit string
                // beyond the int range makes parseInt throw.
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        // The activity class is loaded by name from the intent's component, so that class must be
        // on the classpath where the launcher runs.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // 50 rounds of 20 ms real sleep plus 100 ms of looper time give 5 seconds of app time in
        // about one real second. The sleeps give worker threads time to post back.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // peekNextStartedActivity leaves the intent in the queue. The printed activity is still
        // the one built above, because nothing is actually launched.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("Activity on top: " + activity.getClass().getName()
                + (next != null ? " (it has started " + next.getComponent() + ")" : ""));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View top = null;
        // top ends as the last root listed, and only that window is drawn into the screenshot.
        for (String root : windows.getViewRootNames()) {
            top = windows.getRootView(root);
            System.out.println("Window " + root + ":");
            printTexts(top);
        }
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        File out = new File("target/launch.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree. Newlines in a text print as "
        // / " so that each view takes one line.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Tests the live wallpaper service and its engine. A shadow of WallpaperManager.getDrawable
 * returns whatever drawable a test stores, and engine() attaches a bare engine wrapper whose flag
 * picks preview or normal mode. BitmapHolder stands in for the surface, so drawn pixels can be
 * read back. The tests follow AppConfig.wallpaperActive through engine creation, surface
 * destruction and service destruction, check the preview hint toast and the OPPO start of
 * MainActivity, and pin the preview image chosen per maker, model and SDK. engine() also sets the
 * service field, so it must run before anything that uses it.
 */
package com.belsara.wifibutler.toolbox.wallpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.belsara.wifibutler.Looping;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.config.AppConfig;
import com.belsara.wifibutler.tenjin.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Native graphics mode makes Canvas really draw into Bitmaps, which the pixel checks below rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperServiceTest.ShadowSystemWallpaper.class)
public class WallpaperServiceTest {

    /** The system's current wallpaper, as a test sets it (Robolectric's own shadow needs SDK 36). */
    @Implements(WallpaperManager.class)
    public static class ShadowSystemWallpaper {
        /**
         * Static, so it outlives a single test; null stands for no wallpaper at all.
         */
        static Drawable wallpaper;

        @Implementation
        protected Drawable getDrawable() {
            return wallpaper;
        }
    }

    @Before
    public void noWallpaper() {
        // Clears any wallpaper a previous test set, so each test starts from the no-wallpaper
        // case.
        ShadowSystemWallpaper.wallpaper = null;
    }

    /**
     * A 5-bit channel keeps steps of 8, so a red of 0x15 (21) can come back as 16, off by 5. Alpha
     * is not compared.
     */
    private static void assertColor(int expected, int actual) {
        // The preview is decoded as RGB_565, so each channel may be off by a few steps.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /** A surface of 180 x 320 pixels backed by a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * Same size as getSurfaceFrame, so (179, 319) is the bottom-right pixel and (90, 160) the
         * centre.
         */
        final Bitmap bitmap = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        /**
         * Counts unlockCanvasAndPost calls, that is, the frames the engine has posted.
         */
        int posted;

        public Canvas lockCanvas() {
            // Every lock wraps the same bitmap, so all drawing lands where the test reads it and
            // nothing needs copying on post.
            return new Canvas(bitmap);
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            posted++;
        }

        /**
         * Callbacks are dropped, so the engine gets surface events only when a test calls them on
         * it directly.
         */
        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 180, 320);
        }

        public Surface getSurface() {
            // There is no real Surface, so only the canvas methods give the engine something to
            // draw on.
            return null;
        }
    }

    /**
     * Set by engine() or by previewImageIsChosenByMakerAndSdk, and read by preview() and the
     * onDestroy call.
     */
    private CommonWallpaperService service;

    /** An engine as the system attaches it, in preview or not. */
    private WallpaperService.Engine engine(boolean preview) throws Exception {
        // setupService creates the service and runs its onCreate before the engine is made.
        service = Robolectric.setupService(CommonWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // sun.misc.Unsafe.allocateInstance makes the hidden IWallpaperEngineWrapper without
        // running any constructor. All its fields therefore keep default values, and only
        // mIsPreview is set below.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        // WallpaperService.Engine.isPreview() reads this flag from the wrapper, so it decides
        // which path the engine takes.
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        return engine;
    }

    @Test
    public void engineDrawsTheSystemWallpaperScaledToTheSurface() throws Exception {
        // The wallpaper is half the surface in each direction, so the corner pixel is red only if
        // the engine scales it up to the whole surface: 90 x 2 = 180 and 160 x 2 = 320.
        Bitmap wallpaper = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        ShadowSystemWallpaper.wallpaper = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
        WallpaperService.Engine engine = engine(false);
        // The flag is already set once the engine exists, before any surface is created.
        assertTrue(AppConfig.wallpaperActive);
        BitmapHolder holder = new BitmapHolder();
        engine.onSurfaceCreated(holder);
        // Creating the surface posts exactly one frame.
        assertEquals(1, holder.posted);
        // An exact match is expected here because surface and wallpaper are both ARGB_8888 and the
        // colour is pure red.
        assertEquals(Color.RED, holder.bitmap.getPixel(179, 319));
        Looping.run(1500);
        // Outside preview, no hint toast appears within the same 1500 ms that brings it up in
        // preview mode.
        assertNull(ShadowToast.getLatestToast());

        engine.onSurfaceDestroyed(holder);
        // Outside preview, losing the surface clears the flag; the preview test shows the
        // opposite.
        assertFalse(AppConfig.wallpaperActive);
    }

    @Test
    public void engineFillsBlackWhenNoBitmapLoads() throws Exception {
        BitmapHolder holder = new BitmapHolder();
        // After @Before no wallpaper drawable is set, so the engine falls back to black, checked
        // at the centre pixel.
        engine(false).onSurfaceCreated(holder);
        assertEquals(Color.BLACK, holder.bitmap.getPixel(90, 160));
    }

    @Test
    public void previewDrawsThePreviewImageAndShowsTheHint() throws Exception {
        WallpaperService.Engine engine = engine(true);
        BitmapHolder holder = new BitmapHolder();
        engine.onSurfaceCreated(holder);
        // In preview the engine draws the bundled preview image rather than the system wallpaper,
        // which is null here.
        assertColor(Color.parseColor("#1565C0"), holder.bitmap.getPixel(179, 319));
        Looping.run(1500);
        // getLatestToast returns null when no toast was shown, so a missing hint fails here with a
        // NullPointerException. The hint is a toast whose custom view contains la_toast.
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.la_toast));

        // On Oppo, leaving the preview opens the app.
        ShadowBuild.setManufacturer("OPPO");
        engine.onSurfaceDestroyed(holder);
        // The start is read from the application's record of started intents and compared by class
        // name.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The wallpaper set from the preview runs on in the same service.
        assertTrue(AppConfig.wallpaperActive);
        // In preview, only destroying the service clears the flag.
        service.onDestroy();
        assertFalse(AppConfig.wallpaperActive);
    }

    @Test
    public void previewImageIsChosenByMakerAndSdk() {
        // Only the service is needed here; no engine is attached for the image choice.
        service = Robolectric.setupService(CommonWallpaperService.class);
        // These rows pin the table. Google gives the default image and samsung the vendor one.
        // Xiaomi "MI 8" gets the vendor image at SDK 27 and 28, but "MI 11" at 35 gets the
        // default. HUAWEI "ELE-AL00" gets the vendor image at 27 only, while "JSN-AL00" at 27 gets
        // the default.
        assertEquals(R.mipmap.wallpaper_preview, preview("Google", "Pixel", 35));
        assertEquals(R.mipmap.wallpaper_preview_vendor, preview("samsung", "SM-G9", 35));
        assertEquals(R.mipmap.wallpaper_preview_vendor, preview("Xiaomi", "MI 8", 28));
        assertEquals(R.mipmap.wallpaper_preview_vendor, preview("Xiaomi", "MI 8", 27));
        assertEquals(R.mipmap.wallpaper_preview, preview("Xiaomi", "MI 11", 35));
        assertEquals(R.mipmap.wallpaper_preview_vendor, preview("HUAWEI", "ELE-AL00", 27));
        assertEquals(R.mipmap.wallpaper_preview, preview("HUAWEI", "JSN-AL00", 27));
        assertEquals(R.mipmap.wallpaper_preview, preview("HUAWEI", "ELE-AL00", 28));
    }

    /**
     * Maker and model go through ShadowBuild. SDK_INT is a static final field, so it is changed by
     * reflection.
     */
    private int preview(String maker, String model, int sdk) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setModel(model);
        int saved = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // The finally puts the real SDK level back even if getPreviewResource throws, so later
        // rows and tests do not run at a faked level.
        try {
            return service.getPreviewResource();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", saved);
        }
    }
}

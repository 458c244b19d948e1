/*
 * Runs a live wallpaper that paints one still image each time an engine's surface is created, and
 * keeps the static flag AppConfig.wallpaperActive. Each WallpaperEngine is an inner class, so it
 * calls the service's getPreviewResource and showPreviewHint directly. In preview the engine
 * schedules a gesture-hint toast and paints a bundled image picked by ROM and SDK level. When
 * running for real it copies the current system wallpaper, and when no usable bitmap comes back it
 * paints black. On OPPO ROMs, closing a preview opens MainActivity.
 */
package com.belsara.wifibutler.toolbox.wallpg;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.butler.model.AdsLog;
import com.butler.model.AdsUtils;
import com.butler.model.AppContext;
import com.butler.model.intent.IntentUtils;
import com.butler.model.utils.PhoneInfoUtil;
import com.butler.model.utils.RomUtil;
import com.belsara.wifibutler.R;
import com.belsara.wifibutler.config.AppConfig;
import com.belsara.wifibutler.tenjin.WifiButlerApp;
import com.belsara.wifibutler.tenjin.view.MainActivity;
import com.power.commonview.utils.DensityUtil;

public class CommonWallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsLog.d("CleanWallpaperService onCreate");
        // Set when the service is created and cleared when a running (not preview) engine's
        // surface or the service is destroyed.
        AppConfig.wallpaperActive = true;
    }

    /**
     * A fresh engine is returned for every request, so a preview and the running wallpaper each
     * get their own engine and their own isPreview() value.
     */
    @Override
    public Engine onCreateEngine() {

        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Service teardown clears the flag whichever engines existed.
        AppConfig.wallpaperActive = false;
    }

    /**
     * 预览时使用的壁纸图片资源，按机型选择
     */
    public int getPreviewResource() {
        // Huawei gets the first image only on SDK 27 and only when the reported model differs from
        // the one excluded model. MIUI gets it on SDK 27 or 28, and Samsung always does. Every
        // other case, Huawei on SDK 28 included, returns the second image. A missing "model" entry
        // gives null, which never equals the literal, so it counts as not excluded.
        if (RomUtil.isHuaWei()) {
            if (Build.VERSION.SDK_INT == 27 && !"JSN-AL00".equals(PhoneInfoUtil.getCommonPhoneInfos(AppContext.get()).get("model"))) {
                return 2131558416;
            }
        } else if (RomUtil.isMiui()) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == 28) { //9.0
                return 2131558416;
            }
            if (sdk == 27) { //8.1
                return 2131558416;
            }
        } else if (RomUtil.isSamsung()) {
            return 2131558416;
        }
        return 2131558481;
    }

    // 预览时显示手势引导提示
    @SuppressLint("WrongConstant")
    public void showPreviewHint(boolean isPreview) {
        AdsLog.d("ResetWallpaperService onSurfaceCreated");
        // Only previews get a toast. The branches differ just in layout and placement: Huawei on
        // SDK 27 with a non-excluded model, MIUI and Samsung use one layout, while the remaining
        // Huawei cases and all other ROMs use the other.
        if (isPreview) {
            // The toast and its view are built on the context held by WifiButlerApp.instance,
            // which must already be set when a preview surface appears.
            final Toast toast = new Toast(WifiButlerApp.instance.getContext());
            if (RomUtil.isHuaWei()) {
                if (Build.VERSION.SDK_INT == 27 && !"JSN-AL00".equals(PhoneInfoUtil.getCommonPhoneInfos(AppContext.get()).get("model"))) {
                    View hintView = LayoutInflater.from(WifiButlerApp.instance.getContext()).inflate(2131493198, null);
                    LottieAnimationView animationView = hintView.findViewById(R.id.la_toast);
                    animationView.setImageAssetsFolder("bz_fill/");
                    animationView.setAnimation("bz_hand.json");
                    animationView.playAnimation();
                    toast.setView(hintView);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, DensityUtil.dp2px(WifiButlerApp.instance.getContext(), 40.0), 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    // new Handler() binds to the calling thread's looper, so the toast shows on
                    // that thread 1000 ms later. The Lottie animation is started before that and
                    // is already running when the toast appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.show();
                        }
                    }, 1000);
                } else {
                    View hintView = LayoutInflater.from(WifiButlerApp.instance.getContext()).inflate(2131493197, null);
                    LottieAnimationView animationView = hintView.findViewById(R.id.la_toast);
                    animationView.setImageAssetsFolder("bz_fill/");
                    animationView.setAnimation("bz_hand.json");
                    animationView.playAnimation();
                    toast.setView(hintView);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, DensityUtil.dp2px(WifiButlerApp.instance.getContext(), 40.0), 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.show();
                        }
                    }, 1000);
                }
            } else if (RomUtil.isMiui()) {
                View hintView = LayoutInflater.from(WifiButlerApp.instance.getContext()).inflate(2131493198, null);
                LottieAnimationView animationView = hintView.findViewById(R.id.la_toast);
                animationView.setImageAssetsFolder("bz_fill/");
                animationView.setAnimation("bz_hand.json");
                animationView.playAnimation();
                toast.setView(hintView);
                // MIUI pins the hint to the top-right corner, 2 dp down. The other branches place
                // it at the bottom centre and pass 40 dp as the x offset.
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, DensityUtil.dp2px(WifiButlerApp.instance.getContext(), 2.0));
                toast.setDuration(Toast.LENGTH_LONG);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 1000);
            } else if (RomUtil.isSamsung()) {
                View hintView = LayoutInflater.from(WifiButlerApp.instance.getContext()).inflate(2131493198, null);
                LottieAnimationView animationView = hintView.findViewById(R.id.la_toast);
                animationView.setImageAssetsFolder("bz_fill/");
                animationView.setAnimation("bz_hand.json");
                animationView.playAnimation();
                toast.setView(hintView);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, DensityUtil.dp2px(WifiButlerApp.instance.getContext(), 40.0), 0);
                toast.setDuration(Toast.LENGTH_LONG);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 1000);
            } else {
                View hintView = LayoutInflater.from(WifiButlerApp.instance.getContext()).inflate(2131493197, null);
                LottieAnimationView animationView = hintView.findViewById(R.id.la_toast);
                animationView.setImageAssetsFolder("bz_fill/");
                animationView.setAnimation("bz_hand.json");
                animationView.playAnimation();
                toast.setView(hintView);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, DensityUtil.dp2px(WifiButlerApp.instance.getContext(), 40.0), 0);
                toast.setDuration(Toast.LENGTH_LONG);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 1000);
            }
            AdsLog.d("Wallpaper is Preview");
        } else {
            AdsLog.d("Wallpaper is not Preview");
        }
    }

    public class WallpaperEngine extends WallpaperService.Engine {

        /**
         * Delegates to the service, so each decode asks again for the ROM-specific preview image.
         */
        private int resolvePreviewResource() {
            return getPreviewResource();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size or format changes are only passed on. Nothing is redrawn, so the surface keeps
            // what onSurfaceCreated drew.
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The hint is scheduled before drawing. For a non-preview engine this call only logs.
            showPreviewHint(isPreview());
            //获取画布Canvas
            Canvas canvas = holder.lockCanvas();
            // lockCanvas may return null when the surface cannot be locked. Then nothing is loaded
            // or drawn, and no unlock is attempted, because unlockCanvasAndPost is only valid
            // after a successful lock.
            Bitmap bitmap = null;
            if (null != canvas) {
                //加载图片
                bitmap = loadWallpaperBitmap(canvas.getWidth(), canvas.getHeight());
            }
            // The bitmap is stretched to exactly the canvas size with filtering, without keeping
            // its aspect ratio. For example, a 1080x1920 wallpaper on a 1440x2560 canvas scales by
            // 4/3 both ways, while a 1080x2340 one is stretched unevenly. A recycled bitmap is
            // treated like a missing one.
            if (null != canvas && null != bitmap && !bitmap.isRecycled()) {
                //在画布上画图
                canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), true),
                        0, 0, new Paint());
                // 解锁Canvas，并且通知Surface更新视图
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //加载失败需要绘制默认颜色
            } else if (null != canvas) {
                // Reached when loading failed or gave a recycled bitmap. The locked canvas is
                // still filled black and posted so the lock taken above is released.
                AdsLog.d("ResetWallpaperService Bitmap is null");
                canvas.drawColor(Color.BLACK);
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // A preview going away leaves the wallpaper set from it running in this service.
            if (!isPreview()) {
                AppConfig.wallpaperActive = false;
            }
            // Only on OPPO ROMs, the end of a preview surface opens MainActivity through
            // startActivitySafe from the application context.
            if (isPreview() && RomUtil.isOppo()) {
                IntentUtils.startActivitySafe(AppContext.get(), MainActivity.class);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility changes are only logged. The wallpaper is not redrawn when it becomes
            // visible again.
            AdsLog.d("ResetWallpaperService onVisibilityChanged,visible=" + visible);
        }

        /**
         * 加载壁纸
         */
        private Bitmap loadWallpaperBitmap(int width, int height) {
            // The preview path decodes the bundled image at full size (inSampleSize 1) in RGB_565,
            // two bytes per pixel instead of four: a 1080x2340 image needs about 5.05 MB rather
            // than 10.1 MB. Catching Throwable also turns an OutOfMemoryError into null, which the
            // caller paints black.
            if (isPreview()) {
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    //获取预览图Bitmap
                    bitmap = BitmapFactory.decodeResource(AdsUtils.getContext().getResources(),
                            resolvePreviewResource(), options);
                } catch (Throwable e) {
                    bitmap = null;
                }
                return bitmap;
            } else {
                // The system wallpaper drawable is cast to BitmapDrawable. If it is null, another
                // drawable type, or the call throws, the exception is printed and the null result
                // leads to the black fill.
                Bitmap bitmap;
                try {
                    // 获得系统当前桌面壁纸
                    bitmap = ((BitmapDrawable) WallpaperManager.getInstance(
                            AdsUtils.getContext()).getDrawable()).getBitmap();
                } catch (Exception e) {
                    bitmap = null;
                    e.printStackTrace();
                }
                return bitmap;
            }

        }
    }
}

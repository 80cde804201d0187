/*
 * Plays an animated weather scene behind the launcher from a zip of screen elements, copied from
 * the app's assets into the gadget directory when absent. onStart loads the zip into a
 * ScreenElementRoot and adds a full-size ScreenElementView, and clear tears them down and marks
 * the view closed. The launcher's onPause, onResume and onDestroy calls pause, resume or end the
 * scene. An hourly alarm path reaches restartIfClosed to reopen a closed scene. Visibility cycles
 * through a fade-in over fadeDuration and a hide queued after hideDelay. getBackgroundBitmap
 * renders or loads a screen-sized still of the scene, chosen by weather name and time of day.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import ming.util.MiuiFileUtils;
import com.miui.home.prefs.ThemeStorage;
import com.miui.weather.provider.WeatherUri;
import com.miui.weather.provider.SelectedCityUri;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;
import com.xiaomi.common.library.thread.UiThread;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementView;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

public class WeatherBackground extends FrameLayout {
    public static String defaultWallpaper = "default_Wallpaper";
    /**
     * Destination of the animation zip. copyDefaultAni fills it when it doesn't exist, and every
     * onStart loads from it.
     */
    public static final String weatherAniPath = ThemeStorage.getGadgetDir() + File.separator + 
            "weather_ani.zip";

    private ScreenElementRoot screenElementRoot;
    private ScreenElementContext screenContext;
    private ScreenElementView screenView;
    /**
     * Resource manager reading the zip; a new one is made on each onStart and finished by clear.
     */
    ResourceManager timeline;
    Bitmap mBitmap;
    /**
     * Weather name in the still image's file name. Only "0" and "1" drop the cached bitmap when
     * day and night switch.
     */
    String bitmapName = "0";
    String bitmapPath;
    /**
     * Day or night state when the cache was last dropped for names "0" and "1".
     */
    boolean lastNight = false;

    private ContentObserver weatherObserver = new WeatherSettingsObserver(
            this, new Handler());

    /**
     * True until onStart loads the scene, and again after clear.
     */
    private boolean closed = true;
    /**
     * Cleared by scheduleHide so later visibility updates don't queue a second hide.
     */
    boolean canHide = true;
    /**
     * Cleared by fadeIn and set again by onStart, so each start fades in at most once.
     */
    private boolean canShow = true;
    /**
     * Fade length, and the delay before hideRunnable runs, both in milliseconds.
     */
    static int fadeDuration = 3000;
    private static int hideDelay = 5000;

    boolean resumed = false;
    /** A hide that came while paused; it runs on the next resume. */
    boolean fadePending = false;
    /** The launcher that shows this view (Launcher.buildWeatherBackground sets it). */
    Launcher mLauncher;

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public WeatherBackground(Context context, String bitmapName) {
        super(context);
    }

    /**
     * Drawing is turned on so onDraw runs, where a paused scene view is resumed.
     */
    public WeatherBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * All of this runs only on new APIs: the zip is copied, the scene is started and loaded if
     * animation is on, and both observers are registered. On older APIs the view stays closed with
     * no observers.
     */
    @Override
    protected void onFinishInflate() {
        if (DeviceUtils.isNewApi()) {
            copyDefaultAni();
            if (Launcher.isEnableWeatherAnimation()) {

                onStart();
                loadAnimationAsync();
            }

            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver
                    .registerContentObserver(SelectedCityUri.CONTENT_URI, true,
                            weatherObserver);
            contentResolver
                    .registerContentObserver(WeatherUri.CONTENT_URI, true,
                            weatherObserver);
            
            if (DeviceUtils.isNewApi()) {
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        }
        
    }

    /**
     * Copies only when the file is missing, so an existing zip is never overwritten. IO errors are
     * only logged.
     */
    private void copyDefaultAni() {
        File file = new File(weatherAniPath);
        if (!file.exists()) {
            try {
                InputStream is = mContext.getAssets().open(
                        "gadget" + File.separator
                                + "weather_ani.zip");
                if (is != null) {
                    writeZipFile(is, file);
                    is.close();
                }
            } catch (IOException e) {
                Log.e("WeatherBackground", "copy Weather_ani.zip Files failed", e);
            }
        }
    }

    /**
     * Creates the parent directories with mode 508 and copies only if the directory then exists.
     * The copied file gets the same mode.
     */
    public void writeZipFile(InputStream in, File zipFile) {
        if (in != null && zipFile != null) {
            MiuiFileUtils
                    .mkdirs(zipFile.getParentFile(), 508, -1, -1);
            if (zipFile.getParentFile().exists()) {
                MiuiFileUtils.copyToFile(in, zipFile);
                MiuiFileUtils.setPermissions(zipFile.getAbsolutePath(),
                        508, -1, -1);
            }
        }
    }

    /**
     * Posts WeatherFetchTask to the UI thread.
     */
    public void loadAnimationAsync() {
        UiThread.post(new WeatherFetchTask(this));
    }

    /**
     * Reopens the animation only when it is closed and weather animation is on. Visibility is
     * re-evaluated only while resumed.
     */
    final void restartIfClosed() {
        if (isClosed() && Launcher.isEnableWeatherAnimation()) {
            onStart();
            if (resumed) {
                updateVisibility();
            }
        }
    }

    /**
     * Pauses the scene view only while the scene is open. Setting resumed to false makes
     * restartIfClosed skip visibility changes.
     */
    public void onPause() {
        resumed = false;
        if (!isClosed() && screenView != null) {
            screenView.onPause();
        }
    }

    /**
     * A deferred hide runs first. Then an open scene gets the "resume" command under a lock on its
     * root, and its view resumes before visibility is re-evaluated.
     */
    public void onResume() {
        resumed = true;
        if (fadePending) {
            fadePending = false;
            hideRunnable.run();
        }
        if (!isClosed()) {
            if (screenElementRoot != null) {
                synchronized (screenElementRoot) {
                    screenElementRoot.onCommand("resume");
                }
            }
            if (screenView != null) {
                screenView.onResume();
            }
            updateVisibility();
        }
    }

    /**
     * Example: right after onStart, canShow is true, so the first call fades in. A later call,
     * with canShow false and canHide true, queues the hide.
     */
    private void updateVisibility() {
        if (shouldShow()) {
            fadeIn();
        } else if (shouldHide()) {
            scheduleHide();
        }
    }

    /**
     * Each draw resumes a paused scene view while the scene is open, so a redraw alone restarts
     * the animation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (screenView != null && screenView.isPaused() && !closed) {
            screenView.onResume();
        }
    }

    /**
     * Releases the view, root and resource manager in that order, drops the cached bitmap and
     * hides the view. onStart must run again before anything animates.
     */
    public void clear() {
        if (screenView != null) {
            screenView.cleanUp();
            screenView = null;
        }
        if (screenElementRoot != null) {

            screenElementRoot.finish();
            screenElementRoot = null;
        }
        if (timeline != null) {
            timeline.finish(false);
            timeline = null;
        }
        mBitmap = null;
        removeAllViews();
        setVisibility(View.GONE);
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
    
    /**
     * A new ResourceManager is created on every start. Load errors are only printed, and the view
     * stays closed when load fails.
     */
    public void onStart() {
        timeline = new ResourceManager(
                new ZipResourceLoader(weatherAniPath), 1000L, 0L);
        screenContext = new ScreenElementContext(
                mContext.getApplicationContext(), timeline);
        try {
            screenElementRoot = new ScreenElementRoot(screenContext);
            screenElementRoot.load();
        } catch (Exception e) {
            e.printStackTrace();
            screenElementRoot = null;
        }

        if (screenElementRoot != null) {
            if (screenView == null) {
                screenView = new ScreenElementView(
                        mContext, screenElementRoot);
                screenView.setFocusable(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                this.addView(screenView, lp);
            }
            closed = false;
            canShow = true;
        }
    }

    /**
     * The path is the weather directory plus an optional "night_" prefix, bitmapName and ".jpg",
     * for example night_2.jpg at hour 20 with name "2". A cached bitmap is reused. Otherwise the
     * file is decoded if it exists, or the scene is rendered into a screen-sized RGB_565 bitmap
     * and handed to WeatherBitmapSaveTask on a new thread. Returns null when nothing is cached and
     * the view is closed.
     */
    public Bitmap getBackgroundBitmap() {
        if (isNightTime())
            bitmapPath = ThemeStorage.getWeatherDir()
                    + File.separator + "night_" + bitmapName + ".jpg";
        else
            bitmapPath = ThemeStorage.getWeatherDir()
                    + File.separator + bitmapName + ".jpg";

        // Other names keep their cached bitmap across day and night, and lastNight is updated only
        // for these two.
        if (isNightTime() != lastNight) {
            if (bitmapName.equals(Integer.toString(0)) || bitmapName.equals(Integer.toString(1))) {
                mBitmap = null;
                lastNight = isNightTime();
            }
        }

        if (mBitmap == null) {
            if (closed)
                return null;
            File file = new File(bitmapPath);
            if (!file.exists()) {
                Resources resource = mContext.getResources();
                Bitmap bitmap = Bitmap.createBitmap(
                        resource.getDisplayMetrics().widthPixels,
                        resource.getDisplayMetrics().heightPixels,
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                screenElementRoot.render(canvas);
                new Thread(new WeatherBitmapSaveTask(this, bitmap)).start();
                mBitmap = bitmap;
            } else {
                mBitmap = BitmapFactory.decodeFile(bitmapPath);
            }
        }

        return mBitmap;
    }

    /**
     * Schedules WeatherRefreshTask on the UI thread two seconds later.
     */
    final void postLoad() {
        UiThread.postDelayed(new WeatherRefreshTask(this), 2000);
    }

    public void onDestroy() {
        // Any exception from unregistering the observer is ignored.
        clear();
        try {
            mContext.getContentResolver().unregisterContentObserver(
                    weatherObserver);
        } catch (Exception e) {
            // nothing to do.
        }
    }

    /**
     * Night runs from 18:00 through 05:59 local time. Hours 18 and 5 count as night; hours 17 and
     * 6 count as day.
     */
    public boolean isNightTime() {
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        if (h >= 18 || h < 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A hide is due only while the scene is open and none is queued.
     */
    final boolean shouldHide() {
        return canHide && !closed;
    }

    private boolean shouldShow() {
        return canShow && getVisibility() != View.VISIBLE;
    }

    final void scheduleHide() {
        postDelayed(hideRunnable, hideDelay);
        canHide = false;
    }

    /**
     * Makes the view visible and animates alpha from 0 to 1 over fadeDuration.
     * WeatherFadeAnimationListener receives the animation events.
     */
    private void fadeIn() {
        canShow = false;
        setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(fadeDuration);
        alphaAnimation.setAnimationListener(new WeatherFadeAnimationListener(this));
        startAnimation(alphaAnimation);
    }
    
    /**
     * Run by scheduleHide after hideDelay, or directly from onResume for a deferred hide.
     */
    Runnable hideRunnable = new WeatherFadeTask(this);

    /**
     * Wakes the weather receiver every hour; it refreshes the weather and then this animation
     * through onTimeTrigger.
     */
    public static void setWeatherAnimationTimer(Context context) {
        // The first alarm is due one hour from now, then about hourly. RTC alarms don't wake a
        // sleeping device, and inexact ones may be shifted by the system.
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(android.app.AlarmManager.RTC, System.currentTimeMillis() + android.app.AlarmManager.INTERVAL_HOUR,
                android.app.AlarmManager.INTERVAL_HOUR, weatherTimer(context));
    }

    /**
     * Cancels by rebuilding the same PendingIntent, which matches on request code 1 and the same
     * target.
     */
    public static void cancelWeatherAnimationTimer(Context context) {
        ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(weatherTimer(context));
    }

    private static android.app.PendingIntent weatherTimer(Context context) {
        return android.app.PendingIntent.getBroadcast(context, 1, // not 0, the weather alarm's own
                new Intent(context, com.miui.weather.service.ServiceUpdateWeather.class),
                android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Does nothing without a launcher or a weather background; otherwise reopens the scene only if
     * it is closed.
     */
    public static void onTimeTrigger(Context context) {
        Launcher launcher = LauncherApplication.getLauncher(context);
        if (launcher != null) {
            WeatherBackground weatherBackground = launcher
                    .getWeatherBackground();
            if (weatherBackground != null) {
                Log.i("WeatherBackground", "from time trigger");
                weatherBackground.restartIfClosed(); 
            }
        }
    }

    /**
     * Drops the scene view's display list and the cached bitmap, and clears the resource manager
     * without finishing it. Unlike clear, it leaves closed unchanged.
     */
    public void release() {
        ViewUtils.clearDisplayList(screenView);
        mBitmap = null;
        if (timeline != null) {
            timeline.clear();
        }
    }

    /**
     * Recomputes the path and loads or renders a bitmap if the cache is empty. The result is kept
     * only in mBitmap.
     */
    public void refreshBackground() {
        getBackgroundBitmap();
    }
}

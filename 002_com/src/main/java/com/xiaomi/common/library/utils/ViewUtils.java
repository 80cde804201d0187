/*
 * Gathers view and window helpers: process-name lookups, switching on hardware acceleration, and
 * releasing hardware rendering resources. Others clear private framework caches through reflection
 * or read cached display metrics and bar heights. releaseHardwareMemory is the entry for the
 * hardware path. It compares the foreground task's process with this one and, only when they
 * differ, goes through releaseHardware to destroyHardwareResources, which reaches the window
 * manager's views and roots by reflection. The metric getters cache their first reading in static
 * fields and read the context from AppContext, so AppContext.init must have run.
 */
package com.xiaomi.common.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.CursorAdapter;

import com.miui.selterix.R;
import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * Zero marks each metric cache as not yet read. Once set, a value is kept for the life of the
     * process, so width and height stay as first read even after rotation.
     */
    private static float cachedDensity = 0;
    private static int cachedDensityDpi = 0;
    private static int cachedScreenWidth = 0;
    private static int cachedScreenHeight = 0;
    static int cachedRotation = -1;
    static int cachedOrientation = -1;
    /**
     * Shared Rect reused by getStatusBarHeight; each call overwrites it.
     */
    private static Rect visibleFrame = new Rect();

    /**
     * Returns an empty string when no running process has this pid, unlike
     * ProcessUtils.lookupProcessName, which returns null.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
            if (proc.pid == pid) {
                return proc.processName;
            }
        }
        return "";
    }

    /**
     * Takes the single most recent task, resolves its base intent to an activity and returns that
     * activity's process name. An empty string comes back when there is no task, no resolvable
     * activity or no activity info.
     */
    public static String getTopProcessName(Activity activity) {
        ActivityManager forGroundManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = activity.getPackageManager();
        List<ActivityManager.RecentTaskInfo> lsTask = forGroundManager.getRecentTasks(1,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (lsTask == null || lsTask.size() <= 0) {
            return "";
        }
        ActivityManager.RecentTaskInfo top = lsTask.get(0);
        if (top == null) {
            return "";
        }

        Intent actIntent = top.baseIntent;
        ResolveInfo resolveInfo = pm.resolveActivity(actIntent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return "";
        }
        return resolveInfo.activityInfo.processName;
    }

    public static void enableHardwareAcceleration(Activity activity) {
        // Skipped on model X909 and when DeviceUtils reports no hardware acceleration support.
        // Passing the flag as both value and mask sets only that bit and leaves the other window
        // flags unchanged.
        if (!"X909".equals(Build.MODEL)) {
            if (DeviceUtils.supportsHardwareAcceleration()) {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
    }

    /**
     * Calls the framework's private View.clearDisplayList through ReflectionUtils when DeviceUtils
     * reports display-list support; a null view does nothing.
     */
    public static void clearDisplayList(View root) {
        if (root != null && DeviceUtils.supportsDisplayLists()) {
            ReflectionUtils.callPrivateMethod(View.class, root, "clearDisplayList");
        }
    }

    /**
     * Walks the tree depth first, releasing each view's display list, hardware resources and
     * drawing cache before its children are visited.
     */
    public static void destroyViewHardware(View root) {
        if (root != null && DeviceUtils.supportsDisplayLists()) {
            ReflectionUtils.callPrivateMethod(View.class, root, "clearDisplayList");
            ReflectionUtils.callPrivateMethod(View.class, root, "destroyHardwareResources");
            root.destroyDrawingCache();
            if (root instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) root;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    destroyViewHardware(vg.getChildAt(i));
                }
            }
        }
    }

    /**
     * Acts only off legacy platforms, and only when the foreground task's process name differs
     * from the current one, so nothing is released while this process owns the most recent task.
     * getTopProcessName is called a second time just for the log line.
     */
    public static void releaseHardwareMemory(ViewManager thiz, Activity activity) {
        if (!DeviceUtils.isLegacyPlatform()) {
            if (!getTopProcessName(activity).equals(getCurrentProcessName(activity))) {
                Log.i(TAG, "releaseHAMemory on android "
                        + Build.VERSION.SDK_INT + " in process : "
                        + getTopProcessName(activity));
                releaseHardware(thiz);
            }
        }
    }

    private static void releaseHardware(ViewManager thiz) {
        // Repeats the legacy-platform check and also skips model X909 before touching window
        // internals.
        if (!DeviceUtils.isLegacyPlatform() && !"X909".equals(Build.MODEL)) {
            destroyHardwareResources(thiz);
        }
    }

    /**
     * Chooses the window-manager object to read. With hardware acceleration support and no
     * WindowManagerImpl passed in, it calls WindowManagerImpl.getDefault(). Otherwise it calls
     * WindowManagerGlobal.getInstance() when that class exists, with clsWM switched to it. If
     * neither method is found, it uses the passed WindowManagerImpl itself, which may be null.
     * Exceptions other than the four caught types, such as a ClassCastException from the field
     * casts, propagate to the caller.
     */
    private static void destroyHardwareResources(ViewManager thiz) {
        try {
            Object wmInstance = null;
            Method methodGetInstance = null;
            WindowManagerImpl wm = null;
            if (thiz != null) {
                if (thiz instanceof WindowManagerImpl) {
                    wm = (WindowManagerImpl) thiz;
                }
            }

            Class<?> clsWM = ReflectionUtils.loadClassNoThrow(
                    ViewUtils.class.getClassLoader(),
                    "android.view.WindowManagerImpl");
            if (DeviceUtils.supportsHardwareAcceleration() && wm == null) {
                methodGetInstance = ReflectionUtils.findMethodNoThrow(clsWM, "getDefault");
            } else if (DeviceUtils.hasWindowManagerGlobal()) {
                clsWM = ReflectionUtils.loadClassNoThrow(
                        ViewUtils.class.getClassLoader(),
                        "android.view.WindowManagerGlobal");
                methodGetInstance = ReflectionUtils.findMethodNoThrow(clsWM, "getInstance");
            }

            if (methodGetInstance != null) {
                wmInstance = methodGetInstance.invoke(null, (Object[]) null);
            }else{
                Log.e(TAG, "destroyHardwareResources methodGetInstance is null");
                wmInstance = wm;
            }

            if (wmInstance != null && clsWM != null) {
                View[] views = null;
                // mViews is read either as an ArrayList or as a plain array, depending on
                // DeviceUtils.hasWindowViewLists, and copied into a View array.
                Field field = clsWM.getDeclaredField("mViews");
                if (field == null) {
                    Log.e(TAG, "destroyHardwareResources: mViews is null");
                    return;
                }
                field.setAccessible(true);
                if (DeviceUtils.hasWindowViewLists()) {
                    ArrayList<View> ary = (ArrayList<View>) field
                            .get(wmInstance);
                    int count = ary.size();
                    views = new View[count];
                    ary.toArray(views);
                } else {
                    views = (View[]) field.get(wmInstance);
                }
                ViewRootImpl[] roots = null;
                // mRoots is read the same way. The loops below index it with the length of views,
                // so both fields must list the same number of entries in the same order.
                field = clsWM.getDeclaredField("mRoots");
                if (field == null) {
                    Log.e(TAG, "destroyHardwareResources: mRoots is null");
                    return;
                }
                field.setAccessible(true);
                if (DeviceUtils.hasWindowViewLists()) {
                    ArrayList<ViewRootImpl> ary = (ArrayList<ViewRootImpl>) field
                            .get(wmInstance);
                    int count = ary.size();
                    roots = new ViewRootImpl[count];
                    ary.toArray(roots);
                } else {
                    roots = (ViewRootImpl[]) field.get(wmInstance);
                }

                Class<?> clsR = ReflectionUtils.loadClassNoThrow(
                        ViewUtils.class.getClassLoader(),
                        "android.view.ViewRootImpl");
                Method methodDestroyLayers = ReflectionUtils.findMethodNoThrow(clsR,
                        "destroyHardwareLayers");
                Method methodCleanupGL = ReflectionUtils.findMethodNoThrow(clsR,
                        "terminateHardwareResources");
                if (views != null && methodDestroyLayers != null
                        && methodCleanupGL != null) {
                    int count = views.length;
                    // All roots have their hardware layers destroyed in a first pass before any
                    // root's hardware resources are terminated in a second pass.
                    synchronized (views) {
                        for (int i = 0; i < count; i++) {
                            methodDestroyLayers.invoke(roots[i],
                                    (Object[]) null);
                        }
                        for (int i = 0; i < count; i++) {
                            methodCleanupGL.invoke(roots[i],
                                    (Object[]) null);
                        }
                    }
                    Class<?> clsHR = ReflectionUtils.loadClassNoThrow(
                            ViewUtils.class.getClassLoader(),
                            "android.view.HardwareRenderer");
                    Method methodTrimMemory = clsHR == null ? null
                            : ReflectionUtils.findMethodNoThrow(clsHR, "trimMemory", int.class);
                    if (methodTrimMemory != null) {
                        // trimMemory is static, so the receiver passed to invoke is ignored;
                        // TRIM_MEMORY_COMPLETE is the highest trim level ComponentCallbacks2
                        // defines.
                        methodTrimMemory.invoke(clsHR,
                                ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                    } else {
                        Log.e(TAG, "destroyHardwareResources: trimMemory is null");
                    }
                } else {
                    Log.e(TAG,
                            "destroyHardwareLayers or terminateHardwareResources is null");
                }
            } else {
                Log.e(TAG,
                        "destroyHardwareResources: wmGlobal or clsWMG is null");
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "destroyHardwareResources", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "destroyHardwareResources", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "destroyHardwareResources", e);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "destroyHardwareResources", e);
        }
    }

    /**
     * Empties the private mDrawableCache of the given Resources by reflection. Any failure, such
     * as the field being absent or of another type, is logged at info level and ignored.
     */
    public static void destroyDrawableCache(Resources res) {
        try {
            Class<?> thiz = ClassLoader.getSystemClassLoader()
                    .loadClass("android.content.res.Resources");
            Field field = thiz.getDeclaredField("mDrawableCache");
            field.setAccessible(true);
            LongSparseArray<WeakReference<ConstantState>> cache = (LongSparseArray<WeakReference<ConstantState>>) field
                    .get(res);
            cache.clear();
        } catch (Exception e) {
            Log.i(TAG, "destroyDrawableCache", e);
        }


    }

    /**
     * Sets the adapter's private mContext to null by reflection; failures are logged and ignored.
     */
    public static void destroyCursorAdapter(CursorAdapter adapter) {
        try {
            Class<?> thiz = ClassLoader.getSystemClassLoader()
                    .loadClass("android.widget.CursorAdapter");
            Field field = thiz.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(adapter, null);
        } catch (Exception e) {
            Log.i(TAG, "destroyCA", e);
        }
    }

    /**
     * Reads the static mInstance of InputMethodManager, then nulls its current root view, served
     * view and next served view in that order. If one step throws, the fields already cleared stay
     * cleared and the rest are left as they were.
     */
    public static void destroyInputMethodManager() {
        try {
            Class<?> thiz = ClassLoader.getSystemClassLoader()
                    .loadClass("android.view.inputmethod.InputMethodManager");
            Field field = thiz.getDeclaredField("mInstance");
            field.setAccessible(true);
            Object instance = field.get(null);
            field = thiz.getDeclaredField("mCurRootView");
            field.setAccessible(true);
            field.set(instance, null);

            field = thiz.getDeclaredField("mServedView");
            field.setAccessible(true);
            field.set(instance, null);

            field = thiz.getDeclaredField("mNextServedView");
            field.setAccessible(true);
            field.set(instance, null);
        } catch (Exception e) {
            Log.i(TAG, "destroyIMM", e);
        }
    }

    public static float getDensity() {
        // Queries the default display only while the cache is 0; all four metric getters read the
        // metrics the same way.
        if (cachedDensity == 0)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            cachedDensity = metrics.density;
        }

        return cachedDensity;
    }

    public static int getDensityDpi() {
        if (cachedDensityDpi == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            cachedDensityDpi = metrics.densityDpi;
        }

        return cachedDensityDpi;
    }

    public static int getScreenWidth() {
        if (cachedScreenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            cachedScreenWidth = metrics.widthPixels;
        }

        return cachedScreenWidth;
    }

    public static int getScreenHeight() {
        if (cachedScreenHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            cachedScreenHeight = metrics.heightPixels;
        }

        return cachedScreenHeight;
    }

    /**
     * Uses the top of the window's visible display frame as the status bar height, for example 48
     * when the frame starts at y = 48. A null activity or a frame top of 0 or less gives 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity != null) {
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.top > 0) {
                statusBarHeight = visibleFrame.top;
            }
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no navigation_bar_height dimen, and then
        // the app's own default_navigation_bar_height resource is used.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }

        return res
                .getDimensionPixelSize(R.dimen.default_navigation_bar_height);
    }
}

/*
 * Reaches hidden wallpaper internals through reflection. init looks up the wallpaper binder via
 * ReflectServiceManager and wraps it with IWallpaperManager.Stub.asInterface, then takes
 * WallpaperManager's static sGlobals object and its getCurrentWallpaperLocked(Context) method.
 * getWallpaper depends on init having run first; until then, or if either lookup failed, it
 * returns null. All state lives in static fields shared by the two methods.
 */
package com.xiaomi.common.library.reflection;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.utils.Utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectWallpaperManager {

    static WallpaperManager sWallpaperManager;
    static Object objGlobals;
    static Method methodGetWallpaper;
    static Object wallpaperService;

    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    public static void init() {

        IBinder binder = ReflectServiceManager.checkService(Context.WALLPAPER_SERVICE);

        Class cls = ReflectionUtils.loadClassNoThrow(Context.class.getClassLoader(), "android.app.IWallpaperManager$Stub");

        Method methodAsInterface = ReflectionUtils.findMethodNoThrow(cls, "asInterface", IBinder.class);

        // wallpaperService is set only when the binder, the stub class and asInterface are all found.
        if (binder != null && cls != null && methodAsInterface != null) {
            try {
                // asInterface turns the raw binder into the IWallpaperManager proxy; if it throws,
                // wallpaperService is reset to null.
                wallpaperService = methodAsInterface.invoke(null, binder);
                LOG.logI("obj: " + wallpaperService);
            } catch (Exception e) {
                wallpaperService = null;
            }
        }


        sWallpaperManager = WallpaperManager.getInstance(Utilities.getApplicationContext());


        Class wallpaperManager = ReflectionUtils.loadClassNoThrow(Context.class.getClassLoader(), "android.app.WallpaperManager");

        // Any failure here, including an absent field, is swallowed by the empty catch and leaves
        // objGlobals null, so getWallpaper returns null.
        Field fidGlobals = ReflectionUtils.findFieldNoThrow(wallpaperManager, "sGlobals");
        try {
            fidGlobals.setAccessible(true);
            objGlobals = fidGlobals.get(null);
        } catch (Exception e) {
        }

        Class<?> cwallpaperMgrGlobals = ReflectionUtils.loadClassNoThrow(Context.class.getClassLoader(), "android.app.WallpaperManager$Globals");

        methodGetWallpaper = ReflectionUtils.findMethodNoThrow(cwallpaperMgrGlobals,
                "getCurrentWallpaperLocked", Context.class);

    }

    public static Bitmap getWallpaper() {

        if (methodGetWallpaper == null || objGlobals == null) {
            if (sWallpaperManager != null) {
            }

            return null;
        }
        try {
            // Invokes the method on the shared sGlobals instance with the application context; an
            // exception is printed and null is returned.
            return (Bitmap) methodGetWallpaper.invoke(objGlobals, Utilities.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

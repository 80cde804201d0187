package com.xiaomi.common.library.compat;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wrappers for View and ViewGroup methods that may be absent. Each has_ flag is found once at
 * class load, by looking up the method by name and parameter types.
 */
public class ViewMissed {

    static final boolean has_setMotionEventSplittingEnabled;

    static final boolean has_isHardwareAccelerated;
    static final boolean has_setLayerType;
    static final boolean has_buildLayer;
    static final boolean has_setCameraDistance;
    static final boolean has_getLayerType;

    static final boolean has_setLayerPaint;

    static final Method method_invalidateChildFast;

    static final int FLAG_DRAWING_CACHE_VALID;

    static final Field fieldPrivateFlags;
    static final Field fieldGroupFlags;

    static {
        ClassLoader bootClassLoader = ClassLoader.getSystemClassLoader();
        Class<?> clsView = ReflectionUtils.loadClassNoThrow(bootClassLoader, "android.view.View");
        Class<?> clsViewGroup = ReflectionUtils.loadClassNoThrow(bootClassLoader, "android.view.ViewGroup");

        has_setMotionEventSplittingEnabled =
                ReflectionUtils.findMethodNoThrow(clsViewGroup, "setMotionEventSplittingEnabled", Boolean.TYPE) != null;
        has_isHardwareAccelerated =
                ReflectionUtils.findMethodNoThrow(clsView, "isHardwareAccelerated") != null;
        has_setLayerType = ReflectionUtils
                .findMethodNoThrow(clsView, "setLayerType", Integer.TYPE, Paint.class) != null;
        has_buildLayer =
                ReflectionUtils.findMethodNoThrow(clsView, "buildLayer") != null;
        has_setCameraDistance =
                ReflectionUtils.findMethodNoThrow(clsView, "setCameraDistance", Float.TYPE) != null;
        has_getLayerType =
                ReflectionUtils.findMethodNoThrow(clsView, "getLayerType") != null;
        has_setLayerPaint =
                ReflectionUtils.findMethodNoThrow(clsView, "setLayerPaint", Paint.class) != null;

        method_invalidateChildFast = ReflectionUtils.findMethodNoThrow(clsViewGroup,
                "invalidateChildFast", View.class, Rect.class);

        // PFLAG_DRAWING_CACHE_VALID is tried first, then DRAWING_CACHE_VALID.
        Field dcvfield = ReflectionUtils.findFieldNoThrow(clsView, "PFLAG_DRAWING_CACHE_VALID");
        if (dcvfield == null) {
            dcvfield = ReflectionUtils.findFieldNoThrow(clsView, "DRAWING_CACHE_VALID");
        }
        // Fallback flag value. It is kept if neither field is found or read: a null field throws
        // inside the try below, and that exception is ignored.
        int tempFlags = 0x8000;

        try {
            // Needed before reading a field that access checks would otherwise refuse.
            dcvfield.setAccessible(true);
            tempFlags = dcvfield.getInt(null);
        } catch (Exception e) {
        }
        FLAG_DRAWING_CACHE_VALID = tempFlags;

        fieldPrivateFlags = ReflectionUtils.findFieldNoThrow(clsView, "mPrivateFlags");

        fieldGroupFlags = ReflectionUtils.findFieldNoThrow(clsViewGroup, "mGroupFlags");
    }

    /**
     * Sets whether the ViewGroup should split MotionEvents between multiple
     * children, if the platform supports it.
     * 
     * @param split
     *            Whether or not motion events should be split among children.
     */
    @TargetApi(11)
    public static void setMotionEventSplittingEnabled(ViewGroup vg, boolean split) {
        // The flag keeps the method from being called where the platform lacks it, since the call
        // would throw NoSuchMethodError.
        if (has_setMotionEventSplittingEnabled) {
            vg.setMotionEventSplittingEnabled(split);
        }
    }

    /**
     * Indicates whether this View is attached to a hardware accelerated
     * window.
     * 
     * @return True if the platform supports the check and the view is
     *         hardware accelerated; false in any other case.
     */
    @TargetApi(11)
    public static boolean isHardwareAccelerated(View vg) {
        // Returns false on platforms without the method, whatever the view's real state.
        return has_isHardwareAccelerated ? vg.isHardwareAccelerated() : false;
    }

    /**
     * Sets the view's layer type, if the platform supports it.
     * 
     * @param layerType
     *            The type of layer to use with this view.
     * @param paint
     *            The paint used to compose the layer. This argument is optional
     *            and can be null.
     */
    @TargetApi(11)
    public static void setLayerType(View vg, int layerType, Paint paint) {
        if (has_setLayerType) {
            vg.setLayerType(layerType, paint);
        }
    }

    /**
     * Forces the view's layer to be built, if the platform supports it.
     */
    @TargetApi(12)
    public static void buildLayer(View vg) {
        if (has_buildLayer) {
            vg.buildLayer();
        }
    }

    /**
     * Sets the distance from the camera to this view's center, if the
     * platform supports it.
     * 
     * @param distance
     *            The distance in units of pixel.
     */
    @TargetApi(12)
    public static void setCameraDistance(View vg, float distance) {
        if (has_setCameraDistance) {
            vg.setCameraDistance(distance);
        }
    }

    /**
     * Calls the hidden ViewGroup#invalidateChildFast when it is available.
     */
    public static void invalidateChildFast(ViewGroup parent, View child, Rect rect) {
        // Skipped when the lookup failed. A failed invoke is printed and otherwise ignored, so
        // nothing is invalidated then.
        if (method_invalidateChildFast != null) {
            try {
                method_invalidateChildFast.invoke(parent, child, rect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the view's layer type, or {@link View#LAYER_TYPE_NONE} if the
     * platform does not support layer types.
     */
    @TargetApi(11)
    public static int getLayerType(View vg) {
        // Falls back to LAYER_TYPE_NONE where layer types do not exist.
        if (has_getLayerType) {
            return vg.getLayerType();
        } else {
            return View.LAYER_TYPE_NONE;
        }
    }

    /**
     * True only when every bit of FLAG_DRAWING_CACHE_VALID is set in mPrivateFlags. A null view, a
     * missing field or a failed read gives false.
     */
    public static boolean isDrawingCacheValid(View view) {
        if (view != null && fieldPrivateFlags != null) {
            try {
                int flags = fieldPrivateFlags.getInt(view);
                if ((flags & FLAG_DRAWING_CACHE_VALID) == FLAG_DRAWING_CACHE_VALID) {
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * 0 means both "no flags set" and "could not read".
     */
    public static int getPrivateFlags(View view) {
        if (view != null && fieldPrivateFlags != null) {
            try {
                return fieldPrivateFlags.getInt(view);
            } catch (Exception ignore) {
            }
        }
        return 0;
    }

    /**
     * 0 means both "no flags set" and "could not read".
     */
    public static int getGroupFlags(ViewGroup viewGroup) {
        if (viewGroup != null && fieldGroupFlags != null) {
            try {
                return fieldGroupFlags.getInt(viewGroup);
            } catch (Exception ignore) {
            }
        }
        return 0;
    }
}

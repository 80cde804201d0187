/*
 * Debug-only helpers that write diagnostics to the log: depth-first walks of a view tree that
 * print ids, backgrounds or the whole hierarchy, a call-stack dump, and two process-wide switches
 * that turn on StrictMode or empty the framework's preloaded drawable cache by reflection. The
 * background and hierarchy walks build each printed line's prefix from a stack of ancestor class
 * names. The walks print through LOG.logI, so their output appears only when LOG.CURRENT_STATE is
 * ALL or INFO.
 */
package com.xiaomi.common.library.debug;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

public class DebugTools {
    /**
     * Visits a parent before its children and logs each view's fully qualified class name with its
     * id in hex. A null view logs nothing, and a view without an id prints ffffffff, because
     * View.NO_ID is -1.
     */
    static public void dumpViewID(View v) {
        if (v != null) {
            LOG.logI(v.getClass().getName() + "     myID = " + Integer.toHexString(v.getId()));
        }

        if (v instanceof ViewGroup) {
            int count = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < count; i++) {
                View temp = ((ViewGroup) v).getChildAt(i);
                dumpViewID(temp);
            }
        }
    }

    public static void dumpCallStack(String info) {
        // Log.d appends the stack trace of the fresh DebugException, which is the current call
        // stack, under the DUMP tag.
        Log.d("DUMP", info, new DebugException());
    }

    static public void dumpViewBackground(View target) {
        if (target != null) {
            Stack<String> viewStack = new Stack<String>();
            dumpViewBackgroundImp(viewStack, target);
        }
    }

    /**
     * Logs only views with a non-null background. Each line is prefixed by the simple class names
     * of all ancestors, each followed by "|". For a FrameLayout holding a LinearLayout holding a
     * TextView with a background, the line starts "FrameLayout|LinearLayout|", then gives the
     * TextView's toString and the drawable's toString.
     */
    static private void dumpViewBackgroundImp(Stack<String> viewStack, View view) {
        if (view.getBackground() != null) {
            StringBuilder sb = new StringBuilder();
            for (String entry : viewStack) {
                sb.append(entry).append("|");
            }
            sb.append(view.toString()).append(" - ").append(view.getBackground().toString());
            LOG.logI(sb.toString());
        }

        // The name is pushed after the view's own line, so it appears only in its descendants'
        // prefixes. It is popped at the end, so every sibling sees the same prefix and the stack
        // is back to its starting depth when the call returns.
        viewStack.add(view.getClass().getSimpleName());

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    dumpViewBackgroundImp(viewStack, child);
                }
            }
        }

        viewStack.pop();
    }

    static public void dumpViewHierachy(View target) {
        if (target != null) {
            Stack<String> viewStack = new Stack<String>();
            dumpViewHierachyImp(viewStack, target);
        }
    }

    /**
     * Same walk and prefix as dumpViewBackgroundImp, but every view is printed, as its simple
     * class name and hex id.
     */
    static private void dumpViewHierachyImp(Stack<String> viewStack, View view) {
        {
            StringBuilder sb = new StringBuilder();
            for (String entry : viewStack) {
                sb.append(entry).append("|");
            }
            sb.append(view.getClass().getSimpleName()).append(" - ")
                    .append("id=").append(Integer.toHexString(view.getId()));
            LOG.logI(sb.toString());
        }

        viewStack.add(view.getClass().getSimpleName());

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    dumpViewHierachyImp(viewStack, child);
                }
            }
        }

        viewStack.pop();
    }

    /**
     * Enables <a href="http://developer.android.com/reference/android/os/StrictMode.html">StrictMode</a>
     * in order to check the developers' error
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void enableStrictMode() {
        // Runs only in debug builds and only on versions strictly above Gingerbread, so
        // Gingerbread itself is skipped as well.
        if (CommonConstants.IS_DEBUG && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            boolean ok = true;
            Class<?> clsStrictMode = null;

            // If the class lookup throws any of the three caught exceptions, ok becomes false and
            // StrictMode is left untouched.
            try {
                clsStrictMode = ClassLoader.getSystemClassLoader().loadClass("android.os.StrictMode");
            } catch (ClassNotFoundException e) {
                ok = false;
            } catch (SecurityException e) {
                ok = false;
            } catch (IllegalArgumentException e) {
                ok = false;
            }

            if (ok && clsStrictMode != null) {
                StrictMode.ThreadPolicy.Builder tpBuilder = new StrictMode.ThreadPolicy.Builder();
                // detectAll with penaltyLog reports every violation the platform can detect to the
                // log, without any harsher penalty.
                tpBuilder
                    .detectAll()
                    .penaltyLog();
                StrictMode.setThreadPolicy(tpBuilder.build());

                StrictMode.VmPolicy.Builder vpBuilder = new StrictMode.VmPolicy.Builder();
                vpBuilder
                    .detectAll()
                    .penaltyLog();
                StrictMode.setVmPolicy(vpBuilder.build());
            }
        }
    }

    // Clears Resources.sPreloadedDrawables via reflection when it is a LongSparseArray
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void clearPreloadedDrawables() {
        // Returns quietly when the field is absent, cannot be read, holds null, or holds something
        // other than a LongSparseArray. Only a failure of the clear call itself prints a stack
        // trace.
        final Field fidPreloadedDrawables =
                ReflectionUtils.findFieldNoThrow(Resources.class, "sPreloadedDrawables");
        if (fidPreloadedDrawables == null) return;

        Object vPreloadedDrawables = null;
        try {
            vPreloadedDrawables = fidPreloadedDrawables.get(null);
        }
        catch (Exception e) {
        }
        if (vPreloadedDrawables == null) return;
        if (vPreloadedDrawables instanceof LongSparseArray) {
            final Method mtdClear =
                    ReflectionUtils.findMethodNoThrow(LongSparseArray.class, "clear");
            if (mtdClear == null) return;

            try {
                mtdClear.invoke(vPreloadedDrawables);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Picks one accessibility-notification strategy per process in a static block, based on the
 * running SDK level, and every call to notifyAccessibilityStateChanged forwards to it. On API 19
 * and up, a hidden View method is called by name through ReflectionUtils. On 16 to 18 a different
 * hidden method is called, and below 16 nothing happens.
 */
package ixtavex.compat.android.widget;

import android.os.Build;
import android.view.View;

import com.xiaomi.common.library.reflection.ReflectionUtils;

public class MiuiViewCompat {
    /**
     * Set once at class load and never reassigned here, so the choice holds for the whole process.
     */
    static ViewCompatImpl IMPL;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new ViewCompatImpl19();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new ViewCompatImpl16();
        } else {
            IMPL = new ViewCompatDefaultImpl();
        }
    }

    interface ViewCompatImpl {
        /**
         * @see View#notifyAccessibilityStateChanged().
         */
        void notifyAccessibilityStateChanged(View view);
    }

    // since 16
    static class ViewCompatImpl16 implements ViewCompatImpl {
        @Override
        public void notifyAccessibilityStateChanged(View view) {
            ReflectionUtils.callPrivateMethod(view, "notifyAccessibilityStateChanged");
        }
    }

    // since 19
    static class ViewCompatImpl19 extends ViewCompatDefaultImpl {
        /**
         * Overrides the inherited no-op, so extending ViewCompatDefaultImpl adds no behaviour of
         * its own.
         */
        @Override
        public void notifyAccessibilityStateChanged(View view) {
            ReflectionUtils.callPrivateMethod(view, "notifySubtreeAccessibilityStateChangedIfNeeded");
        }
    }

    // before 16 do nothing
    static class ViewCompatDefaultImpl implements ViewCompatImpl {
        @Override
        public void notifyAccessibilityStateChanged(View view) {
        }
    }

    public static void notifyAccessibilityStateChanged(View view) {
        IMPL.notifyAccessibilityStateChanged(view);
    }
}

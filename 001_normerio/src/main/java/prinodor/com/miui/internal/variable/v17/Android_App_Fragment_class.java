/*
 * Clears a fragment's private child fragment manager after detach. buildProxy passes onDetach with
 * the JVM descriptor "()V" (no arguments, void) to attachMethod. handleOnDetach first runs the
 * native original and then sets mChildFragmentManager on the fragment to null by reflection. The
 * Field is resolved once in a static initializer.
 */
package prinodor.com.miui.internal.variable.v17;

import android.app.Fragment;
import android.util.Log;

import java.lang.reflect.Field;

public class Android_App_Fragment_class extends prinodor.com.miui.internal.variable.Android_App_Fragment_class {
    private static final String TAG = "Fragment";

    /**
     * Made accessible so a private field of android.app.Fragment can be written. If the lookup
     * fails it stays null, and handleOnDetach then skips the clearing step.
     */
    private static Field mChildFragmentManager;
    static {
        try {
            mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Error getting mChildFragmentManager field", e);
        }
    }

    @Override
    public void buildProxy() {
        attachMethod("onDetach", "()V");
    }

    @Override
    protected void handle() {
        handleOnDetach(0L, null);
    }

    protected void handleOnDetach(long handler, Fragment thiz) {
        // The original detach logic runs before the field is cleared, so it still sees the child
        // manager.
        originalOnDetach(handler, thiz);

        // Clear mChildFragmentManager once the fragment is detached.
        try {
            if (mChildFragmentManager != null) {
                mChildFragmentManager.set(thiz, null);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error setting mChildFragmentManager field", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error setting mChildFragmentManager field", e);
        }
    }

    protected native void originalOnDetach(long handler, Fragment thiz);
}

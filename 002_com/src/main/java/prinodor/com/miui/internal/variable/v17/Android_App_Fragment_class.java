/*
 * After the native original onDetach runs, clears the fragment's private mChildFragmentManager
 * field through reflection. The field is looked up once in the static initializer and shared by
 * every call; if that lookup fails it stays null and the clearing step is skipped.
 */
package prinodor.com.miui.internal.variable.v17;

import android.app.Fragment;
import android.util.Log;

import java.lang.reflect.Field;

public class Android_App_Fragment_class extends prinodor.com.miui.internal.variable.Android_App_Fragment_class {

    private static final String TAG = "Fragment";
    private static Field mChildFragmentManager = null;
    static {
        try {
            mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // The field is private, so access checks must be disabled before set can write it.
            mChildFragmentManager.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Error getting mChildFragmentManager field", e);
        }
    }

    @Override
    public void buildProxy() {
        // JNI signature ()V means no arguments and a void return.
        attachMethod("onDetach", "()V");
    }

    @Override
    protected void handle() {
        handleOnDetach(0, null);
    }

    protected void handleOnDetach(long jniIdentity, Fragment thiz){
        originalOnDetach(jniIdentity, thiz);

        // After the original onDetach, clear the fragment's child fragment manager.
        try {
            if (mChildFragmentManager != null) {
                mChildFragmentManager.set(thiz, null);
            }
        } catch (IllegalArgumentException e) {
            // Reflection failures are only logged, so onDetach still returns normally to its
            // caller.
            Log.e(TAG, "Error setting mChildFragmentManager field", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error setting mChildFragmentManager field", e);
        }
    }


    protected native void originalOnDetach(long jniIdentity, Fragment thiz);
}

package prinodor.com.miui.internal.variable;

import android.util.Log;

/** Where the compat helpers report a reflective call that the platform refused. */
public enum VariableExceptionHandler {
    INSTANCE;

    private static final String TAG = "VariableExceptionHandler";

    public void onThrow(String name, Throwable t) {
        Log.w(TAG, name + " failed", t);
    }
}

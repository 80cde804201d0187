package com.xiaomi.mms.providers;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times one provider operation, from construction to finish(), and logs it when tracing is on
 * for the calling thread (see ProviderUtils.prepareTrace).
 */
public class OperationTrace {
    private static final String TAG = "OperationTrace";
    private final String mName;
    private final long mStart;
    private final boolean mEnabled;

    public OperationTrace(String name) {
        this.mName = name;
        this.mStart = SystemClock.uptimeMillis();
        this.mEnabled = ProviderUtils.isTraceEnabled();
    }

    public void finish() {
        if (this.mEnabled) {
            Log.d(TAG, this.mName + " took " + (SystemClock.uptimeMillis() - this.mStart) + " ms");
        }
    }
}

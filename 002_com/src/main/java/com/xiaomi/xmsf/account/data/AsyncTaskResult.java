package com.xiaomi.xmsf.account.data;

import com.miui.selterix.R;

/**
 * The outcome of an account task: 0 for success, 2 for an I/O failure, 3 for a failed
 * authentication or a bad response, 4 for access denied, anything else for an unknown failure.
 */
public class AsyncTaskResult {
    private final int mExceptionType;

    public AsyncTaskResult(int exceptionType) {
        mExceptionType = exceptionType;
    }

    public boolean hasException() {
        return mExceptionType != 0;
    }

    /**
     * The string resource that tells the user what went wrong.
     */
    public int getExceptionReason() {
        switch (mExceptionType) {
            case 2:
                return R.string.error_network;
            case 3:
                return R.string.error_server;
            case 4:
                return R.string.error_auth_summary;
            default:
                return R.string.error_unknown;
        }
    }
}

/*
 * Checked exception that carries an integer error code, read back through getErrorCode.
 */
package com.android.contacts.weibo;

public class WeiboErrorException extends Exception {
    private int mErrorCode;

    public WeiboErrorException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

/*
 * Callback that delivers a single string result.
 */
package com.android.mms.transaction;

public interface StringListener {
    void onResult(String s);
}

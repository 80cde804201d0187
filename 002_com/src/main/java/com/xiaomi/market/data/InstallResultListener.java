/*
 * Callback reporting the outcome of an install for a package, with a result code.
 */
package com.xiaomi.market.data;

public interface InstallResultListener {
    void onFailed(String packageName, int code);

    void onSucceeded(String packageName, int code);
}

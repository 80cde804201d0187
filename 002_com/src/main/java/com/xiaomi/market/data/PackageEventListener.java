package com.xiaomi.market.data;

/**
 * Told by LocalAppManager when a watched package is installed or removed, with the result code.
 */
public interface PackageEventListener {
    void onPackageInstalled(String packageName, int result);

    void onPackageRemoved(String packageName, int result);
}

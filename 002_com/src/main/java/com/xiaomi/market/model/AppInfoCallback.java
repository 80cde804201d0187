package com.xiaomi.market.model;

/**
 * Receives an AppInfo when one is added and whenever one changes.
 */
public interface AppInfoCallback {
    void onAppAdded(AppInfo appInfo);

    void onAppChanged(AppInfo appInfo);
}

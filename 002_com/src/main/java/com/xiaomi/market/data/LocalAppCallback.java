/*
 * Listener told when a load starts, ends, updates or fails, each call carrying boolean flags and,
 * for errors, a code.
 */
package com.xiaomi.market.data;

/**
 * The callback for {@link LocalAppManager}
 */
public interface LocalAppCallback {
    void onLoadStart(boolean isSystemData);

    void onLoadEnd(boolean isSuccess, boolean isSystemData);

    void onLoadUpdate(boolean update, boolean isSystemData);

    void onLoadError(boolean update, boolean isSystemData, int errorCode);
}

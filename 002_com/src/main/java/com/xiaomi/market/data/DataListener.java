package com.xiaomi.market.data;

/**
 * Listener of LocalAppManager's local app data (addDataListener): told when the data has been
 * loaded and when it is cleared. A listener that only waits for the load may ignore clears.
 */
public interface DataListener {
    void onDataLoaded();

    default void onDataCleared() {
    }
}

package com.xiaomi.market.analytics;

import android.content.Context;

/**
 * Plain stand-in for the analytics upload to the vendor's collection server, which is not rebuilt
 * here: it sends nothing.
 */
public class AnalyticsDispatcher {
    public AnalyticsDispatcher(Context context) {
    }

    public void dispatch() {
    }
}

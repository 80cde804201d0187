package com.xiaomi.market.ui;

/** Told of the result that ResultRunnable hands on from its fragment. */
interface ResultListener {
    void onResult(Object result);
}

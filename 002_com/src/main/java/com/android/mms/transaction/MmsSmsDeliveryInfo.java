package com.android.mms.transaction;

import android.content.Context;

/** A delivery report to show: its text, and how long to show it (ms). */
class MmsSmsDeliveryInfo {
    final CharSequence mTicker;
    final long mTimeMillis;

    MmsSmsDeliveryInfo(CharSequence ticker, long timeMillis) {
        this.mTicker = ticker;
        this.mTimeMillis = timeMillis;
    }

    CharSequence deliver(Context context) {
        return mTicker;
    }
}

/*
 * Shows a short "compressing" toast on the given context when run, so it can be posted to a
 * handler.
 */
package com.android.mms.ui;

import android.content.Context;
import android.widget.Toast;

import com.miui.selterix.R;

final class CompressionNoticeRunnable implements Runnable {
    final Context context;

    CompressionNoticeRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The compressing notice is brief.
        Toast.makeText(this.context, R.string.compressing, Toast.LENGTH_SHORT).show();
    }
}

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
        // Duration 0 is Toast.LENGTH_SHORT, so the compressing notice is brief.
        Toast.makeText(this.context, R.string.compressing, 0).show();
    }
}

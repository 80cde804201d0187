package com.miui.mihome.versioncheck;

import android.content.Context;
import android.view.View;

/**
 * The action button downloads an available update (and goes back home while it runs), or else
 * checks again.
 */
class DownloadClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity this$0;

    DownloadClickListener(GrayVersionCheckerActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = this$0.getApplicationContext();
        this$0.showDownloading();
        if (this$0.versionInfo.hasUpgrade(context)) {
            this$0.versionInfo.startDownload(context);
            this$0.finish();
        } else {
            new Thread(null, this$0.updateLogRunnable, "ShowUpdateLogThread").start();
        }
    }
}

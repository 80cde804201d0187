package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;

import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.entry.HashedResource;
import com.miui.yellowpage.utils.FileHelper;
import com.miui.yellowpage.utils.WebViewPaths;

import java.util.List;

import miui.provider.yellowpage.utils.YellowPageLogger;

/**
 * Brings the web pages' static files (served from the web view dir as
 * content://miui.yellowpage/web/static/KEY) up to date: fetches the server's build list into the
 * temp dir, downloads each entry that changed, moves them into the web view dir and keeps the new
 * list as the local one. A failed download keeps the old list, so the next update tries again. The
 * service's updating flag is cleared at the end.
 */
class ExportThread implements Runnable {
    final YellowPageUpdateService service;
    final Context context;

    ExportThread(YellowPageUpdateService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String tempHashFile = WebViewPaths.getWebViewTempHashFile(this.context);
            if (!FileHelper.downloadFile(this.context, WebHelper.hashUrl, tempHashFile)) {
                return;
            }
            List<HashedResource> changed = this.service.diffBuildList(this.context);
            if (changed == null) {
                return;
            }
            String tempDir = WebViewPaths.getWebViewTempDir(this.context);
            for (HashedResource resource : changed) {
                if (!FileHelper.downloadFile(this.context, resource.getUrl(), tempDir + "/" + resource.getKey())) {
                    YellowPageLogger.debug("YellowPageUpdateService", "download failed: " + resource.getKey());
                    return;
                }
            }
            String dir = WebViewPaths.getWebViewDir(this.context);
            for (HashedResource resource : changed) {
                String temp = tempDir + "/" + resource.getKey();
                FileHelper.copyFile(temp, dir + "/" + resource.getKey());
                FileHelper.deleteFile(temp);
            }
            FileHelper.copyFile(tempHashFile, WebViewPaths.getWebViewHashFile(this.context));
        } finally {
            synchronized (YellowPageUpdateService.sLock) {
                YellowPageUpdateService.webResourcesUpdating = false;
            }
        }
    }
}

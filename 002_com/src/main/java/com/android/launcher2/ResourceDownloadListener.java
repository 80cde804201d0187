package com.android.launcher2;

import android.content.Context;

import com.miui.home.resourcebrowser.util.DownloadProgressListener;
import com.miui.home.prefs.DownloadHelper;

class ResourceDownloadListener extends DownloadProgressListener
{
    final PresetAppInfo item;

    ResourceDownloadListener(PresetAppInfo item2, Context context, DownloadHelper downloadmanager)
    {
        super(context, downloadmanager);
        item = item2;
    }

    @Override
    public void onProgress(int i, int j, long l)
    {
        // Progress for other downloads is ignored. i out of j gives the fraction, so 30 of 120 is
        // 0.25.
        if(l == item.downloadId)
        {
            item.icon.setProgress((float)i / (float)j);
        }
    }
}

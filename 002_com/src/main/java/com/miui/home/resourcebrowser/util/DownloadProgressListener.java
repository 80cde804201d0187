package com.miui.home.resourcebrowser.util;

import android.content.Context;

import com.miui.home.prefs.DownloadHelper;

/**
 * A download progress tracker whose users receive the counts through onProgress.
 */
public abstract class DownloadProgressListener extends DownloadProgressTracker
{
  public DownloadProgressListener(Context context, DownloadHelper downloadHelper)
  {
    super(context, downloadHelper);
  }

  @Override
  public abstract void onProgress(int bytesSoFar, int totalBytes, long downloadId);
}

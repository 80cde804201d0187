/*
 * Watches one download's provider row and reports its byte progress. startTracking looks up the
 * download id for a string and registers this observer on that row's URI. onChange turns bursts of
 * change notifications into one pending message 0 on a main-looper handler. queryDownloadBytes
 * reads total_size and bytes_so_far and passes them to onProgress, which is an empty hook.
 */
package com.miui.home.resourcebrowser.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.miui.home.prefs.DownloadHelper;

/**
 * Watches a single download row and reports byte progress through onProgress on the
 * main thread.
 */
public class DownloadProgressTracker extends ContentObserver
{
  Context mContext = null;
  DownloadHelper mDmgr = null;
  Handler mMainThreadHandler = null;
  long mId = -1L;

  public DownloadProgressTracker(Context paramContext, DownloadHelper paramDownloadHelper)
  {
    // With a null handler, onChange runs on the thread that delivers the notification, so work is
    // handed to the main-looper handler instead.
    super(null);
    this.mContext = paramContext;
    this.mDmgr = paramDownloadHelper;
    this.mMainThreadHandler = new DownloadProgressHandler(this, Looper.getMainLooper());
  }

  public long startTracking(String paramString)
  {
    // Tracking a new download first unregisters the old one, so only one row is watched at a time.
    if (this.mId != -1L)
      stopTracking();
    this.mId = DownloadUtils.getDownloadId(this.mContext, paramString);
    if (this.mId != -1L)
    {
      Uri localUri = ContentUris.withAppendedId(DownloadHelper.DOWNLOAD_PROVIDER_CONTENT_URI, this.mId);
      // Passing false means notifications for child URIs of this row are ignored.
      this.mContext.getContentResolver().registerContentObserver(localUri, false, this);
    }
    return this.mId;
  }

  public void stopTracking()
  {
    this.mContext.getContentResolver().unregisterContentObserver(this);
    this.mId = -1L;
  }

  public void onChange(boolean paramBoolean)
  {
    // If a message is already queued, further changes add nothing, so many rapid updates lead to
    // one pending message.
    if (!this.mMainThreadHandler.hasMessages(0))
      this.mMainThreadHandler.sendEmptyMessage(0);
  }

  final void queryDownloadBytes()
  {
    long l1 = -1L;
    if (this.mId != -1L)
    {
      long l2 = this.mId;
      Cursor localCursor = DownloadUtils.queryDownloadById(this.mContext, this.mDmgr, l2);
      if (localCursor != null)
      {
        try
        {
          if (localCursor.moveToFirst())
          {
            int i = localCursor.getColumnIndex("total_size");
            long l3;
            if ((i >= 0) && (i < localCursor.getColumnCount()))
              l3 = localCursor.getLong(i);
            else
              l3 = -1L;
            int j = localCursor.getColumnIndex("bytes_so_far");
            if ((j >= 0) && (j < localCursor.getColumnCount()))
              l1 = localCursor.getLong(j);
            // Progress is reported only when both sizes are positive, so a missing column (-1) or
            // a zero count is skipped.
            if ((l3 > 0L) && (l1 > 0L))
              onProgress((int)l1, (int)l3, l2);
          }
        }
        finally
        {
          // The cursor is closed even if reading a column throws.
          localCursor.close();
        }
      }
    }
  }

  /**
   * Empty hook for subclasses, given bytes so far, total bytes and the download id.
   */
  public void onProgress(int paramInt1, int paramInt2, long paramLong)
  {
  }
}

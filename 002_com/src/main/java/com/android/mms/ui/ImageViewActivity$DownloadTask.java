/*
 * Loads the full bitmap of the activity's current image in the background and hands it to a
 * zoomable view. The activity's loading flag stays raised from before the load until the result
 * arrives.
 */
package com.android.mms.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.xiaomi.channel.common.controls.ImageViewer.ZoomableImageView;

class ImageViewActivity$DownloadTask extends AsyncTask<Void, Void, Bitmap> {
  final ImageViewActivity activity;
  private ZoomableImageView mTouchView;

  public ImageViewActivity$DownloadTask(ImageViewActivity activity, ZoomableImageView view) {
    this.activity = activity;
    mTouchView = view;
  }

  @Override
  protected void onPreExecute() {
    activity.mIsLoadingOriPic = true;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    return activity.mImage.getBitmap(activity.mImageCache);
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    super.onPostExecute(result);

    // A null result or a finishing activity leaves the view untouched, but the flag below is still
    // cleared in both cases.
    if (result != null && !activity.isFinishing()) {
      mTouchView.setBitmap(result);
    }
    activity.mIsLoadingOriPic = false;
  }

}

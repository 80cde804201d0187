/*
 * Pairs a finished image request with the drawable produced for it.
 */
package com.xiaomi.common.library.image;

import android.graphics.drawable.Drawable;

public class ImageResData {
  public ImageReqData mRequest;
  public Drawable mDrawable;
  
  public ImageResData(ImageReqData request, Drawable image) {
    mRequest = request;
    mDrawable = image;
  }
}

/*
 * Runnable that IconLoader posts to the UI thread to put a loaded bitmap into its item's icon
 * view.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.Bitmap;

class BitmapApplier
  implements Runnable
{
  final Bitmap bitmap;
  final IconLoader loader;

  BitmapApplier(IconLoader paramIconLoader, Bitmap paramBitmap)
  {
    this.loader = paramIconLoader;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    this.loader.item.mIconView.setImageBitmap(this.bitmap);
  }
}

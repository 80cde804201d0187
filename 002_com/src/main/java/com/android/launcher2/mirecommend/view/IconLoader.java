/*
 * Runnable that picks the icon bitmap for one ListAppItem from the shared IconCache. It hands the
 * bitmap to BitmapApplier through UiThread.post, so the view itself is only changed on the UI
 * thread.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher2.mirecommend.model.RecommendApp;
import com.miui.selterix.R;
import com.xiaomi.common.library.cache.IconCache;
import com.xiaomi.common.library.thread.UiThread;
import miui.mihome.content.res.BitmapUtils;

class IconLoader
  implements Runnable
{
  final RecommendApp appInfo;
  final ListAppItem item;

  IconLoader(ListAppItem paramListAppItem, RecommendApp paramRecommendApp)
  {
    this.item = paramListAppItem;
    this.appInfo = paramRecommendApp;
  }

  public void run()
  {
    Object localObject = IconCache.getInstance(this.item.getContext()).getBitmap(this.appInfo.getIconUrl());
    // On a cache miss, the bundled default icon is shown now and the cache is asked to fetch the
    // icon URL.
    if (localObject == null)
    {
      localObject = BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.item.getContext().getResources(), R.drawable.mi_default_icon));
      IconCache.getInstance(this.item.getContext()).requestBitmap(this.appInfo.getIconUrl());
    }
    else if (BitmapUtils.needsConversion((Bitmap)localObject))
    {
      // A cached bitmap that needs conversion is converted and written back under the same URL, so
      // later loads skip the conversion.
      localObject = BitmapUtils.createIconBitmap((Bitmap)localObject);
      IconCache.getInstance(this.item.getContext()).putBitmap(this.appInfo.getIconUrl(), (Bitmap)localObject);
    }
    if (localObject != null)
      UiThread.post(new BitmapApplier(this, (Bitmap)localObject));
  }
}

/*
 * Points the hot-apps page at a HotAppLoader and derives its ref from the hot featured URL.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.PagedAppListLoader;

/** RefPageActivity (the hot apps' loader) under another version's name. */
public class SearchPageView extends RefPageActivity {

  public SearchPageView(Context context) {
    super(context);
  }

  @Override
  protected PagedAppListLoader createRemoteTask() {
    return new HotAppLoader(this);
  }

  @Override
  public String getRef() {
    // Cuts baseUrl's length off the front: baseUrl followed by "hot/list" yields "hot/list"; the
    // prefix itself is not checked.
    return ApiUrls.hotFeaturedUrl.substring(ApiUrls.baseUrl.length());
  }

}

/*
 * An app list fragment that supplies its loader, layout and list id to the base list fragment; the
 * loader is a CategoryLoader for the fragment's categoryId.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.CategoryLoader;

public class NewAppListFragment extends AbstractAppListFragment {
 protected BaseAppLoader createLoader(Context context) {
  return new CategoryLoader(context, this.categoryId);
 }

 protected int getLayoutId() {
  return R.layout.market_new_app;
 }

 protected int getListViewId() {
  return R.id.new_app_list;
 }
}

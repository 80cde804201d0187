/*
 * Carries the recent hot items loaded for RecentYellowPageFragment. It counts as having data only
 * with a non-null, non-empty list, and copy shares the same list object.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import miui.provider.yellowpage.model.HotItem;

class RecentItemsResult extends BaseResult {
   final RecentYellowPageFragment owner;
   public ArrayList<HotItem> items;

   RecentItemsResult(RecentYellowPageFragment recentYellowPageFragment) {
      this.owner = recentYellowPageFragment;
   }

   @Override
   public boolean hasData() {
      return this.items != null && this.items.size() > 0;
   }

   @Override
   public BaseResult copy() {
      RecentItemsResult result = new RecentItemsResult(this.owner);
      result.items = this.items;
      return result;
   }
}

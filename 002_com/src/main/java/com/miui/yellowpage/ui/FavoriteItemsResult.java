/*
 * Wraps the favorite hot items loaded for FavoriteYellowPageFragment. It has data only for a
 * non-null, non-empty list, and copy shares the same list object instead of duplicating it.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import miui.provider.yellowpage.model.HotItem;

class FavoriteItemsResult extends BaseResult {
   final FavoriteYellowPageFragment fragment;
   public ArrayList<HotItem> items;

   FavoriteItemsResult(FavoriteYellowPageFragment favoriteYellowPageFragment) {
      this.fragment = favoriteYellowPageFragment;
   }

   @Override
   public boolean hasData() {
      return this.items != null && this.items.size() > 0;
   }

   @Override
   public BaseResult copy() {
      FavoriteItemsResult result = new FavoriteItemsResult(this.fragment);
      result.items = this.items;
      return result;
   }
}

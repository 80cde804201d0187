/*
 * Holds search result entries for LocationFragment. It has data only when the list is non-null and
 * non-empty, and copy reuses the same list object.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class SearchDataResult extends BaseResult {
   public ArrayList<SearchResultDataEntry> entries;
   final LocationFragment owner;

   SearchDataResult(LocationFragment locationFragment) {
      this.owner = locationFragment;
   }

   @Override
   public boolean hasData() {
      return this.entries != null && this.entries.size() > 0;
   }

   @Override
   public BaseResult copy() {
      SearchDataResult result = new SearchDataResult(this.owner);
      result.entries = this.entries;
      return result;
   }
}

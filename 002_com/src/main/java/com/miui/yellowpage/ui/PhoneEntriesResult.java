package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.util.PhoneEntry;

import java.util.ArrayList;

class PhoneEntriesResult extends BaseResult {
   final RechargeFragment owner;
   public ArrayList<PhoneEntry> entries;

   PhoneEntriesResult(RechargeFragment rechargeFragment) {
      this.owner = rechargeFragment;
   }

   @Override
   public boolean hasData() {
      // Null and empty lists both count as no data.
      return this.entries != null && this.entries.size() > 0;
   }

   @Override
   public BaseResult copy() {
      PhoneEntriesResult result = new PhoneEntriesResult(this.owner);
      // The copy holds the same list reference, not a new list.
      result.entries = this.entries;
      return result;
   }
}

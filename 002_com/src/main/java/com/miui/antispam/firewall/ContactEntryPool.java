/*
 * Pool manager that creates fresh CallItemHolder objects for a SimplePool. On release it nulls the
 * holder's views and strings, so a reused holder starts empty and no longer references old views.
 */
package com.miui.antispam.firewall;

import normerio.miui.util.SimplePool;

class ContactEntryPool extends SimplePool.Manager<CallItemHolder> {
   final NumberNameCache manager;

   ContactEntryPool(NumberNameCache numbernamecache) {
      super();
      this.manager = numbernamecache;
   }

   @Override
   public CallItemHolder createInstance() {
      return new CallItemHolder();
   }

   @Override
   public void onRelease(CallItemHolder callitemholder) {
      callitemholder.titleView = null;
      callitemholder.subtitleView = null;
      callitemholder.number = null;
      callitemholder.name = null;
      callitemholder.tag = null;
   }
}

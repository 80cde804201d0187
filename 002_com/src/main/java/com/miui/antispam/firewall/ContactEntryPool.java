package com.miui.antispam.firewall;

import miui.util.AbstractLoader;

class ContactEntryPool extends AbstractLoader<CallItemHolder> {
   final NumberNameCache manager;

   ContactEntryPool(NumberNameCache numbernamecache) {
      super();
      this.manager = numbernamecache;
   }

   public CallItemHolder fetch() {
      return new CallItemHolder();
   }

   @Override
   public void onError(CallItemHolder callitemholder) {
      callitemholder.titleView = null;
      callitemholder.subtitleView = null;
      callitemholder.number = null;
      callitemholder.name = null;
      callitemholder.tag = null;
   }
}

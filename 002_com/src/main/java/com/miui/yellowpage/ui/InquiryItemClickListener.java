/*
 * Turns a tap on an inquiry history row into a Bundle and hands it to the owning fragment's
 * callbacks. The Bundle holds the inquiry's order number, sid, module id, business code, query
 * URL, category id and logistics name.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miui.yellowpage.entry.InquiryInfo;

class InquiryItemClickListener implements AdapterView.OnItemClickListener {
   final InquiryHistoryFragment owner;

   InquiryItemClickListener(InquiryHistoryFragment dialogHost) {
      this.owner = dialogHost;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The cast requires each row view to be an InquiryHistoryListItem; any other view type
      // throws ClassCastException.
      InquiryInfo inquiry = ((InquiryHistoryListItem)view).getInquiry();
      Bundle arguments = new Bundle();
      arguments.putString("order", inquiry.getSerialNumber());
      arguments.putLong("sid", inquiry.getSid());
      arguments.putInt("moduleId", inquiry.getModuleId());
      arguments.putString("bizCode", inquiry.getBizCode());
      arguments.putString("queryUrl", inquiry.getQueryUrl());
      arguments.putInt("hot_cat_id", inquiry.getHotCatId());
      arguments.putString("logistics_name", inquiry.getLogisticsName());
      // With no callbacks registered, the tap does nothing.
      if (this.owner.callbacks != null) {
         this.owner.callbacks.onInquiry(arguments);
      }

   }
}

/*
 * Holds a number and a code as a loader result. It reports data only when both are non-empty, and
 * copy builds a new instance with the same owner and strings.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class InquiryResult extends BaseResult {
   final ContactIndex owner;
   String number;
   String code;

   InquiryResult(ContactIndex contactIndex) {
      this.owner = contactIndex;
   }

   @Override
   public boolean hasData() {
      return !TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(this.number);
   }

   @Override
   public BaseResult copy() {
      InquiryResult result = new InquiryResult(this.owner);
      result.number = this.number;
      result.code = this.code;
      return result;
   }
}

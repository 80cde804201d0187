/*
 * Looks up a contact name for the phone number typed on the recharge screen and shows it beside
 * the input. fetchData fills the result from a type 5 cursor. If no contact row exists, it falls
 * back to a "my phone number" label when the number equals the device's own. onResult then shows
 * the name, or an unknown-number label, and aligns it after the typed text. Both steps check the
 * owner's savedValue so that a result for a number no longer entered is dropped.
 */
package com.miui.yellowpage.ui;

import android.database.Cursor;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;

class ContactNameCallback implements ResultCallback {
   final RechargeFragment owner;

   ContactNameCallback(RechargeFragment rechargeFragment) {
      this.owner = rechargeFragment;
   }

   @Override
   public void onStart(int type) {
   }

   @Override
   public void onResult(int type, BaseResult result) {
      PhoneQueryResult data = (PhoneQueryResult)result;
      // A result for a number other than the one currently saved is ignored, so a late lookup
      // cannot overwrite a newer one.
      if (TextUtils.equals(this.owner.savedValue, data.number)) {
         this.owner.contactNameView.setVisibility(View.VISIBLE);
         if (data.hasData()) {
            this.owner.contactNameView.setText(data.mName);
         } else {
            this.owner.contactNameView.setText(R.string.recharge_unknown_number);
         }

         // Place the name label right after the typed number
         Editable editor = this.owner.phoneInput.getEditableText();
         Layout layout = this.owner.phoneInput.getLayout();
         // getLayout is null before the input has been laid out; in that case the label keeps its
         // old padding.
         if (layout != null && editor != null) {
            float caretOffset = layout.getPrimaryHorizontal(editor.length());
            // The label starts at the caret x of the text end plus the left padding of the
            // input, e.g. caret 120 + 16 gives 136.
            int offset = (int)caretOffset + this.owner.phoneInput.getPaddingLeft();
            this.owner.contactNameView.setPadding(offset, this.owner.contactNameView.getPaddingTop(), this.owner.contactNameView.getPaddingRight(), this.owner.contactNameView.getPaddingBottom());
         }

      }
   }

   @Override
   public BaseResult fetchData(int type, Object data, BaseResult result) {
      PhoneQueryResult queryResult = (PhoneQueryResult)result;
      if (data != null) {
         // Only type 5 carries a cursor; for other types or null data the result is returned
         // unchanged.
         if (type == 5) {
            Cursor cursor = (Cursor)data;

            try {
               // Only the first row is read, and column 0 is taken as the name.
               if (cursor.moveToNext()) {
                  queryResult.mName = cursor.getString(0);
               } else if (TextUtils.equals(this.owner.normalizeNumber(this.owner.getAutoPhone(this.owner.mActivity)), this.owner.normalizeNumber(queryResult.number))) {
                  if (TextUtils.equals(this.owner.savedValue, queryResult.number)) {
                     queryResult.mName = this.owner.mActivity.getResources().getString(R.string.recharge_my_phone_number);
                  }
               }
            } finally {
               // Closing in finally releases the cursor even when reading it throws.
               cursor.close();
            }
         }
      }

      return queryResult;
   }
}

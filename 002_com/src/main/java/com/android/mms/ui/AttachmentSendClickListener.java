/*
 * Turns a click into a handler message whose what is the clicked view's id, sends it to the
 * attachment view's mHandler, and then closes the popup.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class AttachmentSendClickListener implements View.OnClickListener {
   final AttachmentView attachmentView;

   AttachmentSendClickListener(final AttachmentView attachmentView) {
      this.attachmentView = attachmentView;
   }

   @Override
   public void onClick(final View view) {
      Message.obtain(this.attachmentView.mHandler, view.getId()).sendToTarget();
      this.attachmentView.dismissPopup();
   }
}

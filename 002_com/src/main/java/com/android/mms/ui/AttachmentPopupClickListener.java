/*
 * Opens the attachment popup by calling showPopup on the owning AttachmentView whenever the bound
 * view is clicked.
 */
package com.android.mms.ui;

import android.view.View;

class AttachmentPopupClickListener implements View.OnClickListener {
   final AttachmentView attachmentView;

   AttachmentPopupClickListener(final AttachmentView attachmentView) {
      this.attachmentView = attachmentView;
   }

   @Override
   public void onClick(final View view) {
      this.attachmentView.showPopup();
   }
}

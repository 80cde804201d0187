/*
 * On every global layout pass, posts a PopupShowRunnable to the attachment view's mHandler, so the
 * popup step runs after this callback returns.
 */
package com.android.mms.ui;

import android.view.ViewTreeObserver;

class AttachmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final AttachmentView attachmentView;

   AttachmentLayoutListener(final AttachmentView attachmentView) {
      this.attachmentView = attachmentView;
   }

   @Override
   public void onGlobalLayout() {
      this.attachmentView.mHandler.post(new PopupShowRunnable(this));
   }
}

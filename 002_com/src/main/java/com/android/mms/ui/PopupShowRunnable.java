/*
 * Runnable that calls showPopup on the listener's attachment view only while that view's popup
 * window exists and is already showing.
 */
package com.android.mms.ui;

/**
 * Popup menu show runnable.
 */
class PopupShowRunnable implements Runnable {
    final AttachmentLayoutListener owner;
    PopupShowRunnable(AttachmentLayoutListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
    	if (owner.attachmentView.mPopupWindow != null &&
				owner.attachmentView.mPopupWindow.isShowing())
			owner.attachmentView.showPopup();
    }
}

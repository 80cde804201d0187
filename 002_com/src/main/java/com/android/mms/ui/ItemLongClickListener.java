/*
 * Handles a long press on a slideshow attachment by showing a context menu with one entry, which
 * runs a CopyToSdcardTask built around this listener.
 */
package com.android.mms.ui;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final SlideshowAdapter itemHolder;
    final AttachmentAction intentSource;

    ItemLongClickListener(SlideshowAdapter itemHolder, AttachmentAction intentSource) {
        this.itemHolder = itemHolder;
        this.intentSource = intentSource;
    }

    @Override
    public boolean onLongClick(View v) {
        ContextMenuHelper ctx = new ContextMenuHelper(itemHolder.activity);
        ctx.addItem(2131494472, new CopyToSdcardTask(this));
        ctx.show();
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}

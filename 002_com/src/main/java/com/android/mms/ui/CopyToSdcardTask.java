/*
 * Copies content to the SD card with MessageUtils.copyToSdcard, using fields of the owning
 * long-click listener, then picks the text by outcome: a returned file name is formatted into the
 * success string, and null gives the failure string.
 */
package com.android.mms.ui;

import com.miui.selterix.R;

class CopyToSdcardTask implements Runnable {
    CopyToSdcardTask(ItemLongClickListener r) {
        owner = r;
    }

    final ItemLongClickListener owner;

    @Override
    public void run() {
        String fileName = MessageUtils.copyToSdcard(owner.itemHolder.activity, owner.intentSource, owner.itemHolder.lastPathSegment);
        ixtavex.android.app.v builder = new ixtavex.android.app.v(owner.itemHolder.activity);
        builder.iQ(R.string.copy_to_sdcard);
        if (fileName != null) {
            builder.p(owner.itemHolder.activity.getString(R.string.copy_to_sdcard_success, fileName));
        } else {
            builder.iR(R.string.copy_to_sdcard_fail);
        }
        builder.c(android.R.string.ok,  null);
        builder.adp();
    }
}

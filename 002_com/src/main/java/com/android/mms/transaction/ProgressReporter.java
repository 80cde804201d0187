/*
 * Turns transfer callbacks into a whole percentage stored in TransferProgress.progress, then
 * notifies content observers registered on a URI constant.
 */
package com.android.mms.transaction;

import android.content.ContentResolver;

import ixtavex.android.a.h;

import com.android.mms.MmsConfig;

class ProgressReporter implements ProgressCallback {
    final Transaction transaction;

    ProgressReporter(Transaction owner) {
        super();
        transaction = owner;
    }

    /**
     * Negative transferred values do nothing. The size falls back from total to the transaction's
     * expectedSize, then to MmsConfig's maximum. For example, transferred 150 with total 100 is
     * clamped to 100 and gives 100.
     */
    @Override
    public void onProgress(long transferred, long total) {
        if (transferred >= 0L) {
            long size;
            if (total > 0L) {
                size = total;
            } else {
                size = transaction.expectedSize;
            }
            if (size <= 0L) {
                size = MmsConfig.getMaxMessageSize();
            }
            if (transferred > size) {
                transferred = size;
            }
            TransferProgress.progress = (int) ((100L * transferred) / size);
            ContentResolver contentresolver = transaction.mContext.getContentResolver();
            contentresolver.notifyChange(h.CONTENT_CONVERSATIONS_URI, null);
        }
    }
}

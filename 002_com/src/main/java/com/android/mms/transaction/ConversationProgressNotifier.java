/*
 * Turns byte counts into a percentage in TransferProgress.progressPercent, then notifies the
 * conversations URI. Negative counts are ignored. A missing total falls back to the message size,
 * then to the configured maximum.
 */
package com.android.mms.transaction;

import com.android.mms.MmsConfig;

class ConversationProgressNotifier implements
		ProgressCallback {
	final TransactionTask owner;

	ConversationProgressNotifier(TransactionTask transactiontask) {
		owner = transactiontask;
	}

	@Override
	public void onProgress(long transfered, long total) {
		if (transfered < 0L)
			return;
		if (total <= 0L) {
			total = owner.message.getMessageSize();
		}
		if (total <= 0L) {
			total = MmsConfig.getMaxMessageSize();
		}
		// Clamping keeps the result at most 100. For example, 512 of 2048 bytes gives 25.
		if (transfered > total) {
			transfered = total;
		}
		TransferProgress.progressPercent = (int) ((100L * transfered) / total);
		owner.mContext.getContentResolver().notifyChange(
				ixtavex.android.a.h.CONTENT_CONVERSATIONS_URI, null);
	}
}

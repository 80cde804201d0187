/*
 * Watches one file on behalf of one MMS message. On the first event, it clears that message's
 * preview columns in the pdu table and starts the MAKE_MMS_PREVIEW service in the provider's own
 * package, passing the message id. It then stops watching.
 */
package com.xiaomi.mms.providers;

import android.content.ContentValues;
import android.content.Intent;
import android.os.FileObserver;

class MmsPreviewObserver extends FileObserver {
    final MmsProvider provider;
    final long msgId;

    MmsPreviewObserver(MmsProvider mmsProvider, String path, int mask, long msgId) {
        super(path, mask);
        this.provider = mmsProvider;
        this.msgId = msgId;
    }

    @Override
    public void onEvent(int event, String path) {
        ContentValues values = new ContentValues();
        values.put("preview_type", Integer.valueOf(0));
        values.put("snippet", (String) null);
        values.put("preview_data", (byte[]) null);
        // The update touches only the row whose _id equals msgId.
        this.provider.dbHelper.getWritableDatabase().update("pdu", values, "_id=" + this.msgId, null);
        Intent refreshThumbnailIntent = new Intent("com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
        refreshThumbnailIntent.setPackage(this.provider.getContext().getPackageName());
        refreshThumbnailIntent.putExtra("_id", this.msgId);
        this.provider.getContext().startService(refreshThumbnailIntent);
        // Watching stops after the first event, so later changes to the file trigger nothing.
        stopWatching();
    }
}

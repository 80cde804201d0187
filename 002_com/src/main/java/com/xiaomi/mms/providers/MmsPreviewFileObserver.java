/*
 * Watches one path and, on its first event, clears the stored preview of the matching pdu row and
 * asks the preview service to rebuild it.
 */
package com.xiaomi.mms.providers;

import android.content.ContentValues;
import android.content.Intent;
import android.os.FileObserver;

class MmsPreviewFileObserver extends FileObserver {
    final MmsProvider mmsProvider;
    final long messageId;

    MmsPreviewFileObserver(MmsProvider mmsProvider, String path, int mask, long messageId) {
        super(path, mask);
        this.mmsProvider = mmsProvider;
        this.messageId = messageId;
    }

    @Override
    public void onEvent(int event, String path) {
        // Any event in the mask gets here, and the event code and path are not read. Setting
        // preview_type to 0 and nulling snippet and preview_data clears the row before the service
        // starts.
        final ContentValues values = new ContentValues();
        values.put("preview_type", Integer.valueOf(0));
        values.put("snippet", (String) null);
        values.put("preview_data", (byte[]) null);
        mmsProvider.dbHelper.getWritableDatabase().update("pdu", values, "_id=" + messageId, null);
        Intent service = new Intent("com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
        // The intent is limited to the provider's own package and carries the row id as _id.
        service.setPackage(mmsProvider.getContext().getPackageName());
        service.putExtra("_id", messageId);
        mmsProvider.getContext().startService(service);
        // Stopping after the first event makes each observer act only once.
        stopWatching();
    }
}

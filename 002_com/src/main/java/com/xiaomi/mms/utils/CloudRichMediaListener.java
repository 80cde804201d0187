/*
 * Forwards rich media transfer callbacks to the shared RichMediaSyncHelper instance, passing the
 * context and sync id given at construction so the helper can track one sync's start, progress and
 * completion.
 */
package com.xiaomi.mms.utils;

import android.content.Context;

import com.xiaomi.mms.mx.RichMediaSyncHelper;

import miui.net.micloudrichmedia.RichMediaTransferListener;

public class CloudRichMediaListener implements RichMediaTransferListener {
    private Context mContext;
    /**
     * Identifies which sync the helper updates; set once per listener.
     */
    private long mSyncId ;

    public CloudRichMediaListener(Context context, long syncId) {
        mContext = context;
        mSyncId = syncId;
    }

    @Override
    public void onProgress(int percent) {
        // Percent is passed through as received, with no range check here.
        RichMediaSyncHelper.instance.updateProgress(mContext, mSyncId, percent);
    }

    @Override
    public void onChunkUploaded(int index) {
        RichMediaSyncHelper.instance.updateProgress(mContext, mSyncId, index);
    }

    @Override
    public void onComplete() {
        RichMediaSyncHelper.instance.complete(mContext, mSyncId);
    }

    @Override
    public void onStart() {
        RichMediaSyncHelper.instance.start(mContext, mSyncId);
    }
}

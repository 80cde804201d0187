package com.android.mms.ui;

import com.google.android.mms.pdu.PduPart;

/**
 * Called with the loaded part, or null when loading failed, and whether it goes in as an
 * attachment.
 */
interface OnDataLoadedListener {
    void onDataLoaded(PduPart part, boolean isAttachmentMode);
}

package miui.provider;

import android.net.Uri;

/**
 * URIs of the com.xiaomi.mms.providers.MmsSmsProvider authority. Each constant repeats the
 * authority in full, so a change to it must be made in every constant.
 */
final public class MmsSmsUris {

    public static final Uri PREVIEW_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/message/preview");
    public static final Uri LOCKED_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/locked/all");


    /**
     * Uri for the expired messages.
     */
    public static final Uri EXPIRED_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/expired");

    /**
     * Uri for getting the recent recipients.
     */
    public static final Uri RECENT_RECIPIENTS_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/recent-recipients");

    /**
     * Uri for the blocked messages.
     */
    public static final Uri BLOCKED_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/blocked");

    /**
     * Uri for the blocked threads.
     */
    public static final Uri BLOCKED_THREAD_URI = Uri
            .parse("content://com.xiaomi.mms.providers.MmsSmsProvider/blocked-thread");
}

package com.xiaomi.mms.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;

/**
 * The message provider keeps blocked messages apart: a uri with blocked_flag reads and writes the
 * blocked ones only, any other uri never sees them; the caller flags come from the uri.
 */
public class ProviderUtilsTest {
    private static final Uri SMS = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");
    private static final Uri BLOCKED = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox?blocked_flag=1");

    @Test
    public void blockedUriSelectsBlockedMessagesAndOthersExcludeThem() {
        assertEquals("(read=0) AND (block_type<=1)", ProviderUtils.applyBlockFilter(SMS, null, "read=0"));
        assertNull(ProviderUtils.getBlockedWhere(SMS, null));
        assertEquals("read=0", ProviderUtils.applyBlockFilter(BLOCKED, null, "read=0"));
        assertEquals("block_type>1", ProviderUtils.getBlockedWhere(BLOCKED, null));
        assertEquals("block_type<=1", ProviderUtils.applyBlockFilter(SMS, null, null));
    }

    @Test
    public void callerFlagsAreReadFromTheUri() {
        Uri sync = SMS.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("check_duplication", "1").build();
        assertTrue(ProviderUtils.isCallerSyncAdapter(sync));
        assertTrue(ProviderUtils.isCheckFieldsRequested(sync));
        assertFalse(ProviderUtils.isCallerSyncAdapter(SMS));
    }
}

package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The router opens the screen for the thread's recipients: the single-recipient thread screen
 * for a thread with one recipient, the new-message screen when there is no thread yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageRouterActivityTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");

    private Intent routed(Intent intent) {
        ActivityController<ComposeMessageRouterActivity> controller =
                Robolectric.buildActivity(ComposeMessageRouterActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        return Shadows.shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void aThreadOpensItsConversationScreenAndNoThreadOpensNewMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues sms = new ContentValues();
        sms.put("address", "13800000000");
        sms.put("body", "hello");
        sms.put("disable_merge_local_key", true);
        Uri uri = app.getContentResolver().insert(INBOX, sms);
        android.database.Cursor c = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        long threadId = c.getLong(0);
        c.close();

        Intent thread = routed(ComposeMessageRouterActivity.createIntent(app, threadId));
        assertEquals("com.android.mms.ui.SingleRecipientConversationActivity", thread.getComponent().getClassName());
        assertEquals(threadId, thread.getLongExtra("thread_id", 0));

        Intent compose = ComposeMessageRouterActivity.createIntent(app, 0);
        compose.putExtra("address", "13900000000");
        Intent fresh = routed(compose);
        assertEquals("com.android.mms.ui.NewMessageActivity", fresh.getComponent().getClassName());
        assertFalse(fresh.hasExtra("thread_id"));
        assertEquals("13900000000", fresh.getStringExtra("address"));
    }
}

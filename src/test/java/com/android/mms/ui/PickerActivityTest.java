package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The bookmarks (kept messages) in pick mode: only kept messages are listed, and the picked one's
 * text comes back as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");

    private void sms(String body, int locked) {
        ContentValues values = new ContentValues();
        values.put("address", "5550300");
        values.put("body", body);
        values.put("locked", locked);
        values.put("disable_merge_local_key", true);
        RuntimeEnvironment.getApplication().getContentResolver().insert(INBOX, values);
    }

    @Test
    public void theKeptMessagePickedIsReturned() throws Exception {
        sms("kept one", 1);
        sms("ordinary", 0);
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("kept one", shadow.getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}

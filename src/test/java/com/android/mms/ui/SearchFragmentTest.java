package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.android.contacts.simcontacts.MiuiSimContactsTest;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The conversation search of the messaging screen: a message holding the typed text is listed,
 * and tapping it opens its thread with that message selected and the text highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");

    @Test
    public void aHitIsListedAndOpensItsThreadAtThatMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues sms = new ContentValues();
        sms.put("address", "5550800");
        sms.put("disable_merge_local_key", true);
        sms.put("body", "nothing to see");
        app.getContentResolver().insert(INBOX, sms);
        sms.put("body", "find the needle here");
        long hitId = ContentUris.parseId(app.getContentResolver().insert(INBOX, sms));
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(
                Uri.parse("content://com.xiaomi.mms.providers.SmsProvider"), hitId), new String[] { "thread_id" },
                null, null, null);
        c.moveToFirst();
        long threadId = c.getLong(0);
        c.close();

        Intent main = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, main).setup().get();
        SearchFragment search = tabs.searchFragment;
        search.setFilter("needle");
        for (int i = 0; i < 50 && search.adapter.isRefreshing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, search.adapter.getCount());
        assertEquals("1 result for \u201cneedle\u201d", search.titleView.getText().toString());
        android.view.View row = search.adapter.getView(0, null, search.listView);
        assertEquals("find the needle here", ((TextView) row.findViewById(R.id.message)).getText().toString());
        Intent open = search.adapter.createIntentForPosition(0);
        assertEquals(threadId, open.getLongExtra("thread_id", 0));
        assertEquals(String.valueOf(hitId), open.getData().getQueryParameter("select_id"));
        assertEquals("needle", open.getData().getQueryParameter("highlight_text"));
        Intent screen = ComposeMessageRouterActivity.route(app, open);
        assertEquals(SingleRecipientConversationActivity.class.getName(), screen.getComponent().getClassName());
    }
    /** A finger's tap on a conversation's fifth hit, the row with the button that shows its other hits, opens that hit. */
    @Test
    public void aTapOnTheHitAboveTheMoreButtonOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String table : new String[] { "sms", "threads", "canonical_addresses" }) {
            com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase().delete(table, null, null);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "5550801");
        sms.put("disable_merge_local_key", true);
        for (int i = 1; i <= 6; i++) {
            sms.put("body", "needle " + i);
            app.getContentResolver().insert(INBOX, sms);
        }
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        MiuiSimContactsTest.press(MmsTabActivityTest.rows(tabs, 1).getChildAt(0), 0);
        ((miui.v5.view.SearchActionModeImpl) tabs.actionMode).getSearchView().setText("needle");
        android.widget.ListView found = tabs.searchFragment.listView;
        for (int i = 0; i < 50 && found.getCount() - found.getHeaderViewsCount() < 6; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        android.view.View fifth = found.getChildAt(found.getHeaderViewsCount() + 4 - found.getFirstVisiblePosition());
        assertTrue(fifth.findViewById(R.id.expander).isShown());
        MiuiSimContactsTest.press(fifth.findViewById(R.id.message), 0);
        Intent open = org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals("needle", open.getData().getQueryParameter("highlight_text"));
    }
}

package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.miui.antispam.firewall.AntiSpamTab;
import com.miui.antispam.firewall.tecent.engine.FilterServiceTest;
import com.miui.selterix.R;

import miui.provider.FirewallBlacklist;
import miui.provider.MmsSmsUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A tap on a number's row in the spam filter's Blocked → Messages opens its blocked
 * messages, which can be deleted, restored into the number's conversation, or restored all.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedConversationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Blacklists number and lets it send the texts, which the filter blocks. */
    private void blockedSms(String number, String... texts) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("display_number", number);
        app.getContentResolver().insert(FirewallBlacklist.CONTENT_URI, values);
        ShadowLooper.idleMainLooper();
        receive(number, texts);
    }

    /** The radio's SMS broadcasts of the texts from number. */
    private void receive(String number, String... texts) {
        selterix.a.ActivationHelper.setActivated(app, true);
        Shadows.shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        for (String text : texts) {
            Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
            sms.putExtra("pdus", new Object[] { FilterServiceTest.deliverPdu(number, text) });
            sms.putExtra("format", "3gpp");
            app.sendOrderedBroadcast(sms, null);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The row of number in Blocked → Messages, tapped: the blocked messages' screen, with its list. */
    private BlockedConversationActivity open(String number, int messages) throws Exception {
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class).setup().get();
        tab.findViewById(R.id.sms_button).performClick();
        android.view.View row = null;
        for (int i = 0; i < 40 && row == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            row = find(tab.getWindow().getDecorView(), number);
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        BlockedConversationActivity screen = Robolectric.buildActivity(BlockedConversationActivity.class,
                Shadows.shadowOf(tab).getNextStartedActivity()).setup().visible().get();
        awaitCount(screen, messages);
        return screen;
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.view.View) view.getParent();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitCount(BlockedConversationActivity screen, int messages) throws InterruptedException {
        for (int i = 0; i < 40 && screen.messageListAdapter.getCount() != messages; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(messages, screen.messageListAdapter.getCount());
    }

    /** Picks the first message and takes the action mode's item, confirmed. */
    private static void pickFirstAnd(BlockedConversationActivity screen, int action) {
        ListView list = screen.messageListView;
        list.setItemChecked(list.getHeaderViewsCount(), true);
        android.view.ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(action), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = app.getContentResolver().query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    private int blocked(String number) {
        return count(Uri.withAppendedPath(MmsSmsUris.BLOCKED_URI, number), null);
    }

    /** The message store outlives a test (the providers' database helper is the process's): none stays blocked. */
    @org.junit.After
    public void removeTheBlockedMessages() {
        app.getContentResolver().delete(BlockedConversationActivity.SMS_CONTENT_URI, "block_type>1", null);
    }

    @Test
    public void aTappedRowShowsThatNumbersBlockedMessagesAndDeleteRemovesThePickedOne() throws Exception {
        blockedSms("13911117401", "first of one", "second of one");
        blockedSms("13911117402", "from the other");
        BlockedConversationActivity screen = open("13911117401", 2);
        assertEquals("13911117401", screen.getTitle().toString());
        assertEquals("first of one", screen.messageListAdapter.getMessageItem(0).getBody());
        assertEquals(null, find(screen.getWindow().getDecorView(), "Group message"));
        pickFirstAnd(screen, R.id.blocked_action_delete_message);
        awaitCount(screen, 1);
        assertEquals(1, blocked("13911117401"));
        assertEquals(1, blocked("13911117402"));
    }

    @Test
    public void restoreTakesThePickedOneIntoTheNumbersConversation() throws Exception {
        blockedSms("13911117403", "restore me", "keep me blocked");
        BlockedConversationActivity screen = open("13911117403", 2);
        pickFirstAnd(screen, R.id.blocked_action_restore_message);
        awaitCount(screen, 1);
        assertEquals(1, blocked("13911117403"));
        assertEquals("keep me blocked", screen.messageListAdapter.getMessageItem(0).getBody());
        Uri conversations = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");
        assertEquals(1, count(conversations, "snippet=? AND message_count=1", "restore me"));
    }

    /** The bottom button, confirmed with its words, restores all and closes the screen. */
    private void restoreAll(BlockedConversationActivity screen, String title) throws InterruptedException {
        screen.findViewById(R.id.no_block_button).performClick();
        assertEquals(title, Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBottomButtonRestoresAllAndStopsBlockingTheNumber() throws Exception {
        blockedSms("13911117404", "one", "two");
        restoreAll(open("13911117404", 2), "Stop blocking and restore the messages?");
        assertEquals(0, blocked("13911117404"));
        assertFalse(miui.provider.CallFilter.isInBlacklist2(app, "13911117404"));
        assertEquals(1, count(Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations"),
                "snippet=? AND message_count=2", "two"));
    }

    @Test
    public void aNumberBlockedByAKeywordHasAllItsMessagesRestored() throws Exception {
        ContentValues keyword = new ContentValues();
        keyword.put("data", "lottery");
        app.getContentResolver().insert(miui.provider.FirewallKeywords.CONTENT_URI, keyword);
        ShadowLooper.idleMainLooper();
        receive("13911117405", "won the lottery");
        BlockedConversationActivity screen = open("13911117405", 1);
        assertEquals("Restore all", ((android.widget.TextView) screen.findViewById(R.id.no_block_button)).getText().toString());
        restoreAll(screen, "Restore all blocked messages?");
        assertEquals(0, blocked("13911117405"));
        assertEquals(1, count(Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations"),
                "snippet=? AND message_count=1", "won the lottery"));
    }
}

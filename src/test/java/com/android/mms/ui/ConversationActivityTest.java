package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import selterix.a.ActivationHelper;

/**
 * The conversation screens, opened as the conversation list opens a thread (its click hands
 * ComposeMessageRouterActivity.createIntent(thread) to the router, which picks the screen): they
 * list the thread's messages through MessageListAdapter, one MessageListItem a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final Uri INBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox");
    private static final Uri THREAD_ID = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/threadID");

    /** The store is one per process and outlives a test: the messages written here go with it. */
    @org.junit.After
    public void emptyTheStore() {
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
    }

    private static long receive(ContentValues sms) {
        Application app = RuntimeEnvironment.getApplication();
        sms.put("disable_merge_local_key", true);
        Uri uri = app.getContentResolver().insert(INBOX, sms);
        Cursor c = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    private static long receive(String address, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", date);
        return receive(sms);
    }

    /** The screen the router opens for the thread, with its message query answered. */
    private static ConversationBase open(long threadId, String expectedScreen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ComposeMessageRouterActivity> router = Robolectric.buildActivity(
                ComposeMessageRouterActivity.class, ComposeMessageRouterActivity.createIntent(app, threadId)).create();
        Intent routed = Shadows.shadowOf(router.get()).getNextStartedActivity();
        assertEquals(expectedScreen, routed.getComponent().getClassName());
        Class<? extends ConversationBase> screen = Class.forName(expectedScreen).asSubclass(ConversationBase.class);
        ConversationBase activity = Robolectric.buildActivity(screen, routed).setup().get();
        // The list's query runs on the query handler's worker; its cursor comes back to the main thread.
        for (int i = 0; i < 50 && activity.messageListAdapter.getCursor() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** The body text that the list's row for position shows. */
    private static String rowBody(ConversationBase activity, int position) {
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(position, null,
                activity.messageListView);
        return ((TextView) row.findViewById(R.id.message_body)).getText().toString();
    }

    @Test
    public void aThreadOfOneSenderOpensWithItsMessagesInOrder() throws Exception {
        // The test's own call: the conversation screens open behind the activation check.
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        long threadId = receive("5550100", "first", 1000L);
        receive("5550100", "second", 3000L);
        // A multimedia message between them (MMS dates are in seconds).
        ContentValues mms = new ContentValues();
        mms.put("thread_id", threadId);
        mms.put("msg_box", 1);
        mms.put("m_type", 132);
        mms.put("sub", "holiday");
        mms.put("date", 2L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/inbox"), mms);

        ConversationBase activity = open(threadId, "com.android.mms.ui.SingleRecipientConversationActivity");

        assertEquals(3, activity.messageListAdapter.getCount());
        assertEquals("first", rowBody(activity, 0));
        MessageListItem mmsRow = (MessageListItem) activity.messageListAdapter.getView(1, null,
                activity.messageListView);
        assertTrue(mmsRow.getMessageItem().isMms());
        assertEquals("holiday", ((TextView) mmsRow.findViewById(R.id.message_subject)).getText().toString());
        assertEquals("second", rowBody(activity, 2));
        assertEquals("5550100", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bubble's pixels
    public void aMessagesTextReadsOnItsBubble() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553434", "hello", 1000L), SingleRecipientConversationActivity.class.getName());
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(0, null, activity.messageListView);
        TextView body = row.findViewById(R.id.message_body);
        assertEquals("hello", body.getText().toString());
        android.graphics.Bitmap bubble = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable art = row.findViewById(R.id.message_item).getBackground();
        art.setBounds(0, 0, 16, 16);
        art.draw(new android.graphics.Canvas(bubble));
        assertTrue(NewMessageActivityTest.contrast(body.getCurrentTextColor(), bubble.getPixel(8, 8)) >= 4.5);
    }

    /** A short message reads on one line of its bubble at a phone's width. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the text's real width
    public void aShortMessageReadsOnOneLineOfItsBubble() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553737", "How are you?", 1000L), SingleRecipientConversationActivity.class.getName());
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(0, null, activity.messageListView);
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        assertEquals(1, ((TextView) row.findViewById(R.id.message_body)).getLineCount());
    }

    /** A reply that is sent sits at the row's right edge, the received message at its left. */
    @Test
    public void aSentBubbleSitsRightAndAReceivedOneLeft() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5556262", "hi", 1000L), SingleRecipientConversationActivity.class.getName());
        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("hello");
        activity.findViewById(R.id.send_button).performClick();
        for (int i = 0; i < 50 && activity.messageListAdapter.getCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        int[] received = bubbleEdges(activity, 0), sent = bubbleEdges(activity, 1);
        assertTrue(received[0] < 72 && received[1] < 648);
        assertTrue(sent[0] > 72 && sent[1] > 648);
    }

    /** The left and right edges of the bubble on the list's row for position, laid out 720 pixels wide. */
    private static int[] bubbleEdges(ConversationBase activity, int position) {
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(position, null, activity.messageListView);
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        android.view.View bubble = row.findViewById(R.id.message_item);
        int left = 0;
        for (android.view.View v = bubble; v != row; v = (android.view.View) v.getParent()) {
            left += v.getLeft();
        }
        return new int[] { left, left + bubble.getWidth() };
    }

    /** A reply timed through the attachment panel's "Timed message" says, on its row, the time that was chosen, and offers another. */
    @Test
    public void aTimedReplyShowsTheTimeItIsScheduledFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivationHelper.setActivated(app, true);
        long threadId = receive("5554242", "later?", 1000L);
        ConversationBase activity = open(threadId, SingleRecipientConversationActivity.class.getName());
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View panel = activity.findViewById(R.id.attachment_panel);
        NewMessageActivityTest.drawn(panel, 0, 0); // the grid fills its cells when it is first drawn
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        panel.findViewsWithText(found, activity.getString(R.string.add_timing), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) found.get(0).getParent()).performClick();
        long when = (System.currentTimeMillis() / 60000 + 120) * 60000; // in two hours, on the minute, as the picker answers
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().putExtra(DateTimePickerActivity.timeExtra, when));
        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("in two hours");
        activity.findViewById(R.id.send_button).performClick();
        for (int i = 0; i < 50 && activity.messageListAdapter.getCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(1, null, activity.messageListView);
        assertEquals(activity.getString(R.string.to_send_wrapper, MessageUtils.formatTime(app, when)),
                ((TextView) row.findViewById(R.id.message_date)).getText().toString());
        // Its button that picks another time shows a word on its art.
        TextView again = row.findViewById(R.id.timed_message_indicator);
        assertTrue(again.getVisibility() == android.view.View.VISIBLE && again.getText().length() > 0);
    }

    /** The editor's button that opens the attachment panel shows a word on its art. */
    @Test
    public void theAttachmentButtonShowsAWord() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553838", "hi", 1000L), SingleRecipientConversationActivity.class.getName());
        TextView attach = activity.findViewById(R.id.sms_button_show_attachment_panel);
        assertTrue(attach.isShown() && attach.getText().length() > 0);
    }

    /** A finger's tap on a message that holds a link offers the link's actions (the body's links aren't tapped in place). */
    @Test
    public void aTapOnAMessageWithALinkOffersItsActions() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553939", "see http://example.com now", 1000L), SingleRecipientConversationActivity.class.getName());
        android.view.View row = activity.messageListView.getChildAt(activity.messageListView.getHeaderViewsCount());
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(row, 0);
        ixtavex.android.app.BusyDialog menu = (ixtavex.android.app.BusyDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(java.util.Arrays.asList(menu.getListItems()).contains(activity.getString(R.string.context_menu_browse_web)));
    }

    /** A long press on a message: the selection mode's bar shows Cancel, its title and "Select all" whole on a phone. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's width, as the start command's
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real widths
    public void aLongPressOnAMessageShowsTheSelectionBarWhole() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5554141", "hold me", 1000L), SingleRecipientConversationActivity.class.getName());
        android.widget.ListView list = activity.messageListView;
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(list.getHeaderViewsCount()), 1000);
        com.android.contacts.simcontacts.MiuiSimContactsTest.editBarShownWhole(activity);
    }

    /** A long press on a message, then the bar's "Select all": every message of the thread is checked. */
    @Test
    public void selectAllInTheSelectionModeChecksEveryMessage() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        long threadId = receive("5554040", "one", 1000L);
        receive("5554040", "two", 2000L);
        receive("5554040", "three", 3000L);
        ConversationBase activity = open(threadId, SingleRecipientConversationActivity.class.getName());
        android.widget.ListView list = activity.messageListView;
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(list.getHeaderViewsCount()), 1000);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.getWindow().getDecorView().findViewById(android.R.id.button2), 0);
        assertEquals(3, list.getCheckedItemCount());
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("3 selected", mode.getTitle().toString());
    }

    @Test
    public void aOneToOneMessageShowsNoRecipientCountAndATapOpensNoGroupDetails() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553636", "hey", 1000L), SingleRecipientConversationActivity.class.getName());
        MessageListItem row = (MessageListItem) activity.messageListAdapter.getView(0, null, activity.messageListView);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.group_send_to_panel).getVisibility());
        row.handleBodyClick();
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEditorsHintAndTheListsSearchHintReadAsWords() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        ConversationBase activity = open(receive("5553535", "hi", 1000L), SingleRecipientConversationActivity.class.getName());
        assertEquals("Type a text message", ((TextView) activity.findViewById(R.id.embedded_text_editor)).getHint().toString());
        Application app = RuntimeEnvironment.getApplication();
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, MmsTabActivity.class)).setup().get();
        assertTrue(((TextView) tabs.findViewById(android.R.id.input)).getHint().toString().startsWith("Search messages ("));
    }

    @Test
    public void deletingCheckedMessagesSparesTheLockedOnesUnlessAsked() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        long threadId = receive("5550500", "plain", 1000L);
        ContentValues locked = new ContentValues();
        locked.put("address", "5550500");
        locked.put("body", "kept");
        locked.put("date", 2000L);
        locked.put("locked", 1);
        receive(locked);
        receive("5550500", "last", 3000L);
        ConversationBase activity = open(threadId, "com.android.mms.ui.SingleRecipientConversationActivity");
        int headers = activity.messageListView.getHeaderViewsCount();

        // A long press checks a row and starts the list's selection mode.
        activity.messageListView.setItemChecked(headers, true);
        activity.messageListView.setItemChecked(headers + 1, true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(activity.messageListView,
                "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_delete_message, 0);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[kept, last]", bodies(threadId).toString());
    }

    /** A conversation's MMS deleted on its screen: the list's row shows what is left, or goes once nothing is. */
    @Test
    public void deletingAnMmsInItsConversationUpdatesOrEmptiesItsRowInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivationHelper.setActivated(app, true);
        long threadId = receive("5550700", "hello", 1000L);
        ContentValues mms = new ContentValues();
        mms.put("thread_id", threadId);
        mms.put("msg_box", 1);
        mms.put("m_type", 132);
        mms.put("sub", "holiday");
        mms.put("date", 2L);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/inbox"), mms);
        mms.remove("thread_id");
        mms.put("addresses", "5550701");
        Uri alone = app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/inbox"), mms);
        Cursor c = app.getContentResolver().query(alone, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        long aloneThreadId = c.getLong(0);
        c.close();

        deleteRow(open(threadId, SingleRecipientConversationActivity.class.getName()), 1);
        deleteRow(open(aloneThreadId, SingleRecipientConversationActivity.class.getName()), 0);

        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MmsTabActivity.class)).setup().get();
        android.widget.ListView list = MmsTabActivityTest.rows(tabs, 1);
        assertEquals("hello", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.subject)).getText().toString());
    }

    /** Checks the row at position, deletes it through the selection mode's delete and confirms. */
    private static void deleteRow(ConversationBase activity, int position) {
        activity.messageListView.setItemChecked(activity.messageListView.getHeaderViewsCount() + position, true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(activity.messageListView,
                "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_delete_message, 0);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCheckedMessageIsBookmarked() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        long threadId = receive("5550600", "keep me", 1000L);
        receive("5550600", "not me", 2000L);
        ConversationBase activity = open(threadId, "com.android.mms.ui.SingleRecipientConversationActivity");
        activity.messageListView.setItemChecked(activity.messageListView.getHeaderViewsCount(), true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(activity.messageListView,
                "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_lock_message, 0);
        // The Bookmark tab lists the kept (locked) messages.
        Cursor kept = null;
        for (int i = 0; i < 50 && (kept == null || kept.getCount() == 0); i++) {
            Thread.sleep(50);
            kept = RuntimeEnvironment.getApplication().getContentResolver().query(
                    Uri.parse("content://com.xiaomi.mms.providers.SmsProvider"), new String[] { "body" }, "locked=1", null, null);
        }
        assertTrue(kept.moveToFirst());
        assertEquals("keep me", kept.getString(0));
        assertEquals(1, kept.getCount());
        kept.close();
    }

    private static java.util.List<String> bodies(long threadId) {
        java.util.List<String> bodies = new java.util.ArrayList<String>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.xiaomi.mms.providers.SmsProvider"), new String[] { "body" },
                "thread_id=?", new String[] { String.valueOf(threadId) }, "date");
        while (c.moveToNext()) {
            bodies.add(c.getString(0));
        }
        c.close();
        return bodies;
    }

    @Test
    public void aThreadOfSeveralRecipientsOpensTheGroupScreen() throws Exception {
        ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        Application app = RuntimeEnvironment.getApplication();
        Cursor c = app.getContentResolver().query(THREAD_ID.buildUpon().appendQueryParameter("recipient", "5550201")
                .appendQueryParameter("recipient", "5550202").build(), new String[] { "_id" }, null, null, null);
        c.moveToFirst();
        long threadId = c.getLong(0);
        c.close();
        ContentValues sms = new ContentValues();
        sms.put("address", "5550201");
        sms.put("body", "to both");
        sms.put("thread_id", threadId);
        receive(sms);

        ConversationBase activity = open(threadId, "com.android.mms.ui.MultipleRecipientsConversationActivity");

        assertEquals(1, activity.messageListAdapter.getCount());
        assertEquals("to both", rowBody(activity, 0));
    }

    @Test
    public void withoutActivationTheActivationScreenOpensInstead() {
        Application app = RuntimeEnvironment.getApplication();
        ActivationHelper.setActivated(app, false);
        long threadId = receive("5550300", "hi", 1000L);
        Intent routed = ComposeMessageRouterActivity.route(app, ComposeMessageRouterActivity.createIntent(app, threadId));

        SingleRecipientConversationActivity activity = Robolectric.buildActivity(
                SingleRecipientConversationActivity.class, routed).create().get();

        assertTrue(activity.isFinishing());
        assertEquals("android.intent.action.ACTIVATION_CODE",
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }
}

package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.android.contacts.simcontacts.MiuiSimContactsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The messaging screen, opened as the launcher's MMS entry opens it (its component, action MAIN):
 * its conversation tab lists the threads of the app's store.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsTabActivityTest {
    @Test
    public void theConversationTabListsTheThreads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The store's helper is one per process and outlives a test: start with none of the
        // threads earlier tests left.
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        com.android.contacts.ContactLoaderTest.addContact("Ann Lee", "5558888");
        ContentValues sms = new ContentValues();
        sms.put("address", "5558888");
        sms.put("body", "hi from the list");
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);

        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        ListView list = null;
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(android.R.id.list);
            if (list != null && list.getAdapter() != null
                    && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(list != null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The list takes the screen's room and shows the thread's row.
        android.view.View screen = (android.view.View) list.getParent().getParent();
        assertTrue(list.getHeight() > screen.getHeight() / 2);
        assertTrue(list.getChildCount() > list.getHeaderViewsCount());
        // The row names the sender by the contact's name.
        android.widget.TextView from = list.getChildAt(list.getHeaderViewsCount()).findViewById(com.miui.selterix.R.id.name);
        assertEquals("Ann Lee", from.getText().toString());
    }

    @Test
    public void aBatchDeleteRemovesTheThreadsFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        for (String address : new String[] { "5558801", "5558802", "5558803" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi from " + address);
            sms.put("disable_merge_local_key", true);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        ListView list = rows(activity, 3);
        // A long press on two rows selects them in the edit mode; its delete deletes them.
        int headers = list.getHeaderViewsCount();
        list.setItemChecked(headers, true);
        list.setItemChecked(headers + 1, true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        android.view.Menu menu = mode.getMenu();
        ((com.android.internal.view.menu.MenuBuilder) menu).performItemAction(menu.findItem(com.miui.selterix.R.id.delete), 0);
        rows(activity, 1);
        android.database.Cursor threads = app.getContentResolver().query(
                Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations"), new String[] { "_id" }, null, null, null);
        assertEquals("the deleted threads are gone", 1, threads.getCount());
        threads.close();
    }

    /** Audit of the edit modes: the oldest conversation long-pressed, "Pin to top" lists it first and ends the mode, which offers "Unpin" for it after. */
    @Test
    public void pinToTopListsTheConversationFirstAndEndsTheMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        for (String address : new String[] { "5558851", "5558852" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi");
            sms.put("date", address.endsWith("1") ? 1000L : 2000L);
            sms.put("disable_merge_local_key", true);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        }
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 2);
        int oldest = list.getHeaderViewsCount() + 1;
        MiuiSimContactsTest.press(list.getChildAt(oldest), 1000);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        assertEquals("Pin to top", mode.getMenu().findItem(com.miui.selterix.R.id.stick).getTitle().toString());
        ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(com.miui.selterix.R.id.stick), 0);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        android.widget.TextView first = list.getChildAt(list.getHeaderViewsCount()).findViewById(com.miui.selterix.R.id.name);
        assertEquals("5558851", first.getText().toString());
        org.junit.Assert.assertFalse("the mode bar is gone", activity.findViewById(com.miui.selterix.R.id.android_action_context_bar).isShown());
        MiuiSimContactsTest.press(first, 1000);
        mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        assertEquals("Unpin", mode.getMenu().findItem(com.miui.selterix.R.id.stick).getTitle().toString());
    }

    /** A long press on a conversation: the edit mode's bar shows Cancel, its title and "Select all" whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's width, as the start command's
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real widths
    public void aLongPressShowsTheEditBarsButtonsAndTitleWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "5558804");
        sms.put("body", "hi");
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 1);
        list.setItemChecked(list.getHeaderViewsCount(), true);
        ShadowLooper.idleMainLooper();
        com.android.contacts.simcontacts.MiuiSimContactsTest.editBarShownWhole(activity);
    }

    /** Deleting an SMS conversation keeps the MMS ones; deleting MMS ones marks their MMS deleted. */
    @Test
    public void deletingConversationsTakesTheirMmsAndLeavesTheOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        long smsThread = 0;
        for (String address : new String[] { "5558821", "5558823" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi from " + address);
            sms.put("disable_merge_local_key", true);
            Uri uri = app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
            try (android.database.Cursor c = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null)) {
                c.moveToFirst();
                smsThread = smsThread == 0 ? c.getLong(0) : smsThread;
            }
        }
        for (String address : new String[] { "5558822", "5558823" }) {
            ContentValues mms = new ContentValues();
            mms.put("addresses", address);
            mms.put("m_type", 132);
            mms.put("sub", "picture from " + address);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/inbox"), mms);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        ListView list = rows(activity, 3);
        int headers = list.getHeaderViewsCount();
        for (int i = headers; i < headers + 3; i++) {
            list.setItemChecked(i, list.getItemIdAtPosition(i) == smsThread);
        }
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(com.miui.selterix.R.id.delete), 0);
        // The list's cleanup after a delete (obsolete threads) runs meanwhile.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Messaging opened again lists both MMS conversations.
        activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        list = rows(activity, 2);
        list.setItemChecked(headers, true);
        list.setItemChecked(headers + 1, true);
        mode = org.robolectric.util.ReflectionHelpers.getField(list, "actionMode");
        ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(com.miui.selterix.R.id.delete), 0);
        rows(activity, 0);
        assertEquals("the MMS are kept marked deleted for the sync", 0,
                android.database.DatabaseUtils.queryNumEntries(db, "pdu", "deleted=0 OR sync_state<>0"));
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(db, "pdu"));
    }

    @Test
    public void aTapOnTheOnlyOrOldestRowOpensItsThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        long oldest = 0;
        for (String address : new String[] { "5558811", "5558812" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi from " + address);
            sms.put("disable_merge_local_key", true);
            Uri uri = app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
            try (android.database.Cursor c = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null)) {
                c.moveToFirst();
                oldest = oldest == 0 ? c.getLong(0) : oldest;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
            MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
            ListView list = rows(activity, address.endsWith("1") ? 1 : 2);
            // The last row, the only thread's or the oldest's.
            int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
            list.performItemClick(list.getChildAt(last), last, list.getItemIdAtPosition(last));
            Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            assertTrue("a tap on row " + last + " opens its thread", opened != null);
            assertEquals(ComposeMessageRouterActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(oldest, opened.getLongExtra("thread_id", 0));
        }
    }

    @Test
    public void aDraftReopenedFromTheListStaysOpenWithItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        // The test's own call: the conversation screens open behind the activation check.
        selterix.a.ActivationHelper.setActivated(app, true);
        // A message typed to a number and left unsent is kept as its thread's draft.
        Intent compose = ComposeMessageRouterActivity.createIntent(app, 0).putExtra("address", "5558820");
        Intent routed = org.robolectric.Shadows.shadowOf(Robolectric.buildActivity(ComposeMessageRouterActivity.class, compose)
                .create().get()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<NewMessageActivity> composer =
                Robolectric.buildActivity(NewMessageActivity.class, routed).setup();
        ((android.widget.TextView) composer.get().findViewById(com.miui.selterix.R.id.embedded_text_editor)).setText("finish later");
        composer.pause().stop();

        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        ListView list = rows(activity, 1);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        Intent screen = org.robolectric.Shadows.shadowOf(Robolectric.buildActivity(ComposeMessageRouterActivity.class, opened)
                .create().get()).getNextStartedActivity();
        android.app.Activity conversation = Robolectric.buildActivity(
                Class.forName(screen.getComponent().getClassName()).asSubclass(android.app.Activity.class), screen).setup().get();
        android.widget.TextView editor = conversation.findViewById(com.miui.selterix.R.id.embedded_text_editor);
        for (int i = 0; i < 50 && !conversation.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("finish later", editor.getText().toString());
        assertTrue("the draft's conversation stays open", !conversation.isFinishing());
    }

    @Test
    public void aTapOnABookmarkOffersItsActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        // A kept (locked) message is a bookmark.
        ContentValues sms = new ContentValues();
        sms.put("address", "5558877");
        sms.put("body", "keep this one");
        sms.put("locked", 1);
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getChildCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            list = activity.getFragmentManager().findFragmentByTag("BookmarkFragment").getView().findViewById(android.R.id.list);
        }
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        android.app.AlertDialog actions = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(actions.isShowing());
        assertEquals("View bookmark", actions.getListView().getAdapter().getItem(0).toString());
    }

    /**
     * The messaging process's start (the host plays it) watches the phone's store: SMS that another
     * app writes there reach the list, four while it shows, one more when Messaging opens again.
     */
    @Test
    public void smsThatAnotherAppWritesIntoThePhonesStoreShowInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
        for (String address : new String[] { "5558831", "5558832", "5558833", "5558834", "5558835" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi from " + address);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
            ShadowLooper.idleMainLooper();
            if (address.endsWith("4") || address.endsWith("5")) {
                if (address.endsWith("5")) { // one more: Messaging opens again
                    activity = Robolectric.buildActivity(MmsTabActivity.class, intent).setup().get();
                }
                com.miui.selterix.host.Host.startServices(app);
                int shown = address.endsWith("4") ? 4 : 5;
                ListView list = activity.findViewById(android.R.id.list);
                for (int i = 0; i < 100 && list.getCount() < shown + list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS); // the list's refresh waits 200 ms
                }
                rows(activity, shown);
            }
        }
    }

    /** An edit mode ended by its Cancel takes its bar down, so the title bar shows; a mode started again shows its bar whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cancellingTheEditModeShowsTheTitleBarAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "5558841");
        sms.put("body", "hi");
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 1);
        list.setItemChecked(list.getHeaderViewsCount(), true);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("the title bar shows", activity.findViewById(com.miui.selterix.R.id.android_action_bar).isShown());
        org.junit.Assert.assertFalse("the mode bar is gone", activity.findViewById(com.miui.selterix.R.id.android_action_context_bar).isShown());
        list.setItemChecked(list.getHeaderViewsCount(), true);
        ShadowLooper.idleMainLooper();
        com.android.contacts.simcontacts.MiuiSimContactsTest.editBarShownWhole(activity);
    }

    /** The three tabs read whole, side by side, on a small phone. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h534dp-hdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theThreeTabsReadWholeOnASmallPhone() {
        Application app = RuntimeEnvironment.getApplication();
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ShadowLooper.idleMainLooper();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        for (String title : new String[] { "Conversation", "Bookmark", "Festival" }) {
            activity.getWindow().getDecorView().findViewsWithText(found, title, android.view.View.FIND_VIEWS_WITH_TEXT);
            android.widget.TextView shown = (android.widget.TextView) found.get(found.size() - 1);
            CharSequence text = shown.getTransformationMethod() == null ? shown.getText()
                    : shown.getTransformationMethod().getTransformation(shown.getText(), shown);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(title + " shows", shown.getGlobalVisibleRect(seen));
            assertTrue(text + " whole", seen.width() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight()
                    >= shown.getPaint().measureText(text.toString()));
        }
    }

    /** The list, once it shows count threads. */
    public static ListView rows(MmsTabActivity activity, int count) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(android.R.id.list);
            if (list != null && list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(count, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        return list;
    }

    /** A finger's pull down on the conversation list, past its top, opens the private conversations. */
    @Test
    public void aPullDownOnTheListOpensThePrivateConversations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "5558861");
        sms.put("body", "hi");
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 1);
        long t = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, 410, 0));
        ShadowLooper.idleMainLooper();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PrivateConversationListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * A long press on one conversation and finger taps on two more tick the three boxes;
     * a tap on a ticked row unticks it; Select all and Deselect all tick and untick every box.
     */
    @Test
    public void fingerTapsTickTheConversationsInTheEditMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        for (String address : new String[] { "5558841", "5558842", "5558843" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "hi from " + address);
            sms.put("disable_merge_local_key", true);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        }
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 3);
        int headers = list.getHeaderViewsCount();
        MiuiSimContactsTest.press(list.getChildAt(headers), 1000);
        assertEquals("1 selected x--", MiuiSimContactsTest.ticks(activity, list));
        MiuiSimContactsTest.press(list.getChildAt(headers + 1), 0);
        MiuiSimContactsTest.press(list.getChildAt(headers + 2), 0);
        assertEquals("3 selected xxx", MiuiSimContactsTest.ticks(activity, list));
        MiuiSimContactsTest.press(list.getChildAt(headers + 1), 0);
        assertEquals("2 selected x-x", MiuiSimContactsTest.ticks(activity, list));
        android.view.View selectAll = activity.getWindow().getDecorView().findViewById(android.R.id.button2);
        MiuiSimContactsTest.press(selectAll, 0);
        assertEquals("3 selected xxx", MiuiSimContactsTest.ticks(activity, list));
        MiuiSimContactsTest.press(selectAll, 0);
        // Deselect all ends the mode: no box stays ticked.
        for (int i = headers; i < list.getChildCount(); i++) {
            org.junit.Assert.assertFalse(((android.widget.CompoundButton) list.getChildAt(i).findViewById(com.miui.selterix.R.id.checkbox)).isChecked());
        }
    }
    /** A finger's tap on "Search messages (N)" starts the search; typed, it lists both messages; Back shows the list again. */
    @Test
    public void aTapOnTheSearchRowSearchesTheMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        for (String address : new String[] { "5558851", "5558852" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "pizza at " + address);
            sms.put("disable_merge_local_key", true);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        }
        MmsTabActivity activity = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().visible().get();
        ListView list = rows(activity, 2);
        MiuiSimContactsTest.press(list.getChildAt(0), 0);
        assertTrue("the search starts", activity.actionMode instanceof miui.v5.view.SearchActionModeImpl);
        ((miui.v5.view.SearchActionModeImpl) activity.actionMode).getSearchView().setText("pizza");
        ListView found = activity.searchFragment.listView;
        for (int i = 0; i < 50 && found.getCount() - found.getHeaderViewsCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(found.isShown());
        assertEquals(2, found.getCount() - found.getHeaderViewsCount());
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        assertTrue(activity.findViewById(com.miui.selterix.R.id.android_action_bar).isShown());
    }
}

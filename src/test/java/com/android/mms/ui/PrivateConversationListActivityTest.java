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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import miui.provider.PrivateAddressesContract;

/**
 * The private conversations, opened from the messaging screen (no privacy password set, so at
 * once): they list only the threads of private senders, which the main list leaves out.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateConversationListActivityTest {
    private static int listedThreads(android.app.Activity activity) throws InterruptedException {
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
        assertTrue(list != null && list.getAdapter() != null);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The store outlives a test in the process: the private sender added here goes again. */
    @org.junit.After
    public void forgetThePrivateSender() {
        com.xiaomi.mms.providers.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().delete("private_addresses", null, null);
    }

    @Test
    public void onlyThePrivateSendersThreadsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app)
                .getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses", "private_addresses" }) {
            db.delete(table, null, null);
        }
        ContentValues secret = new ContentValues();
        secret.put("address", "5550600");
        app.getContentResolver().insert(PrivateAddressesContract.CONTENT_URI, secret);
        for (String address : new String[] { "5550600", "5550601" }) {
            ContentValues sms = new ContentValues();
            sms.put("address", address);
            sms.put("body", "from " + address);
            sms.put("disable_merge_local_key", true);
            app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        }

        Intent main = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, main).setup().get();
        tabs.openPrivateConversations();
        Intent opened = Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals(PrivateConversationListActivity.class.getName(), opened.getComponent().getClassName());

        PrivateConversationListActivity privateList = Robolectric.buildActivity(
                PrivateConversationListActivity.class, opened).setup().get();
        assertEquals(1, listedThreads(privateList));
    }

    /** The settings item in the private list's bar stands out from the bar, so the user finds it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bar's pixels
    public void theSettingsItemShowsOnTheBar() {
        Application app = RuntimeEnvironment.getApplication();
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().get();
        tabs.openPrivateConversations();
        PrivateConversationListActivity privateList = Robolectric.buildActivity(PrivateConversationListActivity.class,
                Shadows.shadowOf(tabs).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        android.view.View window = privateList.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        window.findViewsWithText(found, "Private settings", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        android.view.View item = found.get(0);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shot));
        int icon = shot.getPixel(at[0] + item.getWidth() / 2, at[1] + item.getHeight() / 2);
        int bar = shot.getPixel(at[0] + 1, at[1] + 1);
        assertTrue(NewMessageActivityTest.contrast(icon, bar) >= 3);
    }

    /** A tap on its search row starts the search bar; typed, it shows the results; Back ends it, and the list and title bar show again. */
    @Test
    public void searchingThePrivateListAndPressingBackShowsTheListAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues secret = new ContentValues();
        secret.put("address", "5550600");
        app.getContentResolver().insert(PrivateAddressesContract.CONTENT_URI, secret);
        ContentValues sms = new ContentValues();
        sms.put("address", "5550600");
        sms.put("body", "from 5550600");
        sms.put("disable_merge_local_key", true);
        app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        MmsTabActivity tabs = Robolectric.buildActivity(MmsTabActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"))).setup().get();
        tabs.openPrivateConversations();
        PrivateConversationListActivity privateList = Robolectric.buildActivity(PrivateConversationListActivity.class,
                Shadows.shadowOf(tabs).getNextStartedActivity()).setup().visible().get();
        listedThreads(privateList);
        ListView list = privateList.findViewById(android.R.id.list);
        MiuiSimContactsTest.press(list.getChildAt(0), 0); // a finger's tap
        privateList.actionMode.getSearchView().setText("5550600");
        ShadowLooper.idleMainLooper();
        assertTrue(privateList.searchFragment.getView().isShown());
        privateList.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        privateList.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        assertTrue(privateList.findViewById(com.miui.selterix.R.id.android_action_bar).isShown());
        org.junit.Assert.assertFalse(privateList.findViewById(com.miui.selterix.R.id.android_action_context_bar).isShown());
    }
}

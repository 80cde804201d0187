package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The SIM messages screen, opened as the SIM-full notification opens it: with no message on the
 * host's card it shows its empty text; the messages of a card are listed and copied to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSimMessagesTest {
    @Test
    public void theMessagesOfTheCardAreListedAndCopiedToThePhone() throws Exception {
        // The host's SIM card holds a received message.
        ContentValues card = new ContentValues();
        card.put("service_center_address", "+8613800100500");
        card.put("address", "10086");
        card.put("body", "kept on the card");
        card.put("date", 1000L);
        card.put("type", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/icc"), card);

        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            list = screen.findViewById(R.id.messages);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(list.getAdapter().getView(0, null, list), "kept on the card"));

        // Selected, "copy to phone": the message is filed in the phone's inbox with its date.
        list.setItemChecked(0, true);
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.copy_to_phone, 0);
        Cursor inbox = null;
        for (int i = 0; i < 50 && (inbox == null || inbox.getCount() == 0); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            inbox = RuntimeEnvironment.getApplication().getContentResolver().query(
                    Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"),
                    new String[] { "address", "body", "date" }, "body=?", new String[] { "kept on the card" }, null);
            Thread.sleep(50);
        }
        assertEquals(1, inbox.getCount());
        inbox.moveToFirst();
        assertEquals("10086", inbox.getString(0));
        assertEquals("kept on the card", inbox.getString(1));
        assertEquals(1000L, inbox.getLong(2));
        inbox.close();
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("kept on the card too", "Copied to the phone", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * By finger, a long press and a tap pick two of the card's three messages, ⋮ →
     * Delete takes them off the card and the list and ends the mode; one picked → Delete leaves two.
     */
    @Test
    public void deleteInTheEditModeDeletesThePickedMessagesFromTheCard() throws Exception {
        putOnCard("one", "two", "three");
        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.messages);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(rows(list, 3).getChildAt(0), 1000);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(list.getChildAt(2), 0);
        deleteByMenu(screen);
        assertEquals("[two]", onCard().toString());
        assertTrue(shows(rows(list, 1).getChildAt(0), "two"));
        assertEquals("the mode ends", View.GONE, screen.findViewById(R.id.android_action_context_bar).getVisibility());

        putOnCard("four", "five");
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(rows(list, 3).getChildAt(0), 1000);
        deleteByMenu(screen);
        assertEquals("[five, four]", onCard().toString());
    }

    private static void putOnCard(String... bodies) {
        for (String body : bodies) {
            ContentValues card = new ContentValues();
            card.put("address", "10086");
            card.put("body", body);
            card.put("type", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/icc"), card);
        }
    }

    private static java.util.List<String> onCard() {
        java.util.List<String> bodies = new java.util.ArrayList<String>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/icc"),
                new String[] { "body" }, null, null, "body");
        while (c.moveToNext()) {
            bodies.add(c.getString(0));
        }
        c.close();
        return bodies;
    }

    /** The list once it shows count rows. */
    private static ListView rows(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 50 && list.getChildCount() != count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, list.getChildCount());
        return list;
    }

    /** A tap on the edit bar's ⋮, then on Delete in its list. */
    private static void deleteByMenu(ManageSimMessages screen) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.findViewById(R.id.android_action_context_bar).findViewsWithText(found, "More options",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(found.get(0), 0);
        java.util.List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        found.clear();
        windows.get(windows.size() - 1).findViewsWithText(found, "Delete", View.FIND_VIEWS_WITH_TEXT);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(found.get(0), 0);
    }

    /** A message on the card reads on its bubble, its words in a line. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bubble's pixels
    public void aMessageOnTheCardReadsOnItsBubble() throws Exception {
        ContentValues card = new ContentValues();
        card.put("address", "10086");
        card.put("body", "kept on the card");
        card.put("date", 1000L);
        card.put("type", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/icc"), card);
        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        ListView list = screen.findViewById(R.id.messages);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getAdapter().getView(0, null, list);
        TextView body = row.findViewById(R.id.message_body);
        android.graphics.Bitmap bubble = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable art = row.findViewById(R.id.message_item).getBackground();
        art.setBounds(0, 0, 16, 16);
        art.draw(new android.graphics.Canvas(bubble));
        assertTrue(NewMessageActivityTest.contrast(body.getCurrentTextColor(), bubble.getPixel(8, 8)) >= 4.5);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("kept on the card, on one line", 1, body.getLineCount());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On the host, a set-up phone, Android's SIM-full broadcast posts the notice. */
    @Test
    public void theSimFullNotificationOpensTheSimMessages() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.provider.Telephony.SIM_FULL"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = Shadows.shadowOf(nm).getNotification(234);
        assertNotNull(n);
        assertEquals("SIM card is full", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ManageSimMessages.class.getName(), open.getComponent().getClassName());

        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.messages).getVisibility());
        assertEquals("SIM card messages", screen.getTitle().toString());
    }
}

package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The SIM messages screen, opened as the SIM-full notification opens it: with no SIM store to read
 * (no card) it shows its empty text; the messages of a card are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSimMessagesTest {
    /** The phone's SIM store (content://sms/icc) with one message on the card, in its own columns. */
    public static class SimStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { "service_center_address", "address", "message_class",
                    "body", "date", "status", "index_on_icc", "is_status_report", "transport_type", "type", "locked",
                    "error_code", "_id" });
            c.addRow(new Object[] { "+8613800100500", "10086", "CLASS_1", "kept on the card", 1000L, -1, 1, 0, "sms", 1, 0, 0, 1 });
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void theMessagesOfTheCardAreListed() {
        Robolectric.setupContentProvider(SimStore.class, "sms");
        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            list = screen.findViewById(R.id.messages);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(list.getAdapter().getView(0, null, list), "kept on the card"));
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

    @Test
    public void theSimFullNotificationOpensTheSimMessages() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
        app.sendBroadcast(new Intent("android.provider.Telephony.SIM_FULL"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = Shadows.shadowOf(nm).getNotification(234);
        assertNotNull(n);
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ManageSimMessages.class.getName(), open.getComponent().getClassName());

        ManageSimMessages screen = Robolectric.buildActivity(ManageSimMessages.class, open).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.messages).getVisibility());
    }
}

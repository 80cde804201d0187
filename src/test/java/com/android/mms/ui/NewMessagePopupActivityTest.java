package com.android.mms.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The new-message popup, opened as the receive path (LocalSyncer) opens it for an incoming SMS:
 * it shows the sender's message, and a reply typed there goes out to the sender as an SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessagePopupActivityTest {
    /** The store is one per process and outlives a test: the messages written here go with it. */
    @org.junit.After
    public void emptyTheStore() {
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
    }

    @Test
    public void theIncomingMessageShowsAndTheReplyGoesToItsSender() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues sms = new ContentValues();
        sms.put("address", "5550700");
        sms.put("body", "are you there?");
        sms.put("disable_merge_local_key", true);
        Uri received = app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        Intent popup = new Intent(app, NewMessagePopupActivity.class).putExtra("mxType", "sms")
                .putExtra("from", "5550700").putExtra("body", "are you there?").putExtra("slotId", 0)
                .setData(received);

        NewMessagePopupActivity activity = Robolectric.buildActivity(NewMessagePopupActivity.class, popup).setup().get();
        assertEquals(1, activity.getListAdapter().getCount());

        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("yes");
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.clearStartedServices();
        activity.findViewById(R.id.send_button).performClick();

        Intent send = shadow.getNextStartedService();
        assertEquals("com.android.mms.transaction.action.SEND_MESSAGE", send.getAction());
        assertEquals("5550700", send.getStringExtra("address"));
        assertEquals("yes", send.getStringExtra("text"));
    }

    @Test
    public void aTapOnTheMessageSaysTheUnsentReplyWasCopied() {
        Application app = RuntimeEnvironment.getApplication();
        Intent popup = new Intent(app, NewMessagePopupActivity.class).putExtra("mxType", "sms")
                .putExtra("from", "5550701").putExtra("body", "call me").putExtra("slotId", 0);
        NewMessagePopupActivity activity = Robolectric.buildActivity(NewMessagePopupActivity.class, popup).setup().get();
        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("soon");
        activity.getListView().performItemClick(null, 0, 0);
        assertEquals("Text copied to clipboard", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageFromAYellowPageNumberShowsThePagesName() {
        Application app = RuntimeEnvironment.getApplication();
        normerio.miui.provider.yellowpage.utils.YellowPageHandler.insertYellowPage(app,
                normerio.miui.provider.yellowpage.model.YellowPage.fromJson(
                        "{\"id\":44,\"name\":\"Harbour Taxi\",\"phones\":[{\"number\":\"96106\"}]}"));
        ContentValues sms = new ContentValues();
        sms.put("address", "96106");
        sms.put("body", "your taxi is here");
        sms.put("disable_merge_local_key", true);
        Uri received = app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/inbox"), sms);
        Intent popup = new Intent(app, NewMessagePopupActivity.class).putExtra("mxType", "sms")
                .putExtra("from", "96106").putExtra("body", "your taxi is here").putExtra("slotId", 0)
                .setData(received);

        NewMessagePopupActivity activity = Robolectric.buildActivity(NewMessagePopupActivity.class, popup).setup().get();
        assertEquals("Harbour Taxi", ((TextView) activity.findViewById(R.id.msg_sender)).getText().toString());
    }
}

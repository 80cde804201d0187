package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * A quick reply (the popup's send): the service stores it in the outbox and hands it to the
 * radio; when the radio answers, the message is filed as sent, or as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageServiceTest {
    private static final Uri SMS = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");

    private int typeOf(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { "type" }, null, null, null);
        c.moveToFirst();
        int type = c.getInt(0);
        c.close();
        return type;
    }

    /** The message that the service sends to address, once the radio has answered it with type (sent, failed). */
    private Uri send(String address, String text, int type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        // A phone that sends SMS.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setIsSmsCapable(true);
        SendMessageService.sendMessage(app, address, text, false, 0);
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        SendMessageService service = Robolectric.setupService(SendMessageService.class);
        service.handle(start);
        ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals(address, sent.getDestinationAddress());
        assertEquals(text, String.join("", sent.getParts()));
        Uri message = Shadows.shadowOf(sent.getSentIntents().get(sent.getSentIntents().size() - 1)).getSavedIntent().getData();
        // The radio answers on its own thread; its answer reaches the app on the main thread.
        for (int i = 0; i < 50 && typeOf(message) != type; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return message;
    }

    @Test
    public void aReplyIsStoredInTheOutboxAndFiledAsTheRadioAnswers() throws InterruptedException {
        assertEquals(2, typeOf(send("13800000000", "on my way", 2)));

        // A text to the SMS gateway that no SMS center takes (none runs here) fails.
        assertEquals(5, typeOf(send("10690000", "again", 5)));
    }
}

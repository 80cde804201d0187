package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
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

    private Intent send(String text) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        // A phone that sends SMS.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setIsSmsCapable(true);
        SendMessageService.sendMessage(app, "13800000000", text, false, 0);
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        SendMessageService service = Robolectric.setupService(SendMessageService.class);
        service.handle(start);
        ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals("13800000000", sent.getDestinationAddress());
        assertEquals(text, String.join("", sent.getParts()));
        PendingIntent last = sent.getSentIntents().get(sent.getSentIntents().size() - 1);
        return Shadows.shadowOf(last).getSavedIntent();
    }

    /** The radio's answer, as the platform delivers it: the sent intent with a result code. */
    private void answer(Intent sent, int resultCode) {
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, new SendMessageService.SentReceiver(),
                null, resultCode, null, null);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aReplyIsStoredInTheOutboxSentAndFiledAsTheRadioAnswers() {
        Intent sentOk = send("on my way");
        Uri message = sentOk.getData();
        assertEquals(4, typeOf(message));
        answer(sentOk, Activity.RESULT_OK);
        assertEquals(2, typeOf(message));

        Intent sentBad = send("again");
        answer(sentBad, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(5, typeOf(sentBad.getData()));
    }
}

package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An incoming multimedia message as the carrier hands it over: another phone's message, kept by the
 * carrier's message center (stubs/server), is announced to this phone by a WAP push (an ordered
 * WAP_PUSH_RECEIVED broadcast carrying an m-notification-ind); the app's push receiver files the
 * notification and starts the transaction service, which retrieves the message from the center
 * and files it where the app reads its messages: the conversation list shows its thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static final Uri APP_MMS = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = stubserver.StubServer.start(0, java.nio.file.Files.createTempDirectory("mmsc").toFile());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** A picture, as a camera saves it. */
    public static byte[] picture() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Another phone sends a picture with a text to the center; its message id. */
    private static String sendFromAnotherPhone(Application app) throws Exception {
        SendReq req = new SendReq();
        req.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        req.setFrom(new EncodedStringValue("+31641600986"));
        req.addTo(new EncodedStringValue("+8613800138000"));
        PduBody body = new PduBody();
        PduPart part = new PduPart();
        part.setContentType("image/png".getBytes());
        part.setContentLocation("picture.png".getBytes());
        part.setData(picture());
        body.addPart(part);
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setCharset(com.google.android.mms.pdu.CharacterSets.UTF_8);
        text.setContentLocation("text.txt".getBytes());
        text.setData("greetings from the beach".getBytes());
        body.addPart(text);
        req.setBody(body);
        byte[] pdu = new PduComposer(app, req).make();
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("selterix.mmsc.url")).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/vnd.wap.mms-message");
        try (OutputStream out = post.getOutputStream()) {
            out.write(pdu);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = post.getInputStream()) {
            in.transferTo(answer);
        }
        return new String(((SendConf) new PduParser(answer.toByteArray(), false).parse()).getMessageId());
    }

    /** Runs the services that the app started, as the platform does; whether one of them answered action. */
    private static boolean runStartedServices(Application app, String action) throws Exception {
        boolean answered = false;
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo service = app.getPackageManager().resolveService(started, 0);
            String name = started.getComponent() != null ? started.getComponent().getClassName() : service.serviceInfo.name;
            Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), started).create()
                    .startCommand(0, 1);
            answered |= action.equals(started.getAction());
        }
        return answered;
    }

    /** The m-notification-ind that the carrier pushes for a message at location. */
    private static byte[] notificationInd(String location) {
        ByteArrayOutputStream ind = new ByteArrayOutputStream();
        ind.write(0x8C); // message type: m-notification-ind
        ind.write(0x82);
        ind.write(0x98); // transaction id
        ind.writeBytes("T1".getBytes());
        ind.write(0);
        ind.writeBytes(new byte[] { (byte) 0x8D, (byte) 0x92 }); // MMS version 1.2
        ind.writeBytes(new byte[] { (byte) 0x8A, (byte) 0x80 }); // message class: personal
        ind.writeBytes(new byte[] { (byte) 0x8E, 1, (byte) 200 }); // message size
        ind.writeBytes(new byte[] { (byte) 0x88, 5, (byte) 0x81, 3, 1, 0x51, (byte) 0x80 }); // expiry: a day
        ind.write(0x83); // content location
        ind.writeBytes(location.getBytes());
        ind.write(0);
        return ind.toByteArray();
    }

    @Test
    public void aPushedMessageIsRetrievedFromTheCenterAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "part", "addr", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        String id = sendFromAnotherPhone(app);

        // The radio's broadcast, once the app has started, which only a holder of the permission may send.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).grantPermissions("android.permission.BROADCAST_WAP_PUSH");
        Shadows.shadowOf(app).clearStartedServices();
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.wap.mms-message");
        push.putExtra("data", notificationInd(System.getProperty("selterix.mmsc.url") + "/" + id));
        app.sendOrderedBroadcast(push, null);
        Intent transaction = null;
        for (int i = 0; i < 50 && transaction == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            transaction = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull("the push starts the transaction service", transaction);
        assertEquals(com.xiaomi.mms.msim.TransactionService.class.getName(), transaction.getComponent().getClassName());
        Robolectric.buildService(com.xiaomi.mms.msim.TransactionService.class, transaction).create().startCommand(0, 1);

        long message = -1;
        for (int i = 0; i < 50 && message < 0; i++) {
            ShadowLooper.idleMainLooper();
            try (Cursor c = app.getContentResolver().query(APP_MMS, new String[] { "_id" }, "msg_box=1", null, null)) {
                if (c.moveToFirst()) {
                    message = c.getLong(0);
                }
            }
            Thread.sleep(100);
        }
        assertTrue("the message lands in the app's inbox", message > 0);
        // Its preview (kind, text, picture) is made from its parts.
        boolean asked = false;
        for (int i = 0; i < 50 && previewType(app, message) == 0; i++) {
            ShadowLooper.idleMainLooper();
            asked |= runStartedServices(app, "com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
            Thread.sleep(100);
        }
        assertTrue("the message's preview is asked for", asked);

        // The notification names the sender.
        Notification shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                shown = n;
            }
            Thread.sleep(100);
        }
        assertNotNull("a notification is shown", shown);
        String title = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue(title, title.replaceAll("[^0-9]", "").contains("31641600986"));

        // The conversation list shows the sender's thread.
        Intent list = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), "com.android.mms.ui.MmsTabActivity"));
        android.app.Activity screen = Robolectric.buildActivity(com.android.mms.ui.MmsTabActivity.class, list).setup().get();
        ListView rows = null;
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            rows = screen.findViewById(android.R.id.list);
            if (rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        android.view.View row = rows.getChildAt(rows.getHeaderViewsCount());
        android.widget.TextView from = row.findViewById(com.miui.selterix.R.id.name);
        assertTrue(from.getText().toString(), from.getText().toString().replaceAll("[^0-9]", "").contains("31641600986"));
        android.widget.TextView snippet = row.findViewById(com.miui.selterix.R.id.subject);
        assertEquals("greetings from the beach", snippet.getText().toString());

        // A tap opens the conversation, whose message shows the text, the sender and the picture
        // (the test's own call: the conversation screens open behind the activation check).
        selterix.a.ActivationHelper.setActivated(app, true);
        rows.performItemClick(row, rows.getHeaderViewsCount(), rows.getItemIdAtPosition(rows.getHeaderViewsCount()));
        com.android.mms.ui.MessageListItem item = showMessage(screen);
        assertEquals("greetings from the beach",
                ((android.widget.TextView) item.findViewById(com.miui.selterix.R.id.message_body)).getText().toString());
        assertTrue(item.getMessageItem().getAddress(), item.getMessageItem().getAddress().contains("31641600986"));
        assertPicture(item);
    }

    /** The preview_type of a message of the app's store (0 while it has no preview). */
    private static int previewType(Application app, long message) {
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(APP_MMS, String.valueOf(message)),
                new String[] { "preview_type" }, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The conversation that from (a list or a composer) started, as the router opens it, once its
     * last message's row is bound with its preview (the services that it starts run meanwhile).
     */
    public static com.android.mms.ui.MessageListItem showMessage(android.app.Activity from) throws Exception {
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        android.app.Activity router = Robolectric.buildActivity(com.android.mms.ui.ComposeMessageRouterActivity.class, opened)
                .create().get();
        Intent routed = Shadows.shadowOf(router).getNextStartedActivity();
        android.app.Activity conversation = Robolectric.buildActivity(
                Class.forName(routed.getComponent().getClassName()).asSubclass(android.app.Activity.class), routed).setup().get();
        ListView messages = conversation.findViewById(com.miui.selterix.R.id.message_list);
        com.android.mms.ui.MessageListItem item = null;
        for (int i = 0; i < 100 && (item == null || item.getMessageItem().getDownloadState() == 0); i++) {
            ShadowLooper.idleMainLooper();
            runStartedServices(from.getApplication(), "com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
            Thread.sleep(50);
            item = null;
            for (int child = messages.getChildCount() - 1; child >= 0 && item == null; child--) {
                if (messages.getChildAt(child) instanceof com.android.mms.ui.MessageListItem) {
                    item = (com.android.mms.ui.MessageListItem) messages.getChildAt(child);
                }
            }
        }
        return item;
    }

    /** The row's attachment preview shows a picture, which the preview loader decodes in the background. */
    public static void assertPicture(com.android.mms.ui.MessageListItem item) throws InterruptedException {
        android.widget.ImageView preview = item.findViewById(com.miui.selterix.R.id.attachment_preview);
        for (int i = 0; i < 50 && !(preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(android.view.View.VISIBLE, preview.getVisibility());
        assertTrue("the picture is shown", preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}

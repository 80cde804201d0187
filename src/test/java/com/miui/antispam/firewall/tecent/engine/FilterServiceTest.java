package com.miui.antispam.firewall.tecent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.mms.transaction.SmsReceiverService;
import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.FilterConfig;

import miui.provider.FirewallBlacklist;
import miui.provider.FirewallKeywords;
import miui.provider.FirewallLog;
import miui.provider.MmsSmsUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/**
 * The filter engine as the app's ":contact" process starts it (the host plays that start): it
 * blocks the blacklist and keywords that the firewall screens keep, and the settings screens drive
 * its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callFilterFollowsTheUnknownCallerSetting() {
        AresEngineManager engine = ManagerCreator.getManager(AresEngineManager.class);
        FilterConfig config = engine.findIntercepter("incoming_call").dataFilter().getConfig();
        assertEquals(-1, config.get(32));

        ServiceController<FilterService> controller = Robolectric.buildService(FilterService.class).create();
        Settings.System.putInt(app.getContentResolver(), "call_act_of_unknown", 1);
        controller.withIntent(new Intent("setIncomingCallFilter")).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        config = engine.findIntercepter("incoming_call").dataFilter().getConfig();
        assertEquals(1, config.get(32));
        assertEquals(0, config.get(8));
    }

    private void blacklist(String number) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("display_number", number);
        app.getContentResolver().insert(FirewallBlacklist.CONTENT_URI, values);
        ShadowLooper.idleMainLooper();
    }

    /** The radio's SMS broadcast; true when it reached the messaging app's service. */
    private boolean receiveSms(String from, String text) {
        Shadows.shadowOf(app).clearStartedServices();
        Shadows.shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { deliverPdu(from, text) });
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).peekNextStartedService(); // left for Host.startServices
        return started != null && SmsReceiverService.class.getName().equals(started.getComponent().getClassName());
    }

    /** An SMS-DELIVER PDU (no service centre, national number, UCS-2 text). */
    public static byte[] deliverPdu(String from, String text) {
        StringBuilder hex = new StringBuilder("0004");
        hex.append(String.format("%02X81", from.length()));
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        hex.append("0008").append("52011210000000").append(String.format("%02X", body.length));
        for (byte b : body) {
            hex.append(String.format("%02X", b));
        }
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    private int count(android.net.Uri uri, String selection) {
        try (Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    private int blocked(String number) {
        return count(android.net.Uri.withAppendedPath(MmsSmsUris.BLOCKED_URI, number), null);
    }

    @Test
    public void smsFromTheBlacklistOrWithAKeywordIsBlockedOthersPass() {
        blacklist("13911112222");
        ContentValues keyword = new ContentValues();
        keyword.put("data", "loan");
        app.getContentResolver().insert(FirewallKeywords.CONTENT_URI, keyword);
        ShadowLooper.idleMainLooper();

        // The app's store is the process's: count what this test adds to the blocked messages.
        int before = blocked("13911112222") + blocked("13800000000");
        assertEquals(false, receiveSms("13911112222", "hello"));
        assertEquals(false, receiveSms("13800000000", "cheap loan here"));
        assertEquals(before + 2, blocked("13911112222") + blocked("13800000000"));
        assertEquals(true, receiveSms("13800000000", "see you at six"));
        assertEquals(before + 2, blocked("13911112222") + blocked("13800000000"));
    }

    @Test
    public void aRulesUpdateFromTheUpdateServerBlocksWhatItsRulesName() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("tms").toFile();
        stubserver.StubServer server = stubserver.StubServer.start(0, data);
        try {
            int before = blocked("13800000001");
            assertEquals(true, receiveSms("13800000001", "you won the lottery"));
            // The update server offers newer SMS rules; the system says that rules may be newer.
            java.nio.file.Files.write(new java.io.File(server.folder("tms"), "sms_rules.txt").toPath(),
                    "version 3\nlottery\n".getBytes(StandardCharsets.UTF_8));
            Shadows.shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent("updateSmsRules"));
            Intent reapply = null;
            for (int i = 0; i < 50 && reapply == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                reapply = Shadows.shadowOf(app).getNextStartedService();
            }
            assertEquals("the update ends by applying the SMS filter again", "setIncomingSmsFilter", reapply.getAction());
            assertEquals(false, receiveSms("13800000001", "another lottery win"));
            assertEquals(before + 1, blocked("13800000001"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void smsBlockedFromANumberWithAConversationLeaveThatConversationsRowAsItWas() throws Exception {
        // The store's helper is one per process and outlives a test: start with no threads.
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
        android.net.Uri conversations = android.net.Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");
        String[] numbers = { "13600190003", "13600190004" };
        for (int n = 0; n < numbers.length; n++) {
            receiveSms(numbers[n], "hello from " + numbers[n]);
            com.miui.selterix.host.Host.startServices(app); // the receiver's service stores it on its thread
            for (int i = 0; i < 50 && count(conversations, null) == n; i++) {
                Thread.sleep(50);
            }
            assertEquals(n + 1, count(conversations, null));
        }
        blacklist(numbers[0]);
        assertEquals(false, receiveSms(numbers[0], "blocked one"));
        assertEquals(false, receiveSms(numbers[0], "blocked two"));

        Intent main = new Intent(Intent.ACTION_MAIN).setClassName(app, "com.android.mms.ui.MmsTabActivity");
        android.widget.ListView list = com.android.mms.ui.MmsTabActivityTest.rows(
                Robolectric.buildActivity(com.android.mms.ui.MmsTabActivity.class, main).setup().get(), 2);
        java.util.Set<String> snippets = new java.util.HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) {
            snippets.add(((android.widget.TextView) list.getChildAt(i).findViewById(com.miui.selterix.R.id.subject)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("hello from " + numbers[0], "hello from " + numbers[1])), snippets);
        assertEquals(2, count(conversations, "message_count=1 AND unread_count=1"));
    }

    /** The phone rings: the radio's PHONE_STATE broadcast; waits for the engine's own thread. */
    private int ring(String number, int logged) throws InterruptedException {
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(ringing);
        ShadowLooper.idleMainLooper();
        int rows = 0;
        for (int i = 0; i < 20 && (rows = count(FirewallLog.CONTENT_URI, "type=1")) == logged; i++) {
            Thread.sleep(50);
        }
        return rows;
    }

    @Test
    public void aCallFromTheBlacklistIsBlockedAndLoggedAnotherPasses() throws Exception {
        blacklist("10010");
        assertEquals(1, ring("10010", 0));
        try (Cursor c = app.getContentResolver().query(FirewallLog.CONTENT_URI, new String[] { "number" }, null, null, null)) {
            c.moveToFirst();
            assertEquals("10010", c.getString(0));
        }
        assertEquals(1, ring("13700000000", 1));
    }

    /** The text of the "Blocked by firewall" notice, once it differs from the one given. */
    private String notice(String last) throws InterruptedException {
        String text = null;
        for (int i = 0; i < 100 && (text == null || text.equals(last)); i++) {
            ShadowLooper.idleMainLooper();
            android.app.Notification n = Shadows.shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(798);
            text = n == null ? null : String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            Thread.sleep(text == null || text.equals(last) ? 50 : 0);
        }
        return text;
    }

    @Test
    public void theBlockedNoticeCountsEachBlockedCallBesideTheMessages() throws Exception {
        blacklist("13911120001");
        assertEquals(false, receiveSms("13911120001", "hello"));
        String messages = notice(null);
        assertEquals(true, messages.startsWith("0 blocked calls and "));
        assertEquals(1, ring("13911120001", 0));
        assertEquals(messages.replaceFirst("^0", "1"), notice(messages));
        assertEquals(2, ring("13911120001", 1));
        assertEquals(messages.replaceFirst("^0", "2"), notice(messages.replaceFirst("^0", "1")));
    }
}

package com.miui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.selterix.host.Host;
import com.miui.yellowpage.YellowPageData;

import java.time.Duration;

import miui.provider.yellowpage.YellowPageQuery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * The contacts process's start, as the host plays it, runs the phone state service: a ring from a
 * number of the yellow pages (which the boot's data update stores) shows the caller card with the
 * page's name, IDLE closes it, and the missed call's row that the phone writes gets the ring's length.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void aRingFromAYellowPageNumberShowsItsCardAndItsMissedCallGetsTheRingsLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = yellowPages(app, data.getRoot());
        try {
            for (String[] page : new String[][] {{"12306", "North Railway Station"}, {"96116", "City Water Service"}}) {
                long rang = System.currentTimeMillis();
                app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                        .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", page[0]));
                View card = null;
                for (int i = 0; i < 250 && card == null; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                    card = card(app);
                }
                assertNotNull(page[0], card);
                assertEquals(page[1], ((TextView) card.findViewById(R.id.call_card_name)).getText().toString());
                Thread.sleep(1000); // it rings on
                app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
                ShadowLooper.idleMainLooper();
                long length = System.currentTimeMillis() - rang;
                assertNull(card(app));

                // The phone files the missed call.
                ContentValues call = new ContentValues();
                call.put("number", page[0]);
                call.put("date", rang);
                call.put("type", 3);
                call.put("duration", 0);
                Uri row = app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
                long duration = 0;
                for (int i = 0; i < 250 && duration == 0; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                    try (Cursor cursor = app.getContentResolver().query(row, new String[] {"duration"}, null, null, null)) {
                        duration = cursor.moveToFirst() ? cursor.getLong(0) : 0;
                    }
                }
                assertTrue(duration + " s of " + length + " ms", duration >= 1 && duration <= length / 1000);
            }
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }

    @Test
    public void anAnsweredCallWithRecordingOffShowsNoLowSpaceNoticeOnAFullPhone() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 10, 10);
        new PhoneStateReceiver(Robolectric.buildService(PhoneService.class).get()).onReceive(app,
                new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowToast.showedToast(app.getString(R.string.call_record_no_enough_space)));
    }

    /** The stub servers over the shipped yellow pages, once the boot's data update has stored them. */
    public static StubServer yellowPages(Application app, java.io.File root) throws Exception {
        StubServer server = StubServer.start(0, YellowPageData.shipped(root));
        Host.boot(app);
        for (int i = 0; i < 250 && YellowPageQuery.queryByNumber(app, "96116", false) == null; i++) {
            Host.startServices(app); // as the start command runs them
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return server;
    }

    /** The caller card that the window shows, if one. */
    public static View card(Application app) {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof CallCardView) {
                return view;
            }
        }
        return null;
    }
}

package com.miui.antispam.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.miui.antispam.firewall.tecent.dao.CallLogInsertDao;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import miui.provider.CallFilter;
import miui.provider.FirewallKeywords;
import miui.provider.FirewallLog;

/** The firewall lists and log, through the selterix_firewall provider that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirewallProviderTest {
    @Test
    public void blacklistedNumberIsFoundAndRemovedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        BlacklistHelper.addBlacklistNumbers(app, new String[] {"138-0013-8000"});
        assertTrue(CallFilter.isInBlacklist2(app, "13800138000"));
        assertFalse(CallFilter.isInBlacklist2(app, "13900139000"));

        CallFilter.removeFromBlacklist(app, "13800138000");
        assertFalse(CallFilter.isInBlacklist2(app, "13800138000"));
    }

    @Test
    public void blockedCallsAreLoggedAndCountedPerNumber() {
        Application app = RuntimeEnvironment.getApplication();
        CallLogEntity call = new CallLogEntity();
        call.phonenum = "13800138000";
        call.date = 1000;
        CallLogInsertDao dao = CallLogInsertDao.getInstance(app);
        assertTrue(dao.insert(call, null) > 0);
        call.date = 2000;
        dao.insert(call, null);
        call.phonenum = "10086";
        dao.insert(call, null);

        assertEquals(2, BlacklistHelper.getBlockedCallCount(app, "13800138000"));
        Cursor c = app.getContentResolver().query(FirewallLog.CONVERSATION_LOG_URI,
                new String[] {"*", "count()"}, "type=?", new String[] {"1"}, "date DESC");
        try {
            assertEquals(2, c.getCount());
        } finally {
            c.close();
        }
    }

    @Test
    public void keywordIsEditedById() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("data", "loan");
        long id = android.content.ContentUris.parseId(app.getContentResolver().insert(FirewallKeywords.CONTENT_URI, values));
        values.put("data", "prize");
        assertEquals(1, app.getContentResolver().update(
                android.content.ContentUris.withAppendedId(FirewallKeywords.CONTENT_URI, id), values, null, null));
        Cursor c = app.getContentResolver().query(FirewallKeywords.CONTENT_URI, new String[] {"data"}, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals("prize", c.getString(0));
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
    }
}

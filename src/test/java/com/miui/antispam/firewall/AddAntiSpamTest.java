package com.miui.antispam.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialer's "add to blacklist" intent, confirmed, puts the number on the firewall blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddAntiSpamTest {
    @Test
    public void dialerNumberIsAddedToTheBlacklistOnConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.ADD_FIREWALL");
        intent.setType("vnd.android.cursor.item/firewall-blacklist");
        intent.putExtra("numbers", new String[] {"13800138000"});
        assertEquals(AddAntiSpam.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        AddAntiSpam activity = Robolectric.buildActivity(AddAntiSpam.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());

        try (Cursor blacklist = app.getContentResolver().query(miui.provider.FirewallBlacklist.CONTENT_URI,
                new String[] {"display_number"}, null, null, null)) {
            assertEquals(1, blacklist.getCount());
            blacklist.moveToFirst();
            assertEquals("13800138000", blacklist.getString(0));
        }
    }
}

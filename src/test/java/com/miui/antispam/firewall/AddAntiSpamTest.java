package com.miui.antispam.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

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

        ShadowContentResolver resolver = Shadows.shadowOf(app.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(miui.provider.FirewallBlacklist.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("13800138000", inserts.get(0).getContentValues().getAsString("display_number"));
    }
}

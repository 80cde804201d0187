package com.miui.yellowpage.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import miui.provider.MessageSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The yellow-page settings: with smart antispam off and its notice not yet agreed to, the screen
 * asks first; agreeing turns the cloud antispam on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    @Test
    public void agreeingToTheNoticeTurnsSmartAntispamOn() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "cloud_antispam", 0);
        assertFalse(MessageSettings.isCloudAntispamEnabled(app));

        Robolectric.buildActivity(SettingActivity.class).setup();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(notice);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MessageSettings.isCloudAntispamEnabled(app));
    }
}

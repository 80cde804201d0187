package com.android.contacts.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Auto-IP exceptions: numbers picked in the phone picker are stored and listed, and auto IP then
 * skips them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiAutoIpExceptionSettingTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pickedNumbersAreStoredListedAndExempted() throws Exception {
        ActivityController<MiuiAutoIpExceptionSetting> controller =
                Robolectric.buildActivity(MiuiAutoIpExceptionSetting.class).setup();
        MiuiAutoIpExceptionSetting activity = controller.get();
        idle();
        assertFalse(MiuiAutoIpExceptionSetting.contains(activity, "10086"));

        // The add button's request: the app's own phone picker.
        shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.contacts.action.GET_MULTIPLE_PHONES", pick.getAction());

        Intent result = new Intent().putExtra("com.android.contacts.extra.PHONE_URIS",
                new Parcelable[] {Uri.parse("tel:10086"), Uri.parse("tel:10010")});
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        idle();

        assertTrue(MiuiAutoIpExceptionSetting.contains(activity, "10086"));
        assertTrue(MiuiAutoIpExceptionSetting.contains(activity, "10010"));
        assertFalse(MiuiAutoIpExceptionSetting.contains(activity, "10000"));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
    }
}

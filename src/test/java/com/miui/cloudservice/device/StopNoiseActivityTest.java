package com.miui.cloudservice.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Stop noise: the screen that FindDeviceService opens while the alarm rings. */
@RunWith(RobolectricTestRunner.class)
public class StopNoiseActivityTest {
    private ActivityController<StopNoiseActivity> open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StopNoiseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(StopNoiseActivity.class, intent).setup();
    }

    @Test
    public void dismissingStopsTheNoiseAndGivesTheButtonsBack() throws Exception {
        StopNoiseActivity activity = open().get();
        assertTrue(activity.mDialog.isShowing());
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), "screen_buttons_state"));
        shadowOf(activity.getApplication()).clearStartedServices();
        activity.mDialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("miui.intent.action.STOP_NOISE", shadowOf(activity).getNextStartedService().getAction());
        assertEquals(0, Settings.Secure.getInt(activity.getContentResolver(), "screen_buttons_state"));
    }

    @Test
    public void theDialogGoesAwayByItselfAfterFiveMinutes() {
        StopNoiseActivity activity = open().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue(activity.mDialog.isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES);
        assertFalse(activity.mDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}

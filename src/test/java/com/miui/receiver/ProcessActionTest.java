package com.miui.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.android.mms.ui.MmsTabActivity;

import miui.mihome.task.StorageEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Closing Messaging asks ProcessAction to free the messaging process when memory runs low: with
 * the device's memory figure, and the exit meant for that process ending only that one, the app
 * runs on however often it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessActionTest {
    @Test
    public void messagingClosedTenTimesLeavesTheAppRunning() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StorageEnv.getFreeMemory() > 0); // the figure that decides whether memory is low
        Intent messaging = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app.getPackageName(), MmsTabActivity.class.getName()));
        for (int i = 0; i < 10; i++) {
            ActivityController<MmsTabActivity> screen = Robolectric.buildActivity(MmsTabActivity.class, messaging).setup();
            screen.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
        // The exit that ProcessAction sends the messaging process (":mms") when memory is low.
        app.sendBroadcast(new Intent("com.selterix.action.MMS_PROCESS").putExtra("action_type", 1000));
        ShadowLooper.idleMainLooper();

        MmsTabActivity again = Robolectric.buildActivity(MmsTabActivity.class, messaging).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isFinishing());
        ListView list = again.findViewById(android.R.id.list);
        assertTrue(list != null && list.isShown());
    }
}

package com.miui.sync.contacts;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact check screen, opened by the intent that LauncherAlphaToolsActivity sends (parked until the Application loads). */
@RunWith(RobolectricTestRunner.class)
public class ContactUnitTestingActivityTest {
    @Test
    public void opensWithItsLogView() throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactUnitTestingActivity.class);
        org.robolectric.android.controller.ActivityController<ContactUnitTestingActivity> controller =
                Robolectric.buildActivity(ContactUnitTestingActivity.class, intent).setup();
        ContactUnitTestingActivity activity = controller.get();
        assertNotNull(activity.logView);
        assertNotNull(activity.logScroll);
        // The check's own thread stops once the screen is gone; its last log lines run here, not in a later test.
        controller.destroy();
        Thread validation = org.robolectric.util.ReflectionHelpers.getField(activity, "validationThread");
        validation.join(10000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}

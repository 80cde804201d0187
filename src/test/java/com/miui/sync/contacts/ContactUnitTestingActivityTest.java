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
    public void opensWithItsLogView() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactUnitTestingActivity.class);
        ContactUnitTestingActivity activity = Robolectric.buildActivity(ContactUnitTestingActivity.class, intent).setup().get();
        assertNotNull(activity.logView);
        assertNotNull(activity.logScroll);
    }
}

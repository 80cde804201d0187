package com.miui.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The version checker's screen as its service's notification opens it, with the found update. */
@RunWith(RobolectricTestRunner.class)
public class GrayVersionCheckerActivityTest {
    @Test
    public void theNotifiedUpdateIsShownAndCanBeIgnored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrayVersionCheckerActivity.class)
                .putExtra(GrayVersionCheckerActivity.FROM, GrayVersionCheckerService.class.getSimpleName())
                .putExtra(GrayVersionCheckerActivity.UPDATE_LOG, "{\"code\":0,\"data\":{\"newUpdate\":true,"
                        + "\"toVersion\":999999,\"downloadUrl\":\"http://localhost/new.apk\",\"remark\":\"Fixes\",\"fullSize\":2048}}")
                .putExtra(GrayVersionCheckerActivity.ADDITIONAL_LOG, "");
        GrayVersionCheckerActivity activity =
                Robolectric.buildActivity(GrayVersionCheckerActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.update).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ignore).getVisibility());
        activity.findViewById(R.id.ignore).performClick();
        assertTrue(activity.isFinishing());
    }
}

package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The MiCloud introduction (the sync setup's "more" button): start leads to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class MiCloudIntroductionActivityTest {
    @Test
    public void startOpensWelcomeAndHandsItsResultBack() {
        MiCloudIntroductionActivity activity = Robolectric.buildActivity(MiCloudIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiCloudIntroductionActivity.class)).setup().get();
        activity.findViewById(R.id.start_button).performClick();
        ShadowActivity.IntentForResult welcome = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertTrue(welcome.intent.getBooleanExtra("extra_auto_enable_sync", false));

        shadowOf(activity).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

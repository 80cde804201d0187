package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudAuthenticator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a Xiaomi account without one on the device: the authenticator hands out the welcome
 * screen, whose buttons lead to sign-in and to registration.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private WelcomeActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle result = new MiCloudAuthenticator(app).addAccount(null, "com.xiaomi", "micloud", null, null);
        Intent intent = result.getParcelable("intent");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String targetOf(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** The Account icon (the MiCloud entry) without an account asks the account manager to add one: the welcome screen opens. */
    @Test
    public void accountIconWithoutAccountOpensIt() throws Exception {
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(router).getNextStartedActivity();
        }
        assertEquals(WelcomeActivity.class.getName(), targetOf(next));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> shown = com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(welcome);
        assertEquals(shown.toString(), true, shown.contains(welcome.getString(R.string.micloud_login_button))
                && shown.contains(welcome.getString(R.string.micloud_reg_button))
                && !shown.contains(welcome.getString(R.string.micloud_skip_login)));
    }

    @Test
    public void loginButtonOpensSignIn() throws Exception {
        WelcomeActivity activity = open();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), targetOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void registerButtonOpensRegistration() throws Exception {
        WelcomeActivity activity = open();
        activity.findViewById(R.id.btn_reg).performClick();
        assertEquals(RegisterAccountActivity.class.getName(), targetOf(shadowOf(activity).getNextStartedActivity()));
    }
}

package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in as the welcome screen starts it (action XIAOMI_ACCOUNT_LOGIN). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity open() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void emptyPasswordIsFlaggedWithoutSigningIn() {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("someone@example.com");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.micloud_error_empty_pwd),
                String.valueOf(((EditText) activity.findViewById(R.id.et_account_password)).getError()));
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void verificationStepAsksForTheCodeAndSkippingLeavesLogin() {
        LoginActivity activity = open();
        // What the login form hands on when the server asks for a second step.
        activity.onVerificationNeeded("someone@example.com", "sign", "qs", "callback", "step1", "micloud");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof AccountHolder);

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.micloud_error_empty_captcha_code),
                String.valueOf(((EditText) activity.findViewById(R.id.et_vcode)).getError()));
        activity.findViewById(R.id.skip_login).performClick();
        assertTrue(activity.isFinishing());
    }
}

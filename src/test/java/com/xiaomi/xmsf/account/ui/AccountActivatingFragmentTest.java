package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.cloud.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The MiCloud entry with an SMS-registered account that is not activated yet: the account screen
 * shows the activating step, whose state follows the time since registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivatingFragmentTest {
    private MiCloudSettingsActivity openFromEntry(long registeredAgoMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        // As the SMS registration keeps it: the password encoded under the device and SIM tokens.
        data.putString("reg_pwd", AccountHelper.encodePassword("dev:sim", "secret1"));
        data.putString("reg_data_key", "dev:sim");
        data.putString("reg_type", "reg_sms");
        data.putString("extra_account_activated", "false");
        data.putString("acc_reged_time", String.valueOf(System.currentTimeMillis() - registeredAgoMillis));
        AccountManager.get(app).addAccountExplicitly(new Account("reg", "com.xiaomi"), null, data);

        // The screen binds the task service, as the system would hand it over.
        MiCloudTaskService service = Robolectric.setupService(MiCloudTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MiCloudTaskService.class), service.onBind(null));
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(MiCloudSettingsActivity.class.getName(), next.getComponent().getClassName());
        MiCloudSettingsActivity activity = Robolectric.buildActivity(MiCloudSettingsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void justRegisteredAccountWaitsWithButtonsOff() {
        MiCloudSettingsActivity activity = openFromEntry(1000);
        assertTrue(activity.getFragmentManager().findFragmentByTag("unactivated") instanceof AccountActivatingFragment);
        assertEquals(activity.getString(R.string.micloud_activing_account),
                ((TextView) activity.findViewById(R.id.activate_description)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_previous).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void afterFiftySecondsItFailsAndRetryResendsWithTheKeptPassword() {
        MiCloudSettingsActivity activity = openFromEntry(60 * 1000);
        assertEquals(activity.getString(R.string.micloud_activing_account_failed),
                ((TextView) activity.findViewById(R.id.activate_description)).getText().toString());
        Button retry = (Button) activity.findViewById(R.id.btn_next);
        assertTrue(retry.isEnabled());
        assertEquals(activity.getString(R.string.micloud_activate_retry_btn), retry.getText().toString());

        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivatingDialogFragment resend = (ActivatingDialogFragment) activity.getFragmentManager()
                .findFragmentByTag("AccountActivatingFragment");
        assertEquals("secret1", resend.getArguments().getString("password"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResentActivationSmsShowsTheActivationUnderWayAgain() throws InterruptedException {
        MiCloudSettingsActivity activity = openFromEntry(60 * 1000);
        Settings.System.putString(activity.getContentResolver(), "sms_gw_config", "{\"cm\":\"1065800\"}");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The SMS goes out on the task's thread; the dialog's fragment leaves once it is sent.
        for (int i = 0; i < 200 && activity.getFragmentManager().findFragmentByTag("AccountActivatingFragment") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(activity.getString(R.string.micloud_activing_account),
                ((TextView) activity.findViewById(R.id.activate_description)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
    }
}

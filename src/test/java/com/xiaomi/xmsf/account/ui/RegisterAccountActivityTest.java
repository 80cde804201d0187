package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import ixtavex.android.widget.RadioButton;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * Registration as the welcome screen starts it (action XIAOMI_ACCOUNT_REG): the type step, then
 * the email step or the phone check (Robolectric's SIM is ready, its device id empty).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("micloud").toFile();
        new java.io.File(data, "micloud").mkdirs();
        java.nio.file.Files.writeString(new java.io.File(data, "micloud/users.txt").toPath(), "20001\tused@example.com\tsecret\t\n");
        server = stubserver.StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private RegisterAccountActivity open() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(RegisterAccountActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        RegisterAccountActivity activity = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (the steps' checks run on worker threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void emailTypeLeadsToTheEmailStepWhichRejectsAMalformedAddress() throws Exception {
        final RegisterAccountActivity activity = open();
        ((RadioButton) activity.findViewById(R.id.reg_type_email)).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof AccountFormHost);

        ((EditText) activity.findViewById(R.id.email)).setText("not-an-address");
        activity.findViewById(R.id.btn_next).performClick();
        final TextView message = (TextView) activity.findViewById(R.id.message);
        waitFor(() -> activity.getString(R.string.reg_email_invalid).equals(message.getText().toString()));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof AccountFormHost);
    }

    @Test
    public void emailStepAsksTheServerWhetherTheAddressIsTaken() throws Exception {
        final RegisterAccountActivity activity = open();
        ((RadioButton) activity.findViewById(R.id.reg_type_email)).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.email)).setText("used@example.com");
        activity.findViewById(R.id.btn_next).performClick();
        final TextView message = (TextView) activity.findViewById(R.id.message);
        waitFor(() -> activity.getString(R.string.reg_error_email_used).equals(message.getText().toString()));

        ((EditText) activity.findViewById(R.id.email)).setText("new@example.com");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> !(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof AccountFormHost)
                || activity.findViewById(R.id.email) == null);
    }

    @Test
    public void phoneTypeOnADeviceWithoutIdEndsInTheRegistrationError() throws Exception {
        final RegisterAccountActivity activity = open();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(2, (int) shadowOf(activity).getLastShownDialogId());
        // The registration error dialog (4) replaces the checking one.
        waitFor(() -> Integer.valueOf(4).equals(shadowOf(activity).getLastShownDialogId()));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof RegisterAgreementFragment);
    }

    @Test
    public void smsRegistrationWithoutADeviceIdEndsInTheRegistrationError() throws Exception {
        final RegisterAccountActivity activity = open();
        // A SIM with its IMSI, on a device that reports no device id.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        Bundle args = new Bundle();
        args.putString("password", "secret1");
        activity.showSmsRegFragment(args);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog of ActivatingDialogFragment: OK sends the registration SMS.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Integer.valueOf(4).equals(shadowOf(activity).getLastShownDialogId()));
        assertTrue(AccountManager.get(activity).getAccountsByType("com.xiaomi").length == 0);
    }
}

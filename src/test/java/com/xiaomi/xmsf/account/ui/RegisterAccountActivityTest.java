package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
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
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.Callable;

/**
 * Registration as the welcome screen starts it (action XIAOMI_ACCOUNT_REG): the type step, then
 * the email step or the phone check and the SIM's registration message (the host's SIM and device).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    private static stubserver.StubServer server;
    private static java.io.File data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = java.nio.file.Files.createTempDirectory("micloud").toFile();
        new java.io.File(data, "micloud").mkdirs();
        java.nio.file.Files.writeString(new java.io.File(data, "micloud/users.txt").toPath(),
                "10001\tused@example.com\tsecret\t\n10003\tother@example.com\tsecret\t\n");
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

    /** The registration screen's title names it in words. */
    @Test
    public void titleReadsCreateAccount() {
        assertEquals("Create account", ((android.app.ActionBar) open().getMiuiActionBar()).getTitle().toString());
    }

    /** The type step's agreement line reads as words, its links on the two documents' names. */
    @Test
    public void agreementLineLinksTheDocumentsNames() {
        android.text.Spanned line = (android.text.Spanned) ((TextView) open().findViewById(R.id.txt_tips)).getText();
        StringBuilder linked = new StringBuilder();
        for (android.text.style.ClickableSpan span : line.getSpans(0, line.length(), android.text.style.ClickableSpan.class)) {
            linked.append('[').append(line.subSequence(line.getSpanStart(span), line.getSpanEnd(span))).append(']');
        }
        assertEquals("I have read and agree to the User agreement and the Privacy policy", line.toString());
        assertEquals("[User agreement][Privacy policy]", linked.toString());
    }

    /** The type step shows which type is picked: the picked type's mark looks unlike the other's. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedTypeLooksPicked() {
        RegisterAccountActivity activity = open();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        org.junit.Assert.assertNotEquals(markColour(shot, activity.findViewById(R.id.reg_type_sms)),
                markColour(shot, activity.findViewById(R.id.reg_type_email)));
    }

    /** The colour at the middle of a radio button's mark in the drawn window. */
    private static int markColour(android.graphics.Bitmap shot, RadioButton button) {
        int[] at = new int[2];
        button.getLocationInWindow(at);
        return shot.getPixel(at[0] + button.getButtonDrawable().getIntrinsicWidth() / 2, at[1] + button.getHeight() / 2);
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
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof RegPasswordFragment);

        // The password registers the address: the server's new user id names the unactivated account.
        final android.app.Application app = RuntimeEnvironment.getApplication();
        ((EditText) activity.findViewById(R.id.account_password)).setText("secret12");
        ((EditText) activity.findViewById(R.id.account_password_confirm)).setText("secret12");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof EmailSentFragment);
        assertEquals("new@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        final AccountManager accounts = AccountManager.get(app);
        final android.accounts.Account registered = accounts.getAccountsByType("com.xiaomi")[0];
        assertEquals("reg_email", accounts.getUserData(registered, "reg_type"));
        assertNewUserId(registered.name);

        // The MiCloud entry shows the unactivated account and asks for its activation, which signs
        // the new user in with the chosen password once the link of the activation mail is followed.
        shadowOf(app).clearStartedServices();
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        MiCloudSettingsActivity settings = Robolectric.buildActivity(MiCloudSettingsActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getFragmentManager().findFragmentByTag("unactivated") instanceof UnactivatedAccountFragment);
        // Its resend button has the server mail the activation link to the registered address again.
        settings.findViewById(R.id.btn_resend_email).performClick();
        waitFor(() -> accounts.getUserData(registered, "last_activate_time") != null);
        Intent query = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION", query.getAction());
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(app.getSystemService(android.app.AlarmManager.class));
        while (alarms.getNextScheduledAlarm() != null) {
            // only the poll's next alarm is looked for
        }
        org.robolectric.android.controller.ServiceController<com.xiaomi.xmsf.account.MiCloudTaskService> poll =
                Robolectric.buildService(com.xiaomi.xmsf.account.MiCloudTaskService.class, query).create().startCommand(0, 1);
        // not activated yet: the poll finds no user under the address and waits for the next
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals("reg_email", accounts.getUserData(accounts.getAccountsByType("com.xiaomi")[0], "reg_type"));

        // the user follows the link of the activation mail; the next poll signs in
        String mail = java.nio.file.Files.readAllLines(new java.io.File(data, "micloud/outbox.txt").toPath()).get(0);
        assertTrue(mail, mail.startsWith("new@example.com\t"));
        java.net.HttpURLConnection link = (java.net.HttpURLConnection) new java.net.URL(mail.split("\t")[1]).openConnection();
        assertEquals(200, link.getResponseCode());
        poll.withIntent(query).startCommand(0, 2);
        waitFor(() -> accounts.getAccountsByType("com.xiaomi").length == 1
                && accounts.getUserData(accounts.getAccountsByType("com.xiaomi")[0], "reg_type") == null);
        android.accounts.Account account = accounts.getAccountsByType("com.xiaomi")[0];
        assertEquals(registered.name, account.name);
        assertEquals(registered.name, accounts.getUserData(account, "user_id"));
    }

    @Test
    public void phoneRegistrationSendsTheSimsMessageAndActivatesWithItsNumber() throws Exception {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final RegisterAccountActivity activity = open();
        // The phone type: the server knows no number for the host's SIM yet, so the password step follows.
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof RegPasswordFragment);
        ((EditText) activity.findViewById(R.id.account_password)).setText("secret12");
        ((EditText) activity.findViewById(R.id.account_password_confirm)).setText("secret12");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Send verification SMS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(app).clearStartedServices();
        final ShadowSmsManager.TextSmsParams earlier = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams(); // an earlier test's
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != earlier);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690000", sms.getDestinationAddress());

        // The host's radio hands the message to the SMS center from the SIM's number and answers sent.
        waitFor(() -> activity.isFinishing());
        assertEquals(MiCloudSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The activation query that the registration sent: the account signs in under the new user's id.
        Intent query = shadowOf(app).getNextStartedService();
        while (query != null && !"com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION".equals(query.getAction())) {
            query = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION", query.getAction());
        Robolectric.buildService(com.xiaomi.xmsf.account.MiCloudTaskService.class, query).create().startCommand(0, 1);
        final AccountManager accounts = AccountManager.get(app);
        waitFor(() -> { // one look at the accounts, which the activation changes on its worker
            android.accounts.Account[] found = accounts.getAccountsByType("com.xiaomi");
            return found.length == 1 && "13912345678".equals(accounts.getUserData(found[0], "user_name"));
        });
        android.accounts.Account account = accounts.getAccountsByType("com.xiaomi")[0];
        assertEquals(account.name, accounts.getUserData(account, "user_id"));
        assertNewUserId(account.name);
    }

    /** A new user's id is none of the data's users' (10001 and 10003, not consecutive). */
    private static void assertNewUserId(String id) {
        assertTrue(id, !id.equals("10001") && !id.equals("10003"));
    }
}

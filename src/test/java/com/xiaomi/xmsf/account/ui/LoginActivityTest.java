package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.ui.MarketStoreTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Sign-in as the welcome screen starts it (action XIAOMI_ACCOUNT_LOGIN), against the MiCloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("micloud").toFile();
        new File(data, "micloud").mkdirs();
        Files.writeString(new File(data, "micloud/users.txt").toPath(), "20001\tuser@example.com\tsecret\t\n");
        server = StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Types the name and password and taps the button; waits for the sign-in task's answer (the form back, or the next step). */
    private static void signIn(LoginActivity activity, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.btn_login) != null
                && !activity.findViewById(R.id.btn_login).isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wrongPasswordShowsWhy() throws Exception {
        LoginActivity activity = open();
        signIn(activity, "wrong");
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.bad_authentication), status.getText().toString());
        assertEquals(0, AccountManager.get(activity).getAccountsByType("com.xiaomi").length);
    }

    @Test
    public void rightPasswordAddsTheAccount() throws Exception {
        LoginActivity activity = open();
        signIn(activity, "secret");
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.xiaomi");
        assertEquals(1, accounts.length);
        assertEquals("20001", accounts[0].name);
    }

    private LoginActivity open() {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The "Forgot password?" link reads in words and opens the password page in the browser. */
    @Test
    public void forgotPasswordLinkOpensThePasswordPage() {
        LoginActivity activity = open();
        TextView forgot = activity.findViewById(R.id.tv_forget_pwd);
        assertEquals(activity.getString(R.string.forget_password), forgot.getText().toString());
        forgot.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The typed name and the empty password's hint read on the fields' backgrounds as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the backgrounds' pixels
    public void theTypedNameAndThePasswordHintReadOnTheirFields() {
        LoginActivity activity = open();
        EditText name = activity.findViewById(R.id.et_account_name);
        EditText password = activity.findViewById(R.id.et_account_password);
        name.setText("someone@example.com");
        assertTrue(MarketStoreTest.contrast(name.getCurrentTextColor(), drawnBackground(name)) >= 3);
        assertTrue(MarketStoreTest.contrast(password.getCurrentHintTextColor(), drawnBackground(password)) >= 3);
    }

    private static int drawnBackground(View field) {
        Bitmap drawn = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
        field.getBackground().setBounds(0, 0, field.getWidth(), field.getHeight());
        field.getBackground().draw(new Canvas(drawn));
        return drawn.getPixel(field.getWidth() / 2, field.getHeight() / 2);
    }

    /** "Show password" stands beside its box, so the box has its word. */
    @Test
    public void showPasswordStandsBesideItsBox() {
        LoginActivity activity = open();
        View box = activity.findViewById(R.id.show_password);
        View label = activity.findViewById(R.id.show_password_txt);
        int[] boxAt = new int[2];
        int[] labelAt = new int[2];
        box.getLocationInWindow(boxAt);
        label.getLocationInWindow(labelAt);
        assertTrue(labelAt[0] >= boxAt[0] + box.getWidth());
        int labelMiddle = labelAt[1] + label.getHeight() / 2;
        assertTrue(labelMiddle > boxAt[1] && labelMiddle < boxAt[1] + box.getHeight());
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

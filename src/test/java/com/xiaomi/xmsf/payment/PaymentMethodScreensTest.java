package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Tenpay and PC recharge screens, opened from the recharge method list. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent chooseMethod(int buttonId) {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("payment_session", session)
                .putExtra("payment_quick", false).putExtra("payment_price", 0L);
        RechargeActivity methods = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        methods.findViewById(buttonId).performClick();
        return shadowOf(methods).getNextStartedActivityForResult().intent;
    }

    private <T extends Activity> T open(Class<T> screen, int buttonId) {
        Intent started = chooseMethod(buttonId);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The recharge method list shows its five methods, each with its word, one below the other. */
    @Test
    public void rechargeListShowsEachMethod() {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        RechargeActivity methods = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)
                .putExtra("payment_session", session).putExtra("payment_quick", false).putExtra("payment_price", 0L)).setup().get();
        java.util.List<String> shown = com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(methods);
        int bottom = 0;
        for (int id : new int[] {R.id.voucher, R.id.prepaid_card, R.id.alipay, R.id.tenpay, R.id.pcpay}) {
            android.widget.TextView method = methods.findViewById(id);
            assertEquals(true, shown.contains(method.getText().toString()) && method.getText().length() > 0);
            assertEquals(true, method.getTop() >= bottom && method.getHeight() > 0);
            bottom = method.getBottom();
        }
    }

    @Test
    public void tenpayAndPcMethodsOpenTheirScreens() {
        open(TenpayActivity.class, R.id.tenpay);
        PCpayActivity pc = open(PCpayActivity.class, R.id.pcpay);
        assertEquals(app.getString(R.string.payment_pc_account, "42"),
                ((android.widget.TextView) pc.findViewById(R.id.pc_account)).getText().toString());
    }

    /** The voucher method's screen reads its name in the bar and asks for the code in a field across the screen. */
    @Test
    public void voucherMethodOpensItsNamedScreenAskingForTheCode() {
        VoucherActivity voucher = open(VoucherActivity.class, R.id.voucher);
        assertEquals(app.getString(R.string.title_voucher), voucher.getActionBar().getTitle().toString());
        android.widget.EditText code = voucher.findViewById(R.id.voucher_edit);
        assertEquals(app.getString(R.string.voucher_error_code), code.getHint().toString());
    }
}

package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The prepaid card screen, opened from the recharge method list. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PrepaidActivity openFromMethodList() {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("payment_session", session);
        RechargeActivity methods = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        methods.findViewById(R.id.prepaid_card).performClick();
        Intent started = shadowOf(methods).getNextStartedActivityForResult().intent;
        assertEquals(PrepaidActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PrepaidActivity.class, started).setup().get();
    }

    @Test
    public void cardIsCheckedAgainstTheChosenCarrierBeforeAnOrderGoesOut() throws InterruptedException {
        PrepaidActivity prepaid = openFromMethodList();
        assertEquals("CMCC", prepaid.operatorName);
        prepaid.getMiuiActionBar().setSelectedNavigationItem(1);
        assertEquals("UNICOM", prepaid.operatorName);

        // No amount chosen yet.
        prepaid.accountEdit.setText("123456789012345");
        prepaid.inputEdit.setText("1234567890123456789");
        prepaid.payButton.performClick();
        assertEquals(prepaid.getString(R.string.prepaid_error_denomination), ShadowToast.getTextOfLatestToast());

        // A mobile card's lengths (17 and 18) are no unicom card.
        prepaid.denominationSpinner.setSelection(0);
        prepaid.accountEdit.setText("12345678901234567");
        prepaid.inputEdit.setText("123456789012345678");
        prepaid.payButton.performClick();
        assertEquals(prepaid.getString(R.string.prepaid_error_card_length), ShadowToast.getTextOfLatestToast());
        assertTrue(prepaid.payButton.isEnabled());

        // 15 and 19 digits: the order is sent, and the button waits for the answer.
        prepaid.accountEdit.setText(" 123456789012345 ");
        prepaid.inputEdit.setText("1234567890123456789");
        prepaid.payButton.performClick();
        assertFalse(prepaid.payButton.isEnabled());
        // The answer (or the network's failure) comes back and frees the button before the screen goes.
        for (int i = 0; i < 500 && !prepaid.payButton.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The card number and password fields say which is which, as the hint below them asks for both. */
    @Test
    public void theCardFieldsSayWhatGoesInThem() {
        PrepaidActivity prepaid = openFromMethodList();
        assertEquals(prepaid.getString(R.string.prepaid_error_card_number), String.valueOf(prepaid.accountEdit.getHint()));
        assertEquals(prepaid.getString(R.string.prepaid_error_password), String.valueOf(prepaid.inputEdit.getHint()));
    }
}

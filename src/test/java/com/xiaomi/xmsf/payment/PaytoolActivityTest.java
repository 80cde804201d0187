package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Alipay amount screen (a BasePaytoolActivity), opened from the recharge method list. */
@RunWith(RobolectricTestRunner.class)
public class PaytoolActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The order task has run: with no sign-in here it fails, and the progress screen reports it. */
    private void assertOrderWasTried(AlipayActivity paytool) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent progress = shadowOf(paytool).getNextStartedActivityForResult().intent;
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(2, progress.getIntExtra("payment_status", 0));
        assertTrue(paytool.rechargeButton.isEnabled());
    }

    private AlipayActivity openFromMethodList(boolean quick, long price) {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("payment_session", session)
                .putExtra("payment_quick", quick).putExtra("payment_price", price);
        RechargeActivity methods = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        methods.findViewById(R.id.alipay).performClick();
        Intent started = shadowOf(methods).getNextStartedActivityForResult().intent;
        assertEquals(AlipayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AlipayActivity.class, started).setup().get();
    }

    @Test
    public void typedAmountMustLieInTheRangeBeforeAnOrderGoesOut() {
        AlipayActivity paytool = openFromMethodList(false, 0L);
        assertEquals(View.VISIBLE, paytool.denominationEdit.getVisibility());
        assertTrue(paytool.rechargeButton.isEnabled());

        // Above the 500 maximum: the filter drops the edit.
        paytool.denominationEdit.setText("600");
        assertEquals("", paytool.denominationEdit.getText().toString());
        paytool.rechargeButton.performClick();
        assertEquals(paytool.getString(R.string.paytool_error_denomination), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(paytool).getNextStartedActivityForResult());

        paytool.denominationEdit.setText("50");
        paytool.rechargeButton.performClick();
        assertOrderWasTried(paytool);
    }

    @Test
    public void knownPriceIsShownAndOrderedAtOnce() {
        AlipayActivity paytool = openFromMethodList(true, 300L);
        assertEquals(View.GONE, paytool.denominationEdit.getVisibility());
        assertEquals(View.VISIBLE, paytool.denominationText.getVisibility());
        assertEquals(PaymentUtils.formatAmount(300L), paytool.denominationText.getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertOrderWasTried(paytool);
    }
}

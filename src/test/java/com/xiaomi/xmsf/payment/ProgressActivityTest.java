package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The recharge progress screen, as a recharge method screen opens it and reads its result. */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private VoucherActivity voucherScreen() {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, VoucherActivity.class).putExtra("payment_session", session);
        return Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
    }

    @Test
    public void refusedOrderShowsTheErrorAndHandsItBackToTheMethodScreen() {
        VoucherActivity voucher = voucherScreen();
        // What the voucher task does when the server fails.
        voucher.showErrorResult(R.string.error_server_summary, 6);

        ShadowActivity.IntentForResult started = shadowOf(voucher).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), started.intent.getComponent().getClassName());
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, started.intent).setup().get();

        String message = voucher.getString(R.string.error_server_summary);
        TextView error = (TextView) progress.findViewById(R.id.progress_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(message, error.getText().toString());
        assertEquals(BasePaymentActivity.RESULT_ERROR, shadowOf(progress).getResultCode());
        Intent result = shadowOf(progress).getResultIntent();
        assertEquals(6, result.getIntExtra("payment_error", 0));
        assertEquals(message, result.getStringExtra("payment_error_des"));

        shadowOf(voucher).receiveResult(started.intent, BasePaymentActivity.RESULT_ERROR, result);
        assertEquals(BasePaymentActivity.RESULT_ERROR, shadowOf(voucher).getResultCode());
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void fifthUnpaidAnswerGivesUpAndReturnsToTheCallerWithoutClosingIt() {
        VoucherActivity voucher = voucherScreen();
        voucher.startProgressForRecharge("order-1", 500L, true);
        ShadowActivity.IntentForResult started = shadowOf(voucher).getNextStartedActivityForResult();
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, started.intent).setup().get();
        progress.cancelCountdown();

        ChargeQueryTask query = new ChargeQueryTask(progress, "order-1");
        query.chargeStatus = "WAIT_BUYER_PAY";
        query.chargeFee = 500L;
        for (int i = 0; i < 4; i++) {
            query.onSuccess();
            assertEquals(BasePaymentActivity.RESULT_CANCELED, shadowOf(progress).getResultCode());
        }
        query.onSuccess();
        TextView warning = (TextView) progress.findViewById(R.id.progress_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(BasePaymentActivity.RESULT_RETURN_TO_CALLER, shadowOf(progress).getResultCode());
        Intent result = shadowOf(progress).getResultIntent();
        assertNotNull(result);

        shadowOf(voucher).receiveResult(started.intent, BasePaymentActivity.RESULT_RETURN_TO_CALLER, result);
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void statusAnswersAreCheckedBeforeTheyCount() throws Exception {
        VoucherActivity voucher = voucherScreen();
        voucher.startProgressForRecharge("order-1", 500L, true);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class,
                shadowOf(voucher).getNextStartedActivityForResult().intent).setup().get();
        progress.cancelCountdown();
        ChargeQueryTask query = new ChargeQueryTask(progress, "order-1");

        // A success without a balance is refused.
        query.validateResponse(new JSONObject("{\"chargeStatus\":\"TRADE_SUCCESS\",\"chargeFee\":500}"));
        assertEquals(Connection.NetworkError.SERVER_ERROR,
                query.onSuccessResponse(new JSONObject("{\"chargeStatus\":\"TRADE_SUCCESS\",\"chargeFee\":500}")));
        // A pending answer without a fee keeps the amount the screen was opened with.
        query.validateResponse(new JSONObject("{\"chargeStatus\":\"WAIT_BUYER_PAY\",\"chargeFee\":0}"));
        assertEquals(Connection.NetworkError.OK,
                query.onSuccessResponse(new JSONObject("{\"chargeStatus\":\"WAIT_BUYER_PAY\",\"chargeFee\":0}")));
        assertEquals(500L, query.chargeFee);

        query.validateResponse(new JSONObject("{\"chargeStatus\":\"TRADE_SUCCESS\",\"chargeFee\":500,\"balance\":1200}"));
        query.onSuccessResponse(new JSONObject("{\"chargeStatus\":\"TRADE_SUCCESS\",\"chargeFee\":500,\"balance\":1200}"));
        query.onSuccess();
        assertEquals(BasePaymentActivity.RESULT_SUCCESS, shadowOf(progress).getResultCode());
        assertEquals(1200L, shadowOf(progress).getResultIntent().getLongExtra("payment_balance", -1L));
    }
}

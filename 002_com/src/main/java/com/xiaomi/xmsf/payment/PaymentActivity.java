/*
 * Hosts PaymentView for one payment order taken from the intent and passes lifecycle, back and
 * activity-result events on to it. The view does the querying, recharging and result delivery; the
 * activity only unpacks the extras and wires the view up.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.xiaomi.xmsf.payment.model.PaymentOrder;

public class PaymentActivity extends MiuiPaymentActivity {

    private PaymentOrder paymentOrder;

    private PaymentView paymentView;

    private boolean quickPayment;

    private int mCallingUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        paymentOrder = intent.getParcelableExtra("payment_order");
        quickPayment = intent.getBooleanExtra("payment_quick", false);
        // Missing extras give a null order, non-quick mode and a calling uid of -1.
        mCallingUid = intent.getIntExtra("payment_uid", -1);

        setContentView(R.layout.activity_payment);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        paymentView = (PaymentView) findViewById(R.id.payment);
        paymentView.startPayment(this, session, paymentOrder, quickPayment, mCallingUid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy and reports an error to the session through the view.
        paymentView.destory();
    }

    @Override
    public void onBackPressed() {
        if (paymentView != null) {
            // Back goes through the view's cancel button, so whichever listener that button holds
            // at the time decides the outcome.
            paymentView.cancel();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        paymentView.handleActivityResult(requestCode, resultCode, data);
    }
}

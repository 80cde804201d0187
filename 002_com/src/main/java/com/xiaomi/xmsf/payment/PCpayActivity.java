/*
 * Shows the PC recharge screen: the account taken from the payment session, a pay button whose
 * label depends on quick mode, and a cancel button. onCreate inflates the layout and binds both
 * listeners before init() fills in the text, because init writes to the views found there.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PCpayActivity extends BasePaymentActivity {
    private TextView accountText;
    protected Button payButton;
    protected Button cancelButton;

    private View.OnClickListener payClickListener = new PCpayCancelListener(this);

    private View.OnClickListener cancelClickListener = new PCpayCloseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.payment_category_pc);

        setContentView(R.layout.activity_pc);

        accountText = (TextView) findViewById(R.id.pc_account);

        payButton = (Button) findViewById(R.id.pay);
        cancelButton = (Button) findViewById(R.id.cancel);

        payButton.setOnClickListener(payClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        init();
    }

    /**
     * Reads the user id from paymentSession, which the base class sets up, so this must run after
     * super.onCreate. mQuick chooses the pay-and-recharge label over the plain recharge label.
     */
    private void init() {
        String account = paymentSession.getUserId();
        String accountStr = getResources().getString(R.string.payment_pc_account,
                account);
        accountText.setText(accountStr);
        payButton.setText(mQuick ? R.string.payment_recharge_pay_pc : R.string.payment_recharge_pc);
    }

    @Override
    protected String getStep() {
        return "recharge.2";
    }

    @Override
    protected String getName() {
        return "PCRecharge";
    }

    @Override
    protected String getProgressTitle() {
        return getResources().getString(R.string.payment_category_pc);
    }
}

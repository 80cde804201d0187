/*
 * Base screen for entering a recharge amount. It wires up a denomination grid, a filtered amount
 * field and confirm and cancel buttons, while subclasses supply the subject, the input validation
 * and the order task. In quick mode with a positive preset price, the entry widgets are hidden,
 * the fixed amount is shown and confirm is clicked at once. Typed amounts are read as decimal
 * units and converted to whole hundredths by parseAmount.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.xmsf.payment.data.PaymentUtils;

public abstract class RechargeActivity2 extends BasePaymentActivity {
    /**
     * Default grid values shared by all instances; a subclass may point denominationValues
     * elsewhere before onCreate reads it.
     */
    protected static final long[] denominations = new long[]{10, 20, 50, 100, 200, 500};

    protected long[] denominationValues = denominations;
    /**
     * These are the limits on the amount, and maxAmount is also formatted into the input hint.
     */
    protected long minAmount = 100;
    protected long maxAmount = 50000;
    protected String subject;

    protected TextView amountLabel;
    protected DenominationGrid denominationGrid;
    protected EditText amountInput;
    protected TextView fixedAmountView;
    protected Button confirmButton;
    protected Button cancelButton;

    protected ProgressDialog mDialog;

    /**
     * These listeners are created at field initialisation, before onCreate runs, and each holds
     * this activity.
     */
    private InputFilter amountFilter = new RangeInputFilter(this);
    private TextWatcher mTextWatcher = new AmountTextWatcher(this);
    private View.OnClickListener confirmClickListener = new RechargeClickListener2(this);
    private View.OnClickListener cancelClickListener = new ActionClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mcm_recharge_2);

        subject = getSubject();

        amountLabel = (TextView) findViewById(R.id.amount_label);
        denominationGrid = (DenominationGrid) findViewById(R.id.denomination_grid);
        amountInput = (EditText) findViewById(R.id.amount_input);
        fixedAmountView = (TextView) findViewById(R.id.fixed_amount);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        cancelButton = (Button) findViewById(R.id.button_cancel);

        denominationGrid.setDenominations(denominationValues);
        denominationGrid.setListener(new AmountTextUpdater(this));

        amountInput.setHint(getString(R.string.mcm_hint_max_amount, PaymentUtils.formatAmount(maxAmount)));
        amountInput.setFilters(new InputFilter[] {amountFilter});
        amountInput.addTextChangedListener(mTextWatcher);

        confirmButton.setText(mQuick ? R.string.mcm_action_pay : R.string.mcm_action_confirm);
        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        setTitle(getProgressTitle());

        // Quick mode with a preset price skips manual entry, and performClick runs the confirm
        // listener synchronously at the end of onCreate.
        if (mQuick && mPrice > 0) {
            amountLabel.setVisibility(View.GONE);
            denominationGrid.setVisibility(View.GONE);
            amountInput.setVisibility(View.GONE);
            fixedAmountView.setVisibility(View.VISIBLE);
            fixedAmountView.setText(PaymentUtils.formatAmount(mPrice));

            confirmButton.performClick();
        } else {
            amountLabel.setVisibility(View.VISIBLE);
            denominationGrid.setVisibility(View.VISIBLE);
            amountInput.setVisibility(View.VISIBLE);
            fixedAmountView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 for empty or non-numeric text; otherwise it returns the value times 100, rounded.
     * For example "12.34" gives 1234 even if the floating product lands just below it, and "5"
     * gives 500.
     */
    final long parseAmount(String text) {
        long amount = -1L;

        if (!TextUtils.isEmpty(text)) {
            try {
                amount = Math.round(Double.parseDouble(text) * 100.0);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        return amount;
    }

    /**
     * Reads the current field text through parseAmount, so -1 means no valid amount is entered.
     */
    final long getAmount() {
        return parseAmount(amountInput.getText().toString());
    }

    @Override
    protected String getStep() {
        return "recharge.2";
    }

    @Override
    protected String getName() {
        return "paytool";
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.mcm_title_recharge_format, subject);
    }

    protected abstract String getSubject();

    protected abstract boolean validateInput();

    /**
     * Subclasses build the payment order task for the given amount.
     */
    protected abstract PayOrderTask createTask(long amount, boolean after);
}

/*
 * Drives a top-up screen where the amount is either picked from a grid or typed. When mQuick is
 * set and mPrice is positive, the amount is instead shown as fixed text and submitted at once.
 * onCreate binds the paytool layout and feeds denominationChoices to the grid. It also caps the
 * edit field with an input filter and a text watcher, and wires the recharge and other-recharge
 * buttons to helper listeners that receive this activity. Typed text becomes a count of hundredths
 * through parseAmount and getEditedAmount. Subclasses supply the title argument, the submit check
 * and the task built for a chosen amount.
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

import ixtavex.android.app.ProgressDialogCompat;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

public abstract class BasePaytoolActivity extends BasePaymentActivity {
    protected TextView denominationHint;
    protected EditText denominationEdit;
    protected DenominationGrid denominationGrid;
    protected TextView denominationText;
    protected Button otherRechargeButton;
    protected ProgressDialogCompat progressDialog;
    protected Button rechargeButton;
    /**
     * These input bounds feed the hint below, which shows the maximum through
     * PaymentUtils.formatAmount.
     */
    protected long maxDenomination = 50000;
    protected long minDenomination = 100;
    /**
     * Holds the same array object as presetDenominations, not a copy, so writing to its elements
     * also changes the shared static table. A subclass can point it at another array before
     * onCreate hands it to the grid.
     */
    protected long[] denominationChoices = presetDenominations;
    /**
     * Each helper listener receives this activity while the view fields are still null; the views
     * are only looked up later in onCreate.
     */
    private TextWatcher amountWatcher = new AmountTextWatcher(this);
    protected String payTitle;
    private View.OnClickListener rechargeListener = new RechargeClickListener2(this);
    private InputFilter lengthFilter = new DenominationInputFilter(this);
    private View.OnClickListener otherRechargeListener = new ActionClickListener(this);
    protected static final long[] presetDenominations = {10, 20, 50, 100, 200, 500};

    protected abstract boolean canSubmit();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paytool);
        // payTitle must be set before the setTitle call below, because getProgressTitle formats
        // the title string from it.
        this.payTitle = getTitleArg();
        this.denominationHint = (TextView) findViewById(R.id.denomination_hint);
        this.denominationGrid = (DenominationGrid) findViewById(R.id.denomination);
        this.denominationEdit = (EditText) findViewById(R.id.denomination_edit);
        this.denominationText = (TextView) findViewById(R.id.denomination_text);
        this.rechargeButton = (Button) findViewById(R.id.button_recharge);
        this.otherRechargeButton = (Button) findViewById(R.id.button_recharge_other);
        this.denominationGrid.setDenominations(this.denominationChoices);
        this.denominationGrid.setListener(new AmountSelectionHandler(this));
        this.denominationEdit.setHint(getString(R.string.paytool_edit_limit, new Object[]{PaymentUtils.formatAmount(this.maxDenomination)}));
        this.denominationEdit.setFilters(new InputFilter[]{this.lengthFilter});
        this.denominationEdit.addTextChangedListener(this.amountWatcher);
        this.rechargeButton.setText(mQuick ? R.string.btn_pay_large : R.string.btn_recharge_large);
        // The recharge listener is attached here, ahead of the performClick at the end of
        // onCreate, so the automatic submit in the fixed-amount case reaches it.
        this.rechargeButton.setOnClickListener(this.rechargeListener);
        this.otherRechargeButton.setOnClickListener(this.otherRechargeListener);
        setTitle(getProgressTitle());
        // Without pay mode, or with a mPrice of zero or less, the picker and edit field are
        // shown and nothing is submitted.
        if (!mQuick || mPrice <= 0) {
            this.denominationHint.setVisibility(View.VISIBLE);
            this.denominationGrid.setVisibility(View.VISIBLE);
            this.denominationEdit.setVisibility(View.VISIBLE);
            this.denominationText.setVisibility(View.GONE);
            return;
        }
        // A fixed amount is already known: show it and submit right away.
        this.denominationHint.setVisibility(View.GONE);
        this.denominationGrid.setVisibility(View.GONE);
        this.denominationEdit.setVisibility(View.GONE);
        this.denominationText.setVisibility(View.VISIBLE);
        this.denominationText.setText(PaymentUtils.formatAmount(mPrice));
        // Runs the same click handler a user tap would, synchronously inside onCreate.
        this.rechargeButton.performClick();
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.title_paytool, new Object[]{this.payTitle});
    }

    /**
     * Turns decimal text into a count of hundredths with Math.round. For example, "12.5" gives
     * 1250, "3" gives 300, and exponent forms are accepted too ("1e3" gives 100000). Empty or null
     * text, or text that Double.parseDouble rejects, returns -1.
     */
    final long parseAmount(String text) {
        long amount = -1;
        if (!TextUtils.isEmpty(text)) {
            try {
                amount = Math.round(Double.parseDouble(text) * 100.0d);
            } catch (NumberFormatException e) {
            }
        }
        return amount;
    }

    final long getEditedAmount() {
        String text = this.denominationEdit.getText().toString();
        return parseAmount(text);
    }

    protected abstract BaseRechargeTask createSelection(long amount, boolean useMsp);

    protected abstract String getTitleArg();

    /**
     * getStep and getName return constants, so every subclass reports as the same step and name
     * unless it overrides them again.
     */
    @Override
    protected String getStep() {
        return "recharge.2";
    }

    @Override
    protected String getName() {
        return "paytool";
    }
}

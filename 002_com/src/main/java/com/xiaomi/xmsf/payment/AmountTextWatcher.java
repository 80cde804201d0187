package com.xiaomi.xmsf.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the typed amount of a recharge screen: once it no longer equals the denomination picked
 * in the grid, the grid's selection is cleared, so the typed amount is the one that counts.
 */
class AmountTextWatcher implements TextWatcher {
    private final BasePaytoolActivity mPaytoolActivity;
    private final RechargeActivity2 mRechargeActivity;

    AmountTextWatcher(BasePaytoolActivity activity) {
        mPaytoolActivity = activity;
        mRechargeActivity = null;
    }

    /** The same for the amount screen of RechargeActivity2. */
    AmountTextWatcher(RechargeActivity2 activity) {
        mPaytoolActivity = null;
        mRechargeActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        DenominationGrid grid = mPaytoolActivity != null ? mPaytoolActivity.denominationGrid : mRechargeActivity.denominationGrid;
        long amount = mPaytoolActivity != null ? mPaytoolActivity.parseAmount(s.toString()) : mRechargeActivity.parseAmount(s.toString());
        // Grid values are whole units; the typed amount is in hundredths.
        Long selected = grid.getSelectedValue();
        if (selected != null && selected * 100 != amount) {
            grid.clearSelection();
        }
    }
}

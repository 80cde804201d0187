package com.xiaomi.xmsf.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the typed amount of a recharge screen: once it no longer equals the denomination picked
 * in the grid, the grid's selection is cleared, so the typed amount is the one that counts.
 */
class AmountTextWatcher implements TextWatcher {
    private final BasePaytoolActivity mPaytoolActivity;

    AmountTextWatcher(BasePaytoolActivity activity) {
        mPaytoolActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        DenominationGrid grid = mPaytoolActivity.denominationGrid;
        long amount = mPaytoolActivity.parseAmount(s.toString());
        // Grid values are whole units; the typed amount is in hundredths.
        Long selected = grid.getSelectedValue();
        if (selected != null && selected * 100 != amount) {
            grid.clearSelection();
        }
    }
}

/*
 * Handles picking a carrier in the operator radio group: it selects that carrier in ContactBase
 * and shows the carrier's location and operator name in the place hint. If the number field holds
 * a valid number, it also asks for fresh prices.
 */
package com.miui.yellowpage.ui;

import ixtavex.android.widget.RadioGroup;

import com.miui.yellowpage.data.YellowPageEntry;

class OperatorCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ContactBase this$0;

    OperatorCheckedListener(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id doubles as an index into the operator list, so ids outside the list are
        // ignored.
        if (checkedId >= 0 && checkedId < this.this$0.operatorInfo.operators.size()) {
            this.this$0.selectOperator(checkedId);
            YellowPageEntry cityOperator = (YellowPageEntry) this.this$0.operatorInfo.operators.get(checkedId);
            this.this$0.placeHintView.setText(this.this$0.getResources().getString(2131495295, new Object[]{cityOperator.getLocation(), cityOperator.getOperatorName()}));
            if (this.this$0.isValidNumber(this.this$0.numberEditText.getText().toString())) {
                this.this$0.mRequestLoader.execute(this.this$0.buildPriceRequest(), new RechargeRequestListener(this.this$0));
            }
        }
    }
}

/*
 * Result of a phone-number query for RechargeFragment; it counts as having data only once a
 * non-empty name is set.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class PhoneQueryResult extends BaseResult {
    final RechargeFragment fragment;
    String mName;
    String number;
    public PhoneQueryResult(RechargeFragment outer, String number) {
        this.fragment = outer;
        this.number = number;
    }
    
    @Override
    public boolean hasData() {
        return !TextUtils.isEmpty(mName);
    }

    @Override
    public BaseResult copy() {
        // The copy shares the fragment reference and starts in state OK, since the state is not
        // carried over.
        PhoneQueryResult other = new PhoneQueryResult(this.fragment, number);
        other.mName = mName;
        return other;
    }
    
}

/*
 * Holds the name looked up for a phone number, tied to a ContactBase owner; copyResult builds a
 * new result with the same owner, number and name.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

// Result holding the name found for a number
class NamedResult extends BaseResult {
    public NamedResult(ContactBase outer, String mNumber2) {
        owner = outer;
        mNumber = mNumber2;
    }
    @Override
    public boolean hasData() {
        // A null or empty name counts as no data.
        return !TextUtils.isEmpty(mName);
    }

    @Override
    public BaseResult copyResult() {
        NamedResult result = new NamedResult(owner, mNumber);
        result.mName = mName;
        return result;
    }

    String mNumber;
    String mName;

    final ContactBase owner;
}

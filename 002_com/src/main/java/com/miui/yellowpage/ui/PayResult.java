/*
 * Recharge result bound to a RechargeFragment. It reports data only when content is non-empty, and
 * copy keeps the same fragment.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class PayResult extends BaseResult {
    public String content;
    public String extra;
    final RechargeFragment fragment;
    public String label;
    public boolean enabled;
    public String url;

    PayResult(final RechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public BaseResult copy() {
        // The copy shares the owning fragment and gets the five data fields assigned one by one.
        PayResult localResult = new PayResult(fragment);
        localResult.content = content;
        localResult.enabled = enabled;
        localResult.url = url;
        localResult.extra = extra;
        localResult.label = label;
        return localResult;
    }
}

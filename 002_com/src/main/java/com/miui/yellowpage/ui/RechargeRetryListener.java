/*
 * Dialog button handler that queries the order status again, using the URL from the fragment's
 * confirmInfo and a new PayResult for the fragment.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

class RechargeRetryListener implements DialogInterface.OnClickListener {
    RechargeRetryListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.mRequestLoader.execute(this.fragment.buildOrderStatusQuery(this.fragment.confirmInfo.url), new PayResult(this.fragment));
    }
}

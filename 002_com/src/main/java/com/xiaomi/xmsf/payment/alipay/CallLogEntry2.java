/*
 * Listener for the install dialog's cancel button; its onClick is empty, so cancelling takes no
 * action of its own.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.content.DialogInterface;

class CallLogEntry2 implements DialogInterface.OnClickListener {
    final AlipayChecker checker;

    CallLogEntry2(AlipayChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

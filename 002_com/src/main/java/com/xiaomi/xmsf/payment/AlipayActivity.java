/*
 * Specializes BasePaytoolActivity for Alipay. It supplies the title string and the "alipay" name,
 * allows submitting only when AlipayChecker reports the app installed, and creates an
 * AlipayRechargeTask for the chosen amount and payNow flag.
 */
package com.xiaomi.xmsf.payment;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.alipay.AlipayChecker;

public class AlipayActivity extends BasePaytoolActivity {
	@Override
	protected String getTitleArg() {
		return getString(R.string.paytool_alipay);
	}

	@Override
	protected boolean canSubmit() {
		// Submitting is allowed only when AlipayChecker finds the Alipay app installed.
		AlipayChecker checker = new AlipayChecker(this);
		return checker.isInstalled();
	}

	@Override
	protected BaseRechargeTask createSelection(long value, boolean payNow) {
		return new AlipayRechargeTask(this, value, payNow);
	}

	@Override
	protected String getName() {
		return "alipay";
	}
}

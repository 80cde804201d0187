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
		// Submitting is allowed only when AlipayChecker reports Alipay as available.
		AlipayChecker checker = new AlipayChecker(this);
		return checker.isAvailable();
	}

	@Override
	protected RechargeTask createSelection(long value, boolean payNow) {
		return new AlipayRechargeTask(this, value, payNow);
	}

	@Override
	protected String getName() {
		return "alipay";
	}
}

package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.os.Bundle;

public class ProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The payment client asks for the Xiaomi account if there is none, then has the payment
		// service check it, which opens the Mili center.
		miui.net.PaymentManager bSecurity = miui.net.PaymentManager.getInstance(this);
		bSecurity.login(this);
		// Finishes inside onCreate, so this activity never stays on screen.
		finish();
	}
}

package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.os.Bundle;

public class ProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		miui.net.Z bSecurity = miui.net.Z.iv(this);
		bSecurity.m(this);
		// Finishes inside onCreate, so this activity never stays on screen.
		finish();
	}
}

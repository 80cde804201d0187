/*
 * A native recharge action with no parameters; toIntent adds only the fixed recharge action string
 * to whatever the base class's createIntent returns.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

public class RechargeAction extends Module$Action{
	public RechargeAction() {
		super(Module$Action$Name.NATIVE, Module$Action$Type.RECHARGE);
	}
	
	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		intent.setAction("com.miui.yellowppage.recharge");
		return intent;
	}
}

/*
 * Holds two operator-package strings parsed from JSON and turns them into an Intent for the
 * flow-of-packages screen. Both keys are required, and fromJson returns null when either is
 * missing; only the first comma-separated entry of suiteOps reaches the Intent.
 */
package com.miui.yellowpage.base.model.action;

import android.content.Intent;

import com.miui.yellowpage.base.model.Module$Action;
import com.miui.yellowpage.base.model.Module$Action$Name;
import com.miui.yellowpage.base.model.Module$Action$Type;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowOfPackagesAction extends Module$Action{
	private String suiteQuery;
	private String suiteOps;
	
	public FlowOfPackagesAction(String suiteQuery, String suiteOps) {
		super(Module$Action$Name.NATIVE, Module$Action$Type.FLOW_OF_PACKAGES);
		this.suiteQuery = suiteQuery;
		this.suiteOps = suiteOps;
	}
	
	public static FlowOfPackagesAction fromJson(JSONObject jsonObject) {
		FlowOfPackagesAction flowOfPackagesAction;
		try {
			String suiteQuery = jsonObject.getString("suiteQuery");
			String suiteOps = jsonObject.getString("suiteOps");
			
			flowOfPackagesAction = new FlowOfPackagesAction(suiteQuery, suiteOps);
		} catch (JSONException e) {
			e.printStackTrace();
			flowOfPackagesAction = null;
		}
		return flowOfPackagesAction;
	}

	@Override
	public Intent toIntent() {
		Intent intent = createIntent();
		intent.setAction("com.miui.yellowpage.operator_flow_of_packages");
		
		// split keeps a first element even when there is no comma: "a,b" gives "a", and "a" gives
		// "a" itself.
		intent.putExtra("sim_op_code", suiteOps.split(",")[0]);
		return intent;
	}
}

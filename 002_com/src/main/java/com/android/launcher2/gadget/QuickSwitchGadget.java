/*
 * Shows a QuickSwitch view inside a frame layout as a launcher gadget, sized by the device build;
 * of the lifecycle callbacks, only onDestroy does any work.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.miui.selterix.R;

import ming.util.BuildModelUtil;

public class QuickSwitchGadget extends FrameLayout implements Gadget {
	private QuickSwitch mQuickSwitch;

	public QuickSwitchGadget(Context context) {
		super(context);
		mQuickSwitch = new QuickSwitch(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// On Flyme builds, the width comes from a dimension resource instead of filling the
		// parent.
		if (BuildModelUtil.isMeiZuFlyme())
			lp.width = context.getResources().getDimensionPixelSize(
					R.dimen.meizu_detail_width);
		// This check runs after the Flyme one, so if both match, the MX width wins.
		if (BuildModelUtil.isMX()) {
			// Margins in layout params are raw pixels, so this offset does not scale with screen
			// density.
			lp.topMargin = -15; 
			lp.width = context.getResources().getDimensionPixelSize(R.dimen.mx_detail_width);
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.mx_detail_height);
		}
		addView(mQuickSwitch, lp);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {
		// Tears down the switch's toggle manager when the gadget is destroyed.
		mQuickSwitch.mToggleManager.onDestroy();
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onDeleted() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void updateConfig(Bundle bundle) {
		
	}

	@Override
	public void onBackPressed() {
		
	}

	@Override
	public void onEditNormal() {
		
	}

	@Override
	public void onEditDisable() {
	}

}

/*
 * Module item that pairs a ready-made Intent with a label string and passes fixed constructor
 * arguments to ModuleItem.
 */
package com.miui.yellowpage.entry;

import android.content.Intent;

import com.miui.yellowpage.base.model.ModuleItem;

public class IntentItem extends ModuleItem {
	private Intent intent;
	private String label;
	
	public IntentItem(Intent intent, String label) {
		super(1, false, true, false);
		this.intent = intent;
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public Intent getIntent() {
		return intent;
	}
}

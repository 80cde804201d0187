/*
 * On any SIM change notification, refreshes the activity's send button labels.
 */
package com.android.mms.ui;

class SimChangeListener implements miui.msim.telephony2.ChangeListener {
	final MessageEditableActivityBase owner;
	
	SimChangeListener(MessageEditableActivityBase activity) {
		this.owner = activity;
	}
	public void onChange() {
		owner.updateSendButtonLabels();
	}
}

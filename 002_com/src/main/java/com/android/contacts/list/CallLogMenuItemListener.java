/*
 * Carries out the choices made in the call-log context menu, using the numbers that the menu's
 * creation stored on the fragment. Delete acts on lastNumber, and every other item acts on
 * pendingNumber.
 */
package com.android.contacts.list;

import android.view.MenuItem;

class CallLogMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final TwelveKeyDialerFragment fragment;
	CallLogMenuItemListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem paramMenuItem) {
		boolean result = true;	
		switch (paramMenuItem.getItemId()) {
		case com.miui.selterix.R.id.delete:
			this.fragment.confirmDeleteAllCallLogs(this.fragment.lastNumber);
			break;
		case com.miui.selterix.R.id.send_sms:
			this.fragment.sendSmsTo(this.fragment.pendingNumber);
			break;
		case com.miui.selterix.R.id.ip_call:
			this.fragment.openContactForNumber(this.fragment.pendingNumber);
			break;
		case com.miui.selterix.R.id.edit_before_call:
			this.fragment.setDigitsAndShow(this.fragment.pendingNumber);
			break;
		case com.miui.selterix.R.id.firewall:
			this.fragment.addToFirewallBlacklist(this.fragment.pendingNumber);
			break;
		case com.miui.selterix.R.id.mark_antispam:
			this.fragment.markAsSpam(this.fragment.pendingNumber);
			break;
		// Returning false for an unknown item lets the platform handle the click in its usual way.
		default:
			result = false;
			break;
		}		
		return result;
	}
}

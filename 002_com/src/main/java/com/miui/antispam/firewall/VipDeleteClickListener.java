/*
 * On a VIP delete click, the long id is converted to a string and passed, with the dlg_delete_vip
 * message, to a DeleteItemListener bound to the OK label.
 */
package com.miui.antispam.firewall;

import com.miui.selterix.R;

class VipDeleteClickListener implements OnItemClickListener {

	final FirewallPrefs owner;

	VipDeleteClickListener(FirewallPrefs firewallPrefs) {
		this.owner = firewallPrefs;
	}

	public void onClick(long uri) {
		final String mPids = String.valueOf(uri);
		new ixtavex.android.app.v(owner.mActivity)
				.iQ(R.string.dlg_delete_vip)
				.b(android.R.string.cancel, null)
				.a(R.string.dlg_clear_current_ok,
						new DeleteItemListener(this, mPids)).adp();
	}
}

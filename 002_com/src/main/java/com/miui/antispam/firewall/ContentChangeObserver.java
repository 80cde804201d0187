/*
 * Content observer that asks its EntryListSupplier to reload on every change notification,
 * whatever the selfChange flag.
 */
package com.miui.antispam.firewall;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
	final EntryListSupplier owner;

	ContentChangeObserver(EntryListSupplier owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.reload();
	}

}

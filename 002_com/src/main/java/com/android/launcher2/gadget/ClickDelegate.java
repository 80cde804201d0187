/*
 * Routes each click on a view to the handleClick method of the OrganizationItem it was built with.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
	final OrganizationItem item;

	ClickDelegate(OrganizationItem organizationItem) {
		this.item = organizationItem;
	}

	@Override
	public void onClick(View v) {
		this.item.handleClick();
	}
}

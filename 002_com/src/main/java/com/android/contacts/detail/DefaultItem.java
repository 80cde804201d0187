/*
 * A detail item that passes 4 to the DetailItem constructor; its checked flag starts false.
 */
package com.android.contacts.detail;

class DefaultItem extends DetailItem {
	
	private boolean checked = false;

	DefaultItem() {
		super(4);
	}
}

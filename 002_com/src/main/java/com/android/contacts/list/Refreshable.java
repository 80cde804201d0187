/*
 * Implemented by objects that can redo their content when asked.
 */
package com.android.contacts.list;

public abstract interface Refreshable {
	public abstract void refresh();
}

/*
 * Callbacks from a contact list: a contact's Uri in primary or secondary form, a Uri with extras,
 * or a plain action.
 */
package com.android.contacts.list;

import android.net.Uri;
import android.os.Bundle;

public abstract interface ContactListener {
	public abstract void onContact(Uri uri);
	
	public abstract void onContactSecondary(Uri uri);
	
	public abstract void onAction();
	
	public abstract void onSecondaryAction();
	
	public abstract void onContactExtras(Uri uri, Bundle extra);
}

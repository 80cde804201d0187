/*
 * Callback for a plain action, or for a result delivered as an Intent or a Uri.
 */
package com.android.contacts.list;

import android.content.Intent;
import android.net.Uri;

public abstract interface ActionListener {	
	public abstract void onAction();
	
	public abstract void onIntent(Intent paramIntent);
	
	public abstract void onUri(Uri paramUri);
}

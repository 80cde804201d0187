/*
 * Callback that receives either a Uri or a text string.
 */
package com.android.contacts.list;

import android.net.Uri;

public abstract interface UriStringListener {
	public abstract void onUri(Uri paramUri);
	
	public abstract void onText(String paramString);
}

/*
 * Callback that receives a single Uri.
 */
package com.android.contacts.list;

import android.net.Uri;

public abstract interface UriListener {
	public abstract void onUri(Uri paramUri);
}

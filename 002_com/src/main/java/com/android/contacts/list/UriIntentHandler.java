/*
 * Callback that receives a URI together with an intent to launch for it.
 */
package com.android.contacts.list;

import android.content.Intent;
import android.net.Uri;

public interface UriIntentHandler {

	public abstract void launchIntent(Uri uri, Intent intent);
}

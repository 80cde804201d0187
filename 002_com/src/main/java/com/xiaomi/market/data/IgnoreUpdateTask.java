/*
 * Runnable that inserts a single ignore value, ignoreFlag, at IgnoreUri.CONTENT_URI with path
 * appended, using the owner's content resolver. The provider decides what the insert does for that
 * path.
 */
package com.xiaomi.market.data;

import android.content.ContentValues;
import android.net.Uri;

import com.xiaomi.market.cache.IgnoreUri;

class IgnoreUpdateTask implements Runnable {
	final LocalAppManager owner;
	final int ignoreFlag;
	final String path;

	IgnoreUpdateTask(LocalAppManager owner, int ignoreFlag, String path) {
		this.owner = owner;
		this.ignoreFlag = ignoreFlag;
		this.path = path;
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		values.put("ignore", Integer.valueOf(this.ignoreFlag));
		Uri uri = Uri.withAppendedPath(IgnoreUri.CONTENT_URI, this.path);
		this.owner.mContext.getContentResolver().insert(uri, values);
	}
}

/*
 * Writes a package's ignore flag: it inserts a ContentValues with the "ignore" integer through the
 * owner's content resolver. The insert goes to the ignore URI with the package name appended as
 * the last path segment.
 */
package com.xiaomi.market.data;

import android.content.ContentValues;
import android.net.Uri;

import com.xiaomi.market.device.IgnoreUri;

class IgnorePackageTask implements Runnable {
    final LocalAppManager owner;
    final String packageName;
    final int val$ignore;

    IgnorePackageTask(LocalAppManager owner, int ignore, String packageName) {
        this.owner = owner;
        this.val$ignore = ignore;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ignore", Integer.valueOf(val$ignore));
        owner.mContext.getContentResolver().insert(Uri.withAppendedPath(IgnoreUri.ignoreUri, packageName), contentValues);
    }
}

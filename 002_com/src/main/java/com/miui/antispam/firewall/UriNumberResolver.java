/*
 * Turns picked URIs into phone numbers and adds them all to the blacklist in one call. A content
 * URI contributes its last path segment as a data-row id, and all ids are read in one IN query. A
 * tel URI gives its trimmed number directly. Other schemes are ignored.
 */
package com.miui.antispam.firewall;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import miui.provider.DataContract;

import java.util.ArrayList;
import java.util.List;

class UriNumberResolver implements Runnable {
	final Parcelable[] uris;
	final BlackListFragment fragment;

	UriNumberResolver(BlackListFragment fragment, Parcelable[] uris) {
		this.fragment = fragment;
		this.uris = uris;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		List<String> ids = new ArrayList<String>();
		List<String> list = new ArrayList<String>();

		// Example: two content URIs and one tel URI build "_id IN (?,?)" with two id arguments,
		// and the list already holds one number.
		for (Parcelable parcelable : uris) {
			Uri uri = (Uri) parcelable;
			if ("content".equals(uri.getScheme())) {
				if (sb.length() > 0)
					sb.append(',').append('?');
				else
					sb.append('?');
				ids.add(uri.getLastPathSegment());
			} else if ("tel".equals(uri.getScheme())) {
				list.add(uri.getSchemeSpecificPart().trim());
			}
		}

		if (sb.length() > 0) {
			String where = "_id IN (" + sb.toString() + ")";
			cursor = fragment.mActivity.getContentResolver().query(
					DataContract.CONTENT_URI, BlackListFragment.DATA_PROJECTION, where,
					ids.toArray(new String[0]), null);
		}

		// Numbers from tel URIs come first, followed by the query results; nothing is added when
		// both are empty.
		if (cursor != null || list.size() != 0) {
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						list.add(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			}
			if (list.size() > 0) {
				BlacklistHelper.addBlacklistNumbers(fragment.mActivity, list.toArray(new String[0]));
			}
		}
	}
}

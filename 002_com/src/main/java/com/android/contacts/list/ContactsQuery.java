/*
 * Names the directories content URI and the five columns to read from it. The private constructor
 * keeps the class from being instantiated.
 */
package com.android.contacts.list;

import android.net.Uri;

import miui.provider.DirectoriesContract;

final class ContactsQuery {

	public static final Uri URI = DirectoriesContract.CONTENT_URI;

	public static final String PROJECTION[];

	private ContactsQuery() {
	}

	static {
		PROJECTION = (new String[] { "_id", "packageName", "typeResourceId",
				"displayName", "photoSupport" });

	}
}

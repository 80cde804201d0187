/*
 * Receives finished asynchronous queries from the content resolver and hands the cursor for token
 * 1001 to the thread list adapter; results for any other token are dropped.
 */
package com.android.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class CursorQueryHandler extends AsyncQueryHandler {
	final ThreadListAdapter adapter;
	
	public CursorQueryHandler(ThreadListAdapter adapter, ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}
	
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		switch (token) {
		// A query must be started with token 1001 for its result to reach the adapter.
		case 1001:
			adapter.changeCursor(cursor);
			break;
		default:
			break;
		}
	}
}

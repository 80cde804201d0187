/*
 * AsyncQueryHandler that passes finished child queries to the group tree adapter.
 */
package com.android.contacts.picker;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.CursorTreeAdapter;

import android.content.AsyncQueryHandler;

final class PickerGroupsFragment$QueryHandler extends AsyncQueryHandler {

	private CursorTreeAdapter mAdapter;

	public PickerGroupsFragment$QueryHandler(Context context, CursorTreeAdapter adapter) {
		super(context.getContentResolver());
		this.mAdapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor c) {
		int groupPosition1;

		switch (token) {
			// For token 2, the cookie carries the group position whose children the cursor fills.
			// If that fails, the cursor is closed here. Other tokens are ignored.
			case 2:
			try {
				groupPosition1 = (Integer) cookie;

				this.mAdapter.setChildrenCursor(groupPosition1, c);
			}
			catch (Exception e) {

				Log.d("PickerGroupsFragment", "parent cursor is invalid " + e.getMessage());
				if (c != null) {
					c.close();
				}
			}
			break;
		}
	}

}

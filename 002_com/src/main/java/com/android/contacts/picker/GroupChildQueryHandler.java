/*
 * Hands finished asynchronous child queries to a CursorTreeAdapter. A query completing with token
 * 2 gives its cursor to the adapter as the children of the group whose position was passed as the
 * cookie.
 */
package com.android.contacts.picker;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.CursorTreeAdapter;

final class GroupChildQueryHandler extends AsyncQueryHandler {
    private CursorTreeAdapter childAdapter;

    public GroupChildQueryHandler(Context context, CursorTreeAdapter adapter) {
        super(context.getContentResolver());
        childAdapter = adapter;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        final int groupPosition;
        switch (token) {
            case 2:
                try {
                    // The cookie must be the Integer group position. A null or other type throws
                    // here, and the catch closes the cursor because the adapter never took it.
                    groupPosition = (Integer) cookie;
                    childAdapter.setChildrenCursor(groupPosition, cursor);
                } catch (Exception err) {
                    Log.d("PickerGroupsFragment", "parent cursor is invalid " + err.getMessage());
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;

            default:
                break;
        }
    }

}

/*
 * Loads like a plain cursor loader but can put extra rows first. When profile inclusion is on, it
 * queries the profile provider with the same projection and builds an in-memory cursor holding a
 * profile row and a fixed group row. That cursor is merged ahead of the base cursor. The
 * projection must be set before loading, because the extra rows take their columns from it.
 */
package com.android.contacts.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.List;

public class ProfileAwareCursorLoader extends CursorLoader {

    /**
     * Kept locally because the profile query and the in-memory columns both need the projection.
     */
    private String[] mProjection;
    private boolean includeProfile;

    public ProfileAwareCursorLoader(Context context) {
        super(context);
    }

    /**
     * Determines whether the loaded Cursor should include a static Profile
     * entry. The default is not including the Profile.
     */
    public void setIncludeProfile(boolean includeProfile) {
        this.includeProfile = includeProfile;
    }

    @Override
    public void setProjection(String[] projection) {
        super.setProjection(projection);
        this.mProjection = projection;
    }

    @Override
    public Cursor loadInBackground() {
        List<Cursor> cursors = Lists.newArrayList();
        if (this.includeProfile) {
            MatrixCursor groupCursor = buildProfileCursor();
            // The cursor is null when the profile query returned none; then only the base cursor
            // is merged.
            if (groupCursor != null) {
                cursors.add(groupCursor);
            }
        }

        Cursor baseCursor = super.loadInBackground();
        cursors.add(baseCursor);

        // The base cursor is passed twice: once inside the array and once on its own.
        Cursor cursor = new MergedCursor(this,
                cursors.toArray(new Cursor[]{}), baseCursor);
        return cursor;
    }

    private MatrixCursor buildProfileCursor() {
        MatrixCursor matrixCursor = null;
        Cursor cursor = getContext().getContentResolver().query(miui.provider.ProfileContract.CONTENT_URI,
                mProjection, null, null, null);
        if (cursor != null) {
            try {
                matrixCursor = new MatrixCursor(mProjection);
                Object[] temp = new Object[mProjection.length];
                // Only the first profile row is used. Its display name is replaced by the profile
                // name string, and other columns are copied by index as strings, so they rely on
                // the profile cursor using the projection's column order.
                if (cursor.moveToNext()) {
                    for (int i = 0; i < temp.length; i++) {
                        if (ContactsContract.Contacts.DISPLAY_NAME.equals(mProjection[i])) {
                            temp[i] = getContext().getString(R.string.profile_name);
                        } else {
                            temp[i] = cursor.getString(i);
                        }
                    }
                    matrixCursor.addRow(temp);
                }
                // The group row is added whenever the profile query returns a cursor, even with no
                // profile row. Only the display name and a lookup of "lookup_group" are set; all
                // other columns are null.
                temp = new Object[mProjection.length];
                for (int i = 0; i < temp.length; i++) {
                    if (ContactsContract.Contacts.DISPLAY_NAME.equals(mProjection[i])) {
                        temp[i] = getContext().getString(R.string.group_name);
                    } else if ("lookup".equals(mProjection[i])) {
                        temp[i] = "lookup_group";
                    } else {
                        temp[i] = null;
                    }
                }
                matrixCursor.addRow(temp);
            } finally {
                // The profile cursor can be closed because the in-memory cursor holds its own
                // copies of the values.
                cursor.close();
            }
        }
        return matrixCursor;
    }
}

/*
 * Wraps a content-provider query: the setters store the URI, projection, selection, arguments and
 * sort order, and execute passes them to ContentResolver.query.
 */
package com.miui.yellowpage.base.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorRequest extends BaseRequest<Cursor> {
    private Uri mUri;
    private String mSelection;
    private String mSortOrder;
    private String[] mProjection;
    private String[] selectionArgs;

    public CursorRequest(Context context, int requestCode) {
        super(context, requestCode);
    }
    @Override
    public Cursor execute() {
        // Runs the query on the calling thread with whatever fields were set, passing null for
        // unset ones; the caller owns the returned cursor and must close it.
        return mContext.getContentResolver().query(mUri, mProjection, mSelection, selectionArgs, mSortOrder);
    }

    public void setProjection(String[] projection) {
        mProjection = projection;
    }

    public void setSelection(String selection) {
        mSelection = selection;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public void setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }
}

/*
 * Content-resolver query whose URI, projection, selection, arguments and sort order are set
 * through setters before execute() runs it.
 */
package com.miui.yellowpage.base.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorRequest extends BaseRequest<Cursor> {
    private Uri mUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mArgs;
    private String mSortOrder;

    public CursorRequest(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    public Cursor execute() {
        // setUri must be called first. Unset parts stay null, which ContentResolver takes as all
        // columns, all rows and default order. The returned cursor, possibly null, is the caller's
        // to close.
        return mContext.getContentResolver().query(mUri, mProjection, mSelection, mArgs, mSortOrder);
    }

    public void setProjection(String[] projection) {
        mProjection = projection;
    }

    public void setSelection(String selection) {
        mSelection = selection;
    }

    public void setArgs(String[] args) {
        mArgs = args;
    }

    public void setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }
}

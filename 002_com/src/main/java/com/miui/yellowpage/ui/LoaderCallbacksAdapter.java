/*
 * Loader callbacks for a LoaderOwnerFragment. For loader id 1, onCreateLoader builds a
 * PackageListLoader from the fragment's context, load options and requests, stores it on the
 * fragment and returns it. readCursorData turns cursor rows into CallRecord2 items inside the
 * PackageListResult made by newResultHolder. onLoadFinished tells the fragment's state listener
 * whether any data came back, then gives the items to the fragment's adapter.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.callback.LoadOptions;
import com.miui.yellowpage.callback.LoaderCallbacks;
import com.miui.yellowpage.callback.PackageListLoader;
import com.miui.yellowpage.data.CallNote2;
import com.miui.yellowpage.data.CallNoteBinder;
import com.miui.yellowpage.data.CallRecord2;
import com.miui.yellowpage.data.CallRecordBinder;
import com.miui.yellowpage.request.BaseResult;

import java.io.File;

class LoaderCallbacksAdapter implements LoaderCallbacks {
    final LoaderOwnerFragment owner;

    @Override
    public LoadOptions createEmptyHelper() {
        // Returning null supplies no empty-state helper.
        return null;
    }

    LoaderCallbacksAdapter(LoaderOwnerFragment loaderownerfragment)
    {
        owner = loaderownerfragment;
    }

    @Override
    public BaseResult mergeResults(int i, BaseResult baseresult, BaseResult baseresult1, boolean flag)
    {
        // The first result and the flag are ignored: the second result is returned as is.
        return baseresult1;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int i, Bundle bundle)
    {
        // For any other id no loader is built here, and the fragment's current mLoader, possibly
        // null, is returned.
        if (i == 1)
        {
            owner.mLoader = new PackageListLoader(owner.mContext, owner.loadOptions);
            owner.mLoader.setRequests(owner.createRequests());
        }
        return owner.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult baseresult)
    {
        // The cast assumes the result came from newResultHolder; the state listener hears about
        // data before the adapter receives the items.
        PackageListResult packagelistresult = (PackageListResult) baseresult;
        if (owner.stateListener != null)
            owner.stateListener.onDataChanged(packagelistresult.hasData());
        owner.adapter.setItems(packagelistresult.items);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader)
    {
    }

    @Override
    public BaseResult readCursorData(int i, Object obj, BaseResult baseresult)
    {
        PackageListResult packagelistresult = (PackageListResult) baseresult;
        // Only id 1 reads a cursor; other ids return the holder untouched.
        if (i == 1) {
            Cursor cursor = (Cursor) obj;
            if (cursor != null) {
                try {
                    CallNoteBinder callnotebinder = new CallNoteBinder(owner.mContext,
                            owner.dataSource);
                    new CallRecordBinder(owner.mContext, owner.dataSource);
                    while (cursor.moveToNext()) {
                        // Columns are read by position 0 to 7, so the query's projection order
                        // must match this mapping exactly.
                        long l = cursor.getLong(4);
                        long l1 = cursor.getLong(0);
                        long l2 = cursor.getLong(1);
                        String s1 = cursor.getString(2);
                        int j = cursor.getInt(3);
                        String s2 = cursor.getString(5);
                        int k = cursor.getInt(7);
                        // The call note is looked up from the column-0 id together with the
                        // column-2 string.
                        CallNote2 callnote1 = callnotebinder.bind(l1, s1);
                        String s3 = cursor.getString(6);
                        // drop paths of files that no longer exist
                        if (s3 != null && !new File(s3).exists())
                        {
                            s3 = null;
                        }
                        packagelistresult.addItem(new CallRecord2(l, l1, l2, s1, j, s2, k, callnote1, s3));
                    }
                } finally {
                    // The cursor is closed here even if binding throws, so callers must not use it
                    // after this method returns.
                    cursor.close();
                }
            }
        }
        return packagelistresult;
    }

    @Override
    public BaseResult newResultHolder() {
        return new PackageListResult(owner);
    }
}

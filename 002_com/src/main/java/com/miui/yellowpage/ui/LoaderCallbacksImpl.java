/*
 * Supplies the loader callbacks for the owning DuplicateLoader. onCreateLoader builds a
 * ResultLoader with the owner's requests and stores it on the owner. fetchData turns a cursor of
 * records into CallRecord items, and onLoadFinished hands those items to the owner's list adapter.
 * Only loader id 1 gets work done. The owner's fields are read and written directly, so its
 * activity, data source and callbacks must be set before a load starts.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.entry.Account2;
import com.miui.yellowpage.entry.CallRecord;
import com.miui.yellowpage.entry.Contact;
import com.miui.yellowpage.entry.Group;
import com.miui.yellowpage.entry.ViewItem;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

class LoaderCallbacksImpl implements ResultLoaderCallbacks {
    final DuplicateLoader owner;

    LoaderCallbacksImpl(DuplicateLoader duplicateLoader) {
        this.owner = duplicateLoader;
    }

    @Override
    public BaseResult fetchData(int i, Object obj, BaseResult baseResult) {
        ItemListResult itemListResult = (ItemListResult) baseResult;
        if (i == 1) {
            Cursor cursor = (Cursor) obj;
            // A null cursor, or an id other than 1, returns the incoming result with nothing
            // added.
            if (cursor != null) {
                try {
                    Account2 account2 = new Account2(this.owner.mActivity, this.owner.mDataSource);
                    Group group = new Group(this.owner.mActivity, this.owner.mDataSource);
                    while (cursor.moveToNext()) {
                        String title = null;
                        // Columns are read by fixed position: 0 date, 1 duration, 2 number, 3
                        // type, 4 id, 5 description, 6 status, so the query's projection must keep
                        // this order.
                        long id = cursor.getLong(4);
                        long date = cursor.getLong(0);
                        long duration = cursor.getLong(1);
                        String number = cursor.getString(2);
                        int type = cursor.getInt(3);
                        String description = cursor.getString(5);
                        int status = cursor.getInt(6);
                        Contact contact = account2.findContact(date, number);
                        // Looks up an item between the record's start and its end (duration is in seconds)
                        ViewItem viewItem = group.findItem(date, (duration * 1000) + date, number);
                        // When no item matches, the record is built with a null title.
                        if (viewItem != null) {
                            title = viewItem.title;
                        }
                        itemListResult.addItem(new CallRecord(id, date, duration, number, type, description, status, contact, title));
                    }
                } finally {
                    // Closing in finally releases the cursor even if a lookup or a column read
                    // throws.
                    cursor.close();
                }
            }
        }
        return itemListResult;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int i, Bundle bundle) {
        if (i == 1) {
            // The new loader is kept on the owner, so later calls for other ids return this same
            // instance.
            this.owner.mLoader = new ResultLoader(this.owner.mActivity, this.owner.mLoaderCallbacks);
            this.owner.mLoader.setRequests(this.owner.buildRequests());
        }
        // For an id other than 1, the owner's current loader is returned, which may still be null.
        return this.owner.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult baseResult) {
        ItemListResult itemListResult = (ItemListResult) baseResult;
        // The listener is optional, but the adapter gets the items either way.
        if (this.owner.mDataListener != null) {
            this.owner.mDataListener.onDataLoaded(itemListResult.hasData());
        }
        this.owner.mListAdapter.setData(itemListResult.items);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ItemListResult(this.owner);
    }

    @Override
    public BaseResult buildResult(int i, BaseResult baseResult, BaseResult baseResult2, boolean refreshed) {
        // Returns the third argument as it is; the second argument and the refreshed flag are
        // ignored.
        return baseResult2;
    }

    @Override
    public LoadingListener getLoadingListener() {
        // Returns null, so the loader is given no loading listener.
        return null;
    }
}

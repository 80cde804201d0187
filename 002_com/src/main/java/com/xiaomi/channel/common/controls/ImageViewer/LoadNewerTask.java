/*
 * Extends the adapter's list forward off the main thread. It queries from the stored mMaxMsgId and
 * mMaxTs, copies the current mAryData into a new list, and appends each row for which
 * createImageData returns an item. onPostExecute swaps in the new list, clears mIsLoading and
 * notifies the adapter. The selection index is left alone, since items are only added at the end.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

class LoadNewerTask extends AsyncTask<Void, Void, ArrayList<ImageViewData>>
        {
    final MultiImageViewDataAdapter mAdapter;

     LoadNewerTask(MultiImageViewDataAdapter paramMultiImageViewDataAdapter)
    {
        this.mAdapter = paramMultiImageViewDataAdapter;
    }

    @Override
    protected ArrayList<ImageViewData> doInBackground(Void[] paramArrayOfVoid) {
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor = null;
        try
        {
            long l1 = this.mAdapter.mMaxMsgId;
            long l2 = this.mAdapter.mMaxTs;
            localCursor = this.mAdapter.queryMessages(l1, l2, true);
            // The existing items are copied first so new ones follow them in cursor order.
            localArrayList.addAll(this.mAdapter.mAryData);
            if ((localCursor != null) && (localCursor.moveToFirst()))
            {
                do
                {
                    ImageViewData localImageViewData2 = this.mAdapter.createImageData(localCursor);
                    if (localImageViewData2 != null)
                    {
                        // Each kept row moves mMaxTs and mMaxMsgId forward, so the next forward
                        // load starts after the last kept row; rows with no item leave them
                        // unchanged.
                        this.mAdapter.mMaxTs = localCursor.getLong(1);
                        this.mAdapter.mMaxMsgId = localCursor.getLong(0);
                        localArrayList.add(localImageViewData2);
                    }
                } while (localCursor.moveToNext());
                // Exactly 5 rows returned, before filtering, sets mHasForward; fewer rows, an
                // empty cursor or a null cursor clear it.
                this.mAdapter.mHasForward = (localCursor.getCount() == 5);
            }
            else
            {
                this.mAdapter.mHasForward = false;
            }
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageViewData> paramArrayList) {
        this.mAdapter.mIsLoading = false;
        // The list is replaced whole; this task only reads mAryData and never modifies it.
        this.mAdapter.mAryData = paramArrayList;
        this.mAdapter.notifyDatasetChanged();
        super.onPostExecute(paramArrayList);
    }
}

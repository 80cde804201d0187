/*
 * Extends the adapter's list backward off the main thread. It queries from mMinMsgId and mMinTs,
 * reads the cursor from its last row to its first, and places those items ahead of a copy of
 * mAryData. Because items are prepended, mDefaultSelection is shifted by their count so it keeps
 * pointing at the same item. onPostExecute installs the new list, clears mIsLoading and notifies
 * the adapter.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

class LoadOlderTask extends AsyncTask<Void, Void, ArrayList<ImageViewData>>
        {
    final MultiImageViewDataAdapter mAdapter;

   LoadOlderTask(MultiImageViewDataAdapter paramMultiImageViewDataAdapter){this.mAdapter = paramMultiImageViewDataAdapter;}

    @Override
    protected ArrayList<ImageViewData> doInBackground(Void[] paramArrayOfVoid) {
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor = null;
        try
        {
            localCursor = this.mAdapter.queryMessages(this.mAdapter.mMinMsgId, this.mAdapter.mMinTs, false);
            int i;
            if ((localCursor != null) && (localCursor.moveToLast()))
            {
                i = 0;
                do
                {
                    ImageViewData localImageViewData = this.mAdapter.createImageData(localCursor);
                    if (localImageViewData != null)
                    {
                        // Only the first kept item updates mMinTs and mMinMsgId, so the next older
                        // query starts from it; rows that yield no item never move the bounds.
                        if (i == 0)
                        {
                            this.mAdapter.mMinTs = localCursor.getLong(1);
                            this.mAdapter.mMinMsgId = localCursor.getLong(0);
                        }
                        localArrayList.add(localImageViewData);
                        i++;
                    }
                }
                while (localCursor.moveToPrevious());

                // Set only when exactly 5 rows came back, including rows that createImageData
                // dropped.
                this.mAdapter.mHasBackward = (localCursor.getCount() == 5);
            }
            else
            {
                this.mAdapter.mHasBackward = false;
                i = 0;
            }
            localArrayList.addAll(this.mAdapter.mAryData);
            // Example: with the selection at index 2 and 4 items prepended, it becomes 6; the
            // shift is made in the background step, before onPostExecute swaps the list in.
            this.mAdapter.mDefaultSelection = (i + this.mAdapter.mDefaultSelection);
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageViewData> paramArrayList)
    {
        this.mAdapter.mIsLoading = false;
        this.mAdapter.mAryData = paramArrayList;
        this.mAdapter.notifyDatasetChanged();
        super.onPostExecute(paramArrayList);
    }

}

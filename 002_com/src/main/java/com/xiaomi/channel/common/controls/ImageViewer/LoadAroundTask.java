/*
 * Builds the adapter's first list of image items around the current message, off the main thread.
 * It walks the backward query from its last row to its first, appends the existing mAryData items
 * after those, then appends the forward query in cursor order. Along the way it records the
 * adapter's min and max message bounds and whether each direction may have more. onPostExecute
 * installs the list and selects the first item that came from mAryData.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

class LoadAroundTask extends AsyncTask<Void, Void, ArrayList<ImageViewData>> {
    final MultiImageViewDataAdapter mAdapter;
    /**
     * Number of items placed before the existing data, used as the default selection. Example: 3
     * backward items move old item 0 to index 3.
     */
    int mPrependedCount = 0;

    LoadAroundTask(MultiImageViewDataAdapter adapter2) {   this.mAdapter = adapter2;    }

    @Override
    protected ArrayList<ImageViewData> doInBackground(Void[] paramArrayOfVoid) {
        Cursor localCursor2 = null;
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor1 = null;
        try {
            localCursor1 = mAdapter.queryMessages(mAdapter.mCurrentMsgId, mAdapter.mCurrentTs, false);
            // Reading from the last row backwards fills the list in the reverse of the cursor's
            // order.
            if (localCursor1 != null && localCursor1.moveToLast()) {
                int k = 0;
                do {
                    ImageViewData localImageViewData = mAdapter.createImageData(localCursor1);
                    // Until a row yields an item, each row read overwrites mMinTs and mMinMsgId,
                    // so they end at the first kept row (or the cursor's first row if none is
                    // kept); LoadOlderTask later queries from them. Column 0 is stored as the
                    // message id and column 1 as the timestamp.
                    if (k == 0) {
                        mAdapter.mMinTs = localCursor1.getLong(1);
                        mAdapter.mMinMsgId = localCursor1.getLong(0);
                    }
                    if (localImageViewData != null) {
                        localArrayList.add(localImageViewData);
                        k += 1;
                    }
                } while (localCursor1.moveToPrevious());
                // True only when the query returned exactly 5 rows, counted before createImageData
                // drops any.
                mAdapter.mHasBackward = (5 == localCursor1.getCount());
            } else {
                mAdapter.mHasBackward = false;
            }
            mPrependedCount = localArrayList.size();
            localArrayList.addAll(mAdapter.mAryData);
            localCursor2 = mAdapter.queryMessages(mAdapter.mCurrentMsgId, mAdapter.mCurrentTs, true);
            if (localCursor2 != null && localCursor2.moveToFirst()) {
                do {
                    ImageViewData imageViewData2 = mAdapter.createImageData(localCursor2);
                    if (imageViewData2 != null) {
                        // Each kept forward row overwrites mMaxTs and mMaxMsgId, so they end at
                        // the last kept row, where LoadNewerTask resumes.
                        mAdapter.mMaxTs = localCursor2.getLong(1);
                        mAdapter.mMaxMsgId = localCursor2.getLong(0);
                        localArrayList.add(imageViewData2);
                    }
                } while (localCursor2.moveToNext());
                mAdapter.mHasForward = (5 == localCursor2.getCount());
            } else {
                mAdapter.mHasForward = false;
            }
        } finally {
            if (localCursor2 != null) {
                localCursor2.close();
            }
            if (localCursor1 != null) {
                localCursor1.close();
            }
        }

        return localArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageViewData> paramArrayList) {
        this.mAdapter.mIsLoading = false;
        this.mAdapter.mAryData = paramArrayList;
        mAdapter.mDefaultSelection = mPrependedCount;
        this.mAdapter.notifyDatasetChanged();
        super.onPostExecute(paramArrayList);
    }
}

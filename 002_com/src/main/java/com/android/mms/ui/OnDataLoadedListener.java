package com.android.mms.ui;

import com.android.mms.loader.LoadResult;

/**
 * Called with a LoadResult together with a complete flag.
 */
interface OnDataLoadedListener {
    void onDataLoaded(LoadResult result, boolean complete);
}

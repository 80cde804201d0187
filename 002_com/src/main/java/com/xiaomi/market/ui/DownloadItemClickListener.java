/*
 * Opens the detail of a tapped download row when the row's view is a DownloadTaskItem, and ignores
 * any other view.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadManagerFragment fragment;

    DownloadItemClickListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof DownloadTaskItem) {
            ((DownloadTaskItem) view).openDetail();
        }
    }
}

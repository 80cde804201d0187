package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * Makes and binds the row of one download, read from the cursor's current row.
 */
public class DownloadAdapter {
    private final DownloadListFragment mDownloadList;
    private final Cursor mCursor;
    private final int mIdColumn;
    private final int mTitleColumn;
    private final int mStatusColumn;
    private final int mMediaTypeColumn;
    private final int mTotalBytesColumn;
    private final int mCurrentBytesColumn;

    public DownloadAdapter(DownloadListFragment downloadList, Cursor cursor) {
        mDownloadList = downloadList;
        mCursor = cursor;
        mIdColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        mTitleColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
        mStatusColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        mMediaTypeColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
        mTotalBytesColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        mCurrentBytesColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
    }

    public View newView() {
        return LayoutInflater.from(mDownloadList.getActivity())
                .inflate(R.layout.download_list_item, null);
    }

    /** Binds a row made by newView: a RelativeLayout around its DownloadItem. */
    public void bindView(View view, int position) {
        DownloadItem item = (DownloadItem) view.findViewById(R.id.download_item);
        long id = mCursor.getLong(mIdColumn);
        String title = mCursor.getString(mTitleColumn);
        ((TextView) view.findViewById(R.id.download_title)).setText(title);
        ((TextView) view.findViewById(R.id.download_status)).setText(getStatusText());
        item.bind(mDownloadList, mDownloadList.getSelectedIds(), id, position,
                title, mCursor.getString(mMediaTypeColumn));
    }

    private String getStatusText() {
        long total = mCursor.getLong(mTotalBytesColumn);
        long current = mCursor.getLong(mCurrentBytesColumn);
        switch (mCursor.getInt(mStatusColumn)) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return mDownloadList.getString(R.string.download_complete) + "  "
                        + Formatter.formatFileSize(mDownloadList.getActivity(), total);
            case DownloadManager.STATUS_FAILED:
                return mDownloadList.getString(R.string.download_error);
            default:
                String size = Formatter.formatFileSize(mDownloadList.getActivity(), current);
                if (total > 0) {
                    size += " / " + Formatter.formatFileSize(mDownloadList.getActivity(), total);
                }
                return mDownloadList.getString(R.string.downloading) + "  " + size;
        }
    }
}

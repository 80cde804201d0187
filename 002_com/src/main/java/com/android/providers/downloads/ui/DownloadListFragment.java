package com.android.providers.downloads.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager$Query;
import com.miui.selterix.R;

import java.util.HashSet;

import miui.mihome.resourcebrowser.activity.ResumeAwareFragment;

/**
 * One tab of NewDownloadList: the downloads still in process (argument
 * "argument_download_in_process") or the finished ones, grouped by day. A long press starts edit
 * mode, where taps pick downloads and the edit bar's delete button removes them.
 */
public class DownloadListFragment extends ResumeAwareFragment
        implements ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {
    private boolean mInProcess;
    private boolean mEditMode;
    private final HashSet<Long> mSelectedIds = new HashSet<Long>();
    private ExpandableListView mListView;
    private DateSortedDownloadAdapter mAdapter;
    private Cursor mCursor;
    /** Shows the tab anew as its downloads run, finish or go. */
    private final ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onResumeLoad();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInProcess = getArguments() != null
                && getArguments().getBoolean("argument_download_in_process", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_list_fragment, container, false);
        mListView = (ExpandableListView) view.findViewById(android.R.id.list);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        mListView.setOnChildClickListener(this);
        mListView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onResumeLoad() {
        if (isActive() && mListView != null) {
            refresh();
        }
    }

    /** Queries the downloads of this tab again and shows them, every day expanded. */
    public void refresh() {
        MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
        query.setFilterByStatus(mInProcess
                ? DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED
                : DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
        Cursor cursor = MiuiDownloadManager.createInstance(getActivity()).query(query);
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
        }
        mAdapter = cursor == null ? null : new DateSortedDownloadAdapter(this, cursor);
        mListView.setAdapter(mAdapter);
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
        }
    }

    public ExpandableListView getExpandableListView() {
        return mListView;
    }

    public boolean isInEditMode() {
        return mEditMode;
    }

    public HashSet<Long> getSelectedIds() {
        return mSelectedIds;
    }

    public void enterEditMode() {
        mEditMode = true;
        NewDownloadList host = (NewDownloadList) getActivity();
        host.enterEditMode();
        View delete = host.getEditModeBar().findViewById(R.id.delete_download);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        mEditMode = false;
        mSelectedIds.clear();
        ((NewDownloadList) getActivity()).exitEditMode();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void confirmDelete() {
        if (mSelectedIds.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_delete_downloads_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                    }
                }).show();
    }

    /** Removes the picked downloads, leaves edit mode and shows the list anew. */
    void deleteSelected() {
        long[] ids = new long[mSelectedIds.size()];
        int i = 0;
        for (Long id : mSelectedIds) {
            ids[i++] = id;
        }
        MiuiDownloadManager.createInstance(getActivity()).remove(ids);
        exitEditMode();
        refresh();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mEditMode) {
            if (!mSelectedIds.remove(id)) {
                mSelectedIds.add(id);
            }
            mAdapter.notifyDataSetChanged();
            return true;
        }
        if (mInProcess) {
            return false;
        }
        Uri uri = MiuiDownloadManager.createInstance(getActivity()).getUriForDownloadedFile(id);
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MiuiDownloadManager.createInstance(getActivity()).getMimeTypeForDownloadedFile(id));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packed = mListView.getExpandableListPosition(position);
        if (mEditMode || ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        enterEditMode();
        // The list hands on its combined id of the row; the selection holds the download's own id.
        mSelectedIds.add(mAdapter.getChildId(ExpandableListView.getPackedPositionGroup(packed),
                ExpandableListView.getPackedPositionChild(packed)));
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        super.onDestroy();
    }
}

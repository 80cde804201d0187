/*
 * Feeds the download manager list. updateList splits the given apps into two groups: apps found in
 * the manager's task list are waiting, and all others are processing. It puts a labelled header
 * before each non-empty group and hands the flattened rows to the base adapter. Each row's kind
 * gives its view type, so header views and task views are recycled apart, and headers cannot be
 * clicked. On every refresh it compares the app ids shown before and after, and registers or
 * unregisters its download listener only for the ids that changed.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.DownloadStatusListener;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;

public class DownloadAppsAdapter extends BaseListAdapter<DownloadAppsAdapter$Item>
        implements AbsListView.RecyclerListener {

    Handler mHandler = new Handler();
    private ArrayList<DownloadTaskItem2> processingItems;
    private ArrayList<DownloadTaskItem2> waitingItems;
    private ArrayList<DownloadAppsAdapter$Item> displayItems;

    protected LayoutInflater mInflater;
    DownloadInstallManager downloadManager = DownloadInstallManager.getInstance();

    private DownloadStatusListener downloadListener = new DownloadAppsListener(this);

    public DownloadAppsAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so list clicks on them are ignored; displayItems must
        // already be filled by updateList before the list asks.
        return displayItems.get(position).type != DownloadAppsAdapter$Item$ItemType.TASK_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds give a count of 2, which covers the ordinals 0 and 1 that getItemViewType
        // returns.
        return DownloadAppsAdapter$Item$ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return displayItems.get(position).type.ordinal();
    }

    @Override
    public View newView(Context context, DownloadAppsAdapter$Item object, ViewGroup parent) {
        View v = null;
        switch (object.type) {
            case TASK_ITEM:
                // The task layout's root must be a DownloadTaskItem; bind runs once per inflated
                // view to keep the app and look up child views, while bindView handles every later
                // reuse.
                v = mInflater.inflate(R.layout.market_download_task_item, parent, false);
                ((DownloadTaskItem)v).bind(((DownloadTaskItem2)object).appInfo);
                break;
            case TASK_HEADER:
                v = mInflater.inflate(R.layout.market_list_common_header, parent, false);
                break;
        }
        return v;
    }

    @Override
    public void bindView(View v, int position, DownloadAppsAdapter$Item object) {
        switch (object.type) {
            case TASK_ITEM:
                DownloadTaskItem item = (DownloadTaskItem) v;
                item.bindAppInfo(((DownloadTaskItem2) object).appInfo);
                break;
            // The common header layout's root is a TextView, and its text is the header's label.
            case TASK_HEADER:
                ((TextView) v).setText(((TaskHeaderItem) object).mLabel);
                break;
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Scrapped task views drop their app listener and click handler, so a recycled view stops
        // reacting to the app it showed before.
        if (view instanceof DownloadTaskItem) {
            ((DownloadTaskItem) view).unbind();
        }
    }

    public void updateList(ArrayList<AppInfo> appInfos) {
        // The previous rows are kept only so that syncDownloads can compare old and new ids.
        ArrayList<DownloadAppsAdapter$Item> lastDisplayItems = displayItems;
        processingItems = new ArrayList<>();
        waitingItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        for (AppInfo appInfo: appInfos) {
            // contains relies on AppInfo equality with the entries of the manager's task list.
            boolean isWaiting = downloadManager.getTaskList().contains(appInfo);
            DownloadTaskItem2 downloadTaskItem = new DownloadTaskItem2();
            downloadTaskItem.appInfo = appInfo;
            if (!isWaiting) {
                processingItems.add(downloadTaskItem);
            } else {
                waitingItems.add(downloadTaskItem);
            }
        }
        // A header is added only for a non-empty group; for example, 2 processing apps and 0
        // waiting apps give the rows [processing header, A, B].
        if (processingItems.size() > 0) {
            TaskHeaderItem header = new TaskHeaderItem();
            header.mLabel = mContext.getResources().getString(R.string.market_header_processing);
            displayItems.add(header);
        }
        displayItems.addAll(processingItems);
        if (waitingItems.size() > 0) {
            TaskHeaderItem header = new TaskHeaderItem();
            header.mLabel = mContext.getResources().getString(R.string.market_header_waiting);
            displayItems.add(header);
        }
        displayItems.addAll(waitingItems);
        syncDownloads(lastDisplayItems, displayItems);
        // The rows are published and then the title is updated with the processing count and the
        // total; the cast needs the adapter's context to be a DownloadManagerActivity.
        setData(displayItems);
        ((DownloadManagerActivity) mContext).updateTitle(processingItems.size(), processingItems.size() + waitingItems.size());
    }

    // Listens to apps that became visible and stops listening to apps that are no longer shown.
    private void syncDownloads(ArrayList<DownloadAppsAdapter$Item> lastDisplayItems,
            ArrayList<DownloadAppsAdapter$Item> displayItems) {
        // On the first refresh there are no earlier rows, so every id now shown gets a listener.
        if (lastDisplayItems == null) {
            lastDisplayItems = new ArrayList<>();
        }
        ArrayList<String> displayList = new ArrayList<>();
        ArrayList<String> lastDisplayList = new ArrayList<>();
        for (DownloadAppsAdapter$Item item: displayItems) {
            if (item instanceof DownloadTaskItem2) {
                displayList.add(((DownloadTaskItem2) item).appInfo.appId);
            }
        }
        for (DownloadAppsAdapter$Item item: lastDisplayItems) {
            if (item instanceof DownloadTaskItem2) {
                lastDisplayList.add(((DownloadTaskItem2) item).appInfo.appId);
            }
        }
        // Example: earlier ids [a, b] and current ids [b, c] give removeApps [a] and addApps [c],
        // and b keeps its single registration.
        ArrayList<String> removeApps = subtractIds(lastDisplayList, displayList);
        ArrayList<String> addApps = subtractIds(displayList, lastDisplayList);
        for (String appId: addApps) {
            downloadManager.addListener(appId, downloadListener);
        }
        for (String appId: removeApps) {
            downloadManager.removeListener(appId, downloadListener);
        }
    }

    /**
     * Works on a copy so neither argument changes; removeAll drops every occurrence of each id in
     * list2.
     */
    private ArrayList<String> subtractIds(ArrayList<String> list1, ArrayList<String> list2) {
        ArrayList<String> list3 = new ArrayList<>(list1);
        list3.removeAll(list2);
        return list3;
    }


}

/*
 * Builds the list of current downloads and their rows, with an empty-text view shown when the list
 * has no rows. The same adapter also acts as the list's recycler listener. While the fragment is
 * started it keeps a global listener registered with the download manager, and each start reloads
 * the rows from the manager's downloading apps; stopping removes the listener.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.widget.BaseFragment;

public class DownloadManagerFragment extends BaseFragment {

    private View mRootView;

    private ListView listView;
    DownloadAppsAdapter adapter;

    DownloadInstallManager downloadManager = DownloadInstallManager.getInstance();

    private DownloadCallback taskListener = new DownloadManagerListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.market_download_item_container, container, false);
        listView = (ListView) mRootView.findViewById(R.id.download_items_list);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new DownloadAppsAdapter(activity);
        listView.setAdapter(adapter);
        // The adapter as recycler listener lets task rows unbind from their app when they scroll
        // off screen.
        listView.setRecyclerListener(adapter);
        TextView textView = (TextView) mRootView.findViewById(R.id.empty_textview);
        listView.setEmptyView(textView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        downloadManager.addGlobalListener(taskListener);
        // Each start rebuilds the rows from the manager's current downloading apps, so changes
        // made while stopped still appear.
        adapter.updateList(downloadManager.getDownloadingApps());
    }

    @Override
    public void onStop() {
        super.onStop();
        downloadManager.removeGlobalListener(taskListener);
    }
}

/*
 * Adapter that splits installed packages with updates into three groups by their market AppInfo:
 * signature mismatch, installable (already downloaded) and plain updatable. buildItems lays these
 * out as an optional update-all row followed by each non-empty group under a header. newView
 * inflates a layout for each item type and bindView fills it. The update-all row receives the
 * updatable and downloaded lists, and recycled app and update-all rows are unbound.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter for the list of installed apps that have updates.
 */
public class UpdateAppsAdapter extends BaseListAdapter<UpdateAppsItem>
        implements AbsListView.RecyclerListener {

    /**
     * Packages whose AppInfo reports installable; handed to the update-all row in bindView.
     */
    private ArrayList<LocalPackageInfo> downloadedList = new ArrayList<LocalPackageInfo>();

    private ArrayList<LocalPackageInfo> updatableList = new ArrayList<LocalPackageInfo>();

    /**
     * Packages whose AppInfo reports a signature mismatch; the update-all row never receives them.
     */
    private ArrayList<LocalPackageInfo> signatureInconsistentList = new ArrayList<LocalPackageInfo>();

    private LayoutInflater mInflater;

    public UpdateAppsAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public void setUpdates(Collection<LocalPackageInfo> localUpdates) {
        updatableList.clear();
        signatureInconsistentList.clear();
        downloadedList.clear();
        // Each package needs an AppInfo in LocalAppManager. Checks run in order, so a package that
        // is both mismatched and installable goes only to the mismatch group.
        for (LocalPackageInfo localAppInfo : localUpdates) {
            AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(localAppInfo.packageName);
            if (appInfo.isSignatureMismatch()) {
                signatureInconsistentList.add(localAppInfo);
            } else if (appInfo.isInstallable()) {
                downloadedList.add(localAppInfo);
            } else {
                updatableList.add(localAppInfo);
            }
        }

        updateData(buildItems());
    }

    private ArrayList<UpdateAppsItem> buildItems() {
        ArrayList<UpdateAppsItem> list = new ArrayList<UpdateAppsItem>();

        // show update all only when there are updatable or downloaded apps
        if (!updatableList.isEmpty() || !downloadedList.isEmpty()) {
            UpdateAllItem allItem = new UpdateAllItem();
            list.add(allItem);
        }

        if (!downloadedList.isEmpty()) {
            if (!downloadedList.isEmpty()) {
                list.add(new GroupHeaderItem(mContext.getString(R.string.market_downloaded_apps)));
            }
            for (LocalPackageInfo loaclAppInfo : downloadedList) {
                list.add(new AppItem(loaclAppInfo));
            }
        }

        if (!updatableList.isEmpty()) {
            // The updatable header's wording depends on whether a downloaded group is shown above
            // it.
            String headerTitle = downloadedList.isEmpty()
                    ? mContext.getString(R.string.market_updatable_apps)
                    : mContext.getString(R.string.market_not_download_apps);
            list.add(new GroupHeaderItem(headerTitle));
            for (LocalPackageInfo loaclAppInfo : updatableList) {
                list.add(new AppItem(loaclAppInfo));
            }
        }

        if (!signatureInconsistentList.isEmpty()) {
            list.add(new GroupHeaderItem(mContext.getString(R.string.market_signature_inconsistent_apps)));
            for (LocalPackageInfo localAppInfo : signatureInconsistentList) {
                list.add(new AppItem(localAppInfo));
            }
        }

        return list;
    }

    @Override
    public int getViewTypeCount() {
        return UpdateAppsAdapterItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the enum ordinals, so recycled views match their row kind.
        return mItems.get(position).type.ordinal();
    }

    @Override
    public View newView(Context context, UpdateAppsItem item, ViewGroup parent) {
        View view = null;
        switch (item.type) {
            case APP_ITEM:
                view = mInflater.inflate(R.layout.market_update_app_item, parent, false);
                ((UpdateAppItem) view).onItemChanged(((AppItem) item).appInfo);
                break;
            case GROUP_HEADER:
                view = mInflater.inflate(R.layout.market_list_common_header, parent, false);
                break;

            case UPDATE_ALL_ITEM:
                view = (UpdateAllAppItem) mInflater.inflate(R.layout.market_update_all_item, parent, false);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void bindView(View view, int position, UpdateAppsItem item) {
        LocalPackageInfo info;
        switch (item.type) {
            case APP_ITEM:
                // Ref source "local" with the row's list position, where headers and the
                // update-all row count toward the position.
                RefInfo refInfo = new RefInfo("local", position);
                info = ((AppItem) item).appInfo;
                ((UpdateAppItem) view).bind(info, refInfo);
                break;

            case GROUP_HEADER:
                ((TextView) view).setText(((GroupHeaderItem) item).mLabel);
                break;

            case UPDATE_ALL_ITEM:
                ((UpdateAllAppItem) view).bindLists(updatableList, downloadedList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Unbinding removes each row's listeners before the view is reused.
        if (view instanceof UpdateAppItem){
            ((UpdateAppItem) view).unbind();
        } else if (view instanceof UpdateAllAppItem) {
            ((UpdateAllAppItem) view).unbind();
        }
    }

}

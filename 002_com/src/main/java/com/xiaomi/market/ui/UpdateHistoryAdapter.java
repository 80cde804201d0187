/*
 * Shows update history as app rows grouped under header rows. setApps turns an ordered AppSummary
 * list into items, inserting a GroupHeaderItem2 whenever extraInfo changes, and passes them to
 * updateData. newView and bindView then build and fill rows by item type. selectedApps records the
 * apps whose change log is expanded, and bindView restores that state when a row is reused.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppSummary;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;

public class UpdateHistoryAdapter extends BaseListAdapter<UpdateHistoryAdapter$Item> {
    private ExpandableTextCallback tagListener;
    ArrayList<AppSummary> selectedApps;
    protected LayoutInflater mInflater;

    public UpdateHistoryAdapter(Context context) {
        super(context);
        this.selectedApps = new ArrayList<>();
        this.tagListener = new UpdateHistoryCommentListener(this);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, UpdateHistoryAdapter$Item info, ViewGroup parent) {
        switch (info.itemType) {
            case APP_ITEM: {
                UpdateHistoryItem item = (UpdateHistoryItem) this.mInflater.inflate(R.layout.market_update_history_item, parent, false);
                // bind must run before getChangeLogView, because bind is where the row looks up
                // its change log view.
                item.bind();
                item.getChangeLogView().setExpandListener(this.tagListener);
                return item;
            }
            case GROUP_HEADER: {
                return this.mInflater.inflate(R.layout.market_list_common_header, parent, false);
            }
            default:
                return null;
        }
    }

    @Override
    public void bindView(View view, int position, UpdateHistoryAdapter$Item info) {
        switch (info.itemType) {
            case APP_ITEM: {
                UpdateHistoryItem item = (UpdateHistoryItem) view;
                AppSummary app = ((AppHistoryItem) info).app;
                // Storing the app as the change log view's tag lets a listener reading the tag
                // find it; contains matches apps by equals.
                item.getChangeLogView().setTag(app);
                item.getChangeLogView().setExpanded(this.selectedApps.contains(app));
                item.bindAppInfo(app);
                return;
            }
            case GROUP_HEADER: {
                ((TextView) view).setText(((GroupHeaderItem2) info).mLabel);
                return;
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled, so they cannot be clicked or selected.
        return this.mItems.get(position).itemType != UpdateHistoryAdapter$Item$ItemType.GROUP_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, matching the ordinals from getItemViewType, so the two
        // row kinds are recycled separately.
        return UpdateHistoryAdapter$Item$ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return this.mItems.get(position).itemType.ordinal();
    }

    public void setApps(ArrayList<AppSummary> apps) {
        // Null or empty input clears the list.
        if (apps == null || apps.isEmpty()) {
            updateData(null);
            return;
        }
        String previousLabel = "";
        ArrayList<UpdateHistoryAdapter$Item> items = new ArrayList<>();
        // Headers mark only changes between neighbouring apps: extraInfo A, A, B, A gives header
        // A, two apps, header B, one app, header A, one app.
        for (AppSummary app : apps) {
            // A header starts each new group label
            if (!TextUtils.equals(previousLabel, app.extraInfo)) {
                previousLabel = app.extraInfo;
                items.add(new GroupHeaderItem2(previousLabel));
            }
            items.add(new AppHistoryItem(app));
        }
        updateData(items);
    }
}

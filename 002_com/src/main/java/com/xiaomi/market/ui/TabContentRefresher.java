/*
 * Rebuilds the update list of the fragment reached through a ChangeRefreshListener from the data
 * loader's updatable apps. It refills the fragment's apps list, shows or hides the empty view,
 * hands the list to the adapter, and then updates the tab: a count icon when there are apps, no
 * icon when there are none. The tab's custom view is inflated on the first refresh that has apps
 * and kept in the fragment for reuse.
 */
package com.xiaomi.market.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.market.R;
import com.xiaomi.market.widget.TabViewWithIcon;

class TabContentRefresher implements Runnable {
    final ChangeRefreshListener owner;

    TabContentRefresher(ChangeRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Cleared and refilled rather than replaced, so anything holding this list object sees the
        // new contents.
        owner.fragment.apps.clear();
        owner.fragment.apps.addAll(owner.fragment.dataLoader.getUpdatableApps());
        if (!owner.fragment.apps.isEmpty()) {
            owner.fragment.emptyView.setVisibility(View.GONE);
        } else {
            owner.fragment.emptyView.setVisibility(View.VISIBLE);
        }

        owner.fragment.adapter.setUpdates(owner.fragment.apps);

        // The action bar may be null.
        if (owner.fragment.tab != null) {
            // With no apps, an existing tab view only hides its icon and no view is created.
            if (owner.fragment.apps.isEmpty()) {
                if (owner.fragment.tabView != null) {
                    owner.fragment.tabView.hideIcon();
                }
            } else {
                // The count is set on the cache before getIcon is read in either branch below.
                owner.fragment.resourceCache.setNumber(owner.fragment.apps.size());
                if (owner.fragment.tabView != null) {
                    owner.fragment.tabView.setIcon(owner.fragment.resourceCache.getIcon());
                } else {
                    owner.fragment.tabView = (TabViewWithIcon) LayoutInflater.from(owner.fragment.activity)
                            .inflate(R.layout.tab_view_with_extra_icon, null, false);
                    ViewGroup.LayoutParams layoutParams = owner.fragment.tabView.getLayoutParams();
                    // The root of a view inflated without a parent has no layout params, so new
                    // ones are made; either way the tab view fills its tab.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        owner.fragment.tabView.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    owner.fragment.tabView.setText(R.string.tab_update_title);
                    owner.fragment.tab.setCustomView(owner.fragment.tabView);
                    owner.fragment.tabView.setIcon(owner.fragment.resourceCache.getIcon());
                }
            }
        }
    }
}

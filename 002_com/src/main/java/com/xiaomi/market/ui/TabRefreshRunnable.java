/*
 * Runs on the UI thread and rebuilds the update management fragment's view of updatable apps from
 * its data manager. It refills the fragment's item list, shows myAppContainer only when there are
 * no updates, passes the list to the update adapter and keeps the update tab's badge icon in line
 * with the count. The tab view with the icon is inflated and set as the tab's custom view the
 * first time there is at least one update while no tab view exists; later runs only swap its icon.
 */
package com.xiaomi.market.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;
import com.xiaomi.market.widget.TabViewWithIcon;

class TabRefreshRunnable implements Runnable {
    final AppDataChangeListener owner;

    TabRefreshRunnable(AppDataChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The list is cleared and refilled in place, so setUpdates receives the same list object
        // on every run.
        this.owner.fragment.items.clear();
        this.owner.fragment.items.addAll(this.owner.fragment.dataManager.getUpdatableApps());
        if (!this.owner.fragment.items.isEmpty()) {
            this.owner.fragment.myAppContainer.setVisibility(View.GONE);
        } else {
            this.owner.fragment.myAppContainer.setVisibility(View.VISIBLE);
        }
        this.owner.fragment.updateAdapter.setUpdates(this.owner.fragment.items);
        // Without an update tab, only the list, the container and the adapter are updated.
        if (this.owner.fragment.updateTab != null) {
            // With no updates the icon is hidden, and no tab view is created if none exists yet.
            if (this.owner.fragment.items.isEmpty()) {
                if (this.owner.fragment.tabView != null) {
                    this.owner.fragment.tabView.hideIcon();
                }
            } else {
                // The number is set before getIcon is called, for example three updates ask for an
                // icon showing 3.
                this.owner.fragment.iconResources.setNumber(this.owner.fragment.items.size());
                if (this.owner.fragment.tabView != null) {
                    this.owner.fragment.tabView.setIcon(this.owner.fragment.iconResources.getIcon());
                } else {
                    this.owner.fragment.tabView = (TabViewWithIcon) LayoutInflater.from(this.owner.fragment.activity).inflate(R.layout.market_tabview_with_icon, null, false);
                    ViewGroup.LayoutParams layoutParams = this.owner.fragment.tabView.getLayoutParams();
                    // Inflating with no parent leaves the view without layout params, so new ones
                    // are created at MATCH_PARENT in both directions.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        this.owner.fragment.tabView.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    this.owner.fragment.tabView.setText(R.string.market_management_tag);
                    // The tab view becomes the tab's custom view before its first icon is set.
                    this.owner.fragment.updateTab.setCustomView(this.owner.fragment.tabView);
                    this.owner.fragment.tabView.setIcon(this.owner.fragment.iconResources.getIcon());
                }
            }
        }
    }
}

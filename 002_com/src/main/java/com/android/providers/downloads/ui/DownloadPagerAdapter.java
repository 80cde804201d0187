/*
 * Pages the host activity's fragment list by showing and hiding fragments that are already added,
 * instead of adding or removing them. instantiateItem and destroyItem queue show and hide
 * operations on one shared transaction, which is opened the first time either is called.
 * finishUpdate commits that transaction and runs it at once. The page count and positions come
 * straight from the host's fragments list.
 */
package com.android.providers.downloads.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import normerio.miui.v5.view.PagerAdapter;

public class DownloadPagerAdapter extends PagerAdapter {
    final NewDownloadList host;
    /**
     * Transaction opened by {@link #instantiateItem} or {@link #destroyItem} and committed by {@link #finishUpdate}
     */
    private FragmentTransaction currentTransaction;
    private FragmentManager fragmentManager;

    public DownloadPagerAdapter(NewDownloadList host) {
        this.host = host;
        this.fragmentManager = host.getFragmentManager();
    }

    @Override
    public int getCount() {
        return host.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf yields -1 when the fragment is no longer in the list.
        return host.fragments.indexOf(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment item = host.fragments.get(position);
        currentTransaction.show(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        currentTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Allowing state loss keeps the commit from throwing after the activity has saved its
            // state. The field is cleared so the next update opens a fresh transaction, and the
            // pending shows and hides are applied immediately.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public boolean isItemFixed(int position) {
        return false;
    }
}

package com.android.contacts.quickcontact;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One DetailFragment a tab, page i for tabMimeTypes entry i. The tabs are rebuilt on each bind,
 * so every page is made anew after notifyDataSetChanged.
 */
class TabPagerAdapter extends PagerAdapter {
    final QuickContactActivity activity;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    TabPagerAdapter(QuickContactActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return activity.tabMimeTypes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        DetailFragment fragment = DetailFragment.newInstance(activity.tabMimeTypes.get(position));
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

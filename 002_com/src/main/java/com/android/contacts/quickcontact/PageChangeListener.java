package com.android.contacts.quickcontact;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Keeps the tab row in step with the pager: the indicator follows, the shown page's tab is checked. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final QuickContactActivity activity;

    PageChangeListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int[] widths = activity.tabWidths;
        if (widths == null || position >= widths.length) {
            return;
        }
        int left = 0;
        for (int i = 0; i < position; i++) {
            left += widths[i];
        }
        activity.selectedTabIndicator.setTranslationX(left + positionOffset * widths[position]);
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
        View tab = activity.getTabView(position);
        if (tab != null) {
            activity.trackScroller.smoothScrollTo(tab.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

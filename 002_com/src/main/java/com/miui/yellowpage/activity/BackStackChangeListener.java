/*
 * Keeps the activity's action bar title and custom view visibility in step with the fragment back
 * stack. The activity's title and visibility lists act as stacks, with the latest entry at index
 * 0.
 */
package com.miui.yellowpage.activity;

import android.app.FragmentManager;
import android.view.View;

class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final ExpressInquiryActivity activity;
    final FragmentManager fragmentManager;

    BackStackChangeListener(ExpressInquiryActivity expressInquiryActivity, FragmentManager fragmentManager) {
        this.activity = expressInquiryActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged() {
        int backStackEntryCount = this.fragmentManager.getBackStackEntryCount();
        // A larger count than last time means a fragment was pushed, so the current title is saved
        // at the front. Otherwise a pop restores the saved title and drops its visibility entry.
        if (backStackEntryCount > this.activity.mBackStackEntryCount) {
            this.activity.mTitles.add(0, this.activity.mCurrentTitle);
        } else {
            this.activity.mActionBar.setTitle((String) this.activity.mTitles.remove(0));
            this.activity.mCustomViewVisibilities.remove(0);
        }
        if (((Boolean) this.activity.mCustomViewVisibilities.get(0)).booleanValue()) {
            this.activity.mCustomView.setVisibility(View.VISIBLE);
        } else {
            this.activity.mCustomView.setVisibility(View.GONE);
        }
        this.activity.mBackStackEntryCount = backStackEntryCount;
    }
}

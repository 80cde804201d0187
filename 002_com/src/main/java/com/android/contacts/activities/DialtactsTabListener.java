package com.android.contacts.activities;

import android.app.FragmentTransaction;

import com.android.contacts.dialpad.DialpadController;

/**
 * Keeps the view pager and dialpad in step when a tab is chosen in the action bar.
 */
class DialtactsTabListener implements android.app.ActionBar.TabListener {

    final DialtactsActivity activity;

    DialtactsTabListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public void onTabReselected(android.app.ActionBar.Tab tab, FragmentTransaction fragmenttransaction) {
    }

    public void onTabSelected(android.app.ActionBar.Tab tab, FragmentTransaction fragmenttransaction) {
        boolean flag;
        // Outside a swipe, a selection counts as a user tab click. The dialpad shows only for tab
        // 0, and only if the dialpad fragment exists.
        if (!activity.duringSwipe) {
            if (activity.dialpadFragment != null) {
                DialtactsActivity dialtactsactivity = activity;
                if (tab.getPosition() == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                dialtactsactivity.setDialpadVisible(flag);
            }
            activity.userTabClick = true;
        }
        // The pager is moved, with smooth scrolling, only when it is not already on the tab, so a
        // tab selected to follow the pager does not move the pager again.
        if (activity.viewPager.getCurrentItem() != tab.getPosition()) {
            activity.viewPager.setCurrentItem(tab.getPosition(), true);
        }
        // In dialpad-only mode the tab is not remembered as the last one chosen by hand.
        if (!DialpadController.isDialpadOnlyMode()) {
            activity.lastManuallySelectedTab = tab.getPosition();
        }
    }

    public void onTabUnselected(android.app.ActionBar.Tab tab, FragmentTransaction fragmenttransaction) {
    }
}

package com.android.contacts.activities;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Keeps the action bar tabs and the activity's fragments in step with the view pager. The
 * activity's swipe flags, dialpad visibility and fragment visibility are updated when a scroll
 * settles. Both positions start at -1, meaning no page yet.
 */
class DialtactsPageChangeListener implements ViewPager.OnPageChangeListener {

    final DialtactsActivity activity;
    private int currentPosition;
    private int previousPosition;

    DialtactsPageChangeListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
        previousPosition = -1;
        currentPosition = -1;
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    /**
     * Returns previousPosition, which the idle branch sets to the page last settled on, so during
     * a swipe it still reports the page the swipe started from.
     */
    public int getCurrentPosition() {
        return previousPosition;
    }

    public void onPageScrollStateChanged(int i) {
        switch (i) {
        // State 0 is the pager's idle state. If no page was selected yet, the pager's current item
        // is read so the first settle has a position.
        case 0:
            if (currentPosition == -1)
                currentPosition = activity.viewPager.getCurrentItem();
            activity.duringSwipe = false;
            activity.userTabClick = false;
            boolean flag;
            // The dialpad is shown only when the settled page is index 0.
            if (currentPosition == 0)
                flag = true;
            else
                flag = false;
            activity.setDialpadVisible(flag);
            // Hides the old page and shows the new one. On the first settle the old position is
            // still -1.
            activity.sendFragmentVisibilityChange(previousPosition, false);
            activity.sendFragmentVisibilityChange(currentPosition, true);
            activity.invalidateOptionsMenu();
            // Recording the settled page here makes the next settle hide this page.
            previousPosition = currentPosition;
            break;

        // States 1 and 2 are dragging and settling. Both mark a swipe in progress, which makes
        // DialtactsTabListener skip its dialpad update.
        case 1:
            activity.duringSwipe = true;
            activity.userTabClick = false;
            break;

        case 2:
            activity.duringSwipe = true;
            activity.userTabClick = false;
            break;

        default:
            break;
        }
    }

    public void onPageSelected(int i) {
        ActionBar actionbar = activity.getActionBar();
        if (activity.dialpadFragment != null && activity.duringSwipe && i == 0) {
        }
        // Only logs when the newly selected page equals the last settled one; selection still goes
        // ahead.
        if (previousPosition == i)
            Log.w("DialtactsActivity", (new StringBuilder()).append("Previous position and next position became same (").append(i).append(")").toString());
        // Mirrors the pager selection in the action bar so the tab row follows swipes.
        actionbar.selectTab(actionbar.getTabAt(i));
        currentPosition = i;
    }

    /**
     * Lets the activity seed the last settled page.
     */
    public void setPreviousPosition(int i) {
        previousPosition = i;
    }
}

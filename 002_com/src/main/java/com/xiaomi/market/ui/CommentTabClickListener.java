/*
 * Click handler for the three comment tabs: latest, all and self. The clicked tab is disabled and
 * the other two enabled. In one fragment transaction the matching fragment is shown and the other
 * two are hidden. All tab and fragment state lives on the activity's fields.
 */
package com.xiaomi.market.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.xiaomi.market.R;

class CommentTabClickListener implements View.OnClickListener {
    final AppCommentsActivity activity;

    CommentTabClickListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

        // A view with any other id changes nothing, but the empty transaction is still committed
        // below.
        switch (v.getId()) {
        case R.id.latest_tab:
            // A disabled view does not fire click events, so the selected tab ignores further
            // clicks on itself.
            activity.latestTab.setEnabled(false);
            activity.allTab.setEnabled(true);
            activity.selfTab.setEnabled(true);
            transaction.hide(activity.allFragment);
            transaction.hide(activity.selfFragment);
            transaction.show(activity.latestFragment);
            break;

        case R.id.all_tab:
            activity.allTab.setEnabled(false);
            activity.latestTab.setEnabled(true);
            activity.selfTab.setEnabled(true);
            transaction.hide(activity.latestFragment);
            transaction.hide(activity.selfFragment);
            transaction.show(activity.allFragment);
            break;

        case R.id.self_tab:
            activity.selfTab.setEnabled(false);
            activity.latestTab.setEnabled(true);
            activity.allTab.setEnabled(true);
            transaction.hide(activity.allFragment);
            transaction.hide(activity.latestFragment);
            transaction.show(activity.selfFragment);
            break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved. The cost is that this change can be lost if the activity is later restored
        // from that state.
        transaction.commitAllowingStateLoss();
    }
}

/*
 * Click handler on the recharge screen that switches to the recharge order list. Before switching
 * it saves the current action bar title on the activity and hides the soft keyboard.
 */
package com.miui.yellowpage.activity;

import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.IntentUtils;

class RechargeHistoryClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeHistoryClickListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onClick(View v) {
        // A missing current fragment also opens the list; repeated taps while the list is already
        // current do nothing.
        if (this.activity.currentFragment == null || (this.activity.currentFragment != null && !TextUtils.equals("RechargeOrderListFragment", this.activity.currentFragment.getTag()))) {
            // Read from the action bar before showFragment is handed the history title.
            this.activity.previousTitle = this.activity.mActionBar.getTitle().toString();
            IntentUtils.showSoftInputPanel(v, false);
            this.activity.showFragment("RechargeOrderListFragment", this.activity.getString(R.string.recharge_history), null, true);
        }
    }
}

/*
 * Switches the comments screen between its all, good and bad tabs. Each click hides two of the
 * activity's three comment fragments and shows the chosen one. It also disables the chosen tab's
 * button so it reads as selected and re-enables the other two. Because the fragments are only
 * hidden and shown, none of them is recreated when the user switches back.
 */
package com.xiaomi.market.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.miui.selterix.R;

class AppCommentsTabListener implements View.OnClickListener {
    final AppCommentsActivity activity;

    AppCommentsTabListener(AppCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.all_comments:
                this.activity.allCommentsButton.setEnabled(false);
                this.activity.goodCommentsButton.setEnabled(true);
                this.activity.badCommentsButton.setEnabled(true);
                transaction.hide(this.activity.goodCommentsFragment);
                transaction.hide(this.activity.badCommentsFragment);
                transaction.show(this.activity.allCommentsFragment);
                break;
            case R.id.good_comments:
                this.activity.goodCommentsButton.setEnabled(false);
                this.activity.allCommentsButton.setEnabled(true);
                this.activity.badCommentsButton.setEnabled(true);
                transaction.hide(this.activity.allCommentsFragment);
                transaction.hide(this.activity.badCommentsFragment);
                transaction.show(this.activity.goodCommentsFragment);
                break;
            case R.id.bad_comments:
                this.activity.badCommentsButton.setEnabled(false);
                this.activity.allCommentsButton.setEnabled(true);
                this.activity.goodCommentsButton.setEnabled(true);
                transaction.hide(this.activity.goodCommentsFragment);
                transaction.hide(this.activity.allCommentsFragment);
                transaction.show(this.activity.badCommentsFragment);
                break;
        }
        // The transaction commits even if the activity state has already been saved, so a late tap
        // does not throw. A click on any other view id commits an empty transaction.
        transaction.commitAllowingStateLoss();
    }
}

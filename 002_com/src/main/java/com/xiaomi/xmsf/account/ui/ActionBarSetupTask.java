/*
 * Runnable that installs a custom action bar layout on the activity, stores the avatar, name and
 * title views from it in the activity's fields, and then refreshes the shown account information.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.ActionBar;
import android.widget.ImageView;
import android.widget.TextView;

class ActionBarSetupTask implements Runnable {
    final MiCloudSettingsActivity activity;

    ActionBarSetupTask(MiCloudSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActionBar bar = this.activity.getActionBar();
        // With no action bar, nothing is set up and the activity's view fields keep their previous
        // values.
        if (bar != null) {
            bar.setDisplayOptions(16);
            bar.setCustomView(2130903444);
            this.activity.avatarView = (ImageView) this.activity.findViewById(2131689969);
            this.activity.nameView = (TextView) this.activity.findViewById(2131690557);
            this.activity.mTitleView = this.activity.findViewById(2131690556);
            this.activity.updateAccountInfo();
        }
    }
}

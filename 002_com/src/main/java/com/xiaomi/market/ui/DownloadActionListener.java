/*
 * Handles a tap on the detail bottom bar's favorite control. With an active account it toggles the
 * favorite; otherwise it shows a message or an account prompt, depending on the account state.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.account.login.LoginManager;

class DownloadActionListener implements View.OnClickListener {
    final AppDetailBottomBar bottomBar;

    DownloadActionListener(AppDetailBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View v) {
        // Both the app info and the activity must be set, or the tap is dropped silently.
        if (this.bottomBar.appInfo != null && this.bottomBar.mActivity != null) {
            LoginManager accountManager = LoginManager.getInstance();
            if (accountManager.isAccountActive()) {
                this.bottomBar.toggleFavorite();
            } else if (accountManager.hasAccountError()) {
                if (this.bottomBar.appInfo.source == AppInfo.SOURCE_LOCAL) {
                    this.bottomBar.showMessageDialog(2131493125);
                } else if (this.bottomBar.appInfo.source == AppInfo.SOURCE_REMOTE) {
                    this.bottomBar.showMessageDialog(2131493124);
                }
            } else if (accountManager.isAccountInactive()) {
                this.bottomBar.showAccountRequiredDialog();
            }
        }
    }
}

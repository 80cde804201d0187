/*
 * Starts a login when the favorites action view is tapped while the user is logged out or has an
 * account error, passing the fragment's activity and login listener.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.account.login.LoginManager;

class ActionClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    ActionClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Both branches make the same call; when neither state holds, the click does nothing.
        if (fragment.loginManager.isLoggedOut()) {
            LoginManager.getInstance().login(fragment.activity, fragment.loginListener);
        } else if (fragment.loginManager.hasAccountError()) {
            LoginManager.getInstance().login(fragment.activity, fragment.loginListener);
        }
    }
}

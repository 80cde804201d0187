/*
 * Favorite button handler for the detail bottom bar, which acts only when both the app info and
 * the activity are set. A logged-in user toggles the favorite at once. A logged-out user gets a
 * login prompt whose text depends on whether the app is already favorited, and an inactive account
 * gets the account dialog.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.model.AppInfo;

class FavoriteClickListener implements View.OnClickListener {
    final AppDetailBottomBar bar;

    FavoriteClickListener(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (this.bar.appInfo != null && this.bar.mActivity != null) {
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager.isLoggedIn()) {
                this.bar.toggleFavorite();
            } else if (loginManager.isLoggedOut()) {
                // A favorite state that is neither of these two values shows no dialog.
                if (this.bar.appInfo.favoriteState == AppInfo.FAVORITED) {
                    this.bar.showMessageDialog(R.string.market_favorite_cancel_acount_need_login);
                } else if (this.bar.appInfo.favoriteState == AppInfo.NOT_FAVORITED) {
                    this.bar.showMessageDialog(R.string.market_favorite_account_need_login);
                }
            } else if (loginManager.isAccountInactive()) {
                this.bar.showAccountRequiredDialog();
            }
        }
    }
}

/*
 * Login callback that re-enables the owner's login menu item once a login attempt ends, on success
 * or on error, undoing the disable done when the item was tapped.
 */
package com.xiaomi.market.widget;

import com.xiaomi.market.account.login.LoginCallback;

class MenuEnableListener implements LoginCallback {
      final BaseActionBarActivity owner;

      MenuEnableListener(BaseActionBarActivity owner) {
          this.owner = owner;
      }
  
      @Override
      public void onLoginSuccess(String account, String requestType, String error) {
          owner.loginItem.setEnabled(true);
      }

      @Override
      public void onLoginError(int code) {
          owner.loginItem.setEnabled(true);
      }
  }

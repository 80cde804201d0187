package com.android.launcher2;

import com.miui.common.Base64Coder;
import com.miui.home.prefs.UserPreferenceManager;

class PasswordInputRunnable implements Runnable {
    final HideAppsView hideAppsView;

    public void run() {
        if (hideAppsView.mPassword == null) {
            if (hideAppsView.mNewPassword == null) {
                hideAppsView.mNewPassword = hideAppsView.mPasswordView.getText()
                        .toString();
                hideAppsView.back();
            } else {
                hideAppsView.mConfirmPassword = hideAppsView.mPasswordView
                        .getText().toString();
                if (hideAppsView.mNewPassword
                        .equals(hideAppsView.mConfirmPassword)) {
                    String pwd = new String(
                            Base64Coder
                                    .encode(
                                            com.miui.common.network.Utils.getBytes(hideAppsView.mNewPassword)
                                                   )
                                           );
                    UserPreferenceManager.setHideAppsPassword(
                            hideAppsView.mLauncher,
                            pwd
                                                             );
                    hideAppsView.mPassword = hideAppsView.mNewPassword;
                    hideAppsView.post(hideAppsView.mOpenHideAppFolder);
                } else {
                    hideAppsView.goForward();
                }
            }
        } else if (hideAppsView.mIsUpdatePassword) {
            if (hideAppsView.mNewPassword == null) {
                hideAppsView.mNewPassword = hideAppsView.mPasswordView.getText()
                        .toString();
                if (!hideAppsView.mPassword.equals(hideAppsView.mNewPassword)) {
                    hideAppsView.mNewPassword = null;
                    hideAppsView.mIsOldPasswordWrong = true;
                    hideAppsView.goForward();
                } else {
                    hideAppsView.mTitle
                            .setText(R.string.hide_apps_enter_reseted_password);
                    hideAppsView.back();
                }
            } else if (hideAppsView.mResetedPassword == null) {
                hideAppsView.mResetedPassword = hideAppsView.mPasswordView
                        .getText().toString();
                hideAppsView.mTitle
                        .setText(R.string.hide_apps_enter_reseted_password_confirm);
                hideAppsView.back();
            } else if (hideAppsView.mResetConfirmPassword == null) {
                hideAppsView.mResetConfirmPassword = hideAppsView.mPasswordView
                        .getText().toString();
                if (hideAppsView.mResetedPassword
                        .equals(hideAppsView.mResetConfirmPassword)) {
                    hideAppsView.mPassword = hideAppsView.mResetedPassword;
                    String pwd = new String(
                            Base64Coder
                                    .encode(
                                            com.miui.common.network.Utils.getBytes(hideAppsView.mPassword)
                                                   )
                                           );
                    UserPreferenceManager.setHideAppsPassword(
                            hideAppsView.mLauncher,
                            pwd
                                                             );
                    hideAppsView.post(hideAppsView.mOpenHideAppFolder);
                } else {
                    hideAppsView.mNewPassword = null;
                    hideAppsView.mResetedPassword = null;
                    hideAppsView.mResetConfirmPassword = null;
                    hideAppsView.mIsConfirmNewPasswordWrong = true;
                    hideAppsView.goForward();
                }
            }
        } else {
            hideAppsView.post(hideAppsView.mOpenHideAppFolder);
        }
    }

    PasswordInputRunnable(HideAppsView view) {
        hideAppsView = view;
    }
}

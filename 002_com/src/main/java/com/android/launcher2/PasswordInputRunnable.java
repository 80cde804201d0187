/*
 * Moves the hide-apps password flow forward by one step each time input is submitted, keeping
 * progress in fields of the shared HideAppsView. With no saved password it asks for a password
 * twice and stores it once both entries match. While changingPassword is set it checks the old
 * password, then takes the new one twice. In every other case it posts delayedTask at once. Each
 * step reads passwordInput and ends by calling back(), goForward() or posting delayedTask.
 */
package com.android.launcher2;

import com.miui.common.Base64Coder;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.selterix.R;

class PasswordInputRunnable implements Runnable {
    final HideAppsView hideAppsView;

    public void run() {
        if (hideAppsView.savedPassword == null) {
            // The first entry of a new password is only remembered; the next submission is
            // compared against it.
            if (hideAppsView.enteredPassword == null) {
                hideAppsView.enteredPassword = hideAppsView.passwordInput.getText()
                        .toString();
                hideAppsView.back();
            } else {
                hideAppsView.tempPassword = hideAppsView.passwordInput
                        .getText().toString();
                if (hideAppsView.enteredPassword
                        .equals(hideAppsView.tempPassword)) {
                    // The preference stores the Base64Coder encoding of the password's bytes,
                    // while savedPassword keeps the plain text for later comparisons.
                    String pwd = new String(
                            Base64Coder
                                    .encode(
                                            com.miui.common.network.Utils.getBytes(hideAppsView.enteredPassword)
                                                   )
                                           );
                    UserPreferenceManager.setHideAppsPassword(
                            hideAppsView.launcher,
                            pwd
                                                             );
                    hideAppsView.savedPassword = hideAppsView.enteredPassword;
                    hideAppsView.post(hideAppsView.delayedTask);
                } else {
                    // enteredPassword is kept on a mismatch, so the next submission is compared
                    // against the same first entry.
                    hideAppsView.goForward();
                }
            }
        } else if (hideAppsView.changingPassword) {
            if (hideAppsView.enteredPassword == null) {
                hideAppsView.enteredPassword = hideAppsView.passwordInput.getText()
                        .toString();
                // A wrong old password clears enteredPassword and sets oldPasswordWrong, so the
                // next submission is checked against the old password again.
                if (!hideAppsView.savedPassword.equals(hideAppsView.enteredPassword)) {
                    hideAppsView.enteredPassword = null;
                    hideAppsView.oldPasswordWrong = true;
                    hideAppsView.goForward();
                } else {
                    hideAppsView.title
                            .setText(R.string.hide_apps_enter_reseted_password);
                    hideAppsView.back();
                }
            } else if (hideAppsView.pendingPasswordA == null) {
                hideAppsView.pendingPasswordA = hideAppsView.passwordInput
                        .getText().toString();
                hideAppsView.title
                        .setText(R.string.hide_apps_enter_reseted_password_confirm);
                hideAppsView.back();
            } else if (hideAppsView.pendingPasswordB == null) {
                hideAppsView.pendingPasswordB = hideAppsView.passwordInput
                        .getText().toString();
                if (hideAppsView.pendingPasswordA
                        .equals(hideAppsView.pendingPasswordB)) {
                    hideAppsView.savedPassword = hideAppsView.pendingPasswordA;
                    String pwd = new String(
                            Base64Coder
                                    .encode(
                                            com.miui.common.network.Utils.getBytes(hideAppsView.savedPassword)
                                                   )
                                           );
                    UserPreferenceManager.setHideAppsPassword(
                            hideAppsView.launcher,
                            pwd
                                                             );
                    hideAppsView.post(hideAppsView.delayedTask);
                } else {
                    // A mismatched confirmation clears all three fields, so the change restarts
                    // from the old-password check.
                    hideAppsView.enteredPassword = null;
                    hideAppsView.pendingPasswordA = null;
                    hideAppsView.pendingPasswordB = null;
                    hideAppsView.confirmPasswordWrong = true;
                    hideAppsView.goForward();
                }
            }
        } else {
            // With a password saved and no change in progress, nothing is compared here.
            hideAppsView.post(hideAppsView.delayedTask);
        }
    }

    PasswordInputRunnable(HideAppsView view) {
        hideAppsView = view;
    }
}

/*
 * Runnable that moves a hide-apps password flow forward by one step each time it runs, reading the
 * current text from the view's passwordInput. The step is chosen from state kept on hideAppsView:
 * whether a password is saved, whether it is being changed, and which of enteredPassword,
 * pendingPasswordA and pendingPasswordB are already filled. A finished set or change stores the
 * password in user preferences as Base64 and posts delayedTask; between steps the view's back and
 * goForward are called.
 */
package com.android.launcher2;

import com.miui.common.Base64Coder;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;

class PasswordSetupTask implements Runnable
{
    final PasswordTextWatcher host;

    PasswordSetupTask(final PasswordTextWatcher host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        // First-time setup takes two entries: the first is kept in enteredPassword and the second
        // in tempPassword.
        if (this.host.hideAppsView.savedPassword == null) {
            if (this.host.hideAppsView.enteredPassword == null) {
                this.host.hideAppsView.enteredPassword = this.host.hideAppsView.passwordInput.getText().toString();
                this.host.hideAppsView.back();
            }
            else {
                this.host.hideAppsView.tempPassword = this.host.hideAppsView.passwordInput.getText().toString();
                // On a match, the encoded bytes are saved and delayedTask is posted. On a
                // mismatch, enteredPassword is kept and goForward is called.
                if (this.host.hideAppsView.enteredPassword.equals(this.host.hideAppsView.tempPassword)) {
                    // Preferences get the Base64 of the bytes from StatUtils.getBytes, while
                    // savedPassword keeps the plain text in memory.
                    UserPreferenceManager.setHideAppsPassword(this.host.hideAppsView.getContext(), Base64Coder.encode(StatUtils.getBytes(this.host.hideAppsView.enteredPassword)));
                    this.host.hideAppsView.savedPassword = this.host.hideAppsView.enteredPassword;
                    this.host.hideAppsView.post(this.host.hideAppsView.delayedTask);
                }
                else {
                    this.host.hideAppsView.goForward();
                }
            }
        }
        else if (this.host.hideAppsView.changingPassword) {
            if (this.host.hideAppsView.enteredPassword == null) {
                this.host.hideAppsView.enteredPassword = this.host.hideAppsView.passwordInput.getText().toString();
                // A wrong old password resets enteredPassword, so the next run checks the old password
                // again.
                if (!this.host.hideAppsView.savedPassword.equals(this.host.hideAppsView.enteredPassword)) {
                    this.host.hideAppsView.enteredPassword = null;
                    this.host.hideAppsView.oldPasswordWrong = true;
                    this.host.hideAppsView.goForward();
                }
                else {
                    this.host.hideAppsView.title.setText(R.string.hide_apps_new_password_title);
                    this.host.hideAppsView.back();
                }
            }
            else if (this.host.hideAppsView.pendingPasswordA == null) {
                this.host.hideAppsView.pendingPasswordA = this.host.hideAppsView.passwordInput.getText().toString();
                this.host.hideAppsView.title.setText(R.string.hide_apps_confirm_new_password);
                this.host.hideAppsView.back();
            }
            else if (this.host.hideAppsView.pendingPasswordB == null) {
                this.host.hideAppsView.pendingPasswordB = this.host.hideAppsView.passwordInput.getText().toString();
                if (this.host.hideAppsView.pendingPasswordA.equals(this.host.hideAppsView.pendingPasswordB)) {
                    this.host.hideAppsView.savedPassword = this.host.hideAppsView.pendingPasswordA;
                    UserPreferenceManager.setHideAppsPassword(this.host.hideAppsView.getContext(), Base64Coder.encode(StatUtils.getBytes(this.host.hideAppsView.savedPassword)));
                    this.host.hideAppsView.post(this.host.hideAppsView.delayedTask);
                }
                else {
                    // A mismatched confirmation clears all three fields, so entering 1234 and then
                    // 1235 sends the flow back to asking for the old password.
                    this.host.hideAppsView.enteredPassword = null;
                    this.host.hideAppsView.pendingPasswordA = null;
                    this.host.hideAppsView.pendingPasswordB = null;
                    this.host.hideAppsView.confirmPasswordWrong = true;
                    this.host.hideAppsView.goForward();
                }
            }
        }
        else {
            // A password exists and no change is in progress, so delayedTask is posted without
            // reading passwordInput.
            this.host.hideAppsView.post(this.host.hideAppsView.delayedTask);
        }
    }
}

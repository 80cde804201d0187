package com.android.launcher2;

import com.miui.home.util.HomeUtils;
import com.miui.mihome.common.CryptoUtils;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;

/**
 * Password state machine. Each run reads the current input once and fills the first empty step.
 */
class PasswordSetupTask implements Runnable
{
    final PasswordTextWatcher host;

    PasswordSetupTask(final PasswordTextWatcher host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        // There is no saved password yet, so this is first-time setup with two entries.
        if (this.host.hideAppsView.savedPassword == null) {
            if (this.host.hideAppsView.firstEntry == null) {
                this.host.hideAppsView.firstEntry = this.host.hideAppsView.input.getText().toString();
                this.host.hideAppsView.back();
            }
            else {
                this.host.hideAppsView.secondEntry = this.host.hideAppsView.input.getText().toString();
                // On a match, the encrypted bytes are saved and hideRunnable is posted. On a
                // mismatch, firstEntry is kept and goForward is called.
                if (this.host.hideAppsView.firstEntry.equals(this.host.hideAppsView.secondEntry)) {
                    HomeUtils.savePassword(this.host.hideAppsView.context, new String(CryptoUtils.encrypt(StatUtils.getBytes(this.host.hideAppsView.firstEntry))));
                    this.host.hideAppsView.savedPassword = this.host.hideAppsView.firstEntry;
                    this.host.hideAppsView.post(this.host.hideAppsView.hideRunnable);
                }
                else {
                    this.host.hideAppsView.goForward();
                }
            }
        }
        else if (this.host.hideAppsView.setupMode) {
            if (this.host.hideAppsView.firstEntry == null) {
                this.host.hideAppsView.firstEntry = this.host.hideAppsView.input.getText().toString();
                // A wrong old password resets firstEntry, so the next run checks the old password
                // again.
                if (!this.host.hideAppsView.savedPassword.equals(this.host.hideAppsView.firstEntry)) {
                    this.host.hideAppsView.firstEntry = null;
                    this.host.hideAppsView.wrongOldPassword = true;
                    this.host.hideAppsView.goForward();
                }
                else {
                    this.host.hideAppsView.titleView.setText(R.string.hide_apps_new_password_title);
                    this.host.hideAppsView.back();
                }
            }
            else if (this.host.hideAppsView.newPassword == null) {
                this.host.hideAppsView.newPassword = this.host.hideAppsView.input.getText().toString();
                this.host.hideAppsView.titleView.setText(R.string.hide_apps_confirm_new_password);
                this.host.hideAppsView.back();
            }
            else if (this.host.hideAppsView.confirmPassword == null) {
                this.host.hideAppsView.confirmPassword = this.host.hideAppsView.input.getText().toString();
                if (this.host.hideAppsView.newPassword.equals(this.host.hideAppsView.confirmPassword)) {
                    this.host.hideAppsView.savedPassword = this.host.hideAppsView.newPassword;
                    HomeUtils.savePassword(this.host.hideAppsView.context, new String(CryptoUtils.encrypt(StatUtils.getBytes(this.host.hideAppsView.savedPassword))));
                    this.host.hideAppsView.post(this.host.hideAppsView.hideRunnable);
                }
                else {
                    // A mismatch clears all three entries, so the sequence restarts from the old
                    // password.
                    this.host.hideAppsView.firstEntry = null;
                    this.host.hideAppsView.newPassword = null;
                    this.host.hideAppsView.confirmPassword = null;
                    this.host.hideAppsView.confirmMismatch = true;
                    this.host.hideAppsView.goForward();
                }
            }
        }
        else {
            this.host.hideAppsView.post(this.host.hideAppsView.hideRunnable);
        }
    }
}

/*
 * Handles the outcome of a login started by LoginClickListener: on success it opens
 * ResourceExchangeActivity from the host page's context, and on failure it takes no action.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.content.Intent;

import miui.mihome.resourcebrowser.LoginListener;
import miui.mihome.resourcebrowser.LoginManager.LoginError;
import miui.mihome.resourcebrowser.activity.ResourceExchangeActivity;

class LoginResultListener implements LoginListener {
    final LoginClickListener clickListener;

    LoginResultListener(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void loginSuccess() {
        // The host page context is reached through the stored click listener rather than through a
        // reference held here.
        Intent intent = new Intent(this.clickListener.hostPage.mContext, ResourceExchangeActivity.class);
        this.clickListener.hostPage.mContext.startActivity(intent);
    }

    /**
     * Nothing runs on failure, so no activity starts and the error value is dropped.
     */
    @Override
    public void loginFail(LoginError error) {
    }
}

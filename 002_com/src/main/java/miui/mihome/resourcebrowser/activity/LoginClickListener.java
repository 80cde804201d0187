/*
 * Dialog button handler that starts the login flow for the detail fragment's activity, passing a
 * LoginResultListener2 built around this listener, whose fragment field it can reach.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

import miui.mihome.resourcebrowser.LoginManager;

class LoginClickListener implements DialogInterface.OnClickListener {
    final OnlineResourceDetailFragment fragment;

    LoginClickListener(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        LoginManager.getInstance(this.fragment.mDetailActivity).login(this.fragment.mDetailActivity, new LoginResultListener2(this));
    }
}
